/*
 * Turns a TextView into a countdown button for a verification code. Each tick disables clicks,
 * shows the whole seconds left followed by a string resource, and paints the text black. Finishing
 * or calling reset shows the re-get text, restores the login color and makes the view clickable
 * again. reset also cancels the timer so no later tick overwrites that state.
 */
package com.zalmedex.lankao.custom;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.zalmedex.lankao.LKApp;
import com.zalmedex.lankao.R;

public class VCodeDownTimer extends CountDownTimer {
    private TextView view;

    public VCodeDownTimer(long millisInFuture, long countDownInterval, TextView view) {
        super(millisInFuture, countDownInterval);
        this.view = view;
    }

    //当计时器启动后，每执行一次就会回调一次该方法：
    @Override
    public void onTick(long millisUntilFinished) {
        //更新按钮显示状态
        view.setClickable(false);
        // Integer division drops the fraction, so 59,400 ms left shows as 59.
        view.setText((millisUntilFinished / 1000) + LKApp.getAppContext().getResources().getString(R.string.again));
        view.setTextColor(Color.BLACK);
    }

    //当计时结束时调用该方法：
    @Override
    public void onFinish() {
        //更新按钮显示状态
        view.setText(LKApp.getAppContext().getString(R.string.reGet));
        view.setClickable(true);
        view.setTextColor(LKApp.getAppContext().getResources().getColor(R.color.login));
    }
    public void reset() {
        view.setText(LKApp.getAppContext().getString(R.string.reGet));
        view.setClickable(true);
        view.setTextColor(LKApp.getAppContext().getResources().getColor(R.color.login));
        cancel();
    }
}
