package com.zalmedex.lankao.listener.lianzhengtong;

import android.app.Activity;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * 字数限制：超过上限时删掉这次多输入的字并提示，已有的文字不动。
 */
@RunWith(RobolectricTestRunner.class)
public class InputCountWatcherTest {

    private Activity activity;
    private EditText editText;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        editText = new EditText(activity);
        editText.addTextChangedListener(new InputCountWatcher(activity, editText, 5));
    }

    @Test
    public void textUpToTheLimitIsKept() {
        editText.setText("abcde");
        assertEquals("abcde", editText.getText().toString());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void overflowOfAnInsertIsCutAndToasted() {
        editText.setText("abcd");
        editText.getText().insert(2, "XYZ");
        assertEquals("abXcd", editText.getText().toString());
        assertEquals(3, editText.getSelectionStart());
        assertEquals("最多只能输入5个字", ShadowToast.getTextOfLatestToast());
    }
}
