/*
 * Seeds the stub server's tables with certificates and no-crime applications, and renders card
 * photos whose QR code carries the fields an OCR read should return. It also wraps Robolectric
 * looper, toast, form and intent access for the certificate screen tests. The seeding helpers
 * write straight into server tables, so they must run before the screen under test is built,
 * because screens fetch when they start. scan follows a shown QR code to the server's answer,
 * certs reads back what a form submitted, and started and toast read what a screen did in reply.
 */
package com.zalmedex.lankao.act.certificates;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zalmedex.lankao.AppTestCase;
import com.zalmedex.lankao.R;
import com.zalmedex.lankao.custom.edit_info.EditLayout;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.imageio.ImageIO;

/** What the certificate tests share: photos of cards, certificates as a reviewer left them, the clock. */
public abstract class CertTestCase extends AppTestCase {

    /**
     * Eighteen-character ID number shared by the seeded card detail and the no-crime application,
     * so screens that mask or cross-check the number see the same value.
     */
    protected static final String ID = "410225199001011234";
    /** An ID card's detail as its form sends it (13 fields). */
    protected static final String ID_DETAIL = "张三丰*" + ID + "*男*汉*1990-01-01*河南省开封市兰考县*城关镇东街村1号"
            + "*兰考县公安局*2016-03-01*2036-03-01*f1*f2*f3";

    /** Writes a photo of a card into the file: a PNG whose QR code holds the card's fields (name, text, …). */
    protected static File photo(File file, String... fields) {
        // Ordered object, so the fields are encoded in the order given and the QR text is
        // predictable.
        JSONObject card = new JSONObject(true);
        // Fields come as name/value pairs: photo(f, "a", "1", "b", "2") encodes {"a":"1","b":"2"}.
        for (int i = 0; i < fields.length; i += 2) {
            card.put(fields[i], fields[i + 1]);
        }
        try {
            // A 600×600 matrix of the JSON text; the UTF-8 hint keeps the Chinese field names and
            // values intact when the code is decoded.
            BitMatrix m = new QRCodeWriter().encode(card.toJSONString(), BarcodeFormat.QR_CODE, 600, 600,
                    Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
            BufferedImage image = new BufferedImage(600, 600, BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < 600; y++) {
                for (int x = 0; x < 600; x++) {
                    // Dark modules become black (0) and the rest white; with no fields at all
                    // every pixel is black, so the photo carries no readable code.
                    image.setRGB(x, y, m.get(x, y) || fields.length == 0 ? 0 : 0xffffff);
                }
            }
            ImageIO.write(image, "png", file);
        } catch (Exception e) {
            // Checked IO and encoding failures become unchecked, so tests can call this inline.
            throw new IllegalStateException(e);
        }
        return file;
    }

    /** A certificate of the user as the reviewer left it. */
    protected static JSONObject cert(JSONObject user, String typeid, String state, String detail, String content) {
        JSONObject c = new JSONObject(true);
        // Takes the table's next free id, so repeated seeding in one test never clashes.
        c.put("id", server.nextId("certificates", "id"));
        c.put("uid", user.getString("uid"));
        c.put("typeid", typeid);
        c.put("detail", detail);
        c.put("state", state);
        c.put("content", content);
        // Stored directly on the stub server; a screen only sees it if it fetches after this call.
        server.table("certificates").add(c);
        return c;
    }

    /** The user's application for the no-crime certificate, as the police station left it (result: handle_result_0/1). */
    protected static JSONObject noCrime(JSONObject user, boolean handled, String result) {
        JSONObject a = new JSONObject(true);
        a.put("id", server.nextId("noCriminal", "id"));
        a.put("uid", user.getString("uid"));
        a.put("name", "张三丰");
        a.put("sfzNo", ID);
        a.put("pcsId", "1");
        // Handled applications get the handled status, result, opinion, issue date, unit and PDF
        // path; pending ones get empty strings and a zero date instead.
        a.put("status", handled ? "pcs_sh_status_1" : "pcs_sh_status_0");
        a.put("handleResult", handled ? result : "");
        a.put("handleOpinion", handled ? "经查询" : "");
        // Applied one day (86,400,000 ms) before now.
        a.put("applyDate", System.currentTimeMillis() - 86400000L);
        a.put("kjDate", handled ? System.currentTimeMillis() : 0L);
        a.put("kjDanwei", handled ? "1" : "");
        // The path is built from the uid and the record id, e.g. uid "7" and id 3 give
        // "records/7-3.pdf".
        a.put("fileUrl", handled ? "records/" + user.getString("uid") + "-" + a.get("id") + ".pdf" : "");
        server.table("noCriminal").add(a);
        return a;
    }

    /** What the QR code in the view shows to whoever scans it: the answer of the address it holds. */
    protected static JSONObject scan(ImageView view) throws Exception {
        // The decoded QR text is opened as a URL and the whole body is read: the \A delimiter
        // makes the entire stream one token, so an empty body would throw NoSuchElementException.
        try (Scanner in = new Scanner(new URL(decode(view)).openStream(), "UTF-8")) {
            return JSONObject.parseObject(in.useDelimiter("\\A").next());
        }
    }

    /** The user's certificates of a type on the server. */
    protected static List<JSONObject> certs(JSONObject user, String typeid) {
        List<JSONObject> list = new ArrayList<>();
        // Scans every row; matches keep table order, so index 0 is the first one stored for that
        // user and type.
        for (Object o : server.table("certificates")) {
            JSONObject c = (JSONObject) o;
            if (user.getString("uid").equals(c.getString("uid")) && typeid.equals(c.getString("typeid"))) {
                list.add(c);
            }
        }
        return list;
    }

    protected static String gd(String typeid) {
        // Looks up the certTypes row whose id_type is the given type and returns its gd_id, which
        // screens receive together with the type.
        return server.find("certTypes", "id_type", typeid).getString("gd_id");
    }

    /** The Baidu OCR SDK holds a token, as it does once the certificate list has set it up. */
    protected static void ocrToken() {
        // Set by the SDK callback and polled by until, so this call blocks until a token arrives.
        AtomicBoolean ready = new AtomicBoolean();
        OCR.getInstance().initAccessTokenWithAkSk(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken result) {
                ready.set(true);
            }

            @Override
            public void onError(OCRError error) {
                // A token failure fails the test instead of leaving until waiting.
                throw new AssertionError(error);
            }
        }, RuntimeEnvironment.getApplication(), "YOUR_API_KEY", "YOUR_SECRET_KEY");
        until(ready::get);
    }

    /** 1.1 s pass: delayed messages run, and a button takes a click again. */
    protected static void later() {
        // idleFor advances the main looper's clock and runs every task that falls due within that
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    protected static String toast() {
        // Null when no toast has been shown since the last reset, which the waits in the tests
        // rely on.
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Fills an EditLayout row through its inner right_edit field, as a user typing would.
     */
    protected static void type(Activity activity, int editLayout, String text) {
        ((EditText) ((EditLayout) activity.findViewById(editLayout)).findViewById(R.id.right_edit)).setText(text);
    }

    /** The activity the screen started last (asserting there was one). */
    protected static Intent started(Activity activity) {
        // getNextStartedActivity removes the intent it returns, so each call yields the next
        // started screen.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError("nothing started");
        }
        return intent;
    }
}
