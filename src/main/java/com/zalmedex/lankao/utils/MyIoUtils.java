/*
 * Turns account, vehicle, QR and certificate endpoints into full request URLs by filling private
 * templates with String.format. No method encodes its arguments, so Chinese names, car numbers or
 * detail JSON must be URL-encoded by the caller beforehand. getVcode is the one exception: it
 * delegates to MIO.getVerCode instead of using a template here. verifyCode formats id with %d and
 * so takes an int, while every other argument is a String.
 */
package com.zalmedex.lankao.utils;

/**
 * 账户、证件、扫码等接口地址（与 MIO 同一服务器）
 */
public class MyIoUtils {

    // 登录（旧接口，返回 code/msg/jsonarray）
    private static final String LOGIN_URL = MIO.IP + "/digitalID/v2/login?phone=%s&password=%s";
    // 找回密码的短信验证码
    private static final String FIND_VCODE_URL = MIO.IP + "/digitalID/v3/findVerCode?phone=%s";
    // 校验短信验证码，id 为获取验证码时返回的编号
    private static final String VERIFY_CODE_URL = MIO.IP + "/digitalID/v3/checkVerCode?phone=%s&id=%d&code=%s";
    // 更换设备，password 为登录密码的 MD5
    private static final String CHANGE_DEVICE_URL = MIO.IP + "/digitalID/v3/changeDevice?phone=%s&password=%s&deviceid=%s";
    // 重置密码
    private static final String RESET_URL = MIO.IP + "/digitalID/v3/resetPwd?phone=%s&password=%s";
    // 版本更新
    private static final String UPDATE_URL = MIO.IP + "/digitalID/v2/version";
    // 设置头像
    private static final String SET_PHOTO_URL = MIO.IP + "/digitalID/v3/userPhoto?uid=%s&photo=%s";
    // 扫码授权登录（ATM、政务系统）
    private static final String SCAN_LOGIN_URL = MIO.IP + "/digitalID/v3/scanLogin?token=%s&appid=%s";
    // 取消授权（扫码授权的登录）
    private static final String CANCEL_AUTH_URL = MIO.IP + "/digitalID/v3/cancelAuth?uid=%s&token=%s";
    // 添加车辆
    private static final String ADD_CAR_URL = MIO.IP + "/digitalID/v3/addCar?uid=%s&carName=%s&carType=%s&carNumber=%s&engineNumber=%s&carCode=%s";
    // 我的车辆
    private static final String CAR_LIST_URL = MIO.IP + "/digitalID/v3/carList?uid=%s";
    // 一辆车的违章
    private static final String VIOLATION_URL = MIO.IP + "/digitalID/v3/violation?uid=%s&carNumber=%s";
    // 证件二维码用的 token
    private static final String QR_TOKEN_URL = MIO.IP + "/digitalID/v3/qrToken?uid=%s";
    // 证件二维码的内容：扫码方打开此地址查看证件
    private static final String CERTI_QR_URL = MIO.IP + "/digitalID/v3/certificate?typeid=%s&uid=%s&token=%s";
    // 办理数字身份证
    private static final String IDENTITY_URL = MIO.IP + "/digitalID/v3/saveIdentity?uid=%s&name=%s&token=%s&gdId=%s&detail=%s";
    // 办理户口本、驾驶证、行驶证、离婚证等
    private static final String ACCOUNT_URL = MIO.IP + "/digitalID/v3/saveCertificate?uid=%s&token=%s&gdId=%s&detail=%s&typeid=%s";
    // 办理营业执照
    private static final String LICENSE_URL = MIO.IP + "/digitalID/v3/saveLicense?uid=%s&name=%s&token=%s&gdId=%s&detail=%s";
    // 办理结婚证
    private static final String MARRY_URL = MIO.IP + "/digitalID/v3/saveMarry?uid=%s&holder=%s&token=%s&gdId=%s&detail=%s";

    // 登录
    public static String getLoginUrl(String phone, String pwd) {
        // pwd goes into the query string exactly as passed. Per MD5Utils, login sends the MD5 hex
        // of the password, not the plain text.
        return String.format(LOGIN_URL, phone, pwd);
    }

    // 注册、更换设备时获取短信验证码
    public static String getVcode(String phone) {
        // Registration and device change share MIO's code endpoint, while password recovery uses
        // getFindVCode.
        return MIO.getVerCode(phone);
    }

