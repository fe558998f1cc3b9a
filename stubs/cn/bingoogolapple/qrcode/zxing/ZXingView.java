// Stands in for ZXingView of cn.bingoogolapple:bga-qrcode-zxing (not served by any registry), on the served
// QRCodeView of bga-qrcodecore. The camera is a device: when scanning starts, the picture file named by the
// system property "lankao.scan.picture" is taken as what the camera sees and decoded with zxing; its text goes
// to Delegate.onScanQRCodeSuccess. Without a readable picture the camera counts as not opened
// (onScanQRCodeOpenCameraError); a picture without a QR code reports nothing, as a camera seeing none.
// Preview frames of a real camera (processData) are decoded with zxing as well.
package cn.bingoogolapple.qrcode.zxing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import cn.bingoogolapple.qrcode.core.QRCodeView;

import java.util.Collections;

public class ZXingView extends QRCodeView {

    public ZXingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZXingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void startSpot() {
        super.startSpot();
        post(new Runnable() {
            @Override
            public void run() {
                scanPicture();
            }
        });
    }

    private void scanPicture() {
        if (!mSpotAble || mDelegate == null) {
            return;
        }
        String path = System.getProperty("lankao.scan.picture");
        Bitmap bitmap = path == null ? null : BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            mDelegate.onScanQRCodeOpenCameraError();
            return;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        String text = decode(new RGBLuminanceSource(width, height, pixels));
        if (text != null) {
            mDelegate.onScanQRCodeSuccess(text);
        }
    }

    /** A camera preview frame (NV21, luminance first). */
    @Override
    public String processData(byte[] data, int width, int height, boolean isRetry) {
        return decode(new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false));
    }

    private static String decode(LuminanceSource source) {
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
        try {
            return new QRCodeReader().decode(bitmap).getText();
        } catch (Exception e) {
            // The finder can take a run of the code's own modules for a corner; a picture that is the
            // code alone, as a camera held square to it sees, is then read as such.
            try {
                return new QRCodeReader().decode(bitmap,
                        Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
            } catch (Exception again) {
                return null;
            }
        }
    }
}
