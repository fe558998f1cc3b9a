/*
 * Drives the 链政通 recipient chooser against the stub server's organisation, whose top level has
 * three departments. A row's next-level button drills into a department, pressed check boxes tick
 * rows, and 确定 returns choice_people (comma-joined uids), choice_organization and
 * choice_totalCount. The review screen is built from the chooser's intent, and its result is fed
 * back, both passed through a Parcel so they are copies as on a device. Expected counts come from
 * the server's lztPeople table via under. Each test first makes the sender with
 * LztActivityTest.official.
 */
package com.zalmedex.lankao.act.lianzhengtong;

import static com.zalmedex.lankao.act.lianzhengtong.LztActivityTest.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Parcel;
import android.widget.CheckBox;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.zalmedex.lankao.AppTestCase;
import com.zalmedex.lankao.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.Map;

import server.StubServer;

public class ChoicePeopleActivityTest extends AppTestCase {

    /** Drill into a department, tick a department and a person, remove the person on 已选人员, confirm. */
    @Test
    public void choosesReviewsAndReturnsRecipients() {
        // The sender sits in lkzf0301, outside the departments chosen below, so they are added to
        // the recipients.
        JSONObject me = official("lkzf0301", "委员");
        ChoicePeopleActivity choice = open();
        // A top row reads two spaces, the name, and the count of officials in or under the
        // department.
        assertEquals("  县委办公室(" + under("lkzf01") + "人)", text(row(lv(choice), 0), R.id.cb_bumen));
        // Opens the first department's level and waits until its first row is 秘书科.
        drill(choice, 0, "  秘书科(");
        // Row 1 is a department (lkzf0102) and row 2 a person of this level.
        tick(choice, 1);
        tick(choice, 2);
        int n = under("lkzf0102");
        assertEquals("  王建国", text(row(lv(choice), 2), R.id.cb_bumen));
        // The count is the n people of lkzf0102 plus the ticked person, all in one department;
        // e.g. n = 4 shows 已选择：5人.
        assertEquals("已选择：" + (n + 1) + "人，涉及1个部门", text(choice, R.id.tv_tongji));

        // The summary opens the review screen with the chosen lists in the intent.
        choice.findViewById(R.id.tv_tongji).performClick();
        Intent review = shadowOf(choice).getNextStartedActivity();
        // Built from a parcel copy, so removals there cannot reach the chooser's own lists.
        ManagerPeopleActivity manager = Robolectric.buildActivity(ManagerPeopleActivity.class, copy(review)).setup().get();
        ListView chosen = manager.findViewById(R.id.lv_yixuan);
        assertEquals("督查科", text(row(chosen, 0), R.id.tv_name));
        // Row 1 is the person; removing asks for confirmation first.
        row(chosen, 1).findViewById(R.id.tv_remove).performClick();
        confirm();
        assertEquals(1, chosen.getAdapter().getCount());
        manager.findViewById(R.id.tv_ok).performClick();
        // Feeds the review result back, copied again, so the chooser must take its selection from
        // the intent; the count drops to n.
        shadowOf(choice).receiveResult(review, shadowOf(manager).getResultCode(), copy(shadowOf(manager).getResultIntent()));
        assertEquals("已选择：" + n + "人，涉及1个部门", text(choice, R.id.tv_tongji));

        // Only the uncovered sender is left in choice_people, and the department is returned whole
        // as the organisation with its n officials.
        Intent result = ok(choice);
        assertEquals(me.getString("uid"), result.getStringExtra("choice_people"));
        assertEquals("lkzf0102", result.getStringExtra("choice_organization"));
        assertEquals(n, result.getIntExtra("choice_totalCount", 0));
    }

    /** The sender is added unless a chosen department covers them; 全选 on a level chooses its whole department. */
    @Test
    public void addsTheSenderUnlessCoveredAndSelectsWholeDepartments() {
        JSONObject me = official("lkzf0301", "委员");
        ChoicePeopleActivity choice = open();
        // Top row 2 covers the sender's lkzf0301, so no one is added and choice_people stays
        // empty.
        tick(choice, 2);
        assertEquals("", ok(choice).getStringExtra("choice_people"));

        choice = open();
        drill(choice, 0, "  秘书科(");
        tick(choice, 2);
        // The ticked person, uid 10001, comes first, then the sender, whom no chosen department
        // covers.
        assertEquals("10001," + me.getString("uid"), ok(choice).getStringExtra("choice_people"));

        choice = open();
        drill(choice, 0, "  秘书科(");
        // 全选 inside 秘书科's level, then a click on tv_zuzhijiegou to return to the top level.
        CheckBox all = choice.findViewById(R.id.cb_all);
        all.setPressed(true);
        all.performClick();
        // An effectively final copy of choice, for the lambda below.
        ChoicePeopleActivity c = choice;
        choice.findViewById(R.id.tv_zuzhijiegou).performClick();
        until(() -> lv(c).getAdapter().getCount() == 3 && text(row(lv(c), 0), R.id.cb_bumen).contains("县委办公室"));
        Intent result = ok(choice);
        // The whole level becomes its parent department: organisation lkzf01 with every official
        // under it. The sender, outside it, is still added as a person.
        assertEquals("lkzf01", result.getStringExtra("choice_organization"));
        assertEquals(me.getString("uid"), result.getStringExtra("choice_people"));
        assertEquals(under("lkzf01"), result.getIntExtra("choice_totalCount", 0));
    }

