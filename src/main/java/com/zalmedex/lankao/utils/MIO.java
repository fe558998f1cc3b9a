/*
 * Builds the request URLs the app sends to its backend and to the BAIDU service, as static methods
 * that each return a finished string. The two base hosts, IP and BAIDU, come from system
 * properties with built-in fallbacks, and every path is joined onto them. Most methods either fill
 * a private format template with String.format or concatenate the query values straight onto the
 * base. No request is made here and nothing changes after class load, so each result depends only
 * on the base values and the arguments passed in.
 */
package com.zalmedex.lankao.utils;

public class MIO {
    /**
     * Read once during class initialisation, so the system property must be set before MIO is
     * first touched; otherwise every derived URL keeps the fallback host.
     */
    public static final String IP=System.getProperty("lankao.server", "http://www.server.example:10053");
    /**
     * Reads the same property as IP, so when that property is set both bases are equal and only
     * the unset fallback, with its own port, differs; only getWechat uses it.
     */
    public static final String WECHAT_IP=System.getProperty("lankao.server", "http://www.server.example:80");
    public static final String BAIDU=System.getProperty("lankao.baidu", "https://aip.baidubce.com");
    /**
     * Concatenated at class load, so it follows whichever IP value was resolved at that moment and
     * never changes afterwards.
     */
    public static final String LICENSE_URL=IP+"/digitalID/lisence.html";
    public static final String ZHENGWU_URL="http://www.lkzw.gov.cn/webSite/webIndex.do";
    // 获取验证码
    private static final String VER_CODE_URL = IP + "/digitalID/smsVerCode?phone=%s";

    // 个人注册
    private static final String REGIST_URL = "%s?phone=%s&password=%s&code=%s&id=%s&inviteCode=%s&deviceid=%s&deviceType=%s&yzbm=%s&countyId=%d&townId=%d&villageId=%d";

    /**
     * Base used as the first argument of REGIST_URL, whose leading %s takes the whole path and
     * leaves only the query in the template.
     */
    private static final String REGIST = IP + "/digitalID/v3/register";

    /**
     * parentId fills a %d slot, so getLocateUrl must pass an integer; for example, 12 yields
     * parentId=12.
     */
    private static final String LOCATE_URL = IP + "/digitalID/v2/locate?parentId=%d";

    private static final String USER_LOCATE = IP + "/digitalID/v2/userLocate?uid=%s&countyId=%d&townId=%d&villageId=%d";
    
    
    /**
     * Filled in the order phone, password, time, sign; the sign value is computed by the caller
     * and only inserted here.
     */
    private static final String LOGIN_URL = IP + "/digitalID/v3/login?phone=%s&password=%s&time=%s&sign=%s";

    private static final String PRODUCTS_URL = IP + "/digitalID/v2/bankProducts?pageSize=%d&pageNumber=%d&bankid=%s";
    
    private static String PRODUCT_NEED=IP+"/digitalID/v2/ma?pid=%d";

    /**
     * The template expects url before sign, which is the reverse of getMSignUrl's parameter order.
     */
    private static final String mSign = IP + "/digitalID/v3/sign?uid=%s&token=%s&time=%s&id=%d&url=%s&sign=%s";

	private static final String commitLoan=IP+"/digitalID/v3/submit?uid=%s&token=%s&orderId=%s";

	private static final String loanMaterials=IP+"/digitalID/v3/myMa?uid=%s&token=%s&orderId=%s";//查看盖章

	private static final String myLoan=IP+"/digitalID/v3/myProduct?uid=%s&token=%s";//我的贷款
	
	/**
	 * Both slots are %s, so a null uid or typeId formats without error and appears as the text
	 * null.
	 */
	private static final String personDetail=IP+"/processAgent/JsonServerServlet/pro_login?type=042&Uid=%s&Typeid=%s";//个人信息

	/**
	 * Takes an int uid through %d, unlike the String uid used by the other templates.
	 */
	private static final String document=IP+"/processAgent/JsonServerServlet/pro_code?type=062&uid=%d";//证明信
	/**
	 * Identical to document except for the type code in the query.
	 */
	private static final String maindocument=IP+"/processAgent/JsonServerServlet/pro_code?type=063&uid=%d";//证明信
    public static String getVerCode(String phone) {
        return String.format(VER_CODE_URL, phone);
    }

    public static String getRegistUrl(String phone, String password,
                                      String vCode, int vCodeId,String inviteCode,String deviceid,String deviceType,String yzbm,
                               int countyId,int townId,int villageId) {
        // REGIST fills the leading %s and vCodeId goes into the id slot through %s, while
        // countyId, townId and villageId fill %d slots that accept only integer types; for
        // example, countyId 3 becomes countyId=3 in the query.
        return String.format(REGIST_URL, REGIST, phone, password,
                vCode, vCodeId, inviteCode,deviceid,deviceType, yzbm,countyId,townId,villageId);
    }
    public static String findWallet(String phone, String pwd, String authCode) {
    	// Built by plain concatenation rather than a template, so a null argument shows up as the
    	// text null in the query.
    	return IP + "/digitalID/v3/findBack?phone="+phone+"&password="+pwd+"&authCode="+authCode;
    }
    // 登录
    public static String getLoginUrl(String phone, String pwd, String time, String sign) {
        return String.format(LOGIN_URL, phone, pwd, time, sign);
    }

