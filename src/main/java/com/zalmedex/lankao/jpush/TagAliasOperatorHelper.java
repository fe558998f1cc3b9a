/*
 * Routes one alias or tag request to the matching JPushInterface call and passes along the
 * caller's sequence. handleAction branches first on isAliasAction and then on action: aliases
 * support set and delete, tags support set and clean, and any other code is only logged. The
 * helper holds no state, so the lazily created singleton is just a shared entry point.
 */
package com.zalmedex.lankao.jpush;

import android.content.Context;
import android.util.Log;

import java.util.Set;

import cn.jpush.android.api.JPushInterface;

/**
 * 极光推送 别名/标签 操作
 * TagAliasBean.isAliasAction 为 true 时操作别名，否则操作标签；action 为操作类型；sequence 用来对应操作结果
 */
public class TagAliasOperatorHelper {
    private static final String TAG = "TagAliasOperatorHelper";

    /** 设置（覆盖） */
    private static final int ACTION_SET = 2;
    /** 删除别名 */
    private static final int ACTION_DELETE = 3;
    /** 清除所有标签 */
    private static final int ACTION_CLEAN = 4;

    private static TagAliasOperatorHelper instance;

    private TagAliasOperatorHelper() {
    }

    /**
     * Synchronized so that two threads calling at once cannot create two instances.
     */
    public static synchronized TagAliasOperatorHelper getInstance() {
        if (instance == null) {
            instance = new TagAliasOperatorHelper();
        }
        return instance;
    }

    public void handleAction(Context context, int sequence, TagAliasBean tagAliasBean) {
        // The bean must not be null; a null bean throws here before any call is made.
        if (tagAliasBean.isAliasAction) {
            switch (tagAliasBean.action) {
                case ACTION_SET:
                    JPushInterface.setAlias(context, sequence, tagAliasBean.alias);
                    break;
                case ACTION_DELETE:
                    JPushInterface.deleteAlias(context, sequence);
                    break;
                default:
                    Log.w(TAG, "unsupported alias action:" + tagAliasBean.action);
                    break;
            }
        } else {
            switch (tagAliasBean.action) {
                case ACTION_SET:
                    // Only this branch reads tags, and only the alias set branch reads alias; the
                    // other field is ignored.
                    JPushInterface.setTags(context, sequence, tagAliasBean.tags);
                    break;
                case ACTION_CLEAN:
                    JPushInterface.cleanTags(context, sequence);
                    break;
                // A delete code (3) on tags, or a clean code (4) on an alias, lands in these
                // defaults and only logs.
                default:
                    Log.w(TAG, "unsupported tag action:" + tagAliasBean.action);
                    break;
            }
        }
    }

    public static class TagAliasBean {
        /**
         * One of the codes above; the value 2 means set for both aliases and tags.
         */
        public int action;
        public Set<String> tags;
        public String alias;
        public boolean isAliasAction;
    }
}
