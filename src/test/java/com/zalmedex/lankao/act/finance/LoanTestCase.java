/*
 * Shared setup for the finance tests. It adds rows straight to the stub server's tables, such as
 * an ID card certificate. It calls the server's HTTP paths with a plain OkHttpClient, the way the
 * screens do, for products, applications, "my loans" and stored files. It also drives Robolectric
 * screens through the popups they open: option wheels, and the photo sheet with its camera and
 * crop results. A typical test makes a logged-in user, calls idCard with state "1", then apply,
 * and inspects the returned order through material, myLoan or download. Every failed lookup or
 * unsuccessful answer raises AssertionError, so a missing row ends the test inside the helper.
 */
package com.zalmedex.lankao.act.finance;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.lib.WheelView;
import com.zalmedex.lankao.AppTestCase;
import com.zalmedex.lankao.R;
import com.zalmedex.lankao.act.personal.PersonalActivityTest;
import com.zalmedex.lankao.bean.finance.Products;
import com.zalmedex.lankao.bean.user.MyLoan;
import com.zalmedex.lankao.utils.FastJson;
import com.zalmedex.lankao.utils.ImageUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import server.StubServer;

/** What the finance and loan tests share: the user's ID card, products and applications on the stub server. */
public abstract class LoanTestCase extends AppTestCase {

    /**
     * One identity, kept in one place so the certificate detail written by idCard and the form
     * fields sent by apply agree.
     */
    protected static final String NAME = "王建国";
    protected static final String ID_NUMBER = "410225198503121236";
    protected static final String ADDRESS = "城关镇东街村12号";

    /** The user's ID card as the certificate desk holds it, in the given review state ("1" approved). */
    protected static void idCard(JSONObject user, String state) {
        // The true flag makes fastjson keep insertion order, so the row serialises with its keys
        // in this order.
        JSONObject cert = new JSONObject(true);
        cert.put("id", server.nextId("certificates", "id"));
        cert.put("uid", user.getString("uid"));
        cert.put("typeid", "01");
        cert.put("state", state);
        cert.put("content", "");
        cert.put("time", System.currentTimeMillis());
        // One '*'-separated string built from the same constants that apply sends, so the card and
        // the application match.
        cert.put("detail", NAME + "*" + ID_NUMBER + "*男*汉*1985-03-12*河南省开封市兰考县*" + ADDRESS
                + "*兰考县公安局*2016-03-01*2036-03-01*f_front*f_back*f_photo");
        // Added to the server's table directly, without going through any HTTP path.
        server.table("certificates").add(cert);
    }

