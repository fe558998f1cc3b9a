/*
 * Opens every activity that the app's manifest declares under its own package, one at a time
 * through Robolectric, and collects every failure instead of stopping at the first one. A
 * logged-in user and one certificate row go onto the server first. Every activity then gets the
 * same intent, which carries all the extras their starters put, so a screen that reads any of
 * those keys finds a value. The test passes only when no activity threw.
 */
package com.zalmedex.lankao;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import com.alibaba.fastjson.JSONObject;
import com.zalmedex.lankao.bean.finance.ApplyInfo;
import com.zalmedex.lankao.bean.finance.CrimeNo;
import com.zalmedex.lankao.bean.lianzhengtong.FrameWork;
import com.zalmedex.lankao.bean.user.MyLoan;
import com.zalmedex.lankao.utils.FastJson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Every Activity of the app's manifest opens with its layout and resources, for a logged-in user and with the extras
 * its starters put.
 */
public class ScreensTest extends AppTestCase {

    @Test
    public void everyScreenOpens() throws Exception {
        JSONObject user = loggedIn();
        // the certificate screen opens on a certificate the user has: its starters pass that certificate's state
        server.table("certificates").add(JSONObject.parseObject("{\"uid\":\"" + user.getString("uid")
                + "\",\"typeid\":\"01\",\"state\":\"1\",\"detail\":\"张三*410225199001011234*男*汉*1990-01-01*河南省开封市兰考县*东街村1号*兰考县公安局*2016-03-01*2036-03-01\",\"content\":\"\"}"));
        // Reads the activity list from the package manager with GET_ACTIVITIES, so a screen added
        // to the manifest is covered without changing this test.
        ActivityInfo[] activities = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(BuildConfigPackage.NAME, PackageManager.GET_ACTIVITIES).activities;
        List<String> failed = new ArrayList<>();
        for (ActivityInfo info : activities) {
            if (!info.name.startsWith(BuildConfigPackage.NAME)) {
                continue; // the stand-ins' screens open through their library calls
            }
            try {
                Intent intent = new Intent().setClassName(BuildConfigPackage.NAME, info.name)
                        .putExtra("id_type", "01").putExtra("gd_id", "1").putExtra("status", "1").putExtra("bName", "身份证")
                        .putExtra("body", FastJson.parseObject("{\"status\":\"pcs_sh_status_0\"}", CrimeNo.BodyBean.class)).putExtra("ApplyInfo", new ApplyInfo())
                        .putExtra("orderDetail", "{\"orderid\":0}")
                        .putExtra("MyLoan_BodyBean", FastJson.parseObject("{\"prate\":\"4.35\",\"state\":\"torder_loan_1\"}", MyLoan.BodyBean.class)).putExtra("ma_url", "f0_contract.docx")
                        .putExtra("peoplesAll", new ArrayList<FrameWork.BodyBean.UserListBean>())
                        .putExtra("bumensAll", new ArrayList<FrameWork.BodyBean.DepListBean>());
                // setup drives the full create, start, resume and visible chain, so a layout,
                // resource or extra that fails at any of those steps is caught below.
                Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), intent).setup();
            } catch (Throwable t) {
                // Catching Throwable rather than Exception keeps an Error such as a missing class
                // in one screen from stopping the loop over the rest.
                failed.add(info.name + ": " + t);
            }
        }
        // The joined names are the assertion message, so a failure lists every screen that did not
        // open, with what it threw.
        assertEquals(String.join("\n", failed), 0, failed.size());
    }

    /**
     * The literal must equal the manifest package. If it doesn't, getPackageInfo throws
     * NameNotFoundException and the prefix filter above skips every activity.
     */
    private static final class BuildConfigPackage {
        static final String NAME = "com.zalmedex.lankao";
    }
}
