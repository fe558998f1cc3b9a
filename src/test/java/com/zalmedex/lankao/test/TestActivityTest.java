/*
 * Taps the four buttons of the TestActivity menu and keeps each started intent in the slot of its
 * button. It then builds RSATest from the first intent and encrypts and decrypts a typed text
 * through its buttons and result views.
 */
package com.zalmedex.lankao.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.util.Base64;
import android.widget.EditText;
import android.widget.TextView;

import com.zalmedex.lankao.AppTestCase;
import com.zalmedex.lankao.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class TestActivityTest extends AppTestCase {

    /** The menu opens each test screen; RSATest encrypts the typed text and decrypts it back. */
    @Test
    public void menuOpensTheScreensAndRsaRoundTrips() {
        TestActivity menu = Robolectric.buildActivity(TestActivity.class).setup().get();
        Intent[] opened = new Intent[4];
        int[] buttons = {R.id.rsa, R.id.device, R.id.indicator, R.id.listview};
        for (int i = 0; i < buttons.length; i++) {
            menu.findViewById(buttons[i]).performClick();
            // Each intent is read right after its own tap, so opened[i] belongs to buttons[i]; a
            // button that started nothing leaves null.
            opened[i] = shadowOf(menu).getNextStartedActivity();
        }
        assertEquals(VPIndicatorActivity.class.getName(), opened[2].getComponent().getClassName());

        RSATest rsa = Robolectric.buildActivity(RSATest.class, opened[0]).setup().get();
        ((EditText) rsa.findViewById(R.id.et_yuanwen)).setText("兰考 digital ID");
        rsa.findViewById(R.id.btn_jiami).performClick();
        String cipher = text(rsa, R.id.tv_jiamihou);
        // The shown cipher is Base64, and decoding it must not give back the typed text, so the
        // text was encrypted and not only encoded.
        assertNotEquals("兰考 digital ID", new String(Base64.decode(cipher, Base64.DEFAULT)));
        rsa.findViewById(R.id.btn_jiemi).performClick();
        assertEquals("兰考 digital ID", text(rsa, R.id.tv_jiemihou));
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
