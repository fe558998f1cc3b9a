package com.zalmedex.lankao.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.zalmedex.lankao.AppTestCase;
import com.zalmedex.lankao.R;
import com.zalmedex.lankao.act.MainFragmentActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Collections;

public class QRDialogTest extends AppTestCase {

    /** J27 (the wallet address: MyscoreActivityTest): the success dialog shows its QR code; its buttons go to the main screen or just close. */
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

    /** The text of the QR code the view shows. */
    public static String decode(ImageView view) throws Exception {
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
    }
}
