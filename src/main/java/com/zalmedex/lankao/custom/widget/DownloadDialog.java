/*
 * A non-cancellable dialog that shows download progress as a bar and a percentage. onCreate sets
 * the layout, blocks cancelling by back or by an outside tap, sizes the window from the display
 * and then looks up the views. setProgress takes a fraction and dismisses the dialog when it
 * reaches exactly 1. The tv_bg_download view also dismisses it. The views exist only after
 * onCreate, so setProgress must be called after show.
 */
package com.zalmedex.lankao.custom.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalmedex.lankao.R;

public class DownloadDialog extends AlertDialog implements View.OnClickListener {
    private ProgressBar pb_download;
    private TextView tv_progress;
    private TextView tv_bg_download;

    public DownloadDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.download_view);

        setCanceledOnTouchOutside(false);
        setCancelable(false);

        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        WindowManager m = getWindow().getWindowManager();
        Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高

        getWindow().setAttributes(lp);
        // On a 1080x1920 display this gives a window of 864 by 384 pixels.
        lp.width = (int) (d.getWidth() * 0.8); // 宽度设置为屏幕的0.8
        lp.height = (int) (d.getHeight() * 0.2); // 高度设置为屏幕的0.2
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);

        initView();
    }

    public void setProgress(float progress) {
        // The fraction is scaled and truncated: 0.456 sets 45 on the bar and shows "45%".
        pb_download.setProgress((int) (progress * 100));
        tv_progress.setText((int) (progress * 100) + "%");
        // Exact float comparison; 0.999 shows 99% and the dialog stays open.
        if (progress == 1) {
            DownloadDialog.this.dismiss();
        }
    }

    private void initView() {
        pb_download = (ProgressBar) findViewById(R.id.pb_download);
        tv_progress = (TextView) findViewById(R.id.tv_progress);

        tv_bg_download = (TextView) findViewById(R.id.tv_bg_download);
        tv_bg_download.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_bg_download:
                DownloadDialog.this.dismiss();
                break;
        }
    }
}