    public static String getLocateUrl(int parentId) {
        return String.format(LOCATE_URL, parentId);
    }
    public static String getUserLocate(String uid, int countyId, int townId, int villageId) {
        return String.format(USER_LOCATE, uid, countyId, townId, villageId);
    }
    public static String getProductsUrl(int pageSize, int pageNumber,
                                        String bankid) {
        return String.format(PRODUCTS_URL, pageSize, pageNumber, bankid);
    }
    public static String getProductDetail(int pid) {
        return IP + "/digitalID/v2/product?pid=" + pid;
    }


    public static String getProductNeed(int pid) {
        return String.format(PRODUCT_NEED,pid);
    }

    // 申请下一步
    public static String getApplyNext() {
        return IP + "/digitalID/v3/apply";
    }

    // 申请提交
    public static String getApplySubmit() {
        return IP + "/digitalID/v3/apply2";
    }

    // 通知村
    public static String getWechat(int orderId) {
        // Uses WECHAT_IP rather than IP, so it reaches a different host only while the
        // lankao.server property is unset.
        return WECHAT_IP + "/WeChatBankLoan/torderloan/wxSendInfoToCun?orderId="
                + orderId;
    }
    // 犯罪
    public static String getCrime() {
        return IP + "/digitalID/v3/applyNoCriminal";
    }
    // 反馈
    public static String getFeedBack() {
        return IP + "/digitalID/v3/feedback";
    }
    
 // 无犯罪
    public static String getCrimeNo() {
        return IP + "/digitalID/v3/noCriminal";
    }
    // 手机签名
    public static String getMSignUrl(String uid, String token, String time,
                                     int id, String sign, String url) {
        // Arguments are reordered to match the template, where url precedes sign; passing them in
        // signature order would put the signature into the url parameter.
        return String.format(mSign, uid, token, time, id, url, sign);
    }
    // 贷款信息提交
    public static String getCommitLoan(String uid, String token, String orderid) {
		return String.format(commitLoan,uid,token,orderid);
	}
 // 查看盖章
    public static String getLoanMaterials(String uid, String token, String orderid) {
		return String.format(loanMaterials,uid,token,orderid);
	}
 // 我的贷款
    public static String getMyLoan(String uid, String token) {
		return String.format(myLoan,uid,token);
	}
 // 证明信
    public static String getDocument(int uid) {
 		return String.format(document,uid);
 	}
    public static String getMainDocument(int uid) {
     		return String.format(maindocument,uid);
     	}
    
// 个人资料信息
    public static String getPersonDetail(String uid,String typeId) {
 		return String.format(personDetail,uid,typeId);
 	}
    //内容校验接口
    public static String getContentCheck(){
    	// Appended to the BAIDU base, which reads its own property and does not depend on IP.
    	return BAIDU + "/rest/2.0/antispam/v2/spam";
    }
    
    //余额接口
    public static String getIntegral(String address){
    	// The format string is assembled from IP on each call, and address fills its single %s
    	// slot.
    	return String.format(MIO.IP + "/digitalID/v2/balance?address=%s",address);
    }
    
    //信用雷达接口
    public static String getCredit(){
    	return MIO.IP + "/digitalID/userinfo";
    }
    
    //信用雷达评分接口
    public static String getCreditScore(String uid){
    	return MIO.IP + "/processAgent/JsonServerServlet/pro_login?type=032&uid="+uid;
    }
    
    // 推荐专区
    public static String tuijianUrl(){
    	return MIO.IP + "/digitalID/v2/headlineProducts";
    }
    //意见反馈
    public static String getOpinion(String uid,String token){
    	return MIO.IP + "/digitalID/v3/myFeedback?uid="+uid+"&token="+token;
    }
    // 修改昵称
    public static String modifyUrl(String uid,String token,String newName){
    	return MIO.IP + "/digitalID/v3/userName?uid="+uid+"&token="+token+"&newName="+newName;
    }
    //个人中心详细信息
    public static String modifyUrlDetail(String uid,String token){
    	return MIO.IP + "/digitalID/v3/userinfo?uid="+uid+"&token="+token;
    }

    //百度AI调用限制
    public static String limitAI(String uid,String token,String typeid){
    	return MIO.IP + "/digitalID/v3/baiduAiLimit?uid="+uid+"&token="+token+"&typeid="+typeid;
    }

