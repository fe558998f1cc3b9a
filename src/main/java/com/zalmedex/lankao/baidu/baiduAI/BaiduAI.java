/*
 * Collects constants and URL builders for Baidu OCR and iOCR web calls. It holds custom template
 * signs, one client credential pair with the OAuth token URL built from it, request parameter
 * names and values, and the requestCode integers for each recognition type. The token URL is fixed
 * once when the class loads. Each endpoint getter instead formats a caller-supplied access token
 * into its query string at call time. All members are static and the String and int constants are
 * final, so no instance or shared mutable state exists.
 */
package com.zalmedex.lankao.baidu.baiduAI;

import com.zalmedex.lankao.utils.MIO;

public class BaiduAI {
    private static final String TAG = BaiduAI.class.getSimpleName();
    /**
     * 自定义模板
     */
    public static final String templateSign_pass_one = "1cdf6c679b506f90950c9a894056b8bb";
    /**
     * Each template sign is an opaque identifier for a custom iOCR template; this class only
     * stores the strings and never reads or parses them.
     */
    public static final String templateSign_pass_two = "33daac2519978fe873960b836e69993d";
    public static final String templateSign_tobacco = "e196f87c168c729cda8f255b1adb4650";
    public static final String templateSign_food = "b184c877d6be9072075d7c679350f80a";
    public static final String templateSign_doctor = "1e63f17e6bdf762fa8fdca21cf9a3f96";
    public static final String templateSign_estate = "5d74f37642bf71ca716d8a541ab24d3b";
    public static final String templateSign_marry = "5081aaa2adff83b67d9af732953d2415";
    public static final String templateSign_old_lk = "7cd2747bce838e170f3adf454820d33b";
    public static final String templateSign_account_holder = "234e08e3f399fcbdb954862a65be2c64";
    public static final String templateSign_account = "f482868acabd44c121ea39f097102040";
    public static final String templateSign_disability_one = "4ce765b5b9485178c376fb7b5afa8e2e";
    public static final String templateSign_disability_two = "c054e18270726d6ed4ae5f5e02ece47d";
    public static final String templateSign_indentification = "0ad481d121601804fcca56bba151821f";
    public static final String templateSign_birthday = "1c836cce6c589a554519a87fe6b1eb3f";
    public static final String templateSign_social = "b94e7612ee5a87992fbaaebba2449243";
    public static final String templateSign_driver = "b3d1a75f446209f92565bc6bcce61aca";
    public static final String templateSign_driving = "a3bef4eb343838c7a4908b090e1dcb79";


    /**
     * 获取access_token填写client_id，client_secret
     */

    public static final String API_Key = "YOUR_API_KEY";
    public static final String Secret_Key = "YOUR_SECRET_KEY";
    /**
     * Built by concatenation during class initialisation, so it captures MIO.BAIDU, API_Key and
     * Secret_Key once; the client_credentials grant requests the access token that the endpoint
     * getters below take as an argument.
     */
    public static final String access_token_url = MIO.BAIDU + "/oauth/2.0/token?grant_type=client_credentials&client_id=" + API_Key + "&client_secret=" + Secret_Key;
    /**
     * 参数配置
     */
    public static final String ACCESS_TOKEN = "access_token";
    /**
     * INVALID_CLIENT and ID_CARD_ERROR hold text values, whereas ACCESS_TOKEN, IMAGE and
     * ID_CARD_SIDE hold parameter names.
     */
    public static final String INVALID_CLIENT = "invalid_client";
    public static final String IMAGE = "image";
    public static final String ID_CARD_SIDE = "id_card_side";
    /**
     * FRONT and BACK are the two values paired with the ID_CARD_SIDE parameter name.
     */
    public static final String FRONT = "front";
    public static final String BACK = "back";
    public static final String ID_CARD_ERROR = "recognize id card error";

    /**
     * A second credential pair, separate from API_Key and Secret_Key; access_token_url does not
     * use it.
     */
    public static final String TEXT_AUDIT_ID = "YOUR_TEXT_AUDIT_ID";
    public static final String TEXT_AUDIT_SECRET = "YOUR_TEXT_AUDIT_SECRET";
    public static final int AppID = 0;

    /**
     * requestCode 设置
     */
    //通用文字
    public static final int REQUEST_CODE_GENERAL = 105;
    /**
     * Request codes span 105 to 111 and 120 to 139 with no value repeated; REQUEST_CODE_ACCURATE
     * is 108 even though it is declared after 110, so check the full list before adding a code.
     */
    public static final int REQUEST_CODE_GENERAL_BASIC = 106;
    public static final int REQUEST_CODE_ACCURATE_BASIC = 107;
    //通用文字识别（含生僻字版）
    public static final int REQUEST_CODE_GENERAL_ENHANCED = 109;
    //网络图片文字
    public static final int REQUEST_CODE_GENERAL_WEBIMAGE = 110;


