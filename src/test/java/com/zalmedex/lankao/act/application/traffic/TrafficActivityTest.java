/*
 * Covers the car violation feature against the server: adding cars through AddCarActivity, the
 * per-car summary in the list, and the violation detail screen. addCar drives the add screen from
 * the list's button, uses pick for the picker dialogs, and hands the result back to the list. One
 * test wraps the violation route to empty its order list, restores the original in finally, and
 * also feeds CarAdapter prepared answers directly. addCarRefusals feeds the add screen's checks
 * one at a time and checks each toast.
 */
package com.zalmedex.lankao.act.application.traffic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalmedex.lankao.AppTestCase;
import com.zalmedex.lankao.R;
import com.zalmedex.lankao.adapter.found.traffic.CarAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.Map;

import server.StubServer;

public class TrafficActivityTest extends AppTestCase {

    /** A car is added from the list, the list then shows its unprocessed violations, a tap opens them all. */
    @Test
    public void addsACarAndShowsItsViolations() {
        JSONObject user = loggedIn();
        TrafficActivity traffic = Robolectric.buildActivity(TrafficActivity.class).setup().get();
        // Waits for the first load to end before checking the no-car notice.
        until(() -> traffic.findViewById(R.id.view_loading_layout).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, traffic.findViewById(R.id.tv_no_car).getVisibility());

        addCar(traffic, "B5K712");
        // The stored plate is the picked province followed by the typed characters.
        JSONObject car = server.find("cars", "carNumber", "豫B5K712");
        assertEquals(user.getString("uid"), car.getString("uid"));
        assertEquals("2", car.getString("carType")); // 小型汽车, sent 1-based
        assertEquals("E0417733", car.getString("engineNumber"));

        ListView list = traffic.findViewById(R.id.lv_car);
        // The list loads again after the result. Both the row and the end of loading are awaited,
        // so the row is built from the violation answer.
        until(() -> list.getAdapter().getCount() == 1
                && traffic.findViewById(R.id.view_loading_layout).getVisibility() == View.GONE);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("豫B5K712", text(row, R.id.tv_carNumber));
        // only the 2 unprocessed of its 3 violations: 200+100 yuan, 3+0 points
        assertEquals("2", text(row, R.id.tv_weichuli));
        assertEquals("300", text(row, R.id.tv_count));
        assertEquals("3", text(row, R.id.tv_degree));

        shadowOf(list).performItemClick(0);
        Intent detail = shadowOf(traffic).getNextStartedActivity();
        // The detail screen counts all three violations: 500 yuan and 6 points. Subtracting the
        // list's 300 and 3 leaves 200 yuan and 3 points for the processed one.
        ViolationActivity violations = Robolectric.buildActivity(ViolationActivity.class, detail).setup().get();
        assertEquals("豫B5K712", text(violations.getWindow().getDecorView(), R.id.tv_carNumber));
        assertEquals("3", text(violations.getWindow().getDecorView(), R.id.tv_number));
        assertEquals("500", text(violations.getWindow().getDecorView(), R.id.tv_count));
        assertEquals("6", text(violations.getWindow().getDecorView(), R.id.tv_grade));
        assertEquals(View.GONE, violations.findViewById(R.id.tv_no_violation).getVisibility());
        ListView rows = violations.findViewById(R.id.lv_violation);
        assertEquals(4, rows.getAdapter().getCount()); // header + 3
        // Position 1 is the first violation after the header; position 3 is the processed one.
        View first = rows.getAdapter().getView(1, null, rows);
        assertEquals("未处理", text(first, R.id.tv_state));
        assertEquals("兰考县中山路与裕禄大道交叉口", text(first, R.id.tv_location));
        assertEquals("处理完毕", text(rows.getAdapter().getView(3, null, rows), R.id.tv_state));
    }

