/*
 * Loads an image from an http(s) URL or a drawable resource URI and decodes it down-sampled so it
 * roughly fits maxWidth by maxHeight. loadBitmap opens the stream with openImageStream, decodes
 * once for the bounds only, picks a power-of-two sample size with calculateSampleSize, then
 * rewinds or reopens the stream for the real decode. The ImageConnection carries the Context and
 * the current connection between these calls, so loadBitmap can disconnect it at the end.
 */
package io.selvedex.sdk.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import io.selvedex.sdk.component.AbxLog;
import io.selvedex.sdk.network.HttpRequest;
import io.selvedex.sdk.stream.ImageConnection;
import io.selvedex.sdk.stream.LimitedInputStream;
import io.selvedex.sdk.stream.UriScheme;
import io.selvedex.sdk.z.CursorUtils;
import io.selvedex.sdk.utils.HttpConnectionUtils;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

public final class BitmapLoader {

    // ********** Constructors **********

    public BitmapLoader(Context context) {
        this.context = context;
    }

    // ********** Fields **********

    public final Context context;

    // ********** Methods **********

    public final Bitmap loadBitmap(
            final String url,
            final int maxWidth,
            final int maxHeight) throws IOException {

        ImageConnection conn = new ImageConnection(context);
        InputStream imageStream = openImageStream(url, conn);

        // Only the drawable path can yield null, when the resource fails to open; the http path
        // either returns a stream or throws.
        if (imageStream == null) {
            AbxLog.d("imageStream is null", true);
            return null;
        }

        Bitmap bitmap;
        try {
            // decode configuration
            BitmapFactory.Options opts = new BitmapFactory.Options();

            // first decode with inJustDecodeBounds to check dimensions
            opts.inJustDecodeBounds = true;
            // The bounds pass reads from the stream, so the stream must be rewound or reopened
            // before the second decode.
            BitmapFactory.decodeStream(imageStream, null, opts);

            // calculate inSampleSize
            opts.inSampleSize = calculateSampleSize(opts, maxWidth, maxHeight);

            // reset stream
            if (imageStream.markSupported()) {
                // If reset fails, the image is reopened from the URL. For http this sends a second
                // request, whose connection replaces conn.connection.
                try {
                    imageStream.reset();
                } catch (IOException ignored) {
                    // if reset fail case, close stream and reopen.
                    CursorUtils.closeQuietly(imageStream);
                    imageStream = openImageStream(url, conn);
                }
            } else {
                CursorUtils.closeQuietly(imageStream);
                imageStream = openImageStream(url, conn);
            }

            // decode bitmap with inSampleSize set
            opts.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeStream(imageStream, null, opts);
            // A failed decode returns null rather than throwing.
            if (null == bitmap) {
                AbxLog.e("can't decode image", true);
            } else {
                AbxLog.d(
                        "bitmap size - width: " + bitmap.getWidth() + ", height: " + bitmap.getHeight(),
                        true
                );
            }
        } finally {
            // The finally block runs even if decoding throws. It closes whichever stream is
            // current and disconnects the last connection stored in conn.
            CursorUtils.closeQuietly(imageStream);
            // close and clean up
            if (null != conn.connection) {
                conn.connection.disconnect();
            }
        }

        return bitmap;
    }

    /**
     * The scheme is chosen by matching the lowercased URL against each UriScheme prefix in
     * declaration order, and the first match wins. A null or unmatched URL stays UNKNOWN and
     * throws UnsupportedOperationException.
     */
    public static InputStream openImageStream(final String url, ImageConnection conn) throws IOException {
        UriScheme scheme = UriScheme.UNKNOWN;
        if (url != null) {
            for (UriScheme candidate : UriScheme.values()) {
                if (url.toLowerCase(Locale.US).startsWith(candidate.uriPrefix)) {
                    scheme = candidate;
                    break;
                }
            }
        }
        InputStream imageStream = null;
        switch (scheme) {
            case HTTP:
            case HTTPS:
                // connect
                conn.connection = HttpConnectionUtils.createConnection(url, HttpRequest.HttpMethod.GET, null);

                // follow redirects, at most 5 times
                for (int i = 0; (conn.connection.getResponseCode() / 100) == 3 && i < 5; i++) {
                    // At most five 3xx responses are followed through their Location header. If a
                    // sixth redirect remains, its code is not 200, so the status check below
                    // throws.
                    conn.connection = HttpConnectionUtils.createConnection(conn.connection.getHeaderField("Location"), HttpRequest.HttpMethod.GET, null);
                }
                InputStream inputStream;
                try {
                    inputStream = conn.connection.getInputStream();
                } catch (IOException e) {
                    // if fail case, read error stream and close it.
                    InputStream errStream = conn.connection.getErrorStream();
                    // The error body is read to the end and closed before the original exception
                    // is rethrown, which lets HttpURLConnection release the connection.
                    if (errStream != null) {
                        byte[] buffer = new byte[32 * 1024];
                        try {
                            while (errStream.read(buffer, 0, buffer.length) != -1) {
                            }
                        } catch (IOException ignored) {
                        } finally {
                            CursorUtils.closeQuietly(errStream);
                        }
                    }
                    throw e;
                }

                // Any status other than exactly 200, including 204 or a leftover redirect, closes
                // the stream and throws.
                if (!(conn.connection.getResponseCode() == /* success code */ 200)) {
                    CursorUtils.closeQuietly(inputStream);
                    throw new IOException("Image request failed with response code " + conn.connection.getResponseCode());
                }

                int contentLength = conn.connection.getContentLength();
                // The limit is the reported content length, which HttpURLConnection gives as -1
                // when the header is absent.
                imageStream = new LimitedInputStream(new BufferedInputStream(inputStream, 32 * 1024), contentLength);
                break;

            case DRAWABLE:
                UriScheme drawable = UriScheme.DRAWABLE;
                if (!url.toLowerCase(Locale.US).startsWith(drawable.uriPrefix)) {
                    throw new IllegalArgumentException(String.format("URI [%1$s] doesn't have expected scheme [%2$s]", url,
                            drawable.scheme));
                }
                String idResourceName = url.substring(drawable.uriPrefix.length());
                // The text after the prefix must be a numeric resource id; anything else throws
                // NumberFormatException.
                int resId = Integer.parseInt(idResourceName);
                try {
                    imageStream = conn.context.getResources().openRawResource(resId);
                } catch (Exception e) {
                    // A missing resource is logged and null is returned instead of an exception.
                    AbxLog.w(e , true);
                }
                break;

            case UNKNOWN:
            default:
                throw new UnsupportedOperationException("doesn't supported uri. " + url);
        }

        return imageStream;
    }

    /**
     * Doubles the sample size while both halved dimensions, divided by it, still reach the limits,
     * so the decoded image stays at least maxWidth by maxHeight. Example: 4000x3000 with a
     * 1000x1000 limit gives halves of 2000x1500; size 1 passes, size 2 gives a height of 750,
     * which fails, so the result is 2 and the decode is 2000x1500. An image within both limits
     * keeps a sample size of 1.
     */
    public static int calculateSampleSize(BitmapFactory.Options options, int maxWidth, int maxHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;

        int inSampleSize = 1;
        if (height > maxHeight || width > maxWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) >= maxHeight
                    && (halfWidth / inSampleSize) >= maxWidth) {
                inSampleSize *= 2;
            }
        }

        AbxLog.d("scale = " + inSampleSize
                        + ", orig-width: " + options.outWidth
                        + ", orig-height: " + options.outHeight,
                true);

        return inSampleSize;
    }
}
