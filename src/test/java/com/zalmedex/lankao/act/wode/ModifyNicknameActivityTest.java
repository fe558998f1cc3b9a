/*
 * Tests the personal info menu and ModifyNicknameActivity: the menu's rows, the save checks, a
 * successful change seen on the server and back in the menu, and a refused change that keeps the
 * stored nickname. The menu is kept as an ActivityController so it can be paused and resumed after
 * the edit. A freshly logged-in user's nickname is their phone number, and both screens show it
 * before any change.
 */
package com.zalmedex.lankao.act.wode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zalmedex.lankao.AppTestCase;
import com.zalmedex.lankao.R;
import com.zalmedex.lankao.act.personal.PersonInfoActivity;
import com.zalmedex.lankao.act.personal.WeChatActivity;
import com.zalmedex.lankao.utils.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class ModifyNicknameActivityTest extends AppTestCase {

    /** The info menu shows my nickname and opens its rows; a new nickname is saved and shows on return. */
    @Test
    public void changesMyNicknameFromTheInfoMenu() {
        JSONObject user = loggedIn();
        ActivityController<PersonInfoActivity> menu = Robolectric.buildActivity(PersonInfoActivity.class).setup();
        assertEquals(user.getString("phone"), ((TextView) menu.get().findViewById(R.id.tv_nickname)).getText().toString());
        menu.get().findViewById(R.id.rl_we_chat).performClick();
        // getNextStartedActivity consumes the intent, so each click's target is checked before the
        // next click.
        assertEquals(WeChatActivity.class.getName(), shadowOf(menu.get()).getNextStartedActivity().getComponent().getClassName());
        menu.get().findViewById(R.id.rl_modify).performClick();
        assertEquals(ResetpwdActivity.class.getName(), shadowOf(menu.get()).getNextStartedActivity().getComponent().getClassName());
        menu.get().findViewById(R.id.rl_nickname).performClick();
        assertEquals(ModifyNicknameActivity.class.getName(), shadowOf(menu.get()).getNextStartedActivity().getComponent().getClassName());

        ModifyNicknameActivity modify = Robolectric.buildActivity(ModifyNicknameActivity.class).setup().get();
        EditText name = modify.findViewById(R.id.et_nickName);
        // The edit field starts with the current nickname.
        assertEquals(user.getString("phone"), name.getText().toString());
        modify.findViewById(R.id.tv_save).performClick();
        // Saving unchanged text is refused with a toast.
        assertEquals("新昵称和就昵称相同", ShadowToast.getTextOfLatestToast());
        // The clear button empties the field, so the next save hits the empty check.
        modify.findViewById(R.id.iv_clean).performClick();
        modify.findViewById(R.id.tv_save).performClick();
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        name.setText("老王");
        modify.findViewById(R.id.tv_save).performClick();
        until(modify::isFinishing);
        assertEquals("修改昵称成功", ShadowToast.getTextOfLatestToast());
        // The server's user record now holds the new name.
        assertEquals("老王", server.find("users", "uid", user.get("uid")).getString("name"));
        // Pausing and resuming the menu makes it show the new nickname without being rebuilt.
        menu.pause().resume();
        assertEquals("老王", ((TextView) menu.get().findViewById(R.id.tv_nickname)).getText().toString());
    }

    /** The server refuses an expired login: the toast says why and the stored nickname stays. */
    @Test
    public void keepsTheNicknameTheServerRefuses() {
        loggedIn();
        // The stored token is replaced after login so the server rejects the save.
        SPUtils.putString("token", "expired");
        // Keeps the nickname stored before the attempt, to compare afterwards.
        String before = SPUtils.getString("nick_name", "");
        ModifyNicknameActivity modify = Robolectric.buildActivity(ModifyNicknameActivity.class).setup().get();
        ((EditText) modify.findViewById(R.id.et_nickName)).setText("老王");
        modify.findViewById(R.id.tv_save).performClick();
        until(() -> "修改昵称失败：登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        // A refused save writes nothing locally, and the screen stays open for another try.
        assertEquals(before, SPUtils.getString("nick_name", ""));
        assertFalse(modify.isFinishing());
    }
}
