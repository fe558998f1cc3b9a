/*
 * Exercises the scan screen by feeding it a generated QR code picture instead of a camera view.
 * picture encodes text into a temporary PNG, and scan passes its path through the system property
 * lankao.scan.picture while the screen is built and the main looper drains, then clears it. Login
 * codes raise a yes/no dialog whose answer goes to the server, and confirm returns the toast that
 * follows. Any other text goes straight to ScanResult. The property must be set before each scan
 * and cleared afterwards, or a later scan would find a stale picture.
 */
package com.zalmedex.lankao.act.others;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zalmedex.lankao.AppTestCase;
import com.zalmedex.lankao.R;
import com.zalmedex.lankao.act.ScanResult;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import server.Messages;

public class ScanActivityTest extends AppTestCase {

    /** The ATM's code, confirmed, logs the ATM in for this user; the server's answer is toasted and the screen closes. */
    @Test
    public void authorisesAnAtmLogin() throws Exception {
        loggedIn();
        // Messages.loginCode returns the text for the code. Dropping its first four characters
        // leaves the token its scanLogins row is found by: "011:abcd" gives "abcd".
        String code = Messages.loginCode(server, "011");
        assertEquals("登录成功", confirm(code, "授权ATM登录你的账号？"));
        // Confirming changes the server's row for that token to authorised.
        assertEquals("authorised", server.find("scanLogins", "token", code.substring(4)).getString("state"));

        // the same code again fails; the government system's code after its time is out
        assertEquals("登录失败", confirm(code, "授权ATM登录你的账号？"));
        String gov = Messages.loginCode(server, "021");
        // Moving created 121 seconds into the past makes the code old enough for the server to
        // answer with 登录超时.
        server.find("scanLogins", "token", gov.substring(4)).put("created", System.currentTimeMillis() - 121000);
        assertEquals("登录超时", confirm(gov, "授权政务系统登录你的账号？"));
    }

    /** Any other code, plain text or JSON of another tag, opens ScanResult with the raw text, asking nothing. */
    @Test
    public void showsOtherCodesRawText() throws Exception {
        for (String text : new String[] {"https://www.example.com", "{\"tag\":\"other\"}"}) {
            // Cleared each round, so a dialog left over from the previous text cannot be taken for
            // one raised by this scan.
            ShadowAlertDialog.reset();
            // scan returns only after the looper idles, so decoding is done and the next activity
            // has already been started.
            Intent intent = shadowOf(scan(text)).getNextStartedActivity();
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
            ScanResult result = Robolectric.buildActivity(ScanResult.class, intent).setup().get();
            assertEquals(text, ((TextView) result.findViewById(R.id.tv_scan_result)).getText().toString());
        }
    }

    /** Cancelling the login question keeps the scanner reading: the next code it sees is shown. */
    @Test
    public void keepsScanningAfterTheLoginIsCancelled() throws Exception {
        ScanActivity scan = scan("011:abcd");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The next picture must be in place before Cancel is pressed, because the scanner reads
        // again once the dialog closes.
        System.setProperty("lankao.scan.picture", picture("https://www.example.com"));
        try {
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            // Draining the looper inside the try lets the scanner decode the new picture before
            // the property is cleared.
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            System.clearProperty("lankao.scan.picture");
        }
        Intent intent = shadowOf(scan).getNextStartedActivity();
        assertEquals(ScanResult.class.getName(), intent.getComponent().getClassName());
        // scan_result_key carries the decoded text unchanged.
        assertEquals("https://www.example.com", intent.getStringExtra("scan_result_key"));
    }

    /** Scans the code, checks the question and confirms it; the server's answer as toasted, the screen closed. */
    public static String confirm(String code, String question) throws Exception {
        ScanActivity scan = scan(code);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(question, shadowOf(dialog).getMessage());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The screen finishes only after the server has answered, so its toast is the latest one
        // once isFinishing turns true.
        until(scan::isFinishing);
        return ShadowToast.getTextOfLatestToast();
    }

    /** The scan screen with the camera seeing a QR code of the text. */
    private static ScanActivity scan(String text) throws Exception {
        System.setProperty("lankao.scan.picture", picture(text));
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class).setup().get();
        // Idling runs the decode and whatever it posts, so the dialog or the started activity is
        // already present when scan returns.
        shadowOf(Looper.getMainLooper()).idle();
        System.clearProperty("lankao.scan.picture");
        return scan;
    }

    /** The path of a picture of a QR code of the text. */
    private static String picture(String text) throws Exception {
        // The matrix is asked for at 300 by 300, the same size as the image filled from it below.
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        BufferedImage image = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 300; x++) {
                // Set cells become black (0) and unset cells white (0xffffff), giving the
                // dark-on-light contrast a QR decoder reads.
                image.setRGB(x, y, m.get(x, y) ? 0 : 0xffffff);
            }
        }
        File picture = File.createTempFile("scan", ".png");
        // The temporary file is removed when the JVM exits, so repeated scans leave no files
        // behind.
        picture.deleteOnExit();
        ImageIO.write(image, "png", picture);
        return picture.getPath();
    }
}
