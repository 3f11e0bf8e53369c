/*
 * Keeps one downloaded splash image or video for the regular screen and one for the fold screen in
 * the app's files directory, tracked by the URLs stored in the "splash_pref" preferences.
 * updateSplashUrls compares incoming URLs with the stored ones, deletes stale files, records the
 * new URL and starts a background download. getSplashFile later returns whichever file exists. A
 * failed download removes its file and, if the stored URL still matches, that URL, so the next
 * update with the same URL downloads again.
 */
package app.log;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.samsung.sec.android.prd.activity.SecApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

public class SplashManager {
    /**
     * Application context, so a manager built from any context does not keep that context alive.
     */
    private final Context appContext;

    private SplashManager(Context context) {
        appContext = context.getApplicationContext();
    }
    
    /**
     * Clears a whole slot. It is used when that slot's URL becomes empty.
     */
    private void deleteSplashFiles(boolean isFold) {
        deleteSplashFile(SplashType.IMAGE, isFold);
        deleteSplashFile(SplashType.VIDEO, isFold);
    }

    private void deleteSplashFile(SplashType type, boolean isFold) {
        String fileName;
        if (type == SplashType.VIDEO) {
            fileName = isFold ? "splash_video_fold.mp4" : "splash_video.mp4";
        } else {
            fileName = isFold ? "splash_image_fold.png" : "splash_image.png";
        }

        File file = new File(appContext.getFilesDir(), fileName);
        if (file.exists()) {
            boolean deleted = file.delete();
            SecLog.logDebug("deleteSplashFile (" + fileName + ") = " + deleted);
        }
    }

    /**
     * The type comes from the URL suffix. For example, "clip.MP4" becomes VIDEO and is saved as
     * splash_video.mp4, while anything else is saved as a PNG. The download runs off the calling
     * thread, so the file may not exist when this returns.
     */
    private void downloadSplash(String url, boolean isFold) {
        SplashType type = SplashType.fromUrl(url);
        String fileName;

        if (type == SplashType.VIDEO) {
            fileName = isFold ? "splash_video_fold.mp4" : "splash_video.mp4";
        } else {
            fileName = isFold ? "splash_image_fold.png" : "splash_image.png";
        }

        AsyncTask.execute(() -> saveSplashFile(fileName, type, url));
    }

    /**
     * Each call builds a new instance. Instances share only the files and preferences, not fields.
     */
    public static SplashManager getInstance() {
        return new SplashManager(SecApplication.getAppContext());
    }

    /**
     * Glide's submit().get() blocks until the bitmap is decoded, so this must stay off the main
     * thread. The image is re-encoded as PNG, while video bytes are streamed in 4096-byte chunks.
     */
    private void saveSplashFile(String fileName, SplashType type, String url) {
        try {
            File file = new File(appContext.getFilesDir(), fileName);
            if (type == SplashType.IMAGE) {
                Bitmap bitmap = Glide.with(appContext)
                        .asBitmap()
                        .load(url)
                        .submit()
                        .get();

                // Opening the stream truncates any older file with the same name.
                try (FileOutputStream out = new FileOutputStream(file)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
            } else {
                try (InputStream input = new URL(url).openConnection().getInputStream();
                     FileOutputStream output = new FileOutputStream(file)) {
                    byte[] buffer = new byte[4096];
                    int bytesRead;
                    while ((bytesRead = input.read(buffer)) != -1) {
                        output.write(buffer, 0, bytesRead);
                    }
                }
            }
        } catch (Exception e) {
            SecLog.logException(e);
            // Removes a partial file so getSplashFile never returns a truncated splash.
            new File(appContext.getFilesDir(), fileName).delete();
            SharedPreferences sp = appContext.getSharedPreferences("splash_pref", Context.MODE_PRIVATE);
            // The slot is recovered from the file name, which must keep "_fold" for fold files.
            String key = fileName.contains("_fold") ? "splash_fold_url" : "splash_url";
            // Clears only if the stored URL is still this one, so a newer URL saved by a later
            // update is kept.
            if (url.equals(sp.getString(key, null))) {
                sp.edit().remove(key).apply();
            }
        }
    }

    public enum SplashType {
        IMAGE, VIDEO;

        /**
         * A null URL (no earlier value) counts as IMAGE. The match is case-insensitive and checks
         * only the end, so "a.mp4?v=2" is IMAGE.
         */
        public static SplashType fromUrl(String url) {
            if (url == null) return IMAGE;
            if (url.toLowerCase().endsWith(".mp4")) {
                return VIDEO;
            }
            return IMAGE;
        }
    }
    
    public static class SplashFile {
        public final SplashType type;
        public final File file;

        public SplashFile(SplashType type, File file) {
            this.type = type;
            this.file = file;
        }
    }
    
    @Nullable
    public SplashFile getSplashFile(boolean isFold) {
        // Video is checked first, so when both files exist the video wins.
        File videoFile = new File(appContext.getFilesDir(), isFold ? "splash_video_fold.mp4" : "splash_video.mp4");
        if (videoFile.exists()) {
            return new SplashFile(SplashType.VIDEO, videoFile);
        }

        File imageFile = new File(appContext.getFilesDir(), isFold ? "splash_image_fold.png" : "splash_image.png");
        if (imageFile.exists()) {
            return new SplashFile(SplashType.IMAGE, imageFile);
        }
        return null;
    }

    public void updateSplashUrls(String newUrl, String newFoldUrl) {
        SharedPreferences sp = appContext.getSharedPreferences("splash_pref", Context.MODE_PRIVATE);

        String oldUrl = sp.getString("splash_url", null);
        String oldFoldUrl = sp.getString("splash_fold_url", null);

        // An empty or null new URL clears the slot only if a URL was stored.
        if (TextUtils.isEmpty(newUrl)) {
            if (!TextUtils.isEmpty(oldUrl)) {
                deleteSplashFiles(false);
                sp.edit().remove("splash_url").apply();
            }
        } else {
            if (!newUrl.equals(oldUrl)) {
                SplashType newType = SplashType.fromUrl(newUrl);
                SplashType oldType = SplashType.fromUrl(oldUrl);

                // When the type changes, the old file has a different name and would otherwise
                // remain. A leftover video would then still win over the new image. When the type
                // is the same, the download simply overwrites the file.
                if (oldUrl != null && newType != oldType) {
                    deleteSplashFile(oldType, false);
                }

                // The URL is saved before the download finishes. The failure path in
                // saveSplashFile undoes this.
                sp.edit().putString("splash_url", newUrl).apply();
                downloadSplash(newUrl, false);
            }
        }

        // The fold slot follows the same rules with its own key and file names.
        if (TextUtils.isEmpty(newFoldUrl)) {
            if (!TextUtils.isEmpty(oldFoldUrl)) {
                deleteSplashFiles(true);
                sp.edit().remove("splash_fold_url").apply();
            }
        } else {
            if (!newFoldUrl.equals(oldFoldUrl)) {
                SplashType newType = SplashType.fromUrl(newFoldUrl);
                SplashType oldType = SplashType.fromUrl(oldFoldUrl);

                if (oldFoldUrl != null && newType != oldType) {
                    deleteSplashFile(oldType, true);
                }

                sp.edit().putString("splash_fold_url", newFoldUrl).apply();
                downloadSplash(newFoldUrl, true);
            }
        }
    }
}
