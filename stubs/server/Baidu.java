/*
 * Stand-in for the Baidu AI cloud paths the app calls: the client-credentials token and the text spam check
 * (a text containing a word of the seed's "spamWords" is spam).
 */
package server;

import com.alibaba.fastjson.JSONObject;

import java.util.UUID;

class Baidu {

    static void register(StubServer s) {
        s.on("/oauth/2.0/token", r -> {
            JSONObject o = new JSONObject(true);
            // Accepts any non-empty client_id and never reads client_secret, unlike Baidu, which
            // rejects a wrong secret.
            if (!"client_credentials".equals(r.p("grant_type")) || r.p("client_id").isEmpty()) {
                o.put("error", "invalid_client");
                o.put("error_description", "unknown client id");
                return o;
            }
            String token = UUID.randomUUID().toString();
            s.table("baiduTokens").add(token);
            o.put("access_token", token);
            o.put("expires_in", 2592000);
            return o;
        });

        s.on("/rest/2.0/antispam/v2/spam", r -> {
            // A stored token never expires here, unlike Baidu's, which lapse after expires_in.
            if (!s.table("baiduTokens").contains(r.p("access_token"))) {
                return error(110, "Access token invalid or no longer valid");
            }
            String content = r.p("content");
            JSONObject result = new JSONObject(true);
            int spam = 0;
            for (Object word : s.table("spamWords")) {
                if (content.contains((String) word)) {
                    spam = 1;
                }
            }
            result.put("spam", spam);
            JSONObject o = new JSONObject(true);
            o.put("log_id", System.nanoTime());
            o.put("result", result);
            return o;
        });
    }

    /** Baidu's error answer. */
    static JSONObject error(int code, String msg) {
        JSONObject o = new JSONObject(true);
        o.put("error_code", code);
        o.put("error_msg", msg);
        return o;
    }
}
