/*
 * Stand-in backend, scan login and authorisations: an ATM or the government system shows a QR code "011:<token>"
 * (ATM) or "021:<token>" (government system) for a login waiting in the table "scanLogins" (what those systems
 * ask the backend for; loginCode below makes one). The app's scanLogin authorises it for the user appid while it
 * is younger than the seed's "scanLoginSeconds"; the user's authorised logins are the authorisations that
 * cancelAuth cancels.
 */
package server;

import com.alibaba.fastjson.JSONObject;

import java.util.UUID;

import static server.StubServer.answer;
import static server.StubServer.fail;

public class Messages {

    static void register(StubServer s) {
        // 扫码授权登录：code "0" 登录成功，"1" 登录失败，"2" 登录超时
        s.on("/digitalID/v3/scanLogin", r -> {
            JSONObject login = s.find("scanLogins", "token", r.p("token"));
            JSONObject user = s.find("users", "uid", r.p("appid"));
            if (login == null || user == null || !"pending".equals(login.getString("state"))) {
                return code("1", "登录失败");
            }
            long now = System.currentTimeMillis();
            if (now - login.getLongValue("created") > s.db.getLongValue("scanLoginSeconds") * 1000) {
                login.put("state", "timeout");
                return code("2", "登录超时");
            }
            login.put("state", "authorised");
            login.put("uid", user.getString("uid"));
            login.put("time", now);
            return code("0", "登录成功");
        });

        // 取消授权：the user's authorised logins are cancelled
        s.on("/digitalID/v3/cancelAuth", r -> {
            JSONObject user = s.find("users", "uid", r.p("uid"));
            if (user == null || r.p("token").isEmpty() || !r.p("token").equals(user.getString("token"))) {
                return fail("登录已失效，请重新登录");
            }
            int n = 0;
            for (Object o : s.table("scanLogins")) {
                JSONObject login = (JSONObject) o;
                if ("authorised".equals(login.getString("state")) && r.p("uid").equals(login.getString("uid"))) {
                    login.put("state", "cancelled");
                    n++;
                }
            }
            return n == 0 ? fail("暂无授权") : answer(true, "已取消授权", n);
        });
    }

    /** A login waiting for a scan, as the ATM ("011") or the government system ("021") asks for it; its QR text. */
    public static String loginCode(StubServer s, String system) {
        JSONObject login = new JSONObject(true);
        login.put("token", UUID.randomUUID().toString().replace("-", ""));
        login.put("system", system);
        login.put("state", "pending");
        login.put("created", System.currentTimeMillis());
        s.table("scanLogins").add(login);
        return system + ":" + login.getString("token");
    }

    private static JSONObject code(String code, String msg) {
        JSONObject o = new JSONObject(true);
        o.put("code", code);
        o.put("msg", msg);
        return o;
    }
}
