/*
 * Wraps one private SharedPreferences file, named by USER_INFO, with static typed put, get, remove
 * and clear helpers, and lists the key names stored in it. Each call fetches the preferences
 * through LKApp.getAppContext, and each write ends in apply. A new value is therefore visible to
 * later reads at once, while the disk write happens in the background. Keys are plain strings;
 * some callers build per-user keys by appending a phone number, as SignU does with WALLET_PWD.
 */
package com.zalmedex.lankao.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.zalmedex.lankao.LKApp;

/**
 * SharedPreference 的 工具
 */

public class SPUtils {
    /**
     * 自定义Sharepreference的文件名
     */
    public static final String USER_INFO = "puhuijinrong";

    /**
     * These constants are key names only. The type stored under each key is set by whichever put
     * method the caller uses. Reading a key with a getter of a different type makes
     * SharedPreferences throw ClassCastException.
     */
    public static final String ISSAVEPWD = "is_save_pwd";  //是否保存密码
    public static final String PROVINCE = "province";   //省
    public static final String CITY = "city";          //城市名称
    public static final String COUNTY = "county";      //县级
    public static final String TOWN = "town";           //镇
    public static final String VILLAGE = "Village";     // 村
    public static final String PWD = "pwd";
    public static final String PHONE = "phone";
    public static final String NICK_NAME = "nick_name"; // 普惠的 用户昵称
    public static final String LOGIN_TIME = "login_time";
    public static final String STATE = "state";          // 认证状态
    public static final String UID = "uid";
    public static final String IDNAME = "name";          // 认证的 姓名
    public static final String IDNUM = "id_num";         // 认证的 身份证 num ，
    public static final String INVIT_CODE = "invit_code";//邀请码
    public static final String INVITE_COUNT = "invite_count";//邀请好友数量
    public static final String HAVE_PHOTO = "have_photo";// 个人头像是否有内容
    public static final String LOCAL_PHOTO_URL = "local_photo_url";// 本地 头像 url
    public static final String PHOTO_UPDATE = "photo_update";
    public static final String CONTRACT_ADDRESS = "contract_address";// 合约地址
    public static final String TOKEN = "token";           //分配给用户的token
    public static final String LZT_UID = "lzt_uid";
    public static final String LZT_NAME = "lzt_name";         // realName
    public static final String LZT_POSITION = "lzt_position"; // Position
    public static final String LZT_DEPID = "lzt_depid";       // organizationId
    public static final String LZT_DEPNAME = "lzt_depName";   //organizationName
    public static final String LZT_DEPLEVEL = "lzt_depLevel";
    public static final String LZT_CHIEFFLAG = "lzt_chiefFlag";
    public static final String VHEADFLAG = "vheadFlag";
    public static final String WEATHER_RESULT = "weather_result";
    public static final String WEATHER_TIME = "weather_time";
    public static final String WEATHER_LOCATION = "weather_location";
    public static final String FIRST_LOGIN = "first_login";
    public static final String DEVICE_ID = "device_id";
    public static final String CONFIGTIME = "config_time";
    public static final String NEW_MSG_WARN = "NEW_MSG_WARN";
    public static final String SHOCK_WARN = "SHOCK_WARN";
    public static final String VOICE_WARN = "VOICE_WARN";
    public static final String DOWN_LOAD_STATE = "DOWN_LOAD_STATE";
    public static final String IS_FIRST_OPEN_APP = "is_first_open_app";
    public static final String WALLET_ADDRESS = "walletAddress";
    public static final String WALLET_LOCAL_PATH = "wallet_local_path";
    public static final String WALLET_NET_URL = "wallet_net_url";
    /**
     * SignU reads this key with the user's phone appended, so each phone number has its own saved
     * wallet password.
     */
    public static final String WALLET_PWD = "wallet_pwd";
    public static final String W_4 = "w4";
    // 用于有些借口需要验证 登录的 时候还是用lxt的
    public static final String YZBM = "lid";
    public static final String TOWN_ID = "town_id";
    public static final String COUNTY_ID = "county_id";
    public static final String VILLAGE_ID = "village_id";
    public static final String J_PUSH_SET_TAGS = "j_push_set_tags";
    public static final String J_PUSH_SET_ALIAS = "j_push_set_alias";

    /**
     * 获取 SharedPreferences 对象
     */
    private static SharedPreferences getPuhuiSP() {
        // Every call uses the same file name and mode, so all helpers share one store;
        // MODE_PRIVATE limits it to this app.
        SharedPreferences mSP = LKApp.getAppContext().getSharedPreferences(USER_INFO, Context.MODE_PRIVATE);
        return mSP;
    }

    /**
     * 获取 SharedPreferences的Editor
     */
    private static Editor getEditor() {
        // Returns a new Editor on each call, and each helper commits its own change with apply.
        return getPuhuiSP().edit();
    }

    /**
     * 移除 属性
     *
     * @param key 要移除的键
     */
    public static void remove(String key) {
        Editor editor = getEditor();
        editor.remove(key);
        // apply returns without waiting for the disk write; removing a key that is not present
        // changes nothing.
        editor.apply();
    }

    public static void putInt(String key, int value) {

        Editor editor = getEditor();
        editor.putInt(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        // Returns defValue when the key is absent; the same holds for every getter below.
        return getPuhuiSP().getInt(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        Editor editor = getEditor();
        editor.putBoolean(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getPuhuiSP().getBoolean(key, defValue);
    }

    public static void putLong(String key, long value) {
        Editor editor = getEditor();
        editor.putLong(key, value).apply();

    }

    public static long getLong(String key, long defValue) {
        return getPuhuiSP().getLong(key, defValue);
    }

    public static void putString(String key, String value) {
        Editor editor = getEditor();
        editor.putString(key, value).apply();
    }

    public static String getString(String key, String defValue) {
        return getPuhuiSP().getString(key, defValue);
    }

    /**
     * value is unboxed for putFloat, so a null Float throws NullPointerException.
     */
    public static void putFloat(String key, Float value) {
        Editor editor = getEditor();
        editor.putFloat(key, value).apply();
    }

    public static Float getFloat(String key, Float defValue) {
        // defValue is unboxed the same way, and the float result is boxed back into a Float.
        return getPuhuiSP().getFloat(key, defValue);

    }

    public static void clear() {
        Editor editor = getEditor();
        // Removes every key in this file, whoever wrote it, not only the keys listed above.
        editor.clear();
        editor.apply();
    }


}
