/*
 * Shows a ProDialog over a bare activity and checks its layout and text.
 */
package com.zalmedex.lankao.custom.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.widget.TextView;

import com.zalmedex.lankao.AppTestCase;
import com.zalmedex.lankao.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ProDialogTest extends AppTestCase {

    /** Shown, the dialog has its own layout with the text given through setData. */
    @Test
    public void showsItsLayoutWithTheText() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ProDialog dialog = new ProDialog(activity);
        dialog.setData("创建账户中...");
        // setData runs before show, so the text given early must reach the view once the view
        // exists.
        dialog.show();
        // Looked up after show, when the dialog's content view exists.
        TextView text = dialog.findViewById(R.id.tv_create);
        assertNotNull(text);
        assertEquals("创建账户中...", text.getText().toString());
    }
}
