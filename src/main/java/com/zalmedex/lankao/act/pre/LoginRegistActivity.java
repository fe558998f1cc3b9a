/*
 * Hosts a login page and a register page in a ViewPager and keeps two tab labels in step with
 * whichever page is visible. Swiping and label clicks both go through switchLoginRegist, which
 * restyles the labels and selects the page, so the labels stay correct however the page changed.
 * initData attaches the adapter and page listener to the pager found in initView, so initView must
 * run first. The activity also exposes progressBar to toggle a progress overlay, opens a
 * service-agreement dialog, and logs any push-notification extras it was started with.
 */
package com.zalmedex.lankao.act.pre;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zalmedex.lankao.R;
import com.zalmedex.lankao.adapter.found.PublicTabAdatper;
import com.zalmedex.lankao.base.BaseActivity;
import com.zalmedex.lankao.base.BaseFragment;
import com.zalmedex.lankao.fragment.other.LoginFragment;
import com.zalmedex.lankao.fragment.other.RegistFragment;
import com.zalmedex.lankao.utils.DialogUtil;
import com.zalmedex.lankao.utils.MIO;
import com.zalmedex.lankao.utils.SPUtils;
import com.zalmedex.lankao.utils.StringUtils;

import java.util.ArrayList;

/**
 * 登录&注册
 */
public class LoginRegistActivity extends BaseActivity implements View.OnClickListener {

    public ViewPager vp_loginRegist;

    private String[] tabTitles = {"登录", "注册"};
    /**
     * Double-brace initialiser: both fragments are created once with the activity, in tab order,
     * so index 0 is login and index 1 is register, matching tabTitles and the page positions.
     */
    private ArrayList<BaseFragment> fragmentLists = new ArrayList<BaseFragment>() {
        {
            add(new LoginFragment());
            add(new RegistFragment());
        }
    };
    private TextView tv_pb;
    private RelativeLayout registProgress;

    private TextView tv_login;
    private TextView tv_regist;
    private TextView tv_agreement;

    private String type;
    private String id;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_login_regist;
    }

    @Override
    public void initView() {

        tv_agreement = (TextView) findViewById(R.id.tv_agreement);
        tv_agreement.setOnClickListener(this);

        vp_loginRegist = (ViewPager) findViewById(R.id.vp_loginRegist);
        registProgress = (RelativeLayout) findViewById(R.id.registProgress);
        // Giving the overlay a listener makes it clickable, so while it is shown it takes the taps
        // that would otherwise reach the views beneath it.
        registProgress.setOnClickListener(this);
        tv_pb = (TextView) findViewById(R.id.tv_pb);

        tv_login = (TextView) findViewById(R.id.tv_login);
        tv_login.setOnClickListener(this);
        tv_regist = (TextView) findViewById(R.id.tv_regist);
        tv_regist.setOnClickListener(this);
    }

    @Override
    public void initData() {

        vp_loginRegist.setAdapter(new PublicTabAdatper(getSupportFragmentManager(), tabTitles, fragmentLists));
        vp_loginRegist.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Positions 0 and 1 are the only pages, and each calls switchLoginRegist, so a
                // swipe restyles the labels the same way a label click does.
                if (position == 0) {
                    switchLoginRegist(true);
                }
                if (position == 1) {
                    switchLoginRegist(false);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // first_login defaults to true, so with nothing stored the screen opens on register.
        // Because the listener is already attached, setCurrentItem(1) also fires onPageSelected,
        // which restyles the labels.
        boolean first_open = SPUtils.getBoolean("first_login", true);
        if (first_open) {
            vp_loginRegist.setCurrentItem(1);
        }

        // 读取推送通知内容
        Intent intent = getIntent();
        if(intent != null) {
            Bundle bundle = intent.getExtras();
            if(bundle != null) {
                // The two extras use JPush's notification-title and alert keys; they are only
                // logged, so either may be null without effect.
                String title = bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");//标题
                String alert = bundle.getString("cn.jpush.android.ALERT");//内容
                StringUtils.logE("JPush", "title:"+title+", alert:"+alert);
            }
        }
    }

    //设置数据
    @Override
    public void setData() {

    }

    //监听事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_login:
                switchLoginRegist(true);
                break;
            case R.id.tv_regist:
                switchLoginRegist(false);
                break;

            case R.id.tv_agreement:
                DialogUtil.showSeriviceDialog(this);
                break;
        }
    }


    /**
     * The selected label gets app_black at 20 and the other gets app_gray at 15; setTextSize with
     * a float argument uses sp units.
     */
    private void switchLoginRegist(boolean isLogin) {
        if (isLogin) {
            tv_login.setTextColor(getResources().getColor(R.color.app_black));
            tv_login.setTextSize(20f);
            tv_regist.setTextColor(getResources().getColor(R.color.app_gray));
            tv_regist.setTextSize(15f);
            vp_loginRegist.setCurrentItem(0);
        } else {
            tv_login.setTextColor(getResources().getColor(R.color.app_gray));
            tv_login.setTextSize(15f);
            tv_regist.setTextColor(getResources().getColor(R.color.app_black));
            tv_regist.setTextSize(20f);
            vp_loginRegist.setCurrentItem(1);
        }
    }

    /**
     * visibility takes a View constant such as View.VISIBLE or View.GONE, and the message is set
     * on every call, even when hiding.
     */
    public void progressBar(int visibility, String msg) {
        registProgress.setVisibility(visibility);
        tv_pb.setText(msg);
    }

    /**
     * 服务协议Dialog
     */
    private void showSeriviceDialog() {
        ScrollView sc = new ScrollView(this);
        sc.setBackgroundColor(getResources().getColor(R.color.white));
        TextView tv = new TextView(this);
        tv.setTextSize(17f);
        tv.setPadding(20,20,20,0);
        tv.setText(StringUtils.getStrFromAssets(this, "service_agreement.txt"));
        // The agreement is loaded from MIO.LICENSE_URL into a WebView placed inside the ScrollView
        // that forms the dialog's body.
        WebView webView = new WebView(this);
        webView.loadUrl(MIO.LICENSE_URL);
        sc.addView(webView);
        new AlertDialog.Builder(this).setView(sc).setPositiveButton("关闭", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show()
        ;
    }

}
