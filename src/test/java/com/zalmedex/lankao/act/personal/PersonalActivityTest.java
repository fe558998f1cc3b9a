/*
 * Exercises the personal screen against the stub server, where the seeded user and table rows
 * decide what it shows. Robolectric shadows drive the pickers and popup buttons. Camera, gallery
 * and crop requests are answered by writing a JPEG and returning RESULT_OK. The Media provider is
 * registered under MediaStore.AUTHORITY, so resolver calls made during picking and cropping
 * resolve to files under ImageUtils.getRootPath(). The static helpers pick, values and text are
 * shared within the file, and text is also used by MyscoreActivityTest.
 */
package com.zalmedex.lankao.act.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.lib.WheelView;
import com.zalmedex.lankao.AppTestCase;
import com.zalmedex.lankao.R;
import com.zalmedex.lankao.utils.ImageUtils;
import com.zalmedex.lankao.utils.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class PersonalActivityTest extends AppTestCase {

    /** My village, the sum of my paid-out loans, and my points (for registering and one invited friend). */
    @Test
    public void showsVillageLoansAndPoints() {
        JSONObject user = loggedIn();
        // Only the two state_5 orders count toward the loan sum, 30000 + 20000 = 50000; the
        // state_1 order of 10000 must be left out.
        for (String[] loan : new String[][]{{"t_order_loan_state_5", "30000"}, {"t_order_loan_state_5", "20000"},
                {"t_order_loan_state_1", "10000"}}) {
            JSONObject order = new JSONObject();
            // Each row gets a fresh orderid from server.nextId, so the three seeded orders never
            // share a key.
            order.put("orderid", server.nextId("loanOrders", "orderid"));
            order.put("uid", user.getIntValue("uid"));
            order.put("state", loan[0]);
            order.put("price", Integer.parseInt(loan[1]));
            server.table("loanOrders").add(order);
        }
        // A second user whose invitedBy is the logged-in uid plus 102400, written as a string, is
        // the one invited friend that lifts the points from 100 to 150.
        newUser().put("invitedBy", String.valueOf(user.getIntValue("uid") + 102400));
        PersonalActivity activity = Robolectric.buildActivity(PersonalActivity.class).setup().get();
        // Both values are awaited in one condition, because until returns as soon as it holds and
        // either label may still show its earlier value.
        until(() -> text(activity, R.id.tv_score).equals("150") && text(activity, R.id.tv_loanCount).equals("50000"));
        assertEquals("河南省开封市兰考县城关镇东街村", text(activity, R.id.tv_address));
        assertEquals(user.getString("phone"), text(activity, R.id.tv_nikeName));
        assertEquals("1.0", text(activity, R.id.version_name));
    }

    /** The town and then the village from the pickers; the server and the device keep the new place. */
    @Test
    public void changesMyVillage() {
        JSONObject user = loggedIn();
        PersonalActivity activity = Robolectric.buildActivity(PersonalActivity.class).setup().get();
        // The town is picked by tapping the address field; the village is picked with a null
        // field, because that picker must appear without another tap.
        pick(activity.findViewById(R.id.tv_address), "堌阳镇");
        pick(null, "范场村");
        until(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("河南省开封市兰考县堌阳镇范场村", text(activity, R.id.tv_address));
        // The device keeps both the village id and its town id, and the server's row for the user
        // gets the same village id.
        assertEquals(3202, SPUtils.getInt("village_id", 0));
        assertEquals(32, SPUtils.getInt("town_id", 0));
        assertEquals(3202, server.find("users", "uid", user.get("uid")).getIntValue("villageId"));
    }

    /** A photo from the camera, then one from the gallery, cropped, is uploaded and becomes my avatar. */
    @Test
    public void changesTheAvatarFromCameraOrGallery() throws Exception {
        JSONObject user = loggedIn();
        // The provider is created before the screen starts, so any media-store call the screen
        // makes while picking or cropping reaches Media.
        Robolectric.buildContentProvider(Media.class).create(MediaStore.AUTHORITY);
        PersonalActivity activity = Robolectric.buildActivity(PersonalActivity.class).setup().get();
        // The whole flow runs twice on the same activity, first with the camera button and then
        // with the gallery button.
        for (int button : new int[]{R.id.camera, R.id.gallery}) {
            // The toast is reset each round, so the until below cannot pass on the previous
            // round's success toast.
            ShadowToast.reset();
            activity.findViewById(R.id.iv_photo).performClick();
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                    .findViewById(button).performClick();
            // First the capture or pick request is answered, then the crop request that the screen
            // starts after it.
            answer(activity, button == R.id.camera ? MediaStore.ACTION_IMAGE_CAPTURE : Intent.ACTION_PICK);
            answer(activity, "com.android.camera.action.CROP");
            until(() -> "头像修改成功".equals(ShadowToast.getTextOfLatestToast()));
            String photo = server.find("users", "uid", user.get("uid")).getString("photo");
            assertEquals(photo, SPUtils.getString("local_photo_url", ""));
            // In both rounds the photo the server stored ends in crop_photo.jpg, so the cropped
            // file is what was uploaded, and the device keeps the same URL.
            assertTrue(photo.endsWith("crop_photo.jpg"));
        }
    }

    /** Takes the request the screen started, writes a picture where it asked, and hands back RESULT_OK. */
    private static void answer(Activity activity, String action) throws Exception {
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals(action, request.getAction());
        // With EXTRA_OUTPUT (camera and crop), the picture goes to that path and the result
        // carries no data. Without it (gallery pick), the picture is written to gallery.jpg and
        // the result carries the content Uri ending in 7, which Media.query maps back to that
        // file.
        Uri out = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File file = out == null ? new File(ImageUtils.getRootPath(), "gallery.jpg") : new File(out.getPath());
        try (FileOutputStream o = new FileOutputStream(file)) {
            // A blank 64×64 ARGB bitmap, compressed as JPEG at quality 90, gives the screen a real
            // image file to read.
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, o);
        }
        Uri picked = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7");
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(out == null ? picked : null));
        // Idling the main looper runs the result handler and whatever it posts before the next
        // request is looked for.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The device's media store: scans a file to its own Uri, and tells the picked picture's file. */
    public static class Media extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // The method name and extras are ignored; every call returns a Bundle whose
            // EXTRA_STREAM is the file Uri of the path passed as arg.
            Bundle b = new Bundle();
            b.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return b;
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            // All arguments are ignored; the cursor always holds one row whose DATA column is the
            // gallery.jpg path that answer writes for a pick.
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            c.addRow(new Object[]{new File(ImageUtils.getRootPath(), "gallery.jpg").getPath()});
            return c;
        }

        /**
         * onCreate returns true so the provider counts as started; the other overrides below
         * return null or 0 and store nothing.
         */
        public boolean onCreate() { return true; }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String selection, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** Taps the field (or waits for the next picker), turns the wheel to the name and confirms. */
    private static void pick(View field, String name) {
        // Advancing one second of main-looper time lets a previous picker's confirm and any
        // delayed work finish before the next popup is searched for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        if (field != null) {
            field.performClick();
        }
        // The latest popup is polled until it is showing and its wheel lists the name, since the
        // wheel's values may be filled in only later.
        until(() -> {
            PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return p != null && p.isShowing() && values(p).contains(name);
        });
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((WheelView) picker.getContentView().findViewById(R.id.wv_option)).setCurrentItem(values(picker).indexOf(name));
        picker.getContentView().findViewById(R.id.sex_ok).performClick();
    }

    private static List<String> values(PopupWindow picker) {
        String[] v = ((WheelView) picker.getContentView().findViewById(R.id.wv_option)).getDisplayedValues();
        // Null displayed values become an empty list, so contains is simply false while the wheel
        // is still unfilled.
        return v == null ? Collections.emptyList() : Arrays.asList(v);
    }

    static String text(Activity activity, int id) {
        // The view is cast to TextView, so an id that is not a TextView throws ClassCastException,
        // and an id missing from the screen throws NullPointerException.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
