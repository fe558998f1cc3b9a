/*
 * Tests the invite screen and the invite picture screen. The invite code is the user's uid plus
 * 102400, a second user marked invitedBy that code is the invited friend, and the friend count
 * comes from SPUtils. The test copies the code, opens the picture screen and saves the picture to
 * the album folder.
 */
package com.zalmedex.lankao.act.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.zalmedex.lankao.AppTestCase;
import com.zalmedex.lankao.R;
import com.zalmedex.lankao.utils.ImageUtils;
import com.zalmedex.lankao.utils.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class InviteActivityTest extends AppTestCase {

    /** My invite code (uid + 102400) to copy, my invited friends and points; the invite picture is saved. */
    @Test
    public void invitesFriendsWithMyCode() {
        JSONObject user = loggedIn();
        // For example, uid 7 gives the code "102407".
        String code = String.valueOf(user.getIntValue("uid") + 102400);
        // Marking a new user invitedBy this code makes it one of this user's invited friends on
        // the server.
        newUser().put("invitedBy", code);
        SPUtils.putInt("invite_count", 1); // as the main screen stored it from the profile
        InviteActivity invite = Robolectric.buildActivity(InviteActivity.class).setup().get();
        // The points come from the server, so they are waited for before the other values are
        // checked.
        until(() -> "150".equals(PersonalActivityTest.text(invite, R.id.tv_invite_core)));
        assertEquals("1", PersonalActivityTest.text(invite, R.id.tv_invite_friend));
        assertEquals(code, PersonalActivityTest.text(invite, R.id.tv_invite_code));
        invite.findViewById(R.id.btn_invite_copy).performClick();
        assertEquals("复制成功，可以发给朋友们了。", ShadowToast.getTextOfLatestToast());
        assertEquals(code, ((ClipboardManager) invite.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());

        invite.findViewById(R.id.btn_ok).performClick();
        assertEquals(InviteCodeActivity.class.getName(), shadowOf(invite).getNextStartedActivity().getComponent().getClassName());
        // The picture screen is built without an intent, so it needs nothing passed on from the
        // invite screen.
        InviteCodeActivity picture = Robolectric.buildActivity(InviteCodeActivity.class).setup().get();
        assertEquals(code, PersonalActivityTest.text(picture, R.id.tv_invite_code));
        // The invitation line includes the logged-in user's phone number.
        assertEquals("我是" + user.getString("phone") + "，邀请您使用链信通", PersonalActivityTest.text(picture, R.id.tv_qr_dialog1));
        picture.findViewById(R.id.exits).performClick();
        assertEquals("图片已经保存到相册", ShadowToast.getTextOfLatestToast());
        // weChant.jpg under ImageUtils.getRootPath() is where the picture is written; a length
        // above zero shows the file has content.
        assertTrue(new File(ImageUtils.getRootPath(), "weChant.jpg").length() > 0);
        assertTrue(picture.isFinishing());
    }
}
