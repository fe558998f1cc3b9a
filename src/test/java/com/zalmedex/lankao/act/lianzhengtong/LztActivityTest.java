/*
 * Tests the 链政通 home screen and holds the helpers the other 链政通 tests import statically. An
 * official is made by adding a row to the server's lztPeople table with the phone of a logged-in
 * user. A MainFragmentActivity is then built so the app fetches that identity, and the helper
 * waits until ConsUtils.getLztUid holds the row's uid. An official must therefore exist and be
 * fetched before any 链政通 screen opens. Meetings and notifications are posted straight to the
 * server as multipart forms. attach, choose and confirm drive the photo picker, the recipient
 * chooser and dialogs, handing each screen's result back to the one that opened it.
 */
package com.zalmedex.lankao.act.lianzhengtong;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalmedex.lankao.AppTestCase;
import com.zalmedex.lankao.R;
import com.zalmedex.lankao.act.MainFragmentActivity;
import com.zalmedex.lankao.custom.photo_selector.MyPhotoSelectorActivity;
import com.zalmedex.lankao.fragment.other.LoginFragmentTest;
import com.zalmedex.lankao.utils.ConsUtils;
import com.zalmedex.lankao.utils.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class LztActivityTest extends AppTestCase {

    /** The main screen asks the server for my 链政通 identity; the 链政通 screen shows it and opens my screens. */
    @Test
    public void showsMyIdentityAndOpensMyScreens() {
        // An official of lkzf0101; the screen shows the position and the department name (秘书科) the
        // server answers for it.
        official("lkzf0101", "副科长");
        LztActivity activity = Robolectric.buildActivity(LztActivity.class).setup().get();
        assertEquals("副科长", text(activity, R.id.tv_zhiwei));
        assertEquals("秘书科", text(activity, R.id.tv_bumen));

        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        assertEquals("会议", tabs.getTabAt(0).getText());
        assertEquals("通知", tabs.getTabAt(1).getText());
        tabs.getTabAt(1).select();
        // Selecting the second tab moves the pager to page 1.
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.vp_lzt)).getCurrentItem());

        // Each of the three buttons starts its own screen, read in turn from
        // getNextStartedActivity.
        activity.findViewById(R.id.tv_tongji).performClick();
        assertEquals(MyfabuActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.tv_fabutongzhi).performClick();
        assertEquals(ReleaseNotificationActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.tv_fabuhuiyi).performClick();
        assertEquals(ReleaseMeetActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * A new user logged in on this device who is an official of the department (their phone is in the server's
     * people), with the identity the main screen stores; answers the official's row.
     */
    public static JSONObject official(String depid, String position) {
        // loggedIn makes and logs in a new user; the official row is tied to that user through the
        // same phone.
        JSONObject user = loggedIn();
        // an earlier login in the same test leaves is_save_pwd set, so wait for this user's login itself
        until(() -> user.getString("uid").equals(ConsUtils.getUid()));
        JSONObject person = new JSONObject(true);
        // uids are taken from the table's next id and stored as strings.
        person.put("uid", String.valueOf(server.nextId("lztPeople", "uid")));
        person.put("name", "官员" + user.getString("uid"));
        person.put("phone", user.getString("phone"));
        person.put("depid", depid);
        person.put("chiefFlag", "0");
        person.put("position", position);
        server.table("lztPeople").add(person);
        // Building the main screen makes the app ask the server for this phone's 链政通 identity; the
        // wait below ends once it is stored.
        Robolectric.buildActivity(MainFragmentActivity.class).setup();
        until(() -> person.getString("uid").equals(ConsUtils.getLztUid()));
        return person;
    }

    /** Another official (not on this device) of the department. */
    public static JSONObject colleague(String depid) {
        // Same row shape as official but without a login; the phone is made from the uid, e.g. uid
        // 12 gives 13712.
        JSONObject person = new JSONObject(true);
        person.put("uid", String.valueOf(server.nextId("lztPeople", "uid")));
        person.put("name", "同事" + person.getString("uid"));
        person.put("phone", "137" + person.getString("uid"));
        person.put("depid", depid);
        person.put("chiefFlag", "0");
        person.put("position", "科员");
        server.table("lztPeople").add(person);
        return person;
    }

    /** A meeting the sender publishes (as the app does) for the comma-joined uids, a day from now; answers its id. */
    public static String meeting(JSONObject sender, String title, String uids, byte[]... pics) {
        // meetingTime is local time in yyyy-MM-dd HH:mm:ss, 86400000 ms (one day) ahead.
        return post("saveMeeting", sender, title, uids, pics, "meetingType", "meeting_type_2", "meetingLevel", "meeting_level_1",
                "meetingTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + 86400000L)),
                "address", "县委三楼会议室");
    }

    /** A notification the sender publishes for the comma-joined uids; answers its id. */
    public static String message(JSONObject sender, String title, String uids, byte[]... pics) {
        return post("saveMessage", sender, title, uids, pics, "messageLevel", "msg_level_3");
    }

    /**
     * Builds the multipart form both publishers share. It holds the sender's fields, the title and
     * a content derived from it, the recipient uids and an empty department list, followed by the
     * extra name/value pairs and the pictures.
     */
    private static String post(String path, JSONObject sender, String title, String uids, byte[][] pics, String... fields) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("uid", sender.getString("uid")).addFormDataPart("name", sender.getString("name"))
                .addFormDataPart("depId", sender.getString("depid")).addFormDataPart("title", title)
                .addFormDataPart("content", title + "的内容").addFormDataPart("useridListStr", uids)
                .addFormDataPart("depidListStr", "");
        for (int i = 0; i < fields.length; i += 2) {
            body.addFormDataPart(fields[i], fields[i + 1]);
        }
        // Each picture is its own part under the name files, each with the file name pic.png.
        for (byte[] pic : pics) {
            body.addFormDataPart("files", "pic.png", RequestBody.create(MediaType.parse("image/png"), pic));
        }
        Request request = new Request.Builder().url(server.base() + "/digitalID/lzt/" + path).post(body.build()).build();
        try {
            JSONObject answer = JSON.parseObject(new OkHttpClient().newCall(request).execute().body().string());
            // Fails with the server's msg when success is false; the body is the new item's id.
            assertEquals(answer.getString("msg"), true, answer.getBooleanValue("success"));
            return answer.getString("body");
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Logs the official in again on this device and lets the main screen fetch their identity. */
    public static void signIn(JSONObject person) {
        // Remembers the current token so the wait can tell when this login has stored a new one.
        String token = SPUtils.getString("token", "");
        LoginFragmentTest.logIn(person.getString("phone"), PASSWORD);
        until(() -> !token.equals(SPUtils.getString("token", "")));
        // As in official, the main screen fetches the identity and the uid is waited on.
        Robolectric.buildActivity(MainFragmentActivity.class).setup();
        until(() -> person.getString("uid").equals(ConsUtils.getLztUid()));
    }

    /** The list of the activity's fragment of that class. */
    public static ListView list(FragmentActivity activity, Class<? extends Fragment> type, int id) {
        // The fragment must already have its view.
        return (ListView) fragment(activity, type).getView().findViewById(id);
    }

    /** A fresh row view of the list. */
    public static View row(ListView list, int position) {
        // A null convert view makes the adapter inflate a new row on each call, independent of the
        // list's layout and of other rows.
        return list.getAdapter().getView(position, null, list);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Picks new pictures of the phone on MyPhotoSelectorActivity, opened with the screen's button, and hands
     * them back to the screen.
     */
    public static void attach(Activity screen, int button, String... names) throws IOException {
        for (String name : names) {
            // Files go to the public Pictures directory, created if missing.
            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), name);
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), Base64.getDecoder().decode(
                    "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg=="));
            // Dated an hour ahead so they are newer than other pictures on the device; the clicks
            // below take the grid's first cells in order.
            file.setLastModified(System.currentTimeMillis() + 3600000L);
        }
        screen.findViewById(button).performClick();
        Intent select = shadowOf(screen).getNextStartedActivity();
        // Built from the intent the button started; the page is the first child of the content
        // root, a bar above a grid.
        MyPhotoSelectorActivity selector = Robolectric.buildActivity(MyPhotoSelectorActivity.class, select).setup().get();
        // the library's screen: a bar (title, 完成) over the grid
        ViewGroup page = (ViewGroup) ((ViewGroup) selector.findViewById(android.R.id.content)).getChildAt(0);
        // Clicks grid cells 0 to names.length - 1, then the bar's second child, 完成.
        for (int i = 0; i < names.length; i++) {
            ((GridView) page.getChildAt(1)).performItemClick(null, i, i);
        }
        ((ViewGroup) page.getChildAt(0)).getChildAt(1).performClick();
        // The selector's result reaches the screen under the intent it started.
        shadowOf(screen).receiveResult(select, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
    }

    /** Chooses one department of the top level on ChoicePeopleActivity, opened with the screen's button. */
    public static void choose(Activity screen, int button, int department) {
        // As in the chooser tests, waits for the three top departments, ticks one pressed box, and
        // returns the result of 确定 to the screen.
        screen.findViewById(button).performClick();
        Intent open = shadowOf(screen).getNextStartedActivity();
        ChoicePeopleActivity choice = Robolectric.buildActivity(ChoicePeopleActivity.class, open).setup().get();
        ListView deps = choice.findViewById(R.id.lv_bumen);
        until(() -> deps.getAdapter().getCount() == 3);
        CheckBox box = row(deps, department).findViewById(R.id.cb_bumen);
        box.setPressed(true);
        box.performClick();
        choice.findViewById(R.id.tv_ok).performClick();
        shadowOf(screen).receiveResult(open, shadowOf(choice).getResultCode(), shadowOf(choice).getResultIntent());
    }

    /** Presses the positive button of the dialog shown last. */
    public static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles the main looper so work posted by the button's click runs before the caller
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
