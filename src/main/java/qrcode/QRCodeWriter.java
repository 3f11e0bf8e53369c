/*
 * Turns a text string into a QR code bitmap with the ZXing library. The public encode overloads
 * check the request and take the error correction level and quiet zone from the optional hints.
 * Encoder builds the module grid, and renderMatrix scales that grid into a BitMatrix at least as
 * large as requested. Nothing is kept between calls.
 */
package qrcode;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.Writer;
import com.google.zxing.WriterException;

import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.encoder.ByteMatrix;
import com.google.zxing.qrcode.encoder.Encoder;
import com.google.zxing.qrcode.encoder.QRCode;

import java.util.Map;

public final class QRCodeWriter implements Writer {

    // Scales every module to a whole multiple and centers the symbol in the requested area.
    private static BitMatrix renderMatrix(QRCode code, int requestedWidth, int requestedHeight, int quietZone) {
        ByteMatrix matrix = code.getMatrix();
        if (matrix == null) {
            throw new IllegalStateException();
        }
        int inputWidth = matrix.getWidth();
        int inputHeight = matrix.getHeight();
        int qr_width = (quietZone * 2) + inputWidth;
        int qr_height = (quietZone * 2) + inputHeight;
        int outputWidth = Math.max(requestedWidth, qr_width);
        int outputHeight = Math.max(requestedHeight, qr_height);
        int multiple = Math.min(outputWidth / qr_width, outputHeight / qr_height);
        int leftPadding = (outputWidth - (inputWidth * multiple)) / 2;
        int topPadding = (outputHeight - (inputHeight * multiple)) / 2;
        BitMatrix output = new BitMatrix(outputWidth, outputHeight);
        int inputY = 0;
        int inputX;
        int outputX;
        int outputY = topPadding;
        while (inputY < inputHeight) {
            inputX = 0;
            outputX = leftPadding;
            while (inputX < inputWidth) {
                // Only cells holding 1 are drawn; every other cell stays unset in the new
                // BitMatrix.
                if (matrix.get(inputX, inputY) == 1) {
                    output.setRegion(outputX, outputY, multiple, multiple);
                }
                inputX++;
                outputX += multiple;
            }
            inputY++;
            outputY += multiple;
        }
        return output;
    }

    @Override
    public BitMatrix encode(String contents, BarcodeFormat format, int width, int height) throws WriterException {
        return encode(contents, format, width, height, null);
    }

    @Override
    public BitMatrix encode(String contents, BarcodeFormat format, int width, int height, Map<EncodeHintType, ?> hints) throws WriterException {
        // A null contents throws NullPointerException here, before any other check. Zero width or
        // height is accepted and gives the minimal size.
        if (contents.isEmpty()) {
            throw new IllegalArgumentException("Found empty contents");
        } else if (format == BarcodeFormat.QR_CODE) {
            if (width < 0 || height < 0) {
                throw new IllegalArgumentException("Requested dimensions are too small: " + width + 'x' + height);
            }
            ErrorCorrectionLevel errorErrorCorrectionLevel = ErrorCorrectionLevel.L;
            int quietZone = 4;
            if (hints != null) {
                if (hints.containsKey(EncodeHintType.ERROR_CORRECTION)) {
                    // Going through toString lets the hint be either the enum constant or its
                    // name. An unknown name makes valueOf throw IllegalArgumentException.
                    errorErrorCorrectionLevel = ErrorCorrectionLevel.valueOf(hints.get(EncodeHintType.ERROR_CORRECTION).toString());
                }
                if (hints.containsKey(EncodeHintType.MARGIN)) {
                    quietZone = Integer.parseInt(hints.get(EncodeHintType.MARGIN).toString());
                }
            }
            return renderMatrix(Encoder.encode(contents, errorErrorCorrectionLevel, hints), width, height, quietZone);
        } else {
            throw new IllegalArgumentException("Can only encode QR_CODE, but got " + format);
        }
    }
}
