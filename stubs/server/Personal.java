/*
 * Stand-in backend, personal centre paths: points of a wallet address (v2/balance: points for registering and for
 * each user invited with the code uid + 102400, as seed.json's "points" says), the user's town/village
 * (v2/userLocate), avatar (v3/userPhoto), nickname (v3/userName), feedback and its history with the operator's
 * replies (v3/feedback, v3/myFeedback), and the app's current version (v2/version) with its file
 * (v2/apk), both from seed.json's "appVersion" entry, the file beside the seed file. lankao-release-1.1.apk there is
 * what an operator would upload: an APK of this package, versionCode 2, made with aapt from a bare manifest and
 * signed with a key of its own (not the app's), so the app's package and signature check decides on a real file.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import static server.StubServer.answer;
import static server.StubServer.fail;
import static server.StubServer.ok;

public class Personal {

    static void register(StubServer s) {
        s.on("/digitalID/v2/balance", r -> {
            JSONObject user = s.find("users", "walletAddress", r.p("address"));
            if (user == null) {
                return fail("钱包地址不存在");
            }
            String code = String.valueOf(user.getIntValue("uid") + 102400);
            int invited = 0;
            for (Object o : s.table("users")) {
                if (code.equals(((JSONObject) o).getString("invitedBy"))) {
                    invited++;
                }
            }
            JSONObject points = s.db.getJSONObject("points");
            return ok(points.getIntValue("register") + invited * points.getIntValue("invite"));
        });

        s.on("/digitalID/v2/userLocate", r -> {
            JSONObject user = s.find("users", "uid", r.p("uid"));
            JSONObject town = s.find("places", "id", r.p("townId"));
            JSONObject village = s.find("places", "id", r.p("villageId"));
            if (user == null) {
                return fail("用户不存在");
            }
            if (town == null || village == null || town.getIntValue("parentId") != r.i("countyId", -1)
                    || village.getIntValue("parentId") != town.getIntValue("id")) {
                return fail("请选择乡镇和村庄");
            }
            user.put("countyId", r.i("countyId", -1));
            user.put("townId", town.getIntValue("id"));
            user.put("villageId", village.getIntValue("id"));
            JSONObject body = new JSONObject(true);
            JSONObject u = Account.publicUser(s, user);
            for (String k : new String[]{"province", "city", "county", "town", "townId", "village", "villageId"}) {
                body.put(k, u.get(k));
            }
            return answer(true, "修改成功", body);
        });

        s.on("/digitalID/v3/userPhoto", r -> {
            JSONObject user = s.find("users", "uid", r.p("uid"));
            JSONObject o = new JSONObject(true);
            if (user == null || !Uploads.STORED.containsKey(r.p("photo"))) {
                o.put("code", "1");
                o.put("msg", user == null ? "用户不存在" : "头像文件不存在");
                return o;
            }
            user.put("photo", r.p("photo"));
            o.put("code", "0");
            o.put("msg", "头像修改成功");
            return o;
        });

        s.on("/digitalID/v3/userName", r -> {
            JSONObject user = user(s, r);
            if (user == null) {
                return fail("登录已失效，请重新登录");
            }
            if (r.p("newName").trim().isEmpty()) {
                return fail("昵称不能为空");
            }
            user.put("name", r.p("newName").trim());
            return answer(true, "修改成功", null);
        });

        s.on("/digitalID/v3/feedback", r -> {
            JSONObject user = user(s, r);
            if (user == null) {
                return fail("登录已失效，请重新登录");
            }
            for (String k : new String[]{"content", "name", "phone"}) {
                if (r.p(k).trim().isEmpty()) {
                    return fail("反馈信息不完整");
                }
            }
            JSONObject f = new JSONObject(true);
            f.put("id", s.nextId("feedback", "id"));
            f.put("uid", user.getIntValue("uid"));
            f.put("content", r.p("content"));
            f.put("name", r.p("name"));
            f.put("phone", r.p("phone"));
            f.put("createtime", System.currentTimeMillis());
            f.put("state", "messagestate_1");
            f.put("huifutime", 0L);
            f.put("huifuContent", "");
            s.table("feedback").add(f);
            return answer(true, "提交成功", f.getIntValue("id"));
        });

        // 我的反馈，新的在前
        s.on("/digitalID/v3/myFeedback", r -> {
            JSONObject user = user(s, r);
            if (user == null) {
                return fail("登录已失效，请重新登录");
            }
            JSONArray body = new JSONArray();
            for (Object o : s.table("feedback")) {
                if (user.getString("uid").equals(((JSONObject) o).getString("uid"))) {
                    body.add(0, o);
                }
            }
            return ok(body);
        });

        s.on("/digitalID/v2/version", r -> {
            JSONObject v = s.db.getJSONObject("appVersion");
            JSONObject row = new JSONObject(true);
            row.put("version", v.getString("version"));
            row.put("name", v.getString("name"));
            row.put("download_url", s.base() + "/digitalID/v2/apk?name=" + v.getString("file"));
            row.put("force_flag", v.getString("force_flag"));
            JSONObject o = new JSONObject(true);
            o.put("code", "0");
            o.put("jsonarray", new JSONArray(Collections.singletonList(row)));
            return o;
        });

        s.on("/digitalID/v2/apk", r -> {
            if (!r.p("name").equals(s.db.getJSONObject("appVersion").getString("file"))) {
                throw new IllegalArgumentException("no such file: " + r.p("name"));
            }
            return Files.readAllBytes(new File(s.dir, r.p("name")).toPath());
        });
    }

    /** The operator answers a feedback: it then shows as replied. */
    public static void reply(StubServer s, int feedbackId, String content) {
        JSONObject f = s.find("feedback", "id", feedbackId);
        f.put("state", "messagestate_0");
        f.put("huifutime", System.currentTimeMillis());
        f.put("huifuContent", content);
    }

    /** The user whose uid and token the request carries, or null. */
    private static JSONObject user(StubServer s, StubServer.Req r) {
        JSONObject user = s.find("users", "uid", r.p("uid"));
        return user != null && !r.p("token").isEmpty() && r.p("token").equals(user.getString("token")) ? user : null;
    }
}
