/*
 * Dialog that shows, centered on screen, a QR bitmap generated from a content string together with
 * an explanation text.
 */
package com.zalmedex.lankao.custom;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmedex.lankao.R;
import com.zalmedex.lankao.utils.QRUtils;

public class QRDialog extends Dialog {

    private Context context;
    private ImageView iv_qr_dialog;
    private TextView tv_qr_dialog;


    public QRDialog(@NonNull Context context) {
        super(context);
        // Both constructors set the layout but leave the view lookup to onCreate.
        this.context=context;
        setContentView(R.layout.layout_qr_dialog);
    }

    public QRDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context=context;
        setContentView(R.layout.layout_qr_dialog);
    }


    /**
     * Views are bound here, and Dialog runs onCreate only on the first show() or create(). setData
     * must come after that, or the fields are still null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        iv_qr_dialog= (ImageView) findViewById(R.id.iv_qr_dialog);
        tv_qr_dialog= (TextView) findViewById(R.id.tv_qr_dialog);

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        WindowManager manager = getWindow().getWindowManager();
        manager.getDefaultDisplay();

        getWindow().setAttributes(params);
        //如果是底部显示，设置为Gravity.BOTTOM
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    /**
     * The bitmap comes from QRUtils.create2DCode(content); calling again replaces both the text
     * and the image.
     */
    public void setData(String content,String explain){

        tv_qr_dialog.setText(explain);
        iv_qr_dialog.setImageBitmap(QRUtils.create2DCode(content));
    }
}