    /** A path of the stub server, GET or (with form fields) POST; its JSON answer. */
    protected static JSONObject call(String path, String... form) {
        // form holds name/value pairs: with none the call is a GET, with any it is a POST of a
        // url-encoded form; e.g. call(p, "uid", "7") posts uid=7.
        Request.Builder request = new Request.Builder().url(server.base() + path);
        if (form.length > 0) {
            FormBody.Builder body = new FormBody.Builder();
            // Steps by two; an odd count fails on the last name with an index error.
            for (int i = 0; i < form.length; i += 2) {
                body.add(form[i], form[i + 1]);
            }
            request.post(body.build());
        }
        try {
            // The body is parsed as JSON whatever the status code; an IOException becomes an
            // AssertionError, so callers need no throws clause.
            return JSON.parseObject(new OkHttpClient().newCall(request.build()).execute().body().string());
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The server holds the path's answers back until the latch is counted down; the path's own route, to put back. */
    protected static StubServer.Route holdBack(String path, CountDownLatch latch) {
        // The current handler is fetched before it is replaced. The wrapper waits on the latch and
        // then delegates to it, so a test can look at a screen while its request is still pending.
        // The caller must put the returned route back, or the path stays behind the latch.
        StubServer.Route route = routes().get(path);
        routes().put(path, req -> {
            latch.await();
            return route.handle(req);
        });
        return route;
    }

    /** The order's material of that name, as the server holds it. */
    protected static JSONObject material(JSONObject order, String maName) {
        for (Object o : server.table("loanMaterials")) {
            JSONObject m = (JSONObject) o;
            // getIntValue converts both sides, so an orderid stored as the string "12" still
            // matches 12.
            if (m.getIntValue("orderid") == order.getIntValue("orderid") && maName.equals(m.getString("maName"))) {
                return m;
            }
        }
        throw new AssertionError("no material " + maName);
    }

    /** A file the server keeps, by its reference. */
    protected static byte[] download(String ref) throws IOException {
        // HttpUrl encodes ref as a query parameter, so characters such as & or spaces reach the
        // server intact.
        HttpUrl url = HttpUrl.parse(server.base() + "/digitalID/file").newBuilder().addQueryParameter("url", ref).build();
        // Returns the raw body bytes without checking the status.
        return new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().bytes();
    }

    /** The product as the product screens hand it on. */
    protected static Products.BodyBean.ContentBean product(int pid) {
        // The product answer's body field is parsed again into the bean that the screens put into
        // their intents.
        return FastJson.parseObject(call("/digitalID/v2/product?pid=" + pid).getString("body"),
                Products.BodyBean.ContentBean.class);
    }

    /** An application of the user (ID card approved) for the product, as the one-page form sends it: its order. */
    protected static JSONObject apply(JSONObject user, int pid, int price, int months) {
        // Sends the one-page form's fields. The price goes out with a ".0" suffix, e.g. 50000
        // becomes "50000.0", and the months as a plain number string.
        JSONObject answer = call("/digitalID/v3/apply2", "uid", user.getString("uid"), "token", user.getString("token"),
                "pid", "" + pid, "useFor", "养殖", "price", price + ".0", "loanLife", "" + months, "userId", ID_NUMBER,
                "name", NAME, "phone", user.getString("phone"), "income", "60000", "userOcc", "user_occ_1",
                "marryState", "marry_state_2", "nowLocation", ADDRESS);
        // The whole answer is the failure message, so a rejected application shows the server's
        // reason.
        assertTrue(answer.toJSONString(), answer.getBooleanValue("success"));
        return answer.getJSONObject("body").getJSONObject("order");
    }

    /** The user's loan with that order id as "my loans" lists it. */
    protected static MyLoan.BodyBean myLoan(JSONObject user, int orderid) {
        // The answer is turned back into JSON text so FastJson can bind it to MyLoan; the body
        // list is then searched by order id.
        MyLoan loans = FastJson.parseObject(call("/digitalID/v3/myProduct?uid=" + user.getString("uid") + "&token="
                + user.getString("token")).toJSONString(), MyLoan.class);
        for (MyLoan.BodyBean loan : loans.getBody()) {
            if (loan.getOrderid() == orderid) {
                return loan;
            }
        }
        throw new AssertionError("no order " + orderid);
    }

    /** Picks the entry of the wheel that a click on the field opens. */
    protected static void pick(Activity activity, int field, String name) {
        // Remembers the last popup so the assertion proves the click opened a new one, rather than
        // finding an earlier popup.
        PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        activity.findViewById(field).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup != before);
        View picker = popup.getContentView();
        WheelView wheel = picker.findViewById(R.id.wv_option);
        // Selects by displayed text, through the index of name among the wheel's values, so name
        // must match one of them exactly.
        wheel.setCurrentItem(Arrays.asList(wheel.getDisplayedValues()).indexOf(name));
        picker.findViewById(R.id.sex_ok).performClick();
    }

    /**
     * Takes a photo for the material the user tapped: 拍照 in the sheet, the camera writes its file, the crop
     * screen writes the cropped one, each answering RESULT_OK.
     */
    protected static void takePhoto(Activity activity, String cropPath) throws IOException {
        // Registers the MediaStore provider before the sheet is used, so media lookups made while
        // handling the photo have a provider to reach.
        Robolectric.buildContentProvider(PersonalActivityTest.Media.class).create(MediaStore.AUTHORITY);
        // The sheet is the latest popup, opened by the caller's tap on a material.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.camera).performClick();
        Intent camera = shadowOf(activity).getNextStartedActivity();
        // The camera's file is written before its result is delivered, so the screen finds it at
        // the root path as cailiao.jpg.
        write(new File(ImageUtils.getRootPath(), "cailiao.jpg"), "camera");
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = shadowOf(activity).getNextStartedActivity();
        // The camera result must lead straight to a crop request; anything else fails here.
        assertTrue("com.android.camera.action.CROP".equals(crop.getAction()));
        // nanoTime in the content makes each cropped file's bytes differ, so two photos written to
        // the same path can be told apart on the server.
        write(new File(cropPath), "photo " + System.nanoTime());
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, null);
    }

    /**
     * Reads a TextView's text under root; the activity overload searches the whole window from its
     * decor view.
     */
    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /**
     * getBytes uses the platform default charset; try-with-resources closes the stream even when
     * the write fails.
     */
    private static void write(File file, String content) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes());
        }
    }
}
