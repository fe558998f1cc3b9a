/*
 * Helpers shared by the certificate form tests, built on CertTestCase's server. apply() runs
 * DocumentUp's gallery flow for each photo and returns the intent of the form it then opens, and
 * identityForm() goes one step further through TakePhotoActivity. idNumber() makes a number with a
 * valid check character, and listed() reads the server's list over HTTP. submit() clicks a submit
 * button after resetting the fast-click guard and the toasts, then waits for an outcome.
 */
package com.zalmedex.lankao.act.certificates.edit;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalmedex.lankao.R;
import com.zalmedex.lankao.act.certificates.CertTestCase;
import com.zalmedex.lankao.utils.ButtonClickUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/** What the tests of the certificate forms share: applying through DocumentUp with photos, the server's list. */
public abstract class EditTestCase extends CertTestCase {

    /** A file for a photo of a card. */
    protected static File file(String name) {
        // Every photo lives in the application's cache directory, so the same name always gives
        // the same file.
        return new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
    }

    /** Opens DocumentUp for the type, picks the photos from the gallery and gives the screen it then starts. */
    protected static Intent apply(String typeid, File... photos) {
        Intent intent = new Intent().putExtra("id_type", typeid).putExtra("gd_id", gd(typeid));
        DocumentUp up = Robolectric.buildActivity(DocumentUp.class, intent).setup().get();
        for (File photo : photos) {
            // Each photo repeats the pick: the photo button opens a popup, its gallery entry
            // starts a picking activity, and the result hands back the file's URI.
            up.findViewById(R.id.btn_photo).performClick();
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                    .findViewById(R.id.gallery).performClick();
            // started(up) is the intent DocumentUp started for the pick, so the result is
            // delivered as the answer to it.
            shadowOf(up).receiveResult(started(up), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        }
        // The wait ends when DocumentUp finishes after the last photo; the intent it started then
        // is the next screen's.
        until(up::isFinishing);
        return started(up);
    }

    /** The ID card's form as TakePhotoActivity starts it, once the holder's own photo is taken and uploaded. */
    protected static Intent identityForm(File front, File back) {
        // For type "01", apply() hands over to TakePhotoActivity, which is built here from that
        // intent.
        TakePhotoActivity take = Robolectric.buildActivity(TakePhotoActivity.class, apply("01", front, back))
                .setup().get();
        take.findViewById(R.id.btn_takePhoto).performClick();
        // A small bitmap under "data" is the shape of the camera's thumbnail result.
        Bitmap face = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
        shadowOf(take).receiveResult(started(take), Activity.RESULT_OK, new Intent().putExtra("data", face));
        until(take::isFinishing);
        return started(take);
    }

    /** A valid 18-digit ID number of a man born on the date (yyyyMMdd) that no other test uses. */
    protected static String idNumber(String birth) {
        // The number has 6 + 8 + 2 + 1 = 17 digits. The two digits before the last come from the
        // clock (00 to 99), and the last is 1, an odd digit as for a man.
        String body = "410225" + birth + String.format("%02d1", System.nanoTime() / 1000 % 100);
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (body.charAt(i) - '0') * weights[i];
        }
        // Each of the 17 digits is weighted and summed; the remainder mod 11 (0 to 10) picks the
        // check character. A remainder of 0 gives '1' and a remainder of 2 gives 'X'.
        return body + "10X98765432".charAt(sum % 11);
    }

    /** The details of the user's certificates of the type as the server's list (pro_login 042) gives them. */
    protected static List<String> listed(JSONObject user, String typeid) {
        // The delimiter "\\A" matches only at the start of the input, so next() returns the whole
        // answer as one token.
        try (Scanner in = new Scanner(new URL(server.base() + "/processAgent/JsonServerServlet/pro_login?type=042&Uid="
                + user.getString("uid") + "&Typeid=" + typeid).openStream(), StandardCharsets.UTF_8.name())) {
            List<String> details = new ArrayList<>();
            // An empty jsonarray gives an empty list; any failure, including a missing array,
            // becomes an AssertionError.
            for (Object o : JSON.parseObject(in.useDelimiter("\\A").next()).getJSONArray("jsonarray")) {
                details.add(((JSONObject) o).getString("detail"));
            }
            return details;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Submits the form and waits until it closes or toasts. */
    protected static void submit(Activity form, int button) {
        // the last click (maybe of an earlier test, whose clock ran further) lies a second behind
        ButtonClickUtils.isFastClick();
        later();
        // The toasts are cleared so the wait below stops on this submit's toast, not on an earlier
        // one.
        ShadowToast.reset();
        form.findViewById(button).performClick();
        // Either outcome ends the wait: success closes the form, while a refusal only shows a
        // toast.
        until(() -> form.isFinishing() || toast() != null);
    }
}
