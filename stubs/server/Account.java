/*
 * Stand-in backend, account paths: places (v2/locate), SMS codes, register (creates the user and a web3j
 * wallet encrypted with the MD5 password it receives), server time, login (checks the MD5 password and that the
 * signature of the time recovers the user's wallet address), wallet find-back, password reset, phone change, and the
 * service agreement's page (lisence.html beside the seed file).
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.web3j.crypto.Keys;
import org.web3j.crypto.Wallet;
import org.web3j.crypto.WalletFile;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Random;
import java.util.UUID;

import static server.StubServer.answer;
import static server.StubServer.fail;
import static server.StubServer.ok;

public class Account {

    private static final Random RANDOM = new Random();

    static void register(StubServer s) {
        s.on("/digitalID/v2/locate", r -> {
            JSONArray places = new JSONArray();
            for (Object o : s.table("places")) {
                JSONObject p = (JSONObject) o;
                if (p.getIntValue("parentId") == r.i("parentId", -1)) {
                    JSONObject row = new JSONObject(true);
                    row.put("id", p.getIntValue("id"));
                    row.put("name", p.getString("name"));
                    places.add(row);
                }
            }
            return ok(places);
        });

        s.on("/digitalID/v3/currentTimeMillis", r -> ok(System.currentTimeMillis()));

        // 服务协议 (MIO.LICENSE_URL): the page beside the seed file
        s.on("/digitalID/lisence.html", r -> Files.readAllBytes(new File(s.dir, "lisence.html").toPath()));

        // 注册、更换设备、解除挂失的验证码; 找回密码的验证码只发给已注册的手机号
        s.on("/digitalID/smsVerCode", r -> sendCodeAnswer(s, r.p("phone")));
        s.on("/digitalID/v3/findVerCode", r -> s.find("users", "phone", r.p("phone")) == null
                ? fail("该手机号未注册") : sendCodeAnswer(s, r.p("phone")));
        s.on("/digitalID/v3/checkVerCode", r -> answer(codeMatches(s, r.p("phone"), r.p("id"), r.p("code")), "", null));

        s.on("/digitalID/v3/resetPwd", r -> {
            JSONObject user = s.find("users", "phone", r.p("phone"));
            JSONObject o = new JSONObject(true);
            if (user == null) {
                o.put("code", "1");
                o.put("msg", "该手机号未注册");
                return o;
            }
            user.put("password", r.p("password"));
            user.put("token", UUID.randomUUID().toString().replace("-", ""));
            JSONObject row = new JSONObject(true);
            row.put("uid", user.get("uid"));
            row.put("token", user.get("token"));
            o.put("code", "0");
            o.put("msg", "密码重置成功");
            o.put("jsonarray", new JSONArray(Collections.singletonList(row)));
            return o;
        });

        s.on("/digitalID/v3/changeDevice", r -> {
            JSONObject user = s.find("users", "phone", r.p("phone"));
            if (user == null || !user.getString("password").equals(r.p("password"))) {
                return fail("手机号或密码错误");
            }
            user.put("deviceid", r.p("deviceid"));
            return answer(true, "更换设备成功", null);
        });

        s.on("/digitalID/v3/register", r -> {
            String phone = r.p("phone");
            if (s.find("users", "phone", phone) != null) {
                return fail("该手机号已注册");
            }
            if (!codeMatches(s, phone, r.p("id"), r.p("code"))) {
                return fail("验证码错误");
            }
            JSONObject town = s.find("places", "id", r.p("townId"));
            JSONObject village = s.find("places", "id", r.p("villageId"));
            if (town == null || village == null || village.getIntValue("parentId") != town.getIntValue("id")) {
                return fail("请选择乡镇和村庄");
            }
            JSONObject user = createUser(s, phone, r.p("password"), village.getIntValue("id"));
            user.put("yzbm", r.p("yzbm"));
            user.put("deviceid", r.p("deviceid"));
            user.put("invitedBy", r.p("inviteCode"));
            JSONObject body = new JSONObject(true);
            body.put("user", publicUser(s, user));
            body.put("wallet", user.getJSONObject("wallet"));
            return answer(true, "注册成功", body);
        });

        s.on("/digitalID/v3/findBack", r -> {
            JSONObject user = s.find("users", "phone", r.p("phone"));
            if (user == null || !user.getString("password").equals(r.p("password"))) {
                return fail("手机号或密码错误");
            }
            JSONObject body = new JSONObject(true);
            body.put("wallet", user.getJSONObject("wallet"));
            body.put("password", user.getString("walletPassword"));
            return ok(body);
        });

        s.on("/digitalID/v3/login", r -> {
            JSONObject user = s.find("users", "phone", r.p("phone"));
            if (user == null) {
                return fail("该手机号未注册");
            }
            if (!user.getString("password").equals(r.p("password"))) {
                return fail("密码错误");
            }
            if (!Finance.signedBy(r.p("time").getBytes(), r.p("sign"), user.getString("walletAddress"))) {
                return fail("签名验证失败");
            }
            user.put("token", UUID.randomUUID().toString().replace("-", ""));
            return answer(true, "登录成功", publicUser(s, user));
        });
    }

    /** A new user of a village with a web3j wallet encrypted with the (MD5) password. */
    public static JSONObject createUser(StubServer s, String phone, String password, int villageId) throws Exception {
        JSONObject village = s.find("places", "id", villageId);
        JSONObject town = s.find("places", "id", village.getString("parentId"));
        WalletFile walletFile = Wallet.createLight(password, Keys.createEcKeyPair());
        JSONObject user = new JSONObject(true);
        user.put("uid", s.nextId("users", "uid"));
        user.put("phone", phone);
        user.put("password", password);
        // the wallet stays encrypted with this password after a reset; find-back hands it out with the wallet
        user.put("walletPassword", password);
        user.put("name", phone);
        user.put("inviteCode", 100000 + RANDOM.nextInt(900000));
        user.put("state", 0);
        user.put("walletAddress", "0x" + walletFile.getAddress());
        user.put("wallet", JSON.parseObject(new ObjectMapper().writeValueAsString(walletFile)));
        user.put("countyId", town.getIntValue("parentId"));
        user.put("townId", town.getIntValue("id"));
        user.put("villageId", villageId);
        user.put("vheadFlag", 0);
        s.table("users").add(user);
        return user;
    }

    /** The user fields the app stores after login, with the names of the user's places. */
    static JSONObject publicUser(StubServer s, JSONObject user) {
        JSONObject u = new JSONObject(true);
        for (String k : new String[]{"uid", "name", "phone", "yzbm", "deviceid", "token", "state", "photo",
                "inviteCode", "walletAddress", "countyId", "townId", "villageId", "vheadFlag"}) {
            u.put(k, user.get(k));
        }
        u.put("scAddress", user.getString("walletAddress"));
        u.put("walletUrl", "");
        u.put("province", "河南省");
        u.put("city", "开封市");
        u.put("county", name(s, user.getString("countyId")));
        u.put("town", name(s, user.getString("townId")));
        u.put("village", name(s, user.getString("villageId")));
        return u;
    }

    static String name(StubServer s, String placeId) {
        JSONObject p = s.find("places", "id", placeId);
        return p == null ? "" : p.getString("name");
    }

    /** A code sent within the last minute is not sent again (code "0x1"). */
    static JSONObject sendCodeAnswer(StubServer s, String phone) {
        JSONObject last = null;
        for (Object o : s.table("sms")) {
            if (phone.equals(((JSONObject) o).getString("phone"))) {
                last = (JSONObject) o;
            }
        }
        if (last != null && System.currentTimeMillis() - last.getLongValue("time") < 60000) {
            JSONObject o = fail("验证码发送过于频繁，请稍后再试");
            o.put("code", "0x1");
            return o;
        }
        JSONObject body = new JSONObject();
        body.put("id", sendCode(s, phone));
        return ok(body);
    }

    /** Sends a new 6-digit code to the phone (printed on the console); answers its id. */
    static int sendCode(StubServer s, String phone) {
        JSONObject sms = new JSONObject(true);
        sms.put("id", s.nextId("sms", "id"));
        sms.put("phone", phone);
        sms.put("code", String.format("%06d", RANDOM.nextInt(1000000)));
        sms.put("time", System.currentTimeMillis());
        s.table("sms").add(sms);
        System.out.println("SMS to " + phone + ": " + sms.getString("code"));
        return sms.getIntValue("id");
    }

    static boolean codeMatches(StubServer s, String phone, String id, String code) {
        JSONObject sms = s.find("sms", "id", id);
        return sms != null && sms.getString("phone").equals(phone) && sms.getString("code").equals(code);
    }

    /** The code last sent to a phone (what the user reads on the phone's SMS). */
    public static String lastCode(StubServer s, String phone) {
        String code = null;
        for (Object o : s.table("sms")) {
            if (phone.equals(((JSONObject) o).getString("phone"))) {
                code = ((JSONObject) o).getString("code");
            }
        }
        return code;
    }
}
