package com.zalmedex.lankao.utils;

/**
 * DialogUtil.show 的按钮回调
 */
public interface DialogButtonListener {
    /*确定*/
    void sure();

    /*取消*/
    void cancel();
}
