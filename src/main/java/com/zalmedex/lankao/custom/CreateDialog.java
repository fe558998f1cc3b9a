/*
 * Dialog that shows a QR code built from a URL together with a message, with one button that opens
 * MainFragmentActivity and one that closes it. The constructor loads the layout and binds the
 * views, so setData can run before show(). onCreate centers the window at full opacity.
 */
package com.zalmedex.lankao.custom;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmedex.lankao.LKApp;
import com.zalmedex.lankao.R;
import com.zalmedex.lankao.act.MainFragmentActivity;
import com.zalmedex.lankao.utils.QRUtils;

public class CreateDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private ImageView iv_createOK;
    private TextView tv_createOK;
    private ImageView iv_to_main;
    private Button create_close;

    public CreateDialog(@NonNull Context context) {
        // Theme id 0 makes Dialog fall back to the context's default dialog theme.
        this(context, 0);
    }

    public CreateDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        setContentView(R.layout.layout_create_success);
        initView();

    }

    private void initView() {
        iv_createOK = (ImageView) findViewById(R.id.iv_createOK);
        tv_createOK = (TextView) findViewById(R.id.tv_createOK);
        iv_to_main = (ImageView) findViewById(R.id.iv_to_main);
        create_close = (Button) findViewById(R.id.create_close);
        iv_to_main.setOnClickListener(this);
        create_close.setOnClickListener(this);
    }

    /**
     * Gravity and alpha are written into the window's attributes and take effect through the last
     * setAttributes call.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        WindowManager manager = getWindow().getWindowManager();
        manager.getDefaultDisplay();

        getWindow().setAttributes(params);
        params.alpha = 1f;
        //如果是底部显示，设置为Gravity.BOTTOM
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    /**
     * 设置参数 @url创建二维码的链接  @qrInfo 弹出框里显示的消息
     */
    public void setData(String url, String qrInfo) {
        // The bitmap comes from QRUtils.create2DCode for url, and qrInfo goes to the text view
        // unchanged.
        iv_createOK.setImageBitmap(QRUtils.create2DCode(url));
        tv_createOK.setText(qrInfo);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_to_main://返回主页
                // The intent targets MainFragmentActivity but is launched through the dialog's own
                // context, and then the dialog closes.
                context.startActivity(new Intent(LKApp.getAppContext(), MainFragmentActivity.class));
                dismiss();
                break;
            case R.id.create_close://返回
                dismiss();
                break;
        }
    }
}
