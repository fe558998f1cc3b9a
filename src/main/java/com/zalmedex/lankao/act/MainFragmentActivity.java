/*
 * Hosts the app's four-tab home screen: a MainViewPager of four fragments kept in step with a
 * bottom RadioGroup, a header whose icons, title and background are restyled per tab, and the
 * network requests made at startup. Tab clicks drive the pager through onCheckedChanged, while
 * swipes come back through onPageScrollStateChanged, which checks the matching radio button, so
 * both paths end in the same styling code. Network callbacks never touch fragments directly: they
 * store results in fields and post a message to the handler, which then starts the next step, such
 * as fetching credit info once the ID number arrives. Back returns to the home tab first, and
 * exiting needs a second press within two seconds.
 */
package com.zalmedex.lankao.act;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.squareup.okhttp.Request;
import com.umeng.analytics.MobclickAgent;
import com.zalmedex.lankao.R;
import com.zalmedex.lankao.act.others.ScanActivity;
import com.zalmedex.lankao.act.personal.MsgActivity;
import com.zalmedex.lankao.act.personal.PersonalActivity;
import com.zalmedex.lankao.adapter.DigitalFragmentPagerAdapter;
import com.zalmedex.lankao.baidu.baiduAI.Base64Util;
import com.zalmedex.lankao.base.BaseActivity;
import com.zalmedex.lankao.base.BaseFragment;
import com.zalmedex.lankao.bean.user.Document;
import com.zalmedex.lankao.bean.user.PersonDetail;
import com.zalmedex.lankao.bean.user.PersonInfo;
import com.zalmedex.lankao.bean.wode.UpdateBean;
import com.zalmedex.lankao.custom.MainViewPager;
import com.zalmedex.lankao.fragment.finance.FinanceFragment;
import com.zalmedex.lankao.fragment.mian.MainFragment;
import com.zalmedex.lankao.fragment.new_digital.NewDigitalFragment;
import com.zalmedex.lankao.fragment.wode.ApplicationFragment;
import com.zalmedex.lankao.service.UpdateService;
import com.zalmedex.lankao.utils.ConsUtils;
import com.zalmedex.lankao.utils.DateUtils;
import com.zalmedex.lankao.utils.ErrorU;
import com.zalmedex.lankao.utils.FastJson;
import com.zalmedex.lankao.utils.Jackson;
import com.zalmedex.lankao.utils.LZTIO;
import com.zalmedex.lankao.utils.MD5Utils;
import com.zalmedex.lankao.utils.MIO;
import com.zalmedex.lankao.utils.MathUtils;
import com.zalmedex.lankao.utils.MyIoUtils;
import com.zalmedex.lankao.utils.NetUtils;
import com.zalmedex.lankao.utils.OkHttp3;
import com.zalmedex.lankao.utils.OkHttpUtils;
import com.zalmedex.lankao.utils.SPUtils;
import com.zalmedex.lankao.utils.StringUtils;
import com.zalmedex.lankao.utils.ToastUtil;
import com.zalmedex.lankao.utils.Update;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Acts as its own listener for tab checks, pager scroll states and header button clicks, so all
 * three are routed through methods of this class.
 */
public class MainFragmentActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener, View.OnClickListener {

    /**
     * Pager indices; they must match the order in which initData adds fragments to fragLists,
     * since both the pager and the title lookup rely on them.
     */
    public static final int PAGE_ONE = 0;
    public static final int PAGE_TWO = 1;
    public static final int PAGE_THREE = 2;
    public static final int PAGE_FOUR = 3;

    /**
     * Message codes for the handler; EXIT disarms the double-back flag, and the others carry the
     * results of network calls or of the update download.
     */
    public static final int EXIT = 0;
    private static final int HAVE_NEW_VERSION = 500;// 有新版本
    private static final int NO_NEW_VERSION = 600;// 没有新版本
    private static final int DOWNLOAD_FAIL = 700;// 下载新的APK失败
    private static final int DOWNLOAD_OK = 800;// 下载新的APK成功
    private static final int GET_IDNUMBER_OK = 900;// 获取证件号码成功
    private static final int GET_PERSONINFO_OK = 1000;// 获取个人信用成功

    private static final String DOWNLOAD_APK = "download_apkPath";

