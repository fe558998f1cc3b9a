package com.zalmedex.lankao.custom.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import com.zalmedex.lankao.AppTestCase;
import com.zalmedex.lankao.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

public class ScanPopupWindowTest extends AppTestCase {

    /** J29: the two-choice sheet with the caller's labels reports the choice and closes; a hidden second button stays hidden. */
    @Test
    public void reportsTheChoice() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        View parent = host.getWindow().getDecorView();
        List<String> chosen = new ArrayList<>();
        ScanPopupWindow two = new ScanPopupWindow(host);
        two.setButton(true, "长期", true, "选择日期");
        two.setOnOneListener(() -> chosen.add("长期"));
        two.setOnTwoListener(() -> chosen.add("选择日期"));
        assertEquals("选择日期", ((Button) two.getContentView().findViewById(R.id.btn_two)).getText().toString());
        two.show(parent);
        two.getContentView().findViewById(R.id.btn_one).performClick();
        assertFalse(two.isShowing());
        two.show(parent);
        two.getContentView().findViewById(R.id.btn_two).performClick();
        assertEquals("[长期, 选择日期]", chosen.toString());

        two.setButton(true, "长期", false, "选择日期");
        assertEquals(View.GONE, two.getContentView().findViewById(R.id.btn_two).getVisibility());
    }
}
