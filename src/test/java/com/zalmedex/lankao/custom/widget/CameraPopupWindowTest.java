package com.zalmedex.lankao.custom.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.zalmedex.lankao.AppTestCase;
import com.zalmedex.lankao.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

public class CameraPopupWindowTest extends AppTestCase {

    /** J28: the sheet opens at the bottom, reports 拍照 or 相册 and closes; 取消 only closes. */
    @Test
    public void reportsThePhotoSource() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        View parent = host.getWindow().getDecorView();
        List<String> chosen = new ArrayList<>();
        CameraPopupWindow popup = new CameraPopupWindow(host);
        popup.setOnCameraListener(() -> chosen.add("camera"));
        popup.setOnGalleryListener(() -> chosen.add("gallery"));

        popup.show(parent);
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.gallery).performClick();
        assertFalse(popup.isShowing());
        popup.show(parent);
        popup.getContentView().findViewById(R.id.camera).performClick();
        popup.show(parent);
        popup.getContentView().findViewById(R.id.cancel).performClick();
        assertFalse(popup.isShowing());
        assertEquals("[gallery, camera]", chosen.toString());
    }
}
