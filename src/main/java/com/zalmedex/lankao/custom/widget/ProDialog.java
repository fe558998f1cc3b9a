/*
 * A ProgressDialog that shows the custom load_creat layout with a message line. The constructor
 * sets the layout and looks up the views before the dialog is shown, so setData works right away.
 * onCreate puts rl_dialog back as the content and centers the window at full opacity. Taps on the
 * root go to onClick, which does nothing.
 */
package com.zalmedex.lankao.custom.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalmedex.lankao.R;

public class ProDialog extends ProgressDialog implements View.OnClickListener {
    private RelativeLayout rl_dialog;
    private ProgressBar pb_create;
    private TextView tv_create;

    public ProDialog(Context context) {
        // Theme 0 selects the default dialog theme.
        this(context, 0);
    }

    public ProDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.load_creat);
        // Views are found here rather than in onCreate so setData can be called before show.
        initView();
    }

    private void initView() {
        rl_dialog = (RelativeLayout) findViewById(R.id.rl_dialog);
        // Registering the listener makes taps on the root area go to onClick, which ignores them.
        rl_dialog.setOnClickListener(this);
        pb_create = (ProgressBar) findViewById(R.id.pb_create);
        tv_create = (TextView) findViewById(R.id.tv_create);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ProgressDialog's onCreate sets its own layout, so the custom one goes back in over it.
        setContentView(rl_dialog);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        WindowManager m = getWindow().getWindowManager();
        Display d = m.getDefaultDisplay();

        getWindow().setAttributes(lp);
        // 1.0 is fully opaque.
        lp.alpha = 1.0f;

        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
    }

    public void setData(String str) {
        tv_create.setText(str);
    }
}
