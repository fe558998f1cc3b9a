/*
 * Stand-in backend, 链政通 (meetings and notifications for officials) paths, the ones utils/LZTIO names.
 * The seed holds the organisation: "lztDepartments" (depid, depName, fatherId, depLevel; a department's depid
 * starts with its parent's, the root is "lkzf"), "lztPeople" (the officials: their own uid, name, phone, depid,
 * chiefFlag, position; an app user whose phone is an official's has that 链政通 identity) and "lztMeetTypes".
 * Published meetings ("lztMeetings") and notifications ("lztMessages") keep their recipients, who has joined
 * or read them, and their pictures (stored like uploads, served by /digitalID/file?url=).
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import static server.StubServer.answer;
import static server.StubServer.fail;
import static server.StubServer.ok;

class Lzt {

    private static final String ROOT = "lkzf";
    private static final String NO_IDENTITY = "您还没有链政通身份";

    static void register(StubServer s) {
        // 链政通身份：body 为 null 表示该用户不是链政通人员（null 要写出来，客户端读 body.isNull()）
        s.on("/digitalID/lzt/auth", r -> {
            JSONObject user = s.find("users", "uid", r.p("uid"));
            if (user == null) {
                return fail("用户不存在");
            }
            JSONObject person = s.find("lztPeople", "phone", user.getString("phone"));
            return JSON.toJSONString(ok(person == null ? null : person(s, person)), SerializerFeature.WriteMapNullValue);
        });

        // 组织结构的一层：下级部门（人数含其下各级部门）和直属人员
        s.on("/digitalID/lzt/framework", r -> {
            String father = r.p("fatherId");
            if (!ROOT.equals(father) && s.find("lztDepartments", "depid", father) == null) {
                return fail("没有该部门");
            }
            JSONArray deps = new JSONArray();
            for (Object o : s.table("lztDepartments")) {
                JSONObject d = (JSONObject) o;
                if (father.equals(d.getString("fatherId"))) {
                    JSONObject row = new JSONObject(true);
                    row.put("depid", d.getString("depid"));
                    row.put("depName", d.getString("depName"));
                    row.put("peopleNum", peopleUnder(s, d.getString("depid")).size());
                    deps.add(row);
                }
            }
            JSONArray users = new JSONArray();
            for (Object o : s.table("lztPeople")) {
                JSONObject p = (JSONObject) o;
                if (father.equals(p.getString("depid"))) {
                    JSONObject row = new JSONObject(true);
                    row.put("uid", p.getString("uid"));
                    row.put("name", p.getString("name"));
                    row.put("depid", p.getString("depid"));
                    users.add(row);
                }
            }
            JSONObject body = new JSONObject(true);
            body.put("depList", deps);
            body.put("userList", users);
            return ok(body);
        });

        s.on("/digitalID/lzt/meetType", r -> {
            JSONArray types = new JSONArray();
            for (Object o : s.table("lztMeetTypes")) {
                JSONObject t = (JSONObject) o;
                JSONObject row = new JSONObject(true);
                row.put("key", t.getString("key"));
                row.put("value", t.getString("value"));
                types.add(row);
            }
            return ok(types);
        });

        s.on("/digitalID/lzt/saveMeeting", r -> {
            Set<String> recipients = recipients(s, r);
            String refusal = refusal(s, r, recipients);
            if (refusal != null) {
                return fail(refusal);
            }
            if (r.p("address").trim().isEmpty()) {
                return fail("请填写会议地点");
            }
            if (s.find("lztMeetTypes", "key", r.p("meetingType")) == null) {
                return fail("没有该会议类型");
            }
            if (!r.p("meetingLevel").matches("meeting_level_[12]")) {
                return fail("没有该重要等级");
            }
            long time;
            try {
                time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(r.p("meetingTime")).getTime();
            } catch (ParseException e) {
                return fail("会议时间不对");
            }
            JSONObject row = newPost(s, r, "lztMeetings", "meetid", recipients);
            row.put("meetingType", r.p("meetingType"));
            row.put("meetingLevel", r.p("meetingLevel"));
            row.put("meetTime", time);
            row.put("address", r.p("address"));
            row.put("joined", new JSONArray());
            row.put("cancelled", false);
            store(s, r, row, "lztMeetings");
            return answer(true, "发布成功", row.get("meetid"));
        });

        s.on("/digitalID/lzt/saveMessage", r -> {
            Set<String> recipients = recipients(s, r);
            String refusal = refusal(s, r, recipients);
            if (refusal != null) {
                return fail(refusal);
            }
            if (!r.p("messageLevel").matches("msg_level_[13]")) {
                return fail("没有该通知类型");
            }
            JSONObject row = newPost(s, r, "lztMessages", "msgid", recipients);
            row.put("messageLevel", r.p("messageLevel"));
            row.put("read", new JSONArray());
            store(s, r, row, "lztMessages");
            return answer(true, "发布成功", row.get("msgid"));
        });

        // 我收到的会议、我发布的会议（新的在前，分页从 0 开始）
        s.on("/digitalID/lzt/meetings", r -> meetingPage(s, r, "recipients"));
        s.on("/digitalID/lzt/myMeetings", r -> meetingPage(s, r, "uid"));

        s.on("/digitalID/lzt/messages", r -> messagePage(s, r, "recipients"));
        s.on("/digitalID/lzt/myMessages", r -> messagePage(s, r, "uid"));

        // 1：收到会议的人确认参加；2：发布人取消会议
        s.on("/digitalID/lzt/meetingState", r -> {
            JSONObject m = s.find("lztMeetings", "meetid", r.p("meetid"));
            String uid = r.p("uid");
            if (m == null) {
                return fail("会议不存在");
            }
            if (m.getBooleanValue("cancelled")) {
                return fail("会议已取消");
            }
            if ("1".equals(r.p("state"))) {
                if (!m.getJSONArray("recipients").contains(uid)) {
                    return fail("您不是该会议的参会人员");
                }
                if (!m.getJSONArray("joined").contains(uid)) {
                    m.getJSONArray("joined").add(uid);
                }
                return answer(true, "已确认参加", null);
            }
            if ("2".equals(r.p("state"))) {
                if (!uid.equals(m.getString("uid"))) {
                    return fail("只有发布人可以取消会议");
                }
                m.put("cancelled", true);
                return answer(true, "会议已取消", null);
            }
            return fail("参会状态不对");
        });

        // 待参加：已确认、未取消、还没开始的会议；待确认：收到后还没确认的
        s.on("/digitalID/lzt/meetingToAttend", r -> count(s, r, "canHuiNumber", true));
        s.on("/digitalID/lzt/meetingToConfirm", r -> count(s, r, "noCanHuiNumber", false));

        s.on("/digitalID/lzt/messageRead", r -> readCount(s, r, "readNumber", true));
        s.on("/digitalID/lzt/messageUnread", r -> readCount(s, r, "noReadNumber", false));

        s.on("/digitalID/lzt/deleteMessage", r -> {
            JSONObject m = s.find("lztMessages", "msgid", r.p("msgid"));
            if (m == null) {
                return fail("通知不存在");
            }
            s.table("lztMessages").remove(m);
            return answer(true, "删除成功", null);
        });

        // 详情页把 depId 显示在“发布单位”、mType 显示在“类型”下，所以这两项给的是名称
        s.on("/digitalID/lzt/meetingDetail", r -> {
            JSONObject m = s.find("lztMeetings", "meetid", r.p("meetingid"));
            if (m == null) {
                return fail("会议不存在");
            }
            JSONObject meeting = content(s, m);
            meeting.put("mTime", m.getLongValue("meetTime"));
            meeting.put("mType", s.find("lztMeetTypes", "key", m.getString("meetingType")).getString("value"));
            meeting.put("address", m.getString("address"));
            JSONObject body = new JSONObject(true);
            body.put("meeting", meeting);
            splitPeople(s, m, "joined", body, "canhuiList", "noCanhuiList");
            return ok(body);
        });

        s.on("/digitalID/lzt/messageDetail", r -> {
            JSONObject m = s.find("lztMessages", "msgid", r.p("msgid"));
            if (m == null) {
                return fail("通知不存在");
            }
            JSONObject message = content(s, m);
            message.put("createtime", m.getLongValue("createtime"));
            JSONObject body = new JSONObject(true);
            body.put("message", message);
            splitPeople(s, m, "read", body, "userReadList", "userNoreadList");
            return ok(body);
        });

        s.on("/digitalID/lzt/setRead", r -> {
            JSONObject m = s.find("lztMessages", "msgid", r.p("msgid"));
            String uid = r.p("uid");
            if (m == null) {
                return fail("通知不存在");
            }
            if (!m.getJSONArray("recipients").contains(uid)) {
                return fail("您不是该通知的接收人");
            }
            if (!m.getJSONArray("read").contains(uid)) {
                m.getJSONArray("read").add(uid);
            }
            return answer(true, "已读", null);
        });
    }

    /** An official as the app reads one: identity fields plus phone and the department's name and level. */
    private static JSONObject person(StubServer s, JSONObject p) {
        JSONObject dep = s.find("lztDepartments", "depid", p.getString("depid"));
        JSONObject o = new JSONObject(true);
        o.put("uid", p.getString("uid"));
        o.put("name", p.getString("name"));
        o.put("phone", p.getString("phone"));
        o.put("depid", p.getString("depid"));
        o.put("depLevel", dep == null ? "" : dep.getString("depLevel"));
        o.put("depName", depName(s, p.getString("depid")));
        o.put("chiefFlag", p.getString("chiefFlag"));
        o.put("position", p.getString("position"));
        return o;
    }

    private static String depName(StubServer s, String depid) {
        JSONObject dep = s.find("lztDepartments", "depid", depid);
        return dep == null ? "" : dep.getString("depName");
    }

    /** The officials of a department and of the departments under it (their depid starts with its depid). */
    private static List<JSONObject> peopleUnder(StubServer s, String depid) {
        List<JSONObject> people = new ArrayList<>();
        for (Object o : s.table("lztPeople")) {
            if (((JSONObject) o).getString("depid").startsWith(depid)) {
                people.add((JSONObject) o);
            }
        }
        return people;
    }

    /**
     * Why a meeting or notification can't be published, or null: the sender must be an official publishing for
     * their own department, title and content filled, the recipients known and not none, at most 9 pictures.
     */
    private static String refusal(StubServer s, StubServer.Req r, Set<String> recipients) {
        JSONObject sender = s.find("lztPeople", "uid", r.p("uid"));
        if (sender == null) {
            return NO_IDENTITY;
        }
        if (!sender.getString("depid").equals(r.p("depId"))) {
            return "只能以本部门的名义发布";
        }
        if (r.p("title").trim().isEmpty() || r.p("content").trim().isEmpty()) {
            return "请填写标题和内容";
        }
        if (r.files.containsKey("files") && r.files.get("files").size() > 9) {
            return "最多上传9张图片";
        }
        if (recipients == null) {
            return "接收人员或部门不存在";
        }
        return recipients.isEmpty() ? "请选择接收人员" : null;
    }

    /** The chosen people and everyone in the chosen departments; null when one of them does not exist. */
    private static Set<String> recipients(StubServer s, StubServer.Req r) {
        Set<String> uids = new LinkedHashSet<>();
        for (String uid : r.p("useridListStr").split(",")) {
            if (!uid.isEmpty()) {
                if (s.find("lztPeople", "uid", uid) == null) {
                    return null;
                }
                uids.add(uid);
            }
        }
        for (String depid : r.p("depidListStr").split(",")) {
            if (!depid.isEmpty()) {
                if (s.find("lztDepartments", "depid", depid) == null) {
                    return null;
                }
                for (JSONObject p : peopleUnder(s, depid)) {
                    uids.add(p.getString("uid"));
                }
            }
        }
        return uids;
    }

    /** The fields a meeting and a notification share. */
    private static JSONObject newPost(StubServer s, StubServer.Req r, String table, String idField, Set<String> recipients) {
        JSONObject sender = s.find("lztPeople", "uid", r.p("uid"));
        JSONObject row = new JSONObject(true);
        row.put(idField, String.valueOf(s.nextId(table, idField)));
        row.put("title", r.p("title"));
        row.put("content", r.p("content"));
        row.put("depId", sender.getString("depid"));
        row.put("uid", sender.getString("uid"));
        row.put("name", sender.getString("name"));
        row.put("createtime", System.currentTimeMillis());
        row.put("recipients", new JSONArray(new ArrayList<Object>(recipients)));
        return row;
    }

    /** Keeps the pictures (as uploads) and the row. */
    private static void store(StubServer s, StubServer.Req r, JSONObject row, String table) {
        JSONArray pics = new JSONArray();
        if (r.files.containsKey("files")) {
            for (StubServer.Part part : r.files.get("files")) {
                pics.add(Uploads.store(part));
            }
        }
        row.put("pics", pics);
        s.table(table).add(row);
    }

    /** Title, sender's department name, content and pic1url..pic9url of a meeting or notification. */
    private static JSONObject content(StubServer s, JSONObject m) {
        JSONObject o = new JSONObject(true);
        o.put("title", m.getString("title"));
        o.put("depId", depName(s, m.getString("depId")));
        o.put("content", m.getString("content"));
        JSONArray pics = m.getJSONArray("pics");
        for (int i = 0; i < pics.size(); i++) {
            o.put("pic" + (i + 1) + "url", pics.getString(i));
        }
        return o;
    }

    /** The recipients who are (in the list named done) and who are not yet. */
    private static void splitPeople(StubServer s, JSONObject m, String done, JSONObject body, String yes, String no) {
        JSONArray yesList = new JSONArray();
        JSONArray noList = new JSONArray();
        for (Object uid : m.getJSONArray("recipients")) {
            JSONObject p = s.find("lztPeople", "uid", uid);
            if (p != null) {
                (m.getJSONArray(done).contains(uid) ? yesList : noList).add(person(s, p));
            }
        }
        body.put(yes, yesList);
        body.put(no, noList);
    }

    /** The rows of a table where the field (the uid list "recipients" or the sender "uid") holds the uid, newest first. */
    private static List<JSONObject> mine(StubServer s, String table, String field, String uid) {
        List<JSONObject> rows = new ArrayList<>();
        JSONArray t = s.table(table);
        for (int i = t.size() - 1; i >= 0; i--) {
            JSONObject m = t.getJSONObject(i);
            Object v = m.get(field);
            if (v instanceof JSONArray ? ((JSONArray) v).contains(uid) : uid.equals(v)) {
                rows.add(m);
            }
        }
        return rows;
    }

    private static <T> List<T> page(StubServer.Req r, List<T> rows) {
        int size = r.i("pageSize", 5);
        int from = r.i("pageNumber", 0) * size;
        return from < 0 || size <= 0 || from >= rows.size() ? new ArrayList<T>() : rows.subList(from, Math.min(rows.size(), from + size));
    }

    private static Object meetingPage(StubServer s, StubServer.Req r, String field) {
        String uid = r.p("uid");
        if (s.find("lztPeople", "uid", uid) == null) {
            return fail(NO_IDENTITY);
        }
        JSONArray body = new JSONArray();
        for (JSONObject m : page(r, mine(s, "lztMeetings", field, uid))) {
            JSONArray joined = m.getJSONArray("joined");
            JSONObject row = new JSONObject(true);
            row.put("meetid", m.getString("meetid"));
            row.put("myCanhuiStatus", m.getBooleanValue("cancelled") ? "2" : joined.contains(uid) ? "1" : "0");
            row.put("title", m.getString("title"));
            row.put("depName", depName(s, m.getString("depId")));
            row.put("meetTypeName", s.find("lztMeetTypes", "key", m.getString("meetingType")).getString("value"));
            row.put("maddress", m.getString("address"));
            row.put("meetTime", m.getLongValue("meetTime"));
            row.put("canhuiCount", joined.size());
            row.put("noCanhuiCount", m.getJSONArray("recipients").size() - joined.size());
            body.add(row);
        }
        return ok(body);
    }

    private static Object messagePage(StubServer s, StubServer.Req r, String field) {
        String uid = r.p("uid");
        if (s.find("lztPeople", "uid", uid) == null) {
            return fail(NO_IDENTITY);
        }
        JSONArray body = new JSONArray();
        for (JSONObject m : page(r, mine(s, "lztMessages", field, uid))) {
            JSONArray read = m.getJSONArray("read");
            boolean unread = m.getJSONArray("recipients").contains(uid) && !read.contains(uid);
            JSONObject row = new JSONObject(true);
            row.put("msgid", m.getString("msgid"));
            row.put("myReadStatus", unread ? "0" : "1");
            row.put("title", m.getString("title"));
            row.put("depName", depName(s, m.getString("depId")));
            row.put("createtime", m.getLongValue("createtime"));
            row.put("readedCount", read.size());
            row.put("noReadCount", m.getJSONArray("recipients").size() - read.size());
            body.add(row);
        }
        return ok(body);
    }

    private static Object count(StubServer s, StubServer.Req r, String key, boolean joined) {
        String uid = r.p("uid");
        if (s.find("lztPeople", "uid", uid) == null) {
            return fail(NO_IDENTITY);
        }
        int n = 0;
        for (JSONObject m : mine(s, "lztMeetings", "recipients", uid)) {
            if (!m.getBooleanValue("cancelled") && m.getLongValue("meetTime") > System.currentTimeMillis()
                    && m.getJSONArray("joined").contains(uid) == joined) {
                n++;
            }
        }
        JSONObject body = new JSONObject();
        body.put(key, n);
        return ok(body);
    }

    private static Object readCount(StubServer s, StubServer.Req r, String key, boolean read) {
        String uid = r.p("uid");
        if (s.find("lztPeople", "uid", uid) == null) {
            return fail(NO_IDENTITY);
        }
        int n = 0;
        for (JSONObject m : mine(s, "lztMessages", "recipients", uid)) {
            if (m.getJSONArray("read").contains(uid) == read) {
                n++;
            }
        }
        JSONObject body = new JSONObject();
        body.put(key, n);
        return ok(body);
    }
}
