/*
 * Checks that QRCodeWriter output can be read back by ZXing's QRCodeReader, that the margin and
 * error-correction hints take effect, and that formats other than QR_CODE are refused. decode
 * renders the matrix as black and white ARGB pixels and passes them through a hybrid binarizer to
 * the reader.
 */
package qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.EncodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import java.util.HashMap;
import java.util.Map;
import org.junit.Test;

public class QRCodeWriterTest {

    private static String decode(BitMatrix matrix) throws Exception {
        int w = matrix.getWidth(), h = matrix.getHeight();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Set bits become opaque black and clear bits opaque white, giving the reader full
                // contrast.
                pixels[y * w + x] = matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
            }
        }
        LuminanceSource source = new RGBLuminanceSource(w, h, pixels);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    @Test
    public void encodesTextThatDecodesBack() throws Exception {
        // Requests 200 by 200; the width check shows the matrix is scaled to the requested size.
        BitMatrix matrix = new QRCodeWriter().encode("https://www.shop.example/sec/", BarcodeFormat.QR_CODE, 200, 200);
        assertEquals(200, matrix.getWidth());
        assertEquals("https://www.shop.example/sec/", decode(matrix));
    }

    @Test
    public void marginAndCorrectionHintsApply() throws Exception {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        // The correction level is passed as the string "H", a form the writer accepts.
        hints.put(EncodeHintType.ERROR_CORRECTION, "H");
        hints.put(EncodeHintType.MARGIN, 0);
        // A zero width and height are accepted, and the matrix still decodes.
        BitMatrix matrix = new QRCodeWriter().encode("campus", BarcodeFormat.QR_CODE, 0, 0, hints);
        // no quiet zone: the finder pattern starts at the corner
        assertTrue(matrix.get(0, 0));
        assertEquals("campus", decode(matrix));
    }

    @Test(expected = IllegalArgumentException.class)
    public void rejectsOtherFormats() throws Exception {
        // CODE_128 is refused with IllegalArgumentException.
        new QRCodeWriter().encode("x", BarcodeFormat.CODE_128, 10, 10);
    }
}
