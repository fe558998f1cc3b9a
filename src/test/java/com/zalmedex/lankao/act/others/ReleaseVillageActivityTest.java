/*
 * Covers publishing a village post. A village head writes a picture file to shared storage, picks
 * it through the photo selector's result intent, sets the pin option and publishes once the token
 * is loaded. The stored post and the bytes of the uploaded file are then read back from the
 * server. An ordinary villager gets no pin option, is stopped by a missing title and by a listed
 * word, and a failing spam check publishes nothing. Each refusal leaves the loading layout hidden
 * and no post with that title in villagePosts.
 */
package com.zalmedex.lankao.act.others;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;

import com.alibaba.fastjson.JSONObject;
import com.zalmedex.lankao.AppTestCase;
import com.zalmedex.lankao.R;
import com.zzti.fengyongge.imagepicker.PhotoSelectorActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;

public class ReleaseVillageActivityTest extends AppTestCase {

    /**
     * These fixed bytes are written as the picture file and later compared with what the server
     * returns for the upload.
     */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

    /** A village head publishes a pinned post with a picture from the selector, after the spam check. */
    @Test
    public void publishesAPostWithAPicture() throws Exception {
        // villager(true) is the variant that uses the pin option below; the next test shows
        // villager(false) with ll_top hidden.
        JSONObject head = VillageActivityTest.villager(true);
        File picture = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "well.png");
        // mkdirs creates the Pictures folder if it is missing, so the write succeeds and the path
        // handed back from the selector points at real bytes.
        picture.getParentFile().mkdirs();
        Files.write(picture.toPath(), PNG);

        ReleaseVillageActivity activity = Robolectric.buildActivity(ReleaseVillageActivity.class).setup().get();
        // The tv_village label shows the name of the place whose id is the villager's villageId.
        assertEquals(server.find("places", "id", head.getString("villageId")).getString("name"),
                VillageDetailActivityTest.text(activity, R.id.tv_village));
        ((EditText) activity.findViewById(R.id.et_title)).setText("新井已打好");
        ((EditText) activity.findViewById(R.id.et_content)).setText("村东头的新井今天通水");
        ((RadioButton) activity.findViewById(R.id.rb_1)).setChecked(true);
        activity.findViewById(R.id.btn_select_picture).performClick();
        Intent select = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoSelectorActivity.class.getName(), select.getComponent().getClassName());
        // The selector is opened with a limit of 9 pictures.
        assertEquals(9, select.getIntExtra("limit", 0));
        ArrayList<String> photos = new ArrayList<>();
        photos.add(picture.getAbsolutePath());
        // A RESULT_OK intent with the path list under photos adds one picture to the grid.
        shadowOf(activity).receiveResult(select, Activity.RESULT_OK, new Intent().putExtra("photos", photos));
        assertEquals(1, ((GridView) activity.findViewById(R.id.mgv_childOne)).getCount());

        until(() -> ReflectionHelpers.getField(activity, "accessToken") != null);
        // tv_scan_marry is the view that publishes; it is pressed only after the token is set.
        activity.findViewById(R.id.tv_scan_marry).performClick();
        until(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(activity.isFinishing());
        JSONObject post = server.find("villagePosts", "title", "新井已打好");
        assertEquals(head.getString("uid"), post.getString("uid"));
        assertEquals("村东头的新井今天通水", post.getString("content"));
        assertEquals("newmess_zd_1", post.getString("topflag"));
        // The post is tied to the head's village through the villageid field.
        assertEquals(head.getIntValue("villageId"), post.getIntValue("villageid"));
        // Fetches the stored file through /digitalID/file using the path from pics;
        // try-with-resources closes the stream.
        try (InputStream in = new URL(server.base() + "/digitalID/file?url=" + post.getJSONArray("pics").getString(0)).openStream()) {
            assertArrayEquals(PNG, in.readAllBytes());
        }
    }

    /** A title is needed; a text with a listed word is refused and nothing is published. */
    @Test
    public void refusesAMissingTitleAndListedWords() {
        VillageActivityTest.villager(false);
        ReleaseVillageActivity activity = Robolectric.buildActivity(ReleaseVillageActivity.class).setup().get();
        // An ordinary villager does not see the pin row.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_top).getVisibility());
        // The title check runs before any token is awaited, so an empty title is refused at once.
        activity.findViewById(R.id.tv_scan_marry).performClick();
        assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.et_title)).setText("招工");
        ((EditText) activity.findViewById(R.id.et_content)).setText("日结工资，可代开发票");
        // The token is needed before the publish can reach the content check, which refuses
        // "可代开发票".
        until(() -> ReflectionHelpers.getField(activity, "accessToken") != null);
        activity.findViewById(R.id.tv_scan_marry).performClick();
        until(() -> "您发表的信息里包含有违禁词汇，请您修改后重新发布".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the loading layout is hidden again.
        assertEquals(View.GONE, activity.findViewById(R.id.view_loading_layout).getVisibility());
        assertNull(server.find("villagePosts", "title", "招工"));
    }

    /** A spam check answered with an error (the token is no longer valid) publishes nothing and says so. */
    @Test
    public void aSpamCheckAnsweredWithAnErrorPublishesNothing() {
        VillageActivityTest.villager(false);
        ReleaseVillageActivity activity = Robolectric.buildActivity(ReleaseVillageActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_title)).setText("修路通知");
        // The token is awaited before withoutBaiduTokens runs, so the click inside goes ahead with
        // a token already held.
        until(() -> ReflectionHelpers.getField(activity, "accessToken") != null);
        withoutBaiduTokens(() -> {
            activity.findViewById(R.id.tv_scan_marry).performClick();
            until(() -> "内容审核失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        });
        // The failed check hides the loading layout and stores no post titled 修路通知.
        assertEquals(View.GONE, activity.findViewById(R.id.view_loading_layout).getVisibility());
        assertNull(server.find("villagePosts", "title", "修路通知"));
    }
}