    // 找回密码时获取短信验证码
    public static String getFindVCode(String phone) {
        return String.format(FIND_VCODE_URL, phone);
    }

    // 校验短信验证码
    public static String verifyCode(String phone, int id, String code) {
        // Example: id 42 and code "123456" end the URL with "&id=42&code=123456".
        return String.format(VERIFY_CODE_URL, phone, id, code);
    }

    // 更换设备，pwd 为密码的 MD5，deviceid 为本机的设备编号
    public static String getChangeDevice(String phone, String pwd, String deviceid) {
        // Three %s slots, filled in the order phone, pwd, deviceid. deviceid is expected in the
        // form DeviceUtils.getDeviceId produces.
        return String.format(CHANGE_DEVICE_URL, phone, pwd, deviceid);
    }

    // 重置密码，pwd 为新密码的 MD5
    public static String getResetUrl(String phone, String pwd) {
        return String.format(RESET_URL, phone, pwd);
    }

    // 版本更新
    public static String getUpdateUrl() {
        // Fixed URL with no query parameters.
        return UPDATE_URL;
    }

    // 设置头像，photo 为上传后返回的地址
    public static String getSetPhotoUrl(String uid, String photo) {
        // photo is inserted raw. An address that contains & or = must be encoded before it is
        // passed.
        return String.format(SET_PHOTO_URL, uid, photo);
    }

    // 扫码授权登录，appid 为用户编号
    public static String getScanLoginUrl(String token, String appid) {
        // The argument order is token and then appid, matching the template.
        return String.format(SCAN_LOGIN_URL, token, appid);
    }

    // 取消授权
    public static String getCancelAuth(String uid, String token) {
        // uid comes first here, while getScanLoginUrl starts with the token.
        return String.format(CANCEL_AUTH_URL, uid, token);
    }

    // 添加车辆
    public static String getAddCar(String uid, String carName, String carType, String carNumber,
                                   String engineNumber, String carCode) {
        // Six %s slots are filled in parameter order, so swapping two String arguments compiles
        // but sends each value under the wrong key.
        return String.format(ADD_CAR_URL, uid, carName, carType, carNumber, engineNumber, carCode);
    }

    // 我的车辆
    public static String getCarList(String uid) {
        // Takes only the uid, which identifies whose cars are listed.
        return String.format(CAR_LIST_URL, uid);
    }

    // 一辆车的违章，carNumber 为含省份简称的车牌号
    public static String getViolation(String uid, String carNumber) {
        // carNumber goes in raw. Its Chinese province prefix needs URL encoding by the caller.
        return String.format(VIOLATION_URL, uid, carNumber);
    }

    // 证件二维码 token
    public static String getToken(String uid) {
        // Returns the QR-token URL. It is unrelated to ConsUtils.getToken, which reads the stored
        // login token.
        return String.format(QR_TOKEN_URL, uid);
    }

    // 证件二维码内容
    public static String getCertiQR(String typeid, String uid, String token) {
        // typeid is the first parameter here, while getAccountUrl takes it last.
        return String.format(CERTI_QR_URL, typeid, uid, token);
    }

    // 办理数字身份证，detail 为已 URL 编码的证件信息
    public static String getIdentityUrl(String uid, String name, String token, String gdId, String detail) {
        // name is inserted raw as well, so a non-ASCII name needs the same encoding as detail.
        return String.format(IDENTITY_URL, uid, name, token, gdId, detail);
    }

    // 办理户口本、驾驶证、行驶证、离婚证等，typeid 为证件类型
    public static String getAccountUrl(String uid, String token, String gdId, String detail, String typeid) {
        // typeid is the final parameter, matching the template's last slot.
        return String.format(ACCOUNT_URL, uid, token, gdId, detail, typeid);
    }

    // 办理营业执照
    public static String getLicenseUrl(String uid, String name, String token, String gdId, String detail) {
        // The parameter order is the same as getIdentityUrl: uid, name, token, gdId, detail.
        return String.format(LICENSE_URL, uid, name, token, gdId, detail);
    }

    // 办理结婚证，holder 为持证人
    public static String getMarryUrl(String uid, String holder, String token, String gdId, String detail) {
        // holder takes the second position that name has in the identity and license builders.
        return String.format(MARRY_URL, uid, holder, token, gdId, detail);
    }
}
