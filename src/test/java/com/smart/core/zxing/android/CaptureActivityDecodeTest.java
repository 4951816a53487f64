/*
 * Checks CaptureActivity.decodeFrame against NV21 preview frames built in memory: one with a QR
 * code drawn into the luminance plane must decode to the encoded text, and one even grey frame
 * must give null.
 */
package com.smart.core.zxing.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CaptureActivityDecodeTest {

    private static final int WIDTH = 640;
    private static final int HEIGHT = 480;

    /** 一帧 NV21 预览：亮度面全白，二维码画在 (left, top)；色度面取中间值 */
    private static byte[] frameWith(BitMatrix qr, int left, int top) {
        // NV21 is a full-size luminance plane followed by chroma at half that size, so 640 × 480
        // gives 307200 + 153600 = 460800 bytes.
        byte[] frame = new byte[WIDTH * HEIGHT * 3 / 2];
        Arrays.fill(frame, (byte) 0xFF);
        Arrays.fill(frame, WIDTH * HEIGHT, frame.length, (byte) 0x80);
        for (int y = 0; y < qr.getHeight(); y++) {
            for (int x = 0; x < qr.getWidth(); x++) {
                // Each dark module becomes a black luminance byte at row top + y and column left +
                // x. The code must fit inside the frame: the 300×300 code at (200, 100) ends at
                // column 500 and row 400.
                if (qr.get(x, y)) {
                    frame[(top + y) * WIDTH + left + x] = 0;
                }
            }
        }
        return frame;
    }

    @Test
    public void decodesAQrCodeInAPreviewFrame() throws Exception {
        String text = "http://app.media.example:8201/v1_1/wap/news.php?id=42&扫码";
        // The UTF-8 bytes are passed in as ISO-8859-1 characters so that the writer stores exactly
        // those bytes. The assertion expects decodeFrame to give back the original text, non-ASCII
        // part included.
        BitMatrix qr = new QRCodeWriter().encode(new String(text.getBytes("UTF-8"), "ISO-8859-1"),
                BarcodeFormat.QR_CODE, 300, 300);
        assertEquals(text, CaptureActivity.decodeFrame(frameWith(qr, 200, 100), WIDTH, HEIGHT));
    }

    @Test
    public void aFrameWithoutACodeGivesNull() {
        byte[] blank = new byte[WIDTH * HEIGHT * 3 / 2];
        // Every byte of luminance and chroma is 0x80, an even grey with no contrast for a code to
        // show in.
        Arrays.fill(blank, (byte) 0x80);
        assertNull(CaptureActivity.decodeFrame(blank, WIDTH, HEIGHT));
    }
}
