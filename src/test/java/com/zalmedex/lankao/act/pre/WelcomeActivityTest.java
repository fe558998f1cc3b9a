/*
 * Checks where WelcomeActivity sends the user after its timed delay, first with no saved login and
 * then after loggedIn.
 */
package com.zalmedex.lankao.act.pre;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zalmedex.lankao.AppTestCase;
import com.zalmedex.lankao.act.MainFragmentActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

public class WelcomeActivityTest extends AppTestCase {

    /** After its second the welcome screen opens login/register, or the main screen once a login saved the password. */
    @Test
    public void routesByTheSavedPassword() {
        assertEquals(LoginRegistActivity.class.getName(), nextScreen());
        loggedIn();
        assertEquals(MainFragmentActivity.class.getName(), nextScreen());
    }

    /**
     * Builds a fresh welcome screen, runs its timer and returns the class of the screen it opens.
     */
    private static String nextScreen() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // At 900 ms nothing has started yet; the next 100 ms reach the one-second mark, when it
        // starts the next screen and finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertNull(shadowOf(welcome).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(welcome.isFinishing());
        return shadowOf(welcome).getNextStartedActivity().getComponent().getClassName();
    }
}