    /** 全选 on a level chooses its departments whole, so a person chosen inside one of them is not counted again. */
    @Test
    public void selectAllTakesInTheDepartmentsPeopleChosenBefore() {
        official("lkzf0301", "委员");
        ChoicePeopleActivity choice = open();
        drill(choice, 0, "  秘书科(");
        tick(choice, 2);
        choice.findViewById(R.id.tv_zuzhijiegou).performClick();
        until(() -> lv(choice).getAdapter().getCount() == 3 && text(row(lv(choice), 0), R.id.cb_bumen).contains("县委办公室"));
        CheckBox all = choice.findViewById(R.id.cb_all);
        all.setPressed(true);
        all.performClick();
        Intent result = ok(choice);
        // The person ticked first lies inside the departments 全选 takes, so no person is returned
        // and each official under lkzf is counted once.
        assertEquals("", result.getStringExtra("choice_people"));
        assertEquals(under("lkzf"), result.getIntExtra("choice_totalCount", 0));
    }

    /** A level that fails to load leaves none of the rows of the level before it to tick. */
    @Test
    public void aLevelThatFailsShowsNoRowsOfTheOneBefore() {
        official("lkzf0301", "委员");
        ChoicePeopleActivity choice = open();
        Map<String, StubServer.Route> routes = routes();
        // put returns the route it replaces, which finally puts back whatever the outcome.
        StubServer.Route frame = routes.put("/digitalID/lzt/framework", r -> {
            throw new IOException("down");
        });
        try {
            // Clearing toasts first makes the wait end on this failure's toast, not an earlier
            // one.
            ShadowToast.reset();
            // Clicks the laid-out child, not a fresh row, so the count below reflects the list's
            // real views.
            lv(choice).getChildAt(0).findViewById(R.id.tv_next_level).performClick();
            until(() -> ShadowToast.getLatestToast() != null);
        } finally {
            routes.put("/digitalID/lzt/framework", frame);
        }
        assertEquals(0, lv(choice).getChildCount());
    }

    /**
     * Waits for the three top-level departments before returning.
     */
    private static ChoicePeopleActivity open() {
        ChoicePeopleActivity choice = Robolectric.buildActivity(ChoicePeopleActivity.class).setup().get();
        until(() -> lv(choice).getAdapter().getCount() == 3);
        return choice;
    }

    private static ListView lv(ChoicePeopleActivity choice) {
        return choice.findViewById(R.id.lv_bumen);
    }

    private static void drill(ChoicePeopleActivity choice, int position, String first) {
        row(lv(choice), position).findViewById(R.id.tv_next_level).performClick();
        // Matches on the first row's prefix, because its label also carries the count.
        until(() -> lv(choice).getAdapter().getCount() > 0 && text(row(lv(choice), 0), R.id.cb_bumen).startsWith(first));
    }

    private static void tick(ChoicePeopleActivity choice, int position) {
        CheckBox box = row(lv(choice), position).findViewById(R.id.cb_bumen);
        // The box is marked pressed, as a touch leaves it, before the click toggles it.
        box.setPressed(true);
        box.performClick();
    }

    private static Intent ok(ChoicePeopleActivity choice) {
        choice.findViewById(R.id.tv_ok).performClick();
        // 确定 must finish with the chooser's own result code; the data is returned for the checks.
        assertEquals(ChoicePeopleActivity.RESULT_CHOICE_PEOPLE, shadowOf(choice).getResultCode());
        return shadowOf(choice).getResultIntent();
    }

    /** The intent as the other screen gets it on a device: through a parcel, so the lists are copies. */
    private static Intent copy(Intent intent) {
        // Writes the intent into a Parcel, rewinds to 0 and reads it back, so every extra becomes
        // a new object.
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        return Intent.CREATOR.createFromParcel(parcel);
    }

    /** The officials of the department and the ones under it. */
    private static int under(String depid) {
        // Counts by depid prefix, so sub-departments count too: "lkzf0102" is inside both "lkzf01"
        // and "lkzf".
        int n = 0;
        for (Object p : server.table("lztPeople")) {
            n += ((JSONObject) p).getString("depid").startsWith(depid) ? 1 : 0;
        }
        return n;
    }
}
