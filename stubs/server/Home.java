/*
 * Stand-in backend, home, main shell, news and village paths: the home certificate tiles (pro_code type 063) and the
 * credit score (pro_login type 032), which Certs' registrations of those paths hand on, the credit service
 * (/digitalID/userinfo: account and sig checked against the seed's "creditAccounts", the record looked up by ID
 * number in "creditRecords"), the configuration time ("homeConfig"), the profile with its invite count, the news of
 * 乡林之声 ("newsCategories", "news"; likes, comments and reports kept in "newsLikes", "newsComments", "newsReports")
 * and the village affairs posts ("villagePosts" with "villageLikes", "villageComments"; pictures kept by Uploads).
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

import static server.StubServer.answer;
import static server.StubServer.fail;
import static server.StubServer.ok;

class Home {

    static final String PRO_CODE = "/processAgent/JsonServerServlet/pro_code";
    static final String PRO_LOGIN = "/processAgent/JsonServerServlet/pro_login";
    private static final String TOP = "newmess_zd_1";
    private static final String NOT_TOP = "newmess_zd_0";

    static void register(StubServer s) {
        s.on("/digitalID/userinfo", r -> credit(s, r));

        s.on("/digitalID/cw/sctime", r -> ok(s.db.getJSONObject("homeConfig").toJSONString()));

        s.on("/digitalID/v3/userinfo", r -> {
            JSONObject user = s.find("users", "uid", r.p("uid"));
            if (user == null || !r.p("token").equals(user.getString("token"))) {
                return fail("登录已失效，请重新登录");
            }
            JSONObject info = new JSONObject(true);
            info.put("uid", user.get("uid"));
            info.put("name", user.getString("name"));
            info.put("phone", user.getString("phone"));
            info.put("county", Account.name(s, user.getString("countyId")));
            info.put("town", Account.name(s, user.getString("townId")));
            info.put("village", Account.name(s, user.getString("villageId")));
            // 邀请码是 uid + 102400（邀请页显示的那个）
            String code = String.valueOf(user.getIntValue("uid") + 102400);
            JSONObject body = new JSONObject(true);
            body.put("userinfo", info);
            body.put("inviteCount", rows(s, "users", u -> code.equals(u.getString("invitedBy"))).size());
            return ok(body);
        });

        registerNews(s);
        registerVillage(s);
    }

    /** 首页证件格子：homeTiles 里的类型，每种带这个用户的状态 state3（9 未申请）。 */
    static JSONObject homeTiles(StubServer s, StubServer.Req r) {
        String uid = r.p("uid");
        if (s.find("users", "uid", uid) == null) {
            return code("1", "用户不存在");
        }
        JSONArray tiles = new JSONArray();
        for (Object t : s.table("homeTiles")) {
            JSONObject type = certType(s, (String) t);
            JSONObject tile = new JSONObject(true);
            tile.put("id_type", t);
            tile.put("id_name", type.getString("id_name"));
            tile.put("gd_id", type.getString("gd_id"));
            tile.put("num_state", type.getString("num_state"));
            tile.put("state3", certState(s, uid, (String) t));
            tiles.add(tile);
        }
        JSONObject o = code("0", "成功");
        o.put("jsonarray", tiles);
        return o;
    }

    /** 信用分：用户已通过审核的身份证号在信用记录里的分数和等级。 */
    static JSONObject creditScore(StubServer s, StubServer.Req r) {
        if (s.find("users", "uid", r.p("uid")) == null) {
            return code("1", "用户不存在");
        }
        JSONObject record = s.find("creditRecords", "idNumber", idNumber(s, r.p("uid")));
        if (record == null) {
            return code("2", "未查到信用信息");
        }
        int score = record.getIntValue("score");
        JSONObject o = code("0", "成功");
        o.put("score", String.valueOf(score));
        o.put("class", score >= 800 ? "优秀" : score >= 700 ? "良好" : score >= 600 ? "中等" : "较差");
        return o;
    }

    /** 信用信息：sig = Base64(MD5(account + 密钥 + timestemp))，timestemp 是请求的有效期（yyyyMMddHHmmss）。 */
    private static JSONObject credit(StubServer s, StubServer.Req r) throws Exception {
        JSONObject account = s.find("creditAccounts", "account", r.p("account"));
        if (account == null) {
            return fail("账号不存在");
        }
        String time = r.p("timestemp");
        byte[] md5 = MessageDigest.getInstance("MD5")
                .digest((r.p("account") + account.getString("secretKey") + time).getBytes(StandardCharsets.UTF_8));
        if (!Base64.getEncoder().encodeToString(md5).equals(r.p("sig"))) {
            return fail("签名错误");
        }
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
            format.setLenient(false);
            if (format.parse(time).getTime() < System.currentTimeMillis()) {
                return fail("请求已过期");
            }
        } catch (ParseException e) {
            return fail("时间格式错误");
        }
        JSONObject record = s.find("creditRecords", "idNumber", r.p("id"));
        if (record == null) {
            return fail("未查到该身份证号的信用信息");
        }
        JSONObject body = new JSONObject(true);
        body.put("score", record.getIntValue("score"));
        body.put("shebao", record.getJSONObject("shebao"));
        return ok(body);
    }

    // ---------------------------------------------------------------- 乡林之声

    private static void registerNews(StubServer s) {
        s.on("/digitalID/newmessge/getfl", r -> ok(s.table("newsCategories")));

        s.on("/digitalID/newmessge/gettj", r -> {
            JSONArray body = new JSONArray();
            for (JSONObject n : sorted(rows(s, "news", n -> n.getBooleanValue("tuijian")), "zhiding", "1", "time")) {
                JSONObject row = new JSONObject(true);
                row.put("id", n.getString("id"));
                row.put("biaoti", n.getString("title"));
                body.add(row);
            }
            return ok(body);
        });

        s.on("/digitalID/newmessge/getnewlist", r -> {
            List<JSONObject> list = sorted(rows(s, "news", n -> r.p("daima").equals(n.getString("daima"))),
                    "zhiding", "1", "time");
            JSONArray body = new JSONArray();
            for (JSONObject n : page(list, r)) {
                body.add(newsRow(s, n));
            }
            return paged(body, list.size());
        });

        s.on("/digitalID/newmessge/getinfo", r -> {
            JSONObject n = s.find("news", "id", r.p("id"));
            return n == null ? fail("该新闻不存在") : ok(newsRow(s, n));
        });

        s.on("/digitalID/newmessge/gethtml", r -> {
            JSONObject n = s.find("news", "id", r.p("id"));
            if (n == null) {
                return "<html><body>该新闻不存在</body></html>";
            }
            return "<html><head><meta charset=\"utf-8\"></head><body><h3>" + n.getString("title") + "</h3>"
                    + n.getString("content") + "</body></html>";
        });

        s.on("/digitalID/newmessge/setdianzan", r -> {
            JSONObject n = s.find("news", "id", r.p("id"));
            if (n == null || s.find("users", "uid", r.p("uid")) == null) {
                return fail("点赞失败");
            }
            if (!rows(s, "newsLikes", l -> like(l, r, "newsId")).isEmpty()) {
                return fail("您已经点过赞了");
            }
            s.table("newsLikes").add(link("newsId", r.p("id"), r.p("uid")));
            return ok(null);
        });

        s.on("/digitalID/newmessge/getpinlun", r -> ok(comments(s, "newsComments", "newsId", r.p("id"))));

        s.on("/digitalID/newmessge/setpinlun", r -> {
            JSONObject user = s.find("users", "uid", r.p("uid"));
            if (s.find("news", "id", r.p("id")) == null || user == null || r.p("coment").trim().isEmpty()) {
                return fail("评论失败");
            }
            s.table("newsComments").add(comment(s, "newsComments", "newsId", r.p("id"), user, user.getString("name"),
                    r.p("coment")));
            return ok(null);
        });

        s.on("/digitalID/newmessge/jubao", r -> {
            if (s.find("news", "id", r.p("id")) == null || s.find("users", "uid", r.p("uid")) == null
                    || r.p("coment").isEmpty()) {
                return fail("举报失败");
            }
            JSONObject report = link("newsId", r.p("id"), r.p("uid"));
            JSONArray reasons = new JSONArray();
            reasons.addAll(Arrays.asList(r.p("coment").split("\\*")));
            report.put("reasons", reasons);
            report.put("time", System.currentTimeMillis());
            s.table("newsReports").add(report);
            return ok(null);
        });
    }

    /** 新闻列表的一行（详情也用这个形状）。 */
    private static JSONObject newsRow(StubServer s, JSONObject n) {
        JSONObject row = new JSONObject(true);
        row.put("id", n.getString("id"));
        row.put("title", n.getString("title"));
        row.put("zhiding", n.getString("zhiding"));
        row.put("time", n.getLongValue("time"));
        row.put("laiyuan", n.getString("laiyuan"));
        row.put("pinlunnum", rows(s, "newsComments", c -> n.getString("id").equals(c.getString("newsId"))).size());
        row.put("dianzanshuliang", rows(s, "newsLikes", l -> n.getString("id").equals(l.getString("newsId"))).size());
        return row;
    }

    // ---------------------------------------------------------------- 村务公开

    private static void registerVillage(StubServer s) {
        // 本村的村务（村长删除的不再显示），置顶的在前
        s.on("/digitalID/v2/cwmessage", r -> {
            List<JSONObject> list = sorted(rows(s, "villagePosts", p -> inVillage(p, r) && !deletedByHead(p)),
                    "topflag", TOP, "createtime");
            return villagePage(s, list, r);
        });

        s.on("/digitalID/cw/todaynew", r -> {
            Calendar today = Calendar.getInstance();
            today.set(Calendar.HOUR_OF_DAY, 0);
            today.set(Calendar.MINUTE, 0);
            today.set(Calendar.SECOND, 0);
            today.set(Calendar.MILLISECOND, 0);
            long start = today.getTimeInMillis();
            return ok(rows(s, "villagePosts", p -> inVillage(p, r) && !deletedByHead(p)
                    && p.getLongValue("createtime") >= start).size());
        });

        // 发布：文字字段和最多9张图片（file）
        s.on("/digitalID/cwsave", r -> {
            JSONObject user = s.find("users", "uid", r.p("uid"));
            if (user == null || !inVillage(user, r, "countyId", "townId", "villageId")) {
                return fail("只能在自己所在的村发布");
            }
            if (r.p("title").trim().isEmpty()) {
                return fail("标题不能为空");
            }
            String topflag = r.p("topflag").isEmpty() ? NOT_TOP : r.p("topflag");
            if (TOP.equals(topflag) && user.getIntValue("vheadFlag") != 1) {
                return fail("只有村长可以置顶");
            }
            List<StubServer.Part> files = r.files.containsKey("file") ? r.files.get("file") : new ArrayList<>();
            if (files.size() > 9) {
                return fail("最多上传9张图片");
            }
            JSONObject post = new JSONObject(true);
            post.put("id", s.nextId("villagePosts", "id"));
            post.put("uid", user.getString("uid"));
            post.put("name", r.p("name"));
            post.put("title", r.p("title"));
            post.put("content", r.p("content"));
            post.put("countyid", user.getIntValue("countyId"));
            post.put("townid", user.getIntValue("townId"));
            post.put("villageid", user.getIntValue("villageId"));
            post.put("topflag", topflag);
            post.put("createtime", System.currentTimeMillis());
            post.put("liulan", 0);
            JSONArray pics = new JSONArray();
            for (StubServer.Part file : files) {
                pics.add(Uploads.store(file));
            }
            post.put("pics", pics);
            post.put("delectstate", "0");
            s.table("villagePosts").add(post);
            return answer(true, "发布成功", post.getIntValue("id"));
        });

        // 我的村务：自己发的（含被村长删除的，带删除原因）
        s.on("/digitalID/cw/cwlist", r -> {
            List<JSONObject> list = sorted(rows(s, "villagePosts", p -> inVillage(p, r) && r.p("uid").equals(p.getString("uid"))),
                    "topflag", TOP, "createtime");
            return villagePage(s, list, r);
        });

        s.on("/digitalID/cw/cwtop", r -> {
            JSONObject p = s.find("villagePosts", "id", r.p("id"));
            if (p == null || !inVillage(p, r) || deletedByHead(p)) {
                return fail("置顶失败");
            }
            p.put("topflag", TOP);
            return ok(null);
        });

        s.on("/digitalID/cw/cwnotop", r -> {
            JSONObject p = s.find("villagePosts", "id", r.p("id"));
            if (p == null || !TOP.equals(p.getString("topflag"))) {
                return fail("该信息没有置顶");
            }
            p.put("topflag", NOT_TOP);
            return ok(null);
        });

        // 发布人自己删除：整条去掉
        s.on("/digitalID/cw/cwdelects", r -> {
            JSONObject p = s.find("villagePosts", "id", r.p("id"));
            if (p == null) {
                return fail("该信息不存在");
            }
            s.table("villagePosts").remove(p);
            return ok(null);
        });

        // 村长删除：留下删除原因，发布人在“我的村务”里能看到
        s.on("/digitalID/cw/cwcunzhangdelects", r -> {
            JSONObject p = s.find("villagePosts", "id", r.p("id"));
            if (p == null || deletedByHead(p) || r.p("content").isEmpty()) {
                return fail("删除失败");
            }
            p.put("delectstate", "1");
            p.put("delectcontent", r.p("content"));
            return ok(null);
        });

        // 村务详情：每看一次浏览数加一
        s.on("/digitalID/v2/msinfo", r -> {
            JSONObject p = s.find("villagePosts", "id", r.p("id"));
            if (p == null || !inVillage(p, r)) {
                return fail("该信息不存在");
            }
            p.put("liulan", p.getIntValue("liulan") + 1);
            JSONObject body = new JSONObject(true);
            for (String k : new String[]{"id", "uid", "name", "title", "content", "countyid", "townid", "villageid",
                    "topflag", "createtime", "liulan", "delectstate", "delectcontent"}) {
                body.put(k, p.get(k));
            }
            JSONArray pics = p.getJSONArray("pics");
            body.put("piccount", pics.size());
            for (int i = 0; i < pics.size(); i++) {
                body.put("pic" + (i + 1) + "url", pics.getString(i));
            }
            body.put("dianzhan", rows(s, "villageLikes", l -> p.getString("id").equals(l.getString("postId"))).size());
            body.put("dianzhanstate", rows(s, "villageLikes", l -> like(l, r, "postId")).isEmpty() ? "0" : "1");
            return ok(body);
        });

        s.on("/digitalID/cw/cwdianzan", r -> {
            if (s.find("villagePosts", "id", r.p("id")) == null || s.find("users", "uid", r.p("uid")) == null) {
                return fail("点赞失败");
            }
            if (!rows(s, "villageLikes", l -> like(l, r, "postId")).isEmpty()) {
                return fail("您已经点过赞了");
            }
            s.table("villageLikes").add(link("postId", r.p("id"), r.p("uid")));
            return ok(null);
        });

        s.on("/digitalID/v2/pinlun", r -> ok(comments(s, "villageComments", "postId", r.p("id"))));

        s.on("/digitalID/v2/fbpinglun", r -> {
            JSONObject user = s.find("users", "uid", r.p("uid"));
            if (s.find("villagePosts", "id", r.p("id")) == null || user == null || r.p("comment").trim().isEmpty()) {
                return fail("评论失败");
            }
            s.table("villageComments").add(comment(s, "villageComments", "postId", r.p("id"), user, r.p("name"),
                    r.p("comment")));
            return ok(null);
        });
    }

    private static JSONObject villagePage(StubServer s, List<JSONObject> list, StubServer.Req r) {
        JSONArray body = new JSONArray();
        for (JSONObject p : page(list, r)) {
            JSONObject row = new JSONObject(true);
            row.put("id", p.getString("id"));
            row.put("title", p.getString("title"));
            row.put("zhiding", p.getString("topflag"));
            row.put("time", p.getLongValue("createtime"));
            row.put("username", p.getString("name"));
            row.put("pinlunnum", rows(s, "villageComments", c -> p.getString("id").equals(c.getString("postId"))).size());
            int likes = rows(s, "villageLikes", l -> p.getString("id").equals(l.getString("postId"))).size();
            row.put("dianzanshuliang", likes == 0 ? null : String.valueOf(likes));
            row.put("delectcontent", p.getString("delectcontent"));
            body.add(row);
        }
        return paged(body, list.size());
    }

    private static boolean deletedByHead(JSONObject post) {
        return "1".equals(post.getString("delectstate"));
    }

    private static boolean inVillage(JSONObject row, StubServer.Req r) {
        return inVillage(row, r, "countyid", "townid", "villageid");
    }

    private static boolean inVillage(JSONObject row, StubServer.Req r, String county, String town, String village) {
        return r.p("countyid").equals(row.getString(county)) && r.p("townid").equals(row.getString(town))
                && r.p("villageid").equals(row.getString(village));
    }

    // ---------------------------------------------------------------- 共用

    /** {code, msg}：processAgent 路径的回复形状。 */
    static JSONObject code(String code, String msg) {
        JSONObject o = new JSONObject(true);
        o.put("code", code);
        o.put("msg", msg);
        return o;
    }

    private static List<JSONObject> rows(StubServer s, String table, Predicate<JSONObject> filter) {
        List<JSONObject> list = new ArrayList<>();
        for (Object o : s.table(table)) {
            if (filter.test((JSONObject) o)) {
                list.add((JSONObject) o);
            }
        }
        return list;
    }

    /** 置顶的（field 等于 top）在前，其次按时间从新到旧。 */
    private static List<JSONObject> sorted(List<JSONObject> list, String field, String top, String time) {
        list.sort(Comparator.comparing((JSONObject o) -> !top.equals(o.getString(field)))
                .thenComparing(o -> -o.getLongValue(time)).thenComparing(o -> -o.getIntValue("id")));
        return list;
    }

    /** 第 pageNumber 页（从0开始），每页 pageSize 条。 */
    private static List<JSONObject> page(List<JSONObject> list, StubServer.Req r) {
        int size = r.i("pageSize", 20);
        int from = Math.max(0, r.i("pageNumber", 0)) * size;
        return from >= list.size() ? new ArrayList<>() : list.subList(from, Math.min(list.size(), from + size));
    }

    private static JSONObject paged(JSONArray body, int total) {
        JSONObject o = ok(body);
        o.put("totalCount", total);
        return o;
    }

    private static JSONObject link(String field, String id, String uid) {
        JSONObject o = new JSONObject(true);
        o.put(field, id);
        o.put("uid", uid);
        return o;
    }

    private static boolean like(JSONObject like, StubServer.Req r, String field) {
        return r.p("id").equals(like.getString(field)) && r.p("uid").equals(like.getString("uid"));
    }

    private static JSONObject comment(StubServer s, String table, String field, String id, JSONObject user, String name,
                                      String text) {
        JSONObject c = new JSONObject(true);
        c.put("id", s.nextId(table, "id"));
        c.put(field, id);
        c.put("uid", user.getString("uid"));
        c.put("name", name);
        c.put("comment", text);
        c.put("createtime", System.currentTimeMillis());
        return c;
    }

    /** 评论列表，新的在前；头像是评论人当前的头像。 */
    private static JSONArray comments(StubServer s, String table, String field, String id) {
        JSONArray body = new JSONArray();
        List<JSONObject> list = rows(s, table, c -> id.equals(c.getString(field)));
        list.sort(Comparator.comparing((JSONObject c) -> -c.getLongValue("createtime")).thenComparing(c -> -c.getIntValue("id")));
        for (JSONObject c : list) {
            JSONObject user = s.find("users", "uid", c.getString("uid"));
            JSONObject row = new JSONObject(true);
            row.put("imgurl", user == null ? null : user.getString("photo"));
            row.put("name", c.getString("name"));
            row.put("createtime", c.getLongValue("createtime"));
            row.put("comment", c.getString("comment"));
            body.add(row);
        }
        return body;
    }

    // ---------------------------------------------------------------- 证件部分的数据（只读）

    /** 证件类型目录里的一种：id_name、gd_id、num_state。 */
    private static JSONObject certType(StubServer s, String type) {
        JSONObject t = s.find("certTypes", "id_type", type);
        return t == null ? new JSONObject() : t;
    }

    /** 用户这种证件的状态：最新一份的 state，没有为 "9"（未申请）。 */
    private static String certState(StubServer s, String uid, String type) {
        String state = "9";
        for (JSONObject c : rows(s, "certificates", c -> uid.equals(c.getString("uid")) && type.equals(c.getString("typeid")))) {
            state = c.getString("state");
        }
        return state;
    }

    /** 用户已审核通过的身份证号（证件详情以 * 分隔，第二项），没有为 null。 */
    private static String idNumber(StubServer s, String uid) {
        String id = null;
        for (JSONObject c : rows(s, "certificates", c -> uid.equals(c.getString("uid")) && "01".equals(c.getString("typeid"))
                && "1".equals(c.getString("state")))) {
            String[] detail = c.getString("detail").split("\\*");
            id = detail.length > 1 ? detail[1] : null;
        }
        return id;
    }
}