    private static final String TAG = MainFragmentActivity.class.getSimpleName();
    private MainViewPager viewPager;// 定义ViewPger对象
    private List<Fragment> fragLists;// 定义要装fragment的列表
    private DigitalFragmentPagerAdapter mAdapter;// fragment适配器
    private RadioGroup rg_tab_bar;// 底部菜单
    private RadioButton rb_1;
    private RadioButton rb_2;
    private RadioButton rb_3;
    private RadioButton rb_4;
    private TextView tv_mian_title;
    private ImageButton iv_msg;
    private ImageButton iv_scan;
    private ImageView iv_photo;
    private View top_line;
    /**
     * Header titles indexed by the page constants; only indexes 0 to 2 are read, and the fourth
     * tab clears the title instead.
     */
    private String[] titles = {" ", "金融服务", " ", " ", "精彩应用"};
    private RelativeLayout main_root;
    private RelativeLayout rl_top;
    /**
     * Index of the selected tab, written by onCheckedChanged and change2Digital and read by
     * onKeyDown to decide whether Back goes home or moves toward exiting.
     */
    private int currentFragment;//当前显示的fragment,默认为主页

    /**
     * Set by the first Back press and cleared by the delayed EXIT message, which gives a
     * two-second window for the second press.
     */
    private boolean isExit;// 是否可以退出  false:不能,true:能

    List<Document.BodyBean> body = new ArrayList<>();
    List<Document.BodyBean> mainBody = new ArrayList<>();
    /**
     * Each fragment is created once along with the activity, so getNDFragment and the handler's
     * setShebaoBean call reach the very instances shown in the pager.
     */
    MainFragment mainFragment = new MainFragment();
    FinanceFragment financeFragment = new FinanceFragment();
    NewDigitalFragment newDigitalFragment = new NewDigitalFragment();
    ApplicationFragment applicationFragment = new ApplicationFragment();
    /**
     * force_flag and download_url are filled by checkVersion before HAVE_NEW_VERSION is posted,
     * and are then read by the handler and by the update dialog.
     */
    private String force_flag;// 是否强制更新
    private String download_url;// 下载地址
    /**
     * Auto-download mode loaded from preferences in initData; 0, which is also the default,
     * disables silent downloading.
     */
    private int download_state;// 自动下载设置
    /**
     * ID number taken from the person-detail response; getPersonInfo sends it, so it holds a value
     * only after GET_IDNUMBER_OK.
     */
    private String id;
    private String digital_id_state;//存储数字广电业务的登录状态

    @SuppressWarnings("unused")
    private String apkPath;
    private RelativeLayout refresh_credit;

    /**
     * Result of the credit request, handed to applicationFragment when GET_PERSONINFO_OK is
     * handled.
     */
    private PersonInfo.BodyBean.ShebaoBean shebaoBean;
    private int score; //个人信用分数
    public boolean lztAuth; //是否是领导通

    /**
     * Created while the activity is constructed, so handleMessage runs on that thread; network
     * callbacks post here rather than updating views or fragments themselves.
     */
    private Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case EXIT:// 重置退出状态
                    isExit = false;
                    break;
                case HAVE_NEW_VERSION:

                    // Only "0" (silent download) and "1" (prompt) are acted on; any other flag
                    // value leaves the new version without any action.
                    if ("0".equals(force_flag)) {
                        // Mode 1 downloads only when getNetworkType returns 1, and mode 2 when it
                        // returns 1 or 2; for example, mode 2 with type 2 downloads, but mode 1
                        // with type 2 does not.
                        if (download_state != 0) {
                            if (download_state == 1 && NetUtils.getNetworkType(MainFragmentActivity.this) == 1) {
                                downloadAPK(MainFragmentActivity.this, download_url, handler);
                            } else if (download_state == 2) {
                                if (NetUtils.getNetworkType(MainFragmentActivity.this) == 1 || NetUtils.getNetworkType(MainFragmentActivity.this) == 2) {
                                    downloadAPK(MainFragmentActivity.this, download_url, handler);
                                }
                            }
                        }
                    } else if ("1".equals(force_flag)) {
                        updateDialog();
                    }
                    break;
                case DOWNLOAD_OK:// 下载成功
                    break;
                case DOWNLOAD_FAIL:// 下载失败
                    break;
                case NO_NEW_VERSION:
                    break;
                // The ID field is now set, so the credit request that depends on it can start.
                case GET_IDNUMBER_OK:
                    getPersonInfo();