    public static final int REQUEST_CODE_ACCURATE = 108;
    //银行卡
    public static final int REQUEST_CODE_BANKCARD = 111;

    //行驶证识别
    public static final int REQUEST_CODE_VEHICLE_LICENSE = 120;
    //驾驶证识别
    public static final int REQUEST_CODE_DRIVING_LICENSE = 121;
    //车牌识别
    public static final int REQUEST_CODE_LICENSE_PLATE = 122;
    // 营业执照识别
    public static final int REQUEST_CODE_BUSINESS_LICENSE = 123;
    // 通用票据识别
    public static final int REQUEST_CODE_RECEIPT = 124;

    /**
     * REQUEST_CODE_CAMERA takes 125, between the receipt code 124 and the estate code 126.
     */
    public static final int REQUEST_CODE_CAMERA = 125;


    //房产证
    public static final int REQUEST_CODE_ESTATE = 126;
    // 结婚证
    public static final int REQUEST_CODE_MARRY = 127;
    //退伍证（老兵宣誓）
    public static final int REQUEST_CODE_OLD = 128;
    //开户回执（账户名）
    public static final int REQUEST_CODE_ACCOUNT_HOLDER = 129;
    // 开户回执（账号）
    public static final int REQUEST_CODE_ACCOUNT = 130;


    // 常规残疾证（第一张）
    public static final int REQUEST_CODE_DISABILITY_ONE = 131;
    // 二代残疾证（第二张）
    public static final int REQUEST_CODE_DISABILITY_TWO = 132;

    // 通行证（第一张）
    public static final int REQUEST_CODE_PASS_ONE = 133;
    // 通行证（第二张）
    public static final int REQUEST_CODE_PASS_TWO = 134;

    // 身份证号识别
    public static final int REQUEST_CODE_DENTIFICATION = 135;
    // 出生证识别
    public static final int REQUEST_CODE_BIRTHDAY = 136;
    // 社会保险
    public static final int REQUEST_CODE_SOCIAL = 137;

    // 驾驶证识别（自定义模板）
    public static final int REQUEST_CODE_DRIVER = 138;
    // 行驶证识别（自定义模板）
    public static final int REQUEST_CODE_DRIVING = 139;
    /**
     * 百度AI接口相关
     */


    public static String getIdcard_url(String access_token) {
        // The whole concatenated string is the format pattern, so MIO.BAIDU must hold no % sign;
        // with token "abc" the result ends in "/rest/2.0/ocr/v1/idcard?access_token=abc", and a
        // null token gives "access_token=null".
        return String.format(MIO.BAIDU + "/rest/2.0/ocr/v1/idcard?access_token=%s", access_token);
    }
    private static final String idcard_url = MIO.BAIDU + "/rest/2.0/ocr/v1/idcard?access_token=%s";
    public static String getDriver_license_url(String access_token) {

        // Same pattern as getIdcard_url, with the driving_license path.
        return String.format(MIO.BAIDU + "/rest/2.0/ocr/v1/driving_license?access_token=%s", access_token);
    }
    private static final String driver_license_url =MIO.BAIDU + "/rest/2.0/ocr/v1/driving_license?access_token=%s";
    public static String getBusiness_license_url(String access_token) {

        // Same pattern as getIdcard_url, with the business_license path.
        return String.format(MIO.BAIDU + "/rest/2.0/ocr/v1/business_license?access_token=%s", access_token);
    }

    private static final String business_license_url  = MIO.BAIDU + "/rest/2.0/ocr/v1/business_license?access_token=%s";

    public static String getTravel_license_url(String access_token) {

        // Despite the method name, the path formatted here is vehicle_license, while
        // getDriver_license_url uses driving_license.
        return String.format(MIO.BAIDU + "/rest/2.0/ocr/v1/vehicle_license?access_token=%s", access_token);
    }
    private static final String travel_license_url = MIO.BAIDU + "/rest/2.0/ocr/v1/vehicle_license?access_token=%s";

    public static String getBankcard_url(String access_token) {
        // Same pattern as getIdcard_url, with the bankcard path.
        return String.format(MIO.BAIDU + "/rest/2.0/ocr/v1/bankcard?access_token=%s", access_token);
    }

    private static final String bankcard_url = MIO.BAIDU + "/rest/2.0/ocr/v1/bankcard?access_token=%s";


    public static String getCustom_ai_url() {
        // Unlike the other getters, this URL has no access_token query parameter, and
        // String.format runs with no arguments, so the string is returned as is when it contains
        // no % sign.
        return String.format(MIO.BAIDU + "/rest/2.0/solution/v1/iocr/recognise");
    }

    private static final String custom_ai_url = MIO.BAIDU + "/rest/2.0/solution/v1/iocr/recognise";


}
