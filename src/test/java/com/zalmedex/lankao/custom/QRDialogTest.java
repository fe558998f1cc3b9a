package com.zalmedex.lankao.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.zalmedex.lankao.AppTestCase;
import com.zalmedex.lankao.R;
import com.zalmedex.lankao.act.MainFragmentActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class QRDialogTest extends AppTestCase {

    /** J27: shown first, then given the content, the dialog's picture is a QR code of exactly that content. */
    @Test
    public void showsTheContentAsAQrCode() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        QRDialog dialog = new QRDialog(host, R.style.dialog);
        dialog.show();
        dialog.setData("0x5aAeb6053F3E94C9b9A09f33669435E7Ef1BeAed", "我的钱包地址");
        assertEquals("我的钱包地址", ((TextView) dialog.findViewById(R.id.tv_qr_dialog)).getText().toString());
        assertEquals("0x5aAeb6053F3E94C9b9A09f33669435E7Ef1BeAed", decode(dialog.findViewById(R.id.iv_qr_dialog)));
    }

    /** The same with the success dialog, whose buttons go to the main screen or just close. */
    @Test
    public void createDialogShowsItsQrCodeAndLeads() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CreateDialog dialog = new CreateDialog(host, R.style.dialog);
        dialog.show();
        dialog.setData("兰考县城关镇东街村 申请编号 1024", "申请已提交");
        assertEquals("兰考县城关镇东街村 申请编号 1024", decode(dialog.findViewById(R.id.iv_createOK)));
        dialog.findViewById(R.id.iv_to_main).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(MainFragmentActivity.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        dialog.show();
        dialog.findViewById(R.id.create_close).performClick();
        assertFalse(dialog.isShowing());
    }

    static String decode(ImageView view) throws Exception {
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }
}
