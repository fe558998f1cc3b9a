/*
 * Builds request URLs for the meeting and notice endpoints on the MIO host. Each public method
 * fills a private template with String.format and returns it. Arguments are inserted as given,
 * with no URL encoding, so callers pass values that are already encoded. The four paged builders
 * format pageSize and pageNumber with %d, while ids and states use %s.
 */
package com.zalmedex.lankao.utils;

/**
 * 链政通（会议、通知）接口地址；分页的 pageNumber 从 0 开始
 */
public class LZTIO {

    // 链政通认证信息
    private static final String AUTH_URL = MIO.IP + "/digitalID/lzt/auth?uid=%s";
    // 组织结构：下级部门和人员，根为 lkzf
    private static final String FRAMEWORK_URL = MIO.IP + "/digitalID/lzt/framework?fatherId=%s";
    // 会议类型
    private static final String MEET_TYPE_URL = MIO.IP + "/digitalID/lzt/meetType";
    // 发布会议（POST multipart）
    private static final String SAVE_MEETING_URL = MIO.IP + "/digitalID/lzt/saveMeeting";
    // 发布通知（POST multipart）
    private static final String SAVE_MESSAGE_URL = MIO.IP + "/digitalID/lzt/saveMessage";
    // 我收到的会议
    private static final String MEETINGS_URL = MIO.IP + "/digitalID/lzt/meetings?uid=%s&pageSize=%d&pageNumber=%d";
    // 我发布的会议
    private static final String MY_MEETINGS_URL = MIO.IP + "/digitalID/lzt/myMeetings?uid=%s&pageSize=%d&pageNumber=%d";
    // 我收到的通知
    private static final String MESSAGES_URL = MIO.IP + "/digitalID/lzt/messages?uid=%s&pageSize=%d&pageNumber=%d";
    // 我发布的通知
    private static final String MY_MESSAGES_URL = MIO.IP + "/digitalID/lzt/myMessages?uid=%s&pageSize=%d&pageNumber=%d";
    // 参会状态：1 参加，2 取消会议
    private static final String MEETING_STATE_URL = MIO.IP + "/digitalID/lzt/meetingState?uid=%s&meetid=%s&state=%s";
    // 待参加的会议数
    private static final String TO_ATTEND_URL = MIO.IP + "/digitalID/lzt/meetingToAttend?uid=%s";
    // 待确认的会议数
    private static final String TO_CONFIRM_URL = MIO.IP + "/digitalID/lzt/meetingToConfirm?uid=%s";
    // 已读的通知数
    private static final String READ_COUNT_URL = MIO.IP + "/digitalID/lzt/messageRead?uid=%s";
    // 未读的通知数
    private static final String UNREAD_COUNT_URL = MIO.IP + "/digitalID/lzt/messageUnread?uid=%s";
    // 删除通知
    private static final String DELETE_MESSAGE_URL = MIO.IP + "/digitalID/lzt/deleteMessage?msgid=%s";
    // 会议详情
    private static final String MEETING_DETAIL_URL = MIO.IP + "/digitalID/lzt/meetingDetail?meetingid=%s";
    // 通知详情
    private static final String MESSAGE_DETAIL_URL = MIO.IP + "/digitalID/lzt/messageDetail?msgid=%s";
    // 通知设为已读
    private static final String SET_READ_URL = MIO.IP + "/digitalID/lzt/setRead?uid=%s&msgid=%s";

    /**
     * Example: uid "u1" gives MIO.IP followed by "/digitalID/lzt/auth?uid=u1".
     */
    public static String lztAuth(String uid) {
        return String.format(AUTH_URL, uid);
    }

    /**
     * fatherId picks whose direct children are listed. Calling again with a child's id walks one
     * level deeper.
     */
    public static String getNextFrame(String fatherId) {
        return String.format(FRAMEWORK_URL, fatherId);
    }

    /**
     * Returns the fixed URL; it takes no parameters.
     */
    public static String lztMeetType() {
        return MEET_TYPE_URL;
    }

    /**
     * Fixed URL. The meeting fields go in the request body, so nothing is formatted here.
     */
    public static String fabuHuiyi() {
        return SAVE_MEETING_URL;
    }

    public static String fabuTongzhi() {
        return SAVE_MESSAGE_URL;
    }

    /**
     * Example: ("u1", 10, 0) asks for the first ten received meetings, and the next page is
     * pageNumber 1.
     */
    public static String lztHuiyi(String uid, int pageSize, int pageNumber) {
        return String.format(MEETINGS_URL, uid, pageSize, pageNumber);
    }

    /**
     * Same query shape as lztHuiyi, but for meetings the user published.
     */
    public static String myHuiyi(String uid, int pageSize, int pageNumber) {
        return String.format(MY_MEETINGS_URL, uid, pageSize, pageNumber);
    }

    /**
     * Same paging as the meeting lists. The argument order is uid, then page size, then page
     * number.
     */
    public static String lztTongzhi(String uid, int pageSize, int pageNumber) {
        return String.format(MESSAGES_URL, uid, pageSize, pageNumber);
    }

    public static String myTongzhi(String uid, int pageSize, int pageNumber) {
        return String.format(MY_MESSAGES_URL, uid, pageSize, pageNumber);
    }

    /**
     * state is a String, so callers pass "1" or "2" as text. The argument order is uid, meetid,
     * state.
     */
    public static String canhuiState(String uid, String meetid, String state) {
        return String.format(MEETING_STATE_URL, uid, meetid, state);
    }

    /**
     * Takes only the uid, like the other count builders below.
     */
    public static String hyDaiCanjia(String uid) {
        return String.format(TO_ATTEND_URL, uid);
    }

    public static String hyDaiQueren(String uid) {
        return String.format(TO_CONFIRM_URL, uid);
    }

    public static String tzYidu(String uid) {
        return String.format(READ_COUNT_URL, uid);
    }

    public static String tzWeidu(String uid) {
        return String.format(UNREAD_COUNT_URL, uid);
    }

    /**
     * Only the message id is sent, with no uid alongside it.
     */
    public static String deleteTongzhi(String msgid) {
        return String.format(DELETE_MESSAGE_URL, msgid);
    }

    /**
     * The query key is meetingid, while canhuiState uses meetid for the same kind of value.
     */
    public static String huiyiDetail(String meetingid) {
        return String.format(MEETING_DETAIL_URL, meetingid);
    }

    public static String tongzhiDetail(String msgid) {
        return String.format(MESSAGE_DETAIL_URL, msgid);
    }

    /**
     * uid comes before msgid in both the template and the parameters. Swapping the arguments would
     * put each value under the other's key.
     */
    public static String setYidu(String uid, String msgid) {
        return String.format(SET_READ_URL, uid, msgid);
    }
}
