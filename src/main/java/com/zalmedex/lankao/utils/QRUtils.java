/*
 * Draws a QR code into a Bitmap. ZXing encodes the text into a BitMatrix, and each module is
 * copied into a pixel array row by row, black for a set module and white otherwise. The array is
 * then written into an ARGB_8888 bitmap. An encoding failure returns null.
 */
package com.zalmedex.lankao.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * 生成二维码
 */
public class QRUtils {
    private static final int QR_SIZE = 500;

    /**
     * @return 内容为 content 的二维码图片（黑码白底），生成失败返回 null
     */
    public static Bitmap create2DCode(String content) {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // A one-module quiet zone, narrower than the QR default, so the code fills more of the
        // image; the test base decodes it with the PURE_BARCODE hint.
        hints.put(EncodeHintType.MARGIN, 1);
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE, hints);
            // Width and height come from the matrix rather than QR_SIZE, so the array always
            // matches what the writer produced.
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Row-major index: with width 500, the module at x=3, y=2 lands at 2*500+3 =
                    // 1003.
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException e) {
            StringUtils.logE("QRUtils", "create2DCode:" + e);
            // Callers must handle null before putting the result into a view.
            return null;
        }
    }
}
