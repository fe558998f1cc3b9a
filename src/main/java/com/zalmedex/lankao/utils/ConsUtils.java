/*
 * Holds fixed picker options for vehicle forms and getters that read the signed-in user's values
 * back from SPUtils. Every getter passes an empty-string default, so before login, or after the
 * keys are removed, callers get "" rather than null and must test for emptiness themselves.
 */
package com.zalmedex.lankao.utils;

/**
 * 常用的登录信息（登录后由 LoginFragment、MainFragmentActivity 存入 SPUtils）和固定选项
 */
public class ConsUtils {

    /**
     * 车牌省份简称
     */
    public static final String[] provinces = {"豫", "京", "津", "冀", "晋", "蒙", "辽", "吉", "黑", "沪",
            "苏", "浙", "皖", "闽", "赣", "鲁", "鄂", "湘", "粤", "桂",
            "琼", "渝", "川", "贵", "云", "藏", "陕", "甘", "青", "宁", "新"};

    /**
     * 号牌种类，下标+1 即上传的类型编号（1 大型汽车，2 小型汽车 …）
     */
    public static final String[] carTypes = {"大型汽车", "小型汽车", "使馆汽车", "领馆汽车",
            "境外汽车", "外籍汽车", "普通摩托车", "轻便摩托车"};

    /**
     * 车辆使用性质
     */
    public static final String[] useTypes = {"非营运", "营运", "出租客运", "公路客运", "公交客运",
            "旅游客运", "货运", "租赁", "警用", "消防", "救护", "工程救险"};

    /*用户编号*/
    public static String getUid() {
        // Returns "" when no UID has been stored yet, e.g. on a fresh install before any login.
        return SPUtils.getString(SPUtils.UID, "");
    }

    /*登录分配的token*/
    public static String getToken() {
        // Empty until a login has stored a token; request builders that append it will then send
        // an empty value.
        return SPUtils.getString(SPUtils.TOKEN, "");
    }

    /*手机号*/
    public static String getPhone() {
        return SPUtils.getString(SPUtils.PHONE, "");
    }

    /*昵称*/
    public static String getNickName() {
        return SPUtils.getString(SPUtils.NICK_NAME, "");
    }

    /*链政通 用户编号*/
    public static String getLztUid() {
        // The Lzt getters read their own set of keys, separate from UID and TOKEN, so one set can
        // be filled while the other is still empty.
        return SPUtils.getString(SPUtils.LZT_UID, "");
    }

    /*链政通 姓名*/
    public static String getLztName() {
        return SPUtils.getString(SPUtils.LZT_NAME, "");
    }

    /*链政通 部门编号*/
    public static String getLztDepid() {
        return SPUtils.getString(SPUtils.LZT_DEPID, "");
    }

    /*链政通 部门名称*/
    public static String getLztDepname() {
        return SPUtils.getString(SPUtils.LZT_DEPNAME, "");
    }

    /*链政通 职务*/
    public static String getLztPosition() {
        return SPUtils.getString(SPUtils.LZT_POSITION, "");
    }
}