    /** A car the operator's data holds nothing for: zeros in the list and the no-violation notice with the plate handed in. */
    @Test
    public void aCarWithoutViolations() {
        loggedIn();
        TrafficActivity traffic = Robolectric.buildActivity(TrafficActivity.class).setup().get();
        until(() -> traffic.findViewById(R.id.view_loading_layout).getVisibility() == View.GONE);
        // The server holds no violations for this plate, so every count in the list row is zero.
        addCar(traffic, "C20391");
        ListView list = traffic.findViewById(R.id.lv_car);
        until(() -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("豫C20391", text(row, R.id.tv_carNumber));
        assertEquals("0", text(row, R.id.tv_weichuli));

        shadowOf(list).performItemClick(0);
        ViolationActivity violations = Robolectric.buildActivity(ViolationActivity.class,
                shadowOf(traffic).getNextStartedActivity()).setup().get();
        // The no-violation notice shows, and the plate handed in through the intent still shows.
        assertEquals(View.VISIBLE, violations.findViewById(R.id.tv_no_violation).getVisibility());
        assertEquals("豫C20391", text(violations.getWindow().getDecorView(), R.id.tv_carNumber));
    }

    /**
     * A car whose violations come back as an empty list shows zeros with its plate; the list's rows also stand
     * without the plates handed in, for a query that failed or found nothing.
     */
    @Test
    public void rowsWithoutViolationsOrPlates() throws Exception {
        JSONObject user = loggedIn();
        JSONObject car = new JSONObject();
        // Inserts the car straight into the table, without the add screen, so the list loads it
        // when it starts.
        car.put("id", server.nextId("cars", "id"));
        car.put("uid", user.getString("uid"));
        car.put("carNumber", "豫C20392");
        server.table("cars").add(car);
        Map<String, StubServer.Route> routes = routes();
        StubServer.Route violation = routes.get("/digitalID/v3/violation");
        // Calls the original route, then replaces body.order with an empty array, so the car's
        // answer succeeds but lists no violations.
        routes.put("/digitalID/v3/violation", req -> {
            JSONObject answer = (JSONObject) violation.handle(req);
            answer.getJSONObject("body").put("order", new JSONArray());
            return answer;
        });
        try {
            TrafficActivity traffic = Robolectric.buildActivity(TrafficActivity.class).setup().get();
            ListView list = traffic.findViewById(R.id.lv_car);
            until(() -> list.getAdapter().getCount() == 1);
            View row = list.getAdapter().getView(0, null, list);
            assertEquals("豫C20392", text(row, R.id.tv_carNumber));
            assertEquals("0", text(row, R.id.tv_weichuli));

            // A separate adapter fed through refreshData with a map from row position to raw
            // answer, and null for the plates. Its rows must build without any plate.
            CarAdapter adapter = new CarAdapter(traffic);
            // An answer with success and an empty body must give a zero total.
            adapter.refreshData(Collections.singletonMap(0, "{\"success\":true,\"body\":{}}"), null);
            assertEquals("0", text(adapter.getView(0, null, list), R.id.tv_count));
            // An answer with success false must show the row's error view.
            adapter.refreshData(Collections.singletonMap(0, "{\"success\":false}"), null);
            assertEquals(View.VISIBLE, adapter.getView(0, null, list).findViewById(R.id.tv_error).getVisibility());
        } finally {
            routes.put("/digitalID/v3/violation", violation);
        }
    }

    /** AddCarActivity's checks, in their order, then a plate the server refuses; each leaves the button usable. */
    @Test
    public void addCarRefusals() {
        // No user is logged in yet, so the first check to fail is the missing user id.
        AddCarActivity noUser = Robolectric.buildActivity(AddCarActivity.class).setup().get();
        noUser.findViewById(R.id.btn_addCar).performClick();
        assertEquals("用户ID为空", ShadowToast.getTextOfLatestToast());

        loggedIn();
        // already_car lists plates the user already has, which is how the fourth step below is
        // refused.
        Intent intent = new Intent().putStringArrayListExtra("already_car",
                new java.util.ArrayList<>(Collections.singletonList("豫B5K712")));
        AddCarActivity add = Robolectric.buildActivity(AddCarActivity.class, intent).setup().get();
        View button = add.findViewById(R.id.btn_addCar);
        // Each row holds plate, alias, engine number and the expected toast. The order matters:
        // each row passes every check of the rows before it.
        String[][] steps = {
                {"", "", "", "车牌号不能为空"},
                {"B5K712", "", "", "请定义汽车别名"},
                {"B5K712", "家用车", "", "发动机号不能为空"},
                {"B5K712", "家用车", "E0417733", "已添加过车牌号为:豫B5K712的车辆"},
                {"5K7", "家用车", "E0417733", "车牌号格式不正确"},
        };
        for (String[] step : steps) {
            ((EditText) add.findViewById(R.id.et_carNumber)).setText(step[0]);
            ((EditText) add.findViewById(R.id.et_carName)).setText(step[1]);
            ((EditText) add.findViewById(R.id.et_engineNumber)).setText(step[2]);
            // Clears earlier toasts, so the wait below sees only this click's answer, including
            // the last one, which comes from the server.
            ShadowToast.reset();
            button.performClick();
            until(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals(step[3], ShadowToast.getTextOfLatestToast());
            // Every refusal must leave the button clickable for another try.
            assertTrue(button.isClickable());
        }
        assertTrue(!add.isFinishing());
        // The refused plate must never be stored.
        assertEquals(null, server.find("cars", "carNumber", "豫5K7"));
    }

    /** From the list's 添加车辆: car type and province from their pickers, the rest typed; the result goes back to the list. */
    static void addCar(TrafficActivity traffic, String plate) {
        traffic.findViewById(R.id.tv_add_car).performClick();
        // The list starts the add screen for a result. Its request intent is needed later to hand
        // the result back.
        ShadowActivity.IntentForResult started = shadowOf(traffic).getNextStartedActivityForResult();
        AddCarActivity add = Robolectric.buildActivity(AddCarActivity.class, started.intent).setup().get();

        add.findViewById(R.id.tv_carType).performClick();
        // The type list's index 1 shows 小型汽车.
        pick(R.id.lv_type, 1);
        assertEquals("小型汽车", text(add.getWindow().getDecorView(), R.id.tv_carType));
        add.findViewById(R.id.tv_carNumber).performClick();
        // Province index 0 sets the prefix 豫 that the stored plate begins with.
        pick(R.id.gv_province, 0);
        assertEquals("豫", text(add.getWindow().getDecorView(), R.id.tv_carNumber));
        add.findViewById(R.id.tv_property).performClick();
        pick(R.id.lv_type, 0);
        assertEquals("非营运", text(add.getWindow().getDecorView(), R.id.tv_property));
        ((EditText) add.findViewById(R.id.et_carNumber)).setText(plate);
        ((EditText) add.findViewById(R.id.et_carName)).setText("家用车");
        ((EditText) add.findViewById(R.id.et_engineNumber)).setText("E0417733");
        add.findViewById(R.id.btn_addCar).performClick();
        until(add::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        // Hands the add screen's result to the list by hand, since the two activities are built
        // separately. The list's count changes only after this.
        shadowOf(traffic).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(add).getResultIntent());
    }

    /** Taps an entry of the picker dialog showing now; it closes. */
    private static void pick(int listId, int position) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        AbsListView list = dialog.findViewById(listId);
        // Passes the entry's own view, with its position also used as the id, as a real tap would.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        // Picking an entry must close the dialog.
        assertTrue(!dialog.isShowing());
    }

    /**
     * Finds the TextView by id under root and returns its text. Package-visible so the other tests
     * of this package can use it.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
