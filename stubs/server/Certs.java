/*
 * Stand-in backend, digital certificate paths: a user's certificate list by type (pro_code type 062) and the
 * certificates of one type (pro_login type 042), the save paths of the certificate forms (saveIdentity,
 * saveCertificate, saveLicense, saveMarry), the certificate QR (qrToken, certificate), the per-user daily quota of
 * Baidu recognitions (baiduAiLimit) and the no-crime certificate (noCriminal, applyNoCriminal, the record PDF).
 * The types come from the seed's "certTypes" (id_type, id_name, type_one, type_two, num_state "0" for one
 * certificate of the type, gd_id), the police stations from "police". A user's certificates are the table
 * "certificates" {id, uid, typeid, detail, state, content, time}: state 0 under review, 1 approved, 2 rejected,
 * 3 void (a reviewer changes state and content); Home reads it for the home tiles (063). Applications for the
 * no-crime certificate are the table "noCriminal"; the police station handles one by setting status, handleResult,
 * handleOpinion, kjDanwei, kjDate and fileUrl, and the record PDF is then made from it.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static server.StubServer.answer;
import static server.StubServer.fail;
import static server.StubServer.ok;

class Certs {

    /** Fields of each type's detail ('*'-joined, in the order of its form), by save path. */
    private static final Map<String, Integer> FIELDS = new HashMap<>();
    /** The fields of a detail that are references of uploaded photos. */
    private static final Map<String, int[]> PHOTOS = new HashMap<>();
    /** A QR of a certificate shows it for this long. */
    private static final long QR_VALID_MS = 10 * 60 * 1000;

    static {
        type("01", 13, 10, 11, 12); // 身份证：…正面、反面、头像
        type("07", 28, 26, 27);     // 户口簿：…户主页、本人页
        type("31", 10, 9);          // 驾驶证
        type("32", 11, 10);         // 行驶证
        type("13", 12, 11);         // 离婚证
        type("02", 12, 11);         // 结婚证
        type("51", 12, 11);         // 营业执照
    }

    private static void type(String typeid, int fields, int... photos) {
        FIELDS.put(typeid, fields);
        PHOTOS.put(typeid, photos);
    }

    static void register(StubServer s) {
        // 063 (home tiles) and 032 (credit score) share these paths and stay Home's
        s.on(Home.PRO_CODE, r -> "062".equals(r.p("type")) ? certificateTypes(s, r.p("uid"))
                : Home.homeTiles(s, r));
        s.on(Home.PRO_LOGIN, r -> "042".equals(r.p("type")) ? certificates(s, r.p("Uid"), r.p("Typeid"))
                : Home.creditScore(s, r));

        s.on("/digitalID/v3/saveIdentity", r -> save(s, r, "01"));
        s.on("/digitalID/v3/saveCertificate", r -> "01".equals(r.p("typeid")) || "02".equals(r.p("typeid"))
                || "51".equals(r.p("typeid")) ? code("1", "证件类型不符") : save(s, r, r.p("typeid")));
        s.on("/digitalID/v3/saveLicense", r -> save(s, r, "51"));
        s.on("/digitalID/v3/saveMarry", r -> save(s, r, "02"));

        s.on("/digitalID/v3/qrToken", r -> {
            JSONObject o = new JSONObject(true);
            if (s.find("users", "uid", r.p("uid")) == null) {
                o.put("code", "1");
                o.put("msg", "用户不存在");
                o.put("token", "");
                return o;
            }
            JSONObject qr = new JSONObject(true);
            qr.put("uid", r.p("uid"));
            qr.put("token", UUID.randomUUID().toString().replace("-", ""));
            qr.put("time", System.currentTimeMillis());
            s.table("qrTokens").add(qr);
            o.put("code", "0");
            o.put("msg", "成功");
            o.put("token", qr.getString("token"));
            return o;
        });
        s.on("/digitalID/v3/certificate", r -> shown(s, r.p("typeid"), r.p("uid"), r.p("token")));

        s.on("/digitalID/v3/baiduAiLimit", r -> {
            JSONObject user = user(s, r);
            if (user == null) {
                return fail("登录已失效，请重新登录");
            }
            String day = LocalDate.now().toString();
            int used = 0;
            for (Object o : s.table("aiUses")) {
                JSONObject use = (JSONObject) o;
                used += r.p("uid").equals(use.getString("uid")) && day.equals(use.getString("day")) ? 1 : 0;
            }
            int limit = s.db.getIntValue("baiduAiPerDay");
            if (used >= limit) {
                return fail("今日证件识别次数已用完，请手动填写证件信息");
            }
            JSONObject use = new JSONObject(true);
            use.put("uid", r.p("uid"));
            use.put("typeid", r.p("typeid"));
            use.put("day", day);
            s.table("aiUses").add(use);
            return answer(true, "今日还可识别" + (limit - used - 1) + "次", null);
        });

        s.on("/digitalID/v3/noCriminal", r -> {
            if (user(s, r) == null) {
                return fail("登录已失效，请重新登录");
            }
            JSONArray list = new JSONArray();
            for (Object o : s.table("noCriminal")) {
                JSONObject a = (JSONObject) o;
                if (r.p("uid").equals(a.getString("uid")) && r.p("sfzNo").equals(a.getString("sfzNo"))) {
                    JSONObject item = new JSONObject(true);
                    for (String k : new String[]{"status", "fileUrl", "handleResult", "name", "sfzNo",
                            "handleOpinion", "applyDate", "kjDate", "kjDanwei"}) {
                        item.put(k, a.get(k));
                    }
                    list.add(item);
                }
            }
            return ok(list);
        });

        s.on("/digitalID/v3/applyNoCriminal", r -> {
            if (user(s, r) == null) {
                return fail("登录已失效，请重新登录");
            }
            JSONObject identity = approvedIdentity(s, r.p("uid"));
            if (identity == null) {
                return fail("您的身份证尚未审核通过，请先提交您的身份证信息");
            }
            String[] id = identity.getString("detail").split("\\*", -1);
            if (!id[0].equals(r.p("name")) || !id[1].equals(r.p("userId"))) {
                return fail("姓名、身份证号与数字身份证不一致");
            }
            if (s.find("police", "id", r.p("pcsId")) == null) {
                return fail("请选择派出所");
            }
            if (r.p("nowLocation").trim().isEmpty()) {
                return fail("请填写居住地");
            }
            for (Object o : s.table("noCriminal")) {
                JSONObject a = (JSONObject) o;
                if (r.p("uid").equals(a.getString("uid")) && "pcs_sh_status_0".equals(a.getString("status"))) {
                    return fail("您已有待审核的申请");
                }
            }
            JSONObject a = new JSONObject(true);
            a.put("id", s.nextId("noCriminal", "id"));
            a.put("uid", r.p("uid"));
            a.put("name", r.p("name"));
            a.put("sfzNo", r.p("userId"));
            a.put("pcsId", r.p("pcsId"));
            a.put("nowLocation", r.p("nowLocation"));
            a.put("status", "pcs_sh_status_0");
            a.put("handleResult", "");
            a.put("handleOpinion", "");
            a.put("applyDate", System.currentTimeMillis());
            a.put("kjDate", 0L);
            a.put("kjDanwei", "");
            a.put("fileUrl", "");
            s.table("noCriminal").add(a);
            return answer(true, "申请成功", null);
        });

        s.on("/PaiChuSuo/record/downloadRecordPDF", r -> {
            JSONObject a = r.p("fileUrl").isEmpty() ? null : s.find("noCriminal", "fileUrl", r.p("fileUrl"));
            if (a == null || !"pcs_sh_status_1".equals(a.getString("status"))) {
                throw new IllegalArgumentException("no such record: " + r.p("fileUrl"));
            }
            return recordPdf(s, a);
        });
    }

    /** 062: every certificate type with the user's state of it (9 = not applied). */
    private static JSONObject certificateTypes(StubServer s, String uid) {
        if (s.find("users", "uid", uid) == null) {
            return code("1", "用户不存在");
        }
        JSONArray list = new JSONArray();
        for (Object o : s.table("certTypes")) {
            JSONObject t = (JSONObject) o;
            JSONObject row = new JSONObject(true);
            for (String k : new String[]{"type_one", "type_two", "id_type", "id_name", "gd_id", "num_state"}) {
                row.put(k, t.getString(k));
            }
            row.put("state3", state(s, uid, t.getString("id_type")));
            list.add(row);
        }
        JSONObject o = code("0", "成功");
        o.put("jsonarray", list);
        return o;
    }

    /** The state of the user's latest certificate of the type; for 61 that of the latest application. */
    private static String state(StubServer s, String uid, String typeid) {
        String state = "9";
        if ("61".equals(typeid)) {
            for (Object o : s.table("noCriminal")) {
                JSONObject a = (JSONObject) o;
                if (uid.equals(a.getString("uid"))) {
                    state = "pcs_sh_status_1".equals(a.getString("status")) ? "1" : "0";
                }
            }
            return state;
        }
        for (JSONObject c : certificates(s, uid, typeid, null)) {
            state = c.getString("state");
        }
        return state;
    }

    /** 042: the user's certificates of the type, oldest first. */
    private static JSONObject certificates(StubServer s, String uid, String typeid) {
        JSONObject type = s.find("certTypes", "id_type", typeid);
        if (s.find("users", "uid", uid) == null || type == null) {
            return code("1", type == null ? "证件类型不存在" : "用户不存在");
        }
        JSONArray list = new JSONArray();
        for (JSONObject c : certificates(s, uid, typeid, null)) {
            JSONObject row = new JSONObject(true);
            row.put("typeid", typeid);
            row.put("typename", typeid + type.getString("id_name"));
            row.put("state", c.getString("state"));
            row.put("detail", c.getString("detail"));
            row.put("content", c.getString("content"));
            list.add(row);
        }
        JSONObject o = code("0", "成功");
        o.put("jsonarray", list);
        return o;
    }

    private static List<JSONObject> certificates(StubServer s, String uid, String typeid, String state) {
        List<JSONObject> list = new ArrayList<>();
        for (Object o : s.table("certificates")) {
            JSONObject c = (JSONObject) o;
            if (uid.equals(c.getString("uid")) && typeid.equals(c.getString("typeid"))
                    && (state == null || state.equals(c.getString("state")))) {
                list.add(c);
            }
        }
        return list;
    }

    private static JSONObject approvedIdentity(StubServer s, String uid) {
        List<JSONObject> list = certificates(s, uid, "01", "1");
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Checks a form's submission and keeps it under review: a new certificate, or for a type of one
     * certificate the rejected or void one filled anew.
     */
    private static JSONObject save(StubServer s, StubServer.Req r, String typeid) {
        JSONObject user = user(s, r);
        if (user == null) {
            return code("2", "登录已失效，请重新登录");
        }
        JSONObject type = s.find("certTypes", "id_type", typeid);
        if (type == null || !FIELDS.containsKey(typeid) || !type.getString("gd_id").equals(r.p("gdId"))) {
            return code("1", "证件类型不符");
        }
        String[] f = r.p("detail").split("\\*", -1);
        if (f.length != FIELDS.get(typeid)) {
            return code("1", "证件信息不完整");
        }
        for (int i : PHOTOS.get(typeid)) {
            if (!Uploads.STORED.containsKey(f[i])) {
                return code("1", "请先上传证件照片");
            }
        }
        String uid = r.p("uid");
        if ("01".equals(typeid)) {
            if (!f[0].equals(r.p("name"))) {
                return code("1", "姓名与证件信息不一致");
            }
            for (Object o : s.table("certificates")) {
                JSONObject c = (JSONObject) o;
                if ("01".equals(c.getString("typeid")) && !uid.equals(c.getString("uid"))
                        && ("0".equals(c.getString("state")) || "1".equals(c.getString("state")))
                        && f[1].equalsIgnoreCase(c.getString("detail").split("\\*", -1)[1])) {
                    return code("1", "该身份证号已被他人使用");
                }
            }
        } else if (approvedIdentity(s, uid) == null) {
            return code("1", "您的身份证尚未审核通过，请先提交您的身份证信息");
        }
        if ("02".equals(typeid) && !f[2].equals(r.p("holder"))) {
            return code("1", "持证人与证件信息不一致");
        }
        JSONObject c = null;
        if ("0".equals(type.getString("num_state"))) {
            for (JSONObject old : certificates(s, uid, typeid, null)) {
                if ("0".equals(old.getString("state")) || "1".equals(old.getString("state"))) {
                    return code("1", "已申请过，不能再次申请！");
                }
                c = old;
            }
        }
        if (c == null) {
            c = new JSONObject(true);
            c.put("id", s.nextId("certificates", "id"));
            c.put("uid", uid);
            c.put("typeid", typeid);
            s.table("certificates").add(c);
        }
        c.put("detail", r.p("detail"));
        c.put("state", "0");
        c.put("content", "");
        c.put("time", System.currentTimeMillis());
        return code("0", "提交成功，请等待审核");
    }

    /**
     * What a QR of a certificate shows to whoever scans it: the user's approved certificates of the type (their
     * fields without the photos), for a QR token of the last minutes or the user's login token.
     */
    private static JSONObject shown(StubServer s, String typeid, String uid, String token) {
        JSONObject user = s.find("users", "uid", uid);
        boolean valid = user != null && !token.isEmpty() && token.equals(user.getString("token"));
        for (Object o : s.table("qrTokens")) {
            JSONObject qr = (JSONObject) o;
            valid |= uid.equals(qr.getString("uid")) && token.equals(qr.getString("token"))
                    && System.currentTimeMillis() - qr.getLongValue("time") < QR_VALID_MS;
        }
        JSONObject type = s.find("certTypes", "id_type", typeid);
        if (!valid || type == null) {
            return code("1", "二维码已失效");
        }
        JSONArray list = new JSONArray();
        if ("61".equals(typeid)) {
            for (Object o : s.table("noCriminal")) {
                JSONObject a = (JSONObject) o;
                if (uid.equals(a.getString("uid")) && "handle_result_0".equals(a.getString("handleResult"))) {
                    list.add(new JSONArray(Arrays.asList(a.getString("name"), a.getString("sfzNo"),
                            station(s, a), date(a.getLongValue("kjDate")))));
                }
            }
        } else {
            for (JSONObject c : certificates(s, uid, typeid, "1")) {
                List<Object> fields = new ArrayList<>(Arrays.asList((Object[]) c.getString("detail").split("\\*", -1)));
                int[] photos = PHOTOS.getOrDefault(typeid, new int[0]);
                for (int i = photos.length - 1; i >= 0; i--) {
                    fields.remove(photos[i]);
                }
                list.add(new JSONArray(fields));
            }
        }
        if (list.isEmpty()) {
            return code("1", "没有已认证的" + type.getString("id_name"));
        }
        JSONObject o = code("0", "证件有效");
        o.put("typename", type.getString("id_name"));
        o.put("jsonarray", list);
        return o;
    }

    private static String station(StubServer s, JSONObject application) {
        JSONObject p = s.find("police", "id", application.getString("kjDanwei"));
        return p == null ? "" : p.getString("name");
    }

    private static String date(long ms) {
        return new SimpleDateFormat("yyyy年MM月dd日").format(new Date(ms));
    }

    /** The record a police station issued on a handled application: an A4 PDF in the standard Song font. */
    private static byte[] recordPdf(StubServer s, JSONObject a) {
        List<String> lines = Arrays.asList("无犯罪记录证明", "",
                "姓名：" + a.getString("name"), "身份证号：" + a.getString("sfzNo"),
                "handle_result_0".equals(a.getString("handleResult"))
                        ? "经查，未发现其有犯罪记录。" : "经查，该人有犯罪记录。",
                "说明：" + a.getString("handleOpinion"), "", station(s, a), date(a.getLongValue("kjDate")));
        StringBuilder text = new StringBuilder("BT /F1 16 Tf 72 760 Td 28 TL\n");
        for (String line : lines) {
            text.append('<');
            for (byte b : line.getBytes(StandardCharsets.UTF_16BE)) {
                text.append(String.format("%02X", b));
            }
            text.append("> Tj T*\n");
        }
        text.append("ET");
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 5 0 R >> >> /Contents 4 0 R >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
                "<< /Type /Font /Subtype /Type0 /BaseFont /STSong-Light /Encoding /UniGB-UCS2-H /DescendantFonts [6 0 R] >>",
                "<< /Type /Font /Subtype /CIDFontType0 /BaseFont /STSong-Light /CIDSystemInfo << /Registry (Adobe) /Ordering (GB1) /Supplement 2 >> /FontDescriptor 7 0 R >>",
                "<< /Type /FontDescriptor /FontName /STSong-Light /Flags 6 /FontBBox [-25 -254 1000 880] /ItalicAngle 0 /Ascent 880 /Descent -120 /CapHeight 880 /StemV 93 >>"};
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        write(out, "%PDF-1.4\n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", out.size()));
            write(out, (i + 1) + " 0 obj\n" + objects[i] + "\nendobj\n");
        }
        int start = out.size();
        write(out, xref + "trailer\n<< /Size " + (objects.length + 1) + " /Root 1 0 R >>\nstartxref\n" + start + "\n%%EOF\n");
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String ascii) {
        byte[] b = ascii.getBytes(StandardCharsets.US_ASCII);
        out.write(b, 0, b.length);
    }

    /** The user the request's uid and token name, or null. */
    private static JSONObject user(StubServer s, StubServer.Req r) {
        JSONObject user = s.find("users", "uid", r.p("uid"));
        return user != null && !r.p("token").isEmpty() && r.p("token").equals(user.getString("token")) ? user : null;
    }

    /** {"code", "msg"}: the answer shape of the processAgent and certificate save paths. */
    private static JSONObject code(String code, String msg) {
        JSONObject o = new JSONObject(true);
        o.put("code", code);
        o.put("msg", msg);
        return o;
    }
}
