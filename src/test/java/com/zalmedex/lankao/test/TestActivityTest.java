package com.zalmedex.lankao.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zalmedex.lankao.AppTestCase;
import com.zalmedex.lankao.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class TestActivityTest extends AppTestCase {

    /** J32: the menu opens each test screen; RSATest encrypts the typed text and decrypts it back. */
    @Test
    public void menuOpensTheScreensAndRsaRoundTrips() {
        TestActivity menu = Robolectric.buildActivity(TestActivity.class).setup().get();
        Intent[] opened = new Intent[4];
        int[] buttons = {R.id.rsa, R.id.device, R.id.indicator, R.id.listview};
        for (int i = 0; i < buttons.length; i++) {
            menu.findViewById(buttons[i]).performClick();
            opened[i] = shadowOf(menu).getNextStartedActivity();
        }
        assertEquals(VPIndicatorActivity.class.getName(), opened[2].getComponent().getClassName());
        Robolectric.buildActivity(VPIndicatorActivity.class, opened[2]).setup();
        ListviewActivity list = Robolectric.buildActivity(ListviewActivity.class, opened[3]).setup().get();
        ListView lv = list.findViewById(R.id.lv_test);
        assertEquals(20, lv.getAdapter().getCount());
        assertEquals("条目20", lv.getAdapter().getItem(19));

        RSATest rsa = Robolectric.buildActivity(RSATest.class, opened[0]).setup().get();
        ((EditText) rsa.findViewById(R.id.et_yuanwen)).setText("兰考 digital ID");
        rsa.findViewById(R.id.btn_jiami).performClick();
        String cipher = text(rsa, R.id.tv_jiamihou);
        assertNotEquals("兰考 digital ID", new String(Base64.decode(cipher, Base64.DEFAULT)));
        rsa.findViewById(R.id.btn_jiemi).performClick();
        assertEquals("兰考 digital ID", text(rsa, R.id.tv_jiemihou));
    }

    /** DeviceTest shows the device's identifiers and the MD5 of the typed text. */
    @Test
    public void deviceTestShowsIdentifiersAndMd5() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        DeviceTest device = Robolectric.buildActivity(DeviceTest.class).setup().get();
        assertEquals("9774d56d682e549c", text(device, R.id.tv_androidID));
        assertEquals(36, text(device, R.id.tv_uuid).length());
        ((EditText) device.findViewById(R.id.et_pwd)).setText("abc");
        device.findViewById(R.id.btn_md5).performClick();
        assertEquals("密文：900150983cd24fb0d6963f7d28e17f72", text(device, R.id.textV));
        assertEquals(View.VISIBLE, device.findViewById(R.id.pieChartView).getVisibility());
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
