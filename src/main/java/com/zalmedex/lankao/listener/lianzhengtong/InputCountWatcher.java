/*
 * Works across two steps of the TextWatcher cycle: onTextChanged records where the latest
 * insertion sits, and afterTextChanged trims the text back to max using that position. Deleting
 * inside afterTextChanged fires the watcher again, but the second pass finds the length within max
 * and returns.
 */
package com.zalmedex.lankao.listener.lianzhengtong;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.zalmedex.lankao.utils.ToastUtil;

/**
 * 限制输入框的字数：超过 max 时删掉这次多输入的字符（已有的文字不动），光标停在删除处，并提示最多能输入几个字。
 */
public class InputCountWatcher implements TextWatcher {

    private Activity activity;
    private EditText editText;
    private int max;
    /**
     * 本次改动插入的文字的起点和长度，由 onTextChanged 记下，afterTextChanged 用来定位多出的部分。
     */
    private int editStart;
    private int editCount;

    public InputCountWatcher(Activity activity, EditText editText, int max) {
        this.activity = activity;
        this.editText = editText;
        this.max = max;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        editStart = start;
        editCount = count;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Example: max 10, 8 characters, and a paste of 5 at the end; over is 3, end is 13 and
        // start is 10, so characters 10 to 13 are deleted.
        int over = s.length() - max;
        if (over <= 0) {
            return;
        }
        // 从这次插入的文字末尾往前删掉多出的字符；插入的部分不够删（原有文字就已超长）时截掉全文末尾多出的部分
        int end = editStart + editCount;
        int start = end - over;
        // Fallback example: max 10 and 12 existing characters, then one character typed at index
        // 5; over is 3 but only 1 was inserted, so start falls below editStart and the text from
        // index 10 to the end is removed.
        if (start < editStart || end > s.length()) {
            start = max;
            end = s.length();
        }
        s.delete(start, end);
        // The cursor goes to where the cut was made, right after whatever part of the insertion
        // was kept.
        editText.setSelection(start);
        ToastUtil.showShort(activity, "最多只能输入" + max + "个字");
    }
}