    //村务列表接口
    public static String villageList(String countyid,String townid,String villageid,int pageSize,int pageNumber){
        return MIO.IP + "/digitalID/v2/cwmessage?countyid="+countyid+"&townid="
                +townid+"&villageid="+villageid+"&pageSize="+pageSize+"&pageNumber="+pageNumber;
    }
    //我的村务列表
    public static String myVillageList(String uid,String countyid,String townid,String villageid,int pageSize,int pageNumber){
        // Takes the same county, town and village filters as villageList plus uid, but sends them
        // to the cw path.
        return MIO.IP + "/digitalID/cw/cwlist?uid="+uid+"&countyid="+countyid+"&townid="+townid+"&villageid="+villageid+"&pageSize="+pageSize+"&pageNumber="+pageNumber;
    }
    //我的村务置顶
    public static String myVillageTop(String id,String countyid,String townid,String villageid){
        return MIO.IP + "/digitalID/cw/cwtop?id="+id+"&countyid="+countyid+"&townid="+townid+"&villageid="+villageid;
    }
    //我的村务取消置顶
    public static String myVillageNoTop(String id){
        return MIO.IP + "/digitalID/cw/cwnotop?id="+id;
    }
    //村务删除
    public static String deleteMyVillage(String uid){
        return MIO.IP + "/digitalID/cw/cwdelects?id="+uid;
    }

    //村务详情
    public static String villageDetail(String countyid,String townid,String villageid,String uid,String id){
        return MIO.IP + "/digitalID/v2/msinfo?countyid="+countyid+"&townid="+townid+"&villageid="+villageid+"&uid="+uid+"&id="+id;
    }
    //村务点赞
    public static String getDianZan(String id,String uid){
        return MIO.IP + "/digitalID/cw/cwdianzan?id="+id+"&uid="+uid;
    }
    /*删除村务*/
    public static String deleteVillagerInfo(String id,String content){
        return MIO.IP + "/digitalID/cw/cwcunzhangdelects?id=" + id +"&content="+content;
    }
    /*获取今日村务总数*/
    public static String getTodayMsgNum(String countyid,String townid,String villageid){
        return MIO.IP + "/digitalID/cw/todaynew?countyid=" + countyid +"&townid="+townid+"&villageid="+villageid;
    }
    //获取百度token
    public static String getBaiduToken(String CLIENT_ID,String CLIENT_SECRET){
        // The client id and secret are placed in the query exactly as given, so the returned
        // string contains the secret.
        return BAIDU + "/oauth/2.0/token?grant_type=client_credentials&client_id="+CLIENT_ID
        +"&client_secret="+CLIENT_SECRET;
    }
    /*获取评论*/
    public static String getComment(String id){
        return MIO.IP + "/digitalID/v2/pinlun?id=" + id;
    }
    /*提交评论*/
    public static String submitComment(String id,String comment,String uid,String name){
        return MIO.IP + "/digitalID/v2/fbpinglun?id=" + id + "&comment=" + comment
                + "&uid=" + uid +"&name="+name;
    }
    /*发布村务信息*/
    public static String releaseVillage(){
    	return MIO.IP + "/digitalID/cwsave";
    }
    /*服务器时间*/
    public static String getServerTime(){
    	return IP + "/digitalID/v3/currentTimeMillis";
    }
    //乡林之声获取推荐
    public static String getNewsRecommend(){
        return IP+"/digitalID/newmessge/gettj";
    }
    //乡林之声新闻分类
    public static String getNewsClassification(){
        return IP+"/digitalID/newmessge/getfl";
    }
    //乡林之声新闻列表
    public static String getNewsList(int pageNumber,int pageSize,String daima){
        // pageNumber comes before pageSize here, the reverse of villageList's parameter order.
        return IP+"/digitalID/newmessge/getnewlist?pageNumber="
                + pageNumber +"&pageSize="+pageSize+"&daima="+daima;
    }
    //乡林之声新闻详情
    public static String getNewsDetail(String id,String uid){
        return IP+"/digitalID/newmessge/getinfo?id="+id+"&uid="+uid;
    }
    //乡林之声新闻详情Html
    public static String getNewsDetailforHtml(String id){
    	return IP+"/digitalID/newmessge/gethtml?id="+id;
    }
    //乡林之声点赞
    public static String getNewsDianZan(String id,String uid){
        return IP+"/digitalID/newmessge/setdianzan?id="+id+"&uid="+uid;
    }
    //乡林之声评论回显
    public static String getNewsPinLun(String id){
        return IP+"/digitalID/newmessge/getpinlun?id="+id;
    }
    //乡林之声评论提交
    public static String submitNewsPinLun(String id,String uid,String coment){
        // The coment argument fills the query key of the same spelling.
        return IP+"/digitalID/newmessge/setpinlun?id="+id+"&uid="+uid+"&coment="+coment;
    }
    //乡林之声举报提交
    public static String reportNews(String id,String uid,String coment){
        return IP+"/digitalID/newmessge/jubao?id="+id+"&uid="+uid+"&coment="+coment;
    }
    //乡林之声配置刷新时间
    public static String getConfigTime(){
        return IP + "/digitalID/cw/sctime";
    }
}