                    break;
                case GET_PERSONINFO_OK:
                    applicationFragment.setShebaoBean(shebaoBean);
                    break;
                // Progress arrives in a Bundle under download_progress and is forwarded to the
                // download dialog.
                case UpdateService.DOWNLOAD_PROGRESS://下载进度条
                    Bundle data = msg.getData();
                    if (data != null) {
                        float progress = (float) data.get("download_progress");
                        downloadDialog.setProgress(progress);
                    }
                    break;

            }
        }
    };

    @Override
    public int getLayoutResource() {

        return R.layout.activity_main_fragment;
    }

    @Override
    public void initView() {
        iv_photo = (ImageView) findViewById(R.id.iv_photo);
        iv_photo.setOnClickListener(this);
        tv_mian_title = (TextView) findViewById(R.id.tv_mian_title);
        iv_msg = (ImageButton) findViewById(R.id.iv_msg);
        iv_msg.setOnClickListener(this);
        iv_scan = (ImageButton) findViewById(R.id.iv_scan);
        iv_scan.setOnClickListener(this);
        rl_top = (RelativeLayout) findViewById(R.id.rl_top);
        top_line = findViewById(R.id.top_line);
        refresh_credit = (RelativeLayout) findViewById(R.id.refresh_credit);
        refresh_credit.setOnClickListener(this);
        rg_tab_bar = (RadioGroup) findViewById(R.id.rg_tab_bar);
        main_root = (RelativeLayout) findViewById(R.id.main_root);
        rb_1 = (RadioButton) findViewById(R.id.rb_1);
        rb_2 = (RadioButton) findViewById(R.id.rb_2);
        rb_3 = (RadioButton) findViewById(R.id.rb_3);
        rb_4 = (RadioButton) findViewById(R.id.rb_4);
        viewPager = (MainViewPager) findViewById(R.id.vp_found);

        // Registered only after every view is found, because the callback changes the header views
        // and the pager.
        rg_tab_bar.setOnCheckedChangeListener(this);
    }

    @Override
    public void initData() {
        // The order of these adds fixes which fragment sits at PAGE_ONE through PAGE_FOUR.
        fragLists = new ArrayList<>();
        fragLists.add(mainFragment);
        fragLists.add(financeFragment);
        fragLists.add(newDigitalFragment);
        fragLists.add(applicationFragment);

        mAdapter = new DigitalFragmentPagerAdapter(getSupportFragmentManager(), fragLists);
        viewPager.setAdapter(mAdapter);
        viewPager.setCurrentItem(0);

        // Checking rb_1 fires onCheckedChanged when it changes the selection, which applies the
        // home-tab styling.
        rb_1.setChecked(true);
        // Added after the first setCurrentItem, so placing the initial page does not trigger the
        // radio-button sync.
        viewPager.addOnPageChangeListener(this);
        main_root.setBackgroundResource(R.color.tou_bg);

        // Reads 0 when no value was ever saved, which turns automatic download off.
        download_state = SPUtils.getInt("DOWN_LOAD_STATE", 0);
    }

    /**
     * Returns the same instance that sits at PAGE_THREE in the pager.
     */
    public BaseFragment getNDFragment() {
        return newDigitalFragment;
    }

    @Override
    public void setData() {
        // The three requests run concurrently; only the ID lookup chains further, starting the
        // credit request through the handler.
        tv_mian_title.setText(titles[PAGE_ONE]);

        // 检测版本号
        checkVersion();
        // 获取证件号码
        getIdNumber();

        //判断领导通是否认证过
        getLzt();
    }

    /**
     * Holds a string that is set and read by other code; this activity never inspects it.
     */
    public void setIdState(String state) {
        this.digital_id_state = state;
    }

    public String getIdState() {
        return digital_id_state;
    }

    /**
     * Looks the view up again if it is called before initView has bound it. The visibility set
     * here also affects onKeyDown, which swallows Back while this view is shown.
     */
    public void creditRefresh(int visiable) {
        if (refresh_credit == null) {
            refresh_credit = (RelativeLayout) findViewById(R.id.refresh_credit);
        }
        refresh_credit.setVisibility(visiable);
    }

    @SuppressLint("ResourceType")
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each tab case sets the pager page, header icon set, title, backgrounds, top line and
        // currentFragment together; a tab missing a step would keep the previous tab's styling for
        // that element.
        switch (checkedId) {
            case R.id.rb_1:
                iv_scan.setImageResource(R.mipmap.icon_saoyisao_bai);
                iv_msg.setImageResource(R.mipmap.icon_xiaoxi_bai);
                viewPager.setCurrentItem(PAGE_ONE);
                main_root.setBackgroundResource(R.color.tou_bg);
                tv_mian_title.setText(titles[PAGE_ONE]);
                rl_top.setBackgroundResource(0);
                top_line.setVisibility(View.VISIBLE);
                iv_photo.setImageResource(R.mipmap.default_photo_gray);
                currentFragment = 0;
                break;
            case R.id.rb_2:
                iv_scan.setImageResource(R.mipmap.icon_saoyisao_hei);
                iv_msg.setImageResource(R.mipmap.icon_xiaoxi_hei);
                viewPager.setCurrentItem(PAGE_TWO);
                main_root.setBackgroundColor(Color.WHITE);
                tv_mian_title.setText(titles[PAGE_TWO]);
                rl_top.setBackgroundResource(0);
                top_line.setVisibility(View.VISIBLE);
                iv_photo.setImageResource(R.mipmap.default_photo);
                currentFragment = 1;
                break;
            case R.id.rb_3:
                iv_scan.setImageResource(R.mipmap.icon_saoyisao_hei);
                iv_msg.setImageResource(R.mipmap.icon_xiaoxi_hei);
                viewPager.setCurrentItem(PAGE_THREE);
                main_root.setBackgroundColor(Color.WHITE);
                tv_mian_title.setText(titles[PAGE_THREE]);
                rl_top.setBackgroundResource(0);
                top_line.setVisibility(View.VISIBLE);
                iv_photo.setImageResource(R.mipmap.default_photo);
                currentFragment = 2;
                break;
            case R.id.rb_4:
                main_root.setBackgroundResource(R.mipmap.app_bar);
                main_root.setBackgroundResource(R.mipmap.bg_tou_new_title);
                iv_scan.setImageResource(R.mipmap.icon_saoyisao_bai);
                iv_msg.setImageResource(R.mipmap.icon_xiaoxi_bai);
                viewPager.setCurrentItem(PAGE_FOUR);
                rl_top.setBackgroundResource(R.mipmap.bg_tou_new_shang);
                top_line.setVisibility(View.GONE);
                tv_mian_title.setText("");
                iv_photo.setImageResource(R.mipmap.default_photo_gray);
                currentFragment = 3;
                break;
        }
    }

    /**
     * Jumps to home for 0 and to page three for any other value; checking the radio button then
     * fires onCheckedChanged when the tab actually changes, and its styling replaces the
     * background set here.
     */
    public void change2Digital(int position) {
        if (position == 0) {
            viewPager.setCurrentItem(PAGE_ONE);
            main_root.setBackgroundResource(R.mipmap.bg_tou);
            tv_mian_title.setText(titles[PAGE_ONE]);
            currentFragment = 0;
            rb_1.setChecked(true);
        } else {
            viewPager.setCurrentItem(PAGE_THREE);
            main_root.setBackgroundColor(Color.WHITE);
            tv_mian_title.setText(titles[PAGE_THREE]);
            currentFragment = 2;
            rb_3.setChecked(true);
        }
    }

    /**
     * 获取身份证号码
     */
    private void getIdNumber() {
        // Uses the saved uid, or an empty string when none is stored.
        String id = SPUtils.getString("uid", "");
        String idUrl = MIO.getPersonDetail(id, "01");
        OkHttp3.getAsync(idUrl, this, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ErrorU.toastError(MainFragmentActivity.this, e);
            }

            @Override
            public void onResponse(String response, int id) {
                // Each check exits silently: a code other than "0", an empty array, or a state
                // other than "1" leaves id unset, so the credit request never starts.
                PersonDetail personDetail = FastJson.parseObject(response, PersonDetail.class);
                if (personDetail != null) {
                    String code = personDetail.getCode();
                    if ("0".equals(code)) {
                        List<PersonDetail.JsonarrayBean> jsonarray = personDetail.getJsonarray();
                        if (jsonarray != null && jsonarray.size() > 0) {
                            PersonDetail.JsonarrayBean jsonarrayBean = jsonarray.get(0);
                            if (jsonarrayBean != null) {
                                String state = jsonarrayBean.getState();
                                if ("1".equals(state)) {
                                    // detail holds '*'-separated parts, and the part after the
                                    // first '*' is used; for example "x*y*z" gives "y".
                                    String[] details = jsonarrayBean.getDetail().split("\\*");
                                    MainFragmentActivity.this.id = details[1];
                                    handler.sendEmptyMessage(GET_IDNUMBER_OK);
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    public void getLzt() {
        String url = LZTIO.lztAuth(ConsUtils.getUid());
        StringUtils.logE(TAG, "url:" + url);
        OkHttp3.getAsync(url, this, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ErrorU.toastError(MainFragmentActivity.this, e);
            }

            @Override
            public void onResponse(String response, int id) {
                StringUtils.logE(TAG, "getLzt:" + response);
                JsonNode jsonNode = Jackson.getInstance().toJsonNode(response);
                // A success value that is not boolean counts as false through asBoolean(false).
                boolean success = jsonNode.get("success").asBoolean(false);
                if (success) {
                    JsonNode body = jsonNode.get("body");
                    // A JSON null body means not authenticated; an object body sets the flag and
                    // copies its fields into preferences under lzt_ keys.
                    if (!body.isNull()) {  //领导通认证过
                        lztAuth = true;
                        String uid = body.get("uid").asText();
                        String name = body.get("name").asText();

                        String depid = body.get("depid").asText();
                        String depLevel = body.get("depLevel").asText();
                        String depName = body.get("depName").asText();
                        String chiefFlag = body.get("chiefFlag").asText();
                        String position = body.get("position").asText();
                        SPUtils.putString("lzt_uid", uid);
                        SPUtils.putString("lzt_name", name);
                        SPUtils.putString("lzt_depid", depid);
                        SPUtils.putString("lzt_depLevel", depLevel);
                        SPUtils.putString("lzt_depName", depName);
                        SPUtils.putString("lzt_chiefFlag", chiefFlag);
                        SPUtils.putString("lzt_position", position);

                    } else {
                        // When success is false, this branch is skipped and lztAuth keeps its
                        // previous value.
                        lztAuth = false;
                    }
                }
            }
        });
    }

    private void getPersonInfo() {
        // The same time string is sent as timestemp and is also folded into the signature, which
        // is the MD5 of account, key and time concatenated, then Base64-encoded.
        String time = DateUtils.timeDelay1Hour();
        String sig = "YOUR_ACCOUNT" + "YOUR_SECRET_KEY" + time;
        String sign = Base64Util.encode(MD5Utils.md5ToByte(sig));

        Map<String, String> params = new HashMap<>();
        params.put("timestemp", time);
        params.put("account", "YOUR_ACCOUNT");
        params.put("sig", sign);
        // id comes from getIdNumber; this method is only called from the GET_IDNUMBER_OK case, so
        // the field is set by then.
        params.put("id", id);
        String creditUrl = MIO.getCredit();
        OkHttp3.postAsync(creditUrl, this, params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ErrorU.toastError(MainFragmentActivity.this, e);
            }

            @Override
            public void onResponse(String response, int id) {
                StringUtils.logE(TAG, "个人信用：" + response);
                PersonInfo personInfo = FastJson.parseObject(response, PersonInfo.class);
                if (personInfo != null) {
                    boolean success = personInfo.isSuccess();
                    if (success) {
                        PersonInfo.BodyBean body = personInfo.getBody();
                        if (body != null) {
                            shebaoBean = body.getShebao();
                            score = body.getScore();
                            // Both fields are assigned before posting, so the handler reads the
                            // new values.
                            handler.sendEmptyMessage(GET_PERSONINFO_OK);
                        }
                    }
                }


            }
        });
    }

    /**
     * Uses a different HTTP helper from the other requests; its callback only compares version
     * codes and posts the result to the handler.
     */
    private void checkVersion() {
        String update_url = MyIoUtils.getUpdateUrl();

        OkHttpUtils.getAsyn(update_url, new OkHttpUtils.ResultCallback<String>() {

            @Override
            public void onError(Request request, Exception e) {
                // 网络异常
                ErrorU.toastError(MainFragmentActivity.this, e);
            }

            @Override
            public void onResponse(String s) {
                Log.e(TAG, "update:" + s);
                UpdateBean updateBean = FastJson.parseObject(s, UpdateBean.class);
                // Only the first entry is read; a failed parse or an empty array sends no message
                // at all.
                List<UpdateBean.JsonarrayBean> jsonarray = updateBean != null ? updateBean.getJsonarray() : null;
                if (jsonarray != null && jsonarray.size() > 0) {

                    force_flag = jsonarray.get(0).getForce_flag();// 是否强制更新
                    int new_version_code = MathUtils.strToint(jsonarray.get(0).getVersion());
                    String new_version_name = jsonarray.get(0).getName();
                    download_url = jsonarray.get(0).getDownload_url();
                    Log.e(TAG, download_url);
                    int currentVersionCode = Update.getVersionCode(MainFragmentActivity.this);
                    String currentVersionName = Update.getVersionName(MainFragmentActivity.this);
                    Log.e(TAG, "newVersionCode:" + new_version_code + ", currentVersionName:" + currentVersionName);
                    // Compares numeric version codes: for example, server "12" against installed
                    // 11 posts HAVE_NEW_VERSION, while an equal or lower code posts
                    // NO_NEW_VERSION; version names are only logged.
                    if (new_version_code > currentVersionCode) {
                        handler.sendEmptyMessage(HAVE_NEW_VERSION);
                    } else {
                        handler.sendEmptyMessage(NO_NEW_VERSION);
                    }
                }
            }
        });
    }

    private void updateDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("发现新版本！");
        builder.setMessage("确认更新？");
        // Back and outside taps cannot dismiss the dialog, so the user must pick one of the two
        // buttons.
        builder.setCancelable(false);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                downloadAPK(MainFragmentActivity.this, download_url, handler);
            }

        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Forcing isExit to true makes exit() finish at once instead of asking for a
                // second press.
                if ("1".equals(force_flag)) {
                    isExit = true; // 强制更新：取消即退出，不等再按一次
                    exit();
                } else {
                    dialog.dismiss();
                }
            }
        });
        builder.create().show();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Syncs on SETTLING, when the swipe's target page is already current; checking the radio
        // button reruns onCheckedChanged, which restyles the header and sets the same page again.
        if (state == ViewPager.SCROLL_STATE_SETTLING) {
            switch (viewPager.getCurrentItem()) {
                case 0:
                    rb_1.setChecked(true);
                    break;
                case 1:
                    rb_2.setChecked(true);
                    break;
                case 2:
                    rb_3.setChecked(true);
                    break;
                case 3:
                    rb_4.setChecked(true);
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isBack = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // While the credit refresh view is visible, Back is consumed and does nothing.
            if (refresh_credit.isShown()) {
                isBack = true;
                return isBack;
            } else {
                // Back from any other tab returns to home first; only on the home tab does it move
                // toward exiting.
                if (currentFragment != 0) {
                    change2Digital(0);
                } else {
                    exit();
                }
            }
        } else {
            isBack = super.onKeyDown(keyCode, event);
        }
        return isBack;
    }

    private void exit() {
        // The first press arms isExit and schedules EXIT after 2000 ms to disarm it; a second
        // press within that window reports process end to analytics and finishes the activity.
        if (!isExit) {
            isExit = true;
            ToastUtil.showShort(this, "再按一次退出程序");
            handler.sendEmptyMessageDelayed(EXIT, 2000);
        } else {
            MobclickAgent.onKillProcess(this);
            this.finish();
        }
    }

    // 点击事件处理
    @Override
    public void onClick(View v) {
        // Each header button opens its screen with a plain intent that carries no extras.
        switch (v.getId()) {
            case R.id.iv_photo:
                startActivity(new Intent(this, PersonalActivity.class));
                break;
            case R.id.iv_msg:
                startActivity(new Intent(this, MsgActivity.class));
                break;
            case R.id.iv_scan:
                startActivity(new Intent(this, ScanActivity.class));
                break;

        }

    }

}
