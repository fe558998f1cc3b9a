/*
 * Loads option lists bundled as raw resources and turns them into String or JBean.DataBean lists
 * for pickers. Every public method reads and parses its file again through readRaw, with nothing
 * cached, so getOccName rereads loan_options.json on each call. readRaw throws
 * IllegalStateException on I/O failure, so callers get either data or an unchecked exception.
 */
package com.zalmedex.lankao.utils;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalmedex.lankao.R;
import com.zalmedex.lankao.bean.JBean;
import com.zalmedex.lankao.bean.picker.Police;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 本地选项数据（res/raw）：
 * picker_lists.json 各选择器的选项（民族、国籍、准驾车型…），police.json 派出所，loan_options.json 贷款用途和职业
 */
public class JsonUtils {

    /**
     * 选择器的选项列表，type 为 picker_lists.json 中的键；"police" 为派出所名称
     */
    public static ArrayList<String> getStrList(Context context, String type) {
        ArrayList<String> list = new ArrayList<>();
        // "police" is handled before picker_lists.json is read, so a "police" key inside that file
        // is never used.
        if ("police".equals(type)) {
            for (Police.DataBean bean : getPolice(context).getData()) {
                list.add(bean.getName());
            }
            return list;
        }
        // An unknown type gives a null array, and therefore an empty list rather than an
        // exception.
        JSONArray array = JSON.parseObject(readRaw(context, R.raw.picker_lists)).getJSONArray(type);
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                // getString converts each element to text, so numeric entries come back as
                // strings.
                list.add(array.getString(i));
            }
        }
        return list;
    }

    /**
     * 派出所列表
     */
    public static Police getPolice(Context context) {
        return JSON.parseObject(readRaw(context, R.raw.police), Police.class);
    }

    /**
     * 派出所（id、名称），供选择器使用
     */
    public static ArrayList<JBean.DataBean> getPolices(Context context) {
        // Reads the same data array as getPolice, but maps it to JBean.DataBean, the type the
        // pickers take.
        String data = JSON.parseObject(readRaw(context, R.raw.police)).getString("data");
        return new ArrayList<>(JSON.parseArray(data, JBean.DataBean.class));
    }

    /**
     * 贷款用途
     */
    public static ArrayList<JBean.DataBean> getUsefors(Context context) {
        return getLoanOption(context, "usefors");
    }

    /**
     * 职业
     */
    public static ArrayList<JBean.DataBean> getOccus(Context context) {
        return getLoanOption(context, "occus");
    }

    /**
     * 职业编号对应的名称，没有对应的职业时原样返回编号
     */
    public static String getOccName(Context context, String occId) {
        for (JBean.DataBean bean : getOccus(context)) {
            // The comparison calls equals on the bean's id, so a null occId simply matches nothing
            // and is returned as null.
            if (bean.getId().equals(occId)) {
                return bean.getName();
            }
        }
        return occId;
    }

    /**
     * 是否为 json 对象
     */
    public static boolean isJson(String str) {
        try {
            // True only when the text parses to a non-null JSON object. Malformed text throws and
            // is caught, giving false.
            return JSON.parseObject(str) != null;
        } catch (Exception e) {
            return false;
        }
    }

    private static ArrayList<JBean.DataBean> getLoanOption(Context context, String key) {
        JSONObject options = JSON.parseObject(readRaw(context, R.raw.loan_options));
        // The array under key is read back as JSON text and then mapped to DataBean by parseArray.
        List<JBean.DataBean> list = JSON.parseArray(options.getString(key), JBean.DataBean.class);
        // Copied into an ArrayList because the public methods are declared to return ArrayList.
        return new ArrayList<>(list);
    }

    private static String readRaw(Context context, int rawId) {
        try (InputStream in = context.getResources().openRawResource(rawId)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            // Decodes as UTF-8 only after the whole stream is collected, so multibyte characters
            // split between buffer reads stay intact.
            return out.toString("UTF-8");
        } catch (IOException e) {
            // res/raw 中的文件随应用打包，读不到说明安装包不完整
            throw new IllegalStateException(e);
        }
    }
}
