/*
 * Displays the invite code and a greeting built from the nickname, and when the exits button is
 * pressed saves a screenshot of the whole window to the gallery, then closes.
 */
package com.zalmedex.lankao.act.personal;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zalmedex.lankao.R;
import com.zalmedex.lankao.base.BaseActivity;
import com.zalmedex.lankao.utils.ConsUtils;
import com.zalmedex.lankao.utils.ImageUtils;
import com.zalmedex.lankao.utils.ToastUtil;

public class InviteCodeActivity extends BaseActivity implements View.OnClickListener {
    private Button exits;
    private TextView tv_invite_code;
    private TextView tv_qr_dialog1;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_invite_code;
    }

    @Override
    public void initView() {
        tv_invite_code = (TextView) findViewById(R.id.tv_invite_code);
        tv_qr_dialog1 = (TextView) findViewById(R.id.tv_qr_dialog1);
        exits = (Button) findViewById(R.id.exits);
        exits.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void setData() {
        // Uses the same uid + 102400 rule as InviteActivity, so both screens show the same code.
        tv_invite_code.setText((Integer.valueOf(ConsUtils.getUid()) + 102400) + "");
        tv_qr_dialog1.setText("我是" + ConsUtils.getNickName() + "，邀请您使用链信通");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.exits:
                saveCurrentImage();
                break;

            default:
                break;
        }
    }


    private void saveCurrentImage() {
        /*根据View获取Bitmap*/
        View decorView = getWindow().getDecorView();
        // The decor view's drawing cache must be enabled and built before getDrawingCache returns
        // the rendered window; createBitmap then copies it into a separate bitmap.
        decorView.setDrawingCacheEnabled(true);
        decorView.buildDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(decorView.getDrawingCache());
        if (null != bitmap) {
            /*存储bitmap*/
            ImageUtils.saveBitmap(this, bitmap, "weChant.jpg");
            ToastUtil.showShort(this, "图片已经保存到相册");
            finish();
        }
    }
}
