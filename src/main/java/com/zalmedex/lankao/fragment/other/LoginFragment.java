/*
 * Signs a user in with phone number and password through a chain of asynchronous steps: fetch the
 * server time, sign that time, then send the login request with the MD5 of the password, the time
 * and the signature. Network and signing callbacks hand their results back through the handler,
 * which switches on message codes to run the next step. SIGN_OK leads to newLogin, and a
 * lost-wallet report leads to findWallet and, once the wallet is restored, back to getServerTime.
 * The fields phoneNum, password and time are shared state set by earlier steps and read by later
 * ones, so checkData must run before the chain starts. On success the profile returned by the
 * server is written to SPUtils, push tags are set once, and MainFragmentActivity replaces the host
 * activity.
 */
package com.zalmedex.lankao.fragment.other;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fasterxml.jackson.databind.JsonNode;
import com.zalmedex.lankao.R;
import com.zalmedex.lankao.act.MainFragmentActivity;
import com.zalmedex.lankao.act.pre.ForgetActivity;
import com.zalmedex.lankao.act.pre.LockAccActivity;
import com.zalmedex.lankao.act.pre.UnlockActivity;
import com.zalmedex.lankao.base.BaseFragment;
import com.zalmedex.lankao.bean.user.FindWallet;
import com.zalmedex.lankao.bean.user.LoginBean;
import com.zalmedex.lankao.bean.user.LoginResponse;
import com.zalmedex.lankao.custom.widget.PbLayout;
import com.zalmedex.lankao.jpush.TagAliasOperatorHelper;
import com.zalmedex.lankao.utils.ConsUtils;
import com.zalmedex.lankao.utils.DateUtils;
import com.zalmedex.lankao.utils.ErrorU;
import com.zalmedex.lankao.utils.FastJson;
import com.zalmedex.lankao.utils.FileUtils;
import com.zalmedex.lankao.utils.Jackson;
import com.zalmedex.lankao.utils.MD5Utils;
import com.zalmedex.lankao.utils.MIO;
import com.zalmedex.lankao.utils.MyIoUtils;
import com.zalmedex.lankao.utils.OkHttp3;
import com.zalmedex.lankao.utils.SPUtils;
import com.zalmedex.lankao.utils.SignU;
import com.zalmedex.lankao.utils.StringUtils;
import com.zalmedex.lankao.utils.ToastUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.Call;

public class LoginFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = LoginFragment.class.getSimpleName();
    private EditText et_phone;
    private EditText et_pwd;
    private ImageView iv_eye;
    private Button btn_ok;
    private RelativeLayout reset_menu;//密码重置
    private RelativeLayout lock_menu;//账户锁定
    private RelativeLayout unlock_menu;//账户解锁
    private PbLayout pb_layout;
    /**
     * Counter for push tag requests; it is incremented before each use, so the first request sends
     * 10001.
     */
    private int aliasSequence = 10000;
    private String phoneNum;
    private String password;

    /**
     * Message codes for the handler's switch; they only need to differ from each other.
     */
    private static final int CLICK_BUTTON = 10000;//点击按钮延迟
    private static final int SIGN_OK = 30000;//验证签名完成
    private static final int FIND_WALLET = 20000;//查找钱包
    private static final int FIND_WALLET_OK = 20001;//钱包查找完成
    private static final int FIND_WALLET_FAIL = 20002;//钱包查找失败

    /**
     * Bundle key under which the signature result travels from the signing callback to the SIGN_OK
     * case.
     */
    private static final String SIGN_RESULT="SIGN_RESULT";

    /**
     * Current password visibility state, passed to StringUtils.setEtVisible before being flipped.
     */
    private boolean visiable = false;

    /**
     * Built once at construction from ConsUtils.getPhone(); findWallet rebuilds the same path
     * after saving a recovered wallet and stores it in SPUtils.
     */
    private String walletPath = FileUtils.appAbsPath() + File.separator + "lianxintong" + ConsUtils.getPhone() + ".json";
    /**
     * Created with the no-argument constructor, so it runs messages on the looper of the thread
     * that built the fragment; signing and HTTP callbacks post here so each next step runs on that
     * thread in order.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle data = msg.getData();
            switch (msg.what) {
                case SIGN_OK:
                    String signResult = data.getString(SIGN_RESULT);
                    newLogin(signResult);
                    break;
                // Posted 500 ms after each login tap to lift the double-tap guard.
                case CLICK_BUTTON:
                    btn_ok.setClickable(true);
                    break;
                case FIND_WALLET:
                    findWallet();
                    break;
                // A recovered wallet restarts the chain from a fresh server time so signing is
                // retried.
                case FIND_WALLET_OK:
                    getServerTime();
                    break;
                // Only hides the progress layout; the user has to tap login again.
                case FIND_WALLET_FAIL:
                    pb_layout.setData("", View.GONE);
                    break;
            }
        }
    };
    /**
     * Timestamp string in yyyyMMddHHmmss form, set by getServerTime and used by both the signing
     * call and the login URL, so the two carry the same value.
     */
    private String time;

    @Override
    protected int inflateView() {
        return R.layout.fragment_login;
    }

    @Override
    protected void initView(View view) {
        et_phone = (EditText) view.findViewById(R.id.et_phone);
        et_pwd = (EditText) view.findViewById(R.id.et_pwd);
        iv_eye = (ImageView) view.findViewById(R.id.iv_eye);
        iv_eye.setOnClickListener(this);

        btn_ok = (Button) view.findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(this);

        lock_menu = (RelativeLayout) view.findViewById(R.id.lock_menu);
        lock_menu.setOnClickListener(this);

        unlock_menu = (RelativeLayout) view.findViewById(R.id.unlock_menu);
        unlock_menu.setOnClickListener(this);

        pb_layout = (PbLayout) view.findViewById(R.id.pb_layout);

        reset_menu = (RelativeLayout) view.findViewById(R.id.reset_menu);
        reset_menu.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Prefills the phone number saved by an earlier tap or successful login; empty on first
        // use.
        et_phone.setText(SPUtils.getString("phone", ""));
    }

    @Override
    protected void loadData() {
        //隐藏虚拟键盘
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                // Disabled at once and re-enabled by the delayed CLICK_BUTTON message, so taps
                // within 500 ms are ignored even when validation fails.
                btn_ok.setClickable(false);
                //延迟点击
                handler.sendEmptyMessageDelayed(CLICK_BUTTON, 500);
                if (checkData()) {
                    // Credentials are stored before the server replies, so they persist even if
                    // login fails.
                    SPUtils.putString("pwd", password);
                    SPUtils.putString("phone", phoneNum);
                    getServerTime();
                }

                break;
            case R.id.iv_eye:
                StringUtils.setEtVisible(visiable, et_pwd, iv_eye);
                // Toggles the flag; setEtVisible received the state from before the flip.
                visiable = !visiable ? true : false;
                break;
            case R.id.lock_menu:
                startActivity(new Intent(getContext(), LockAccActivity.class));
                break;
            case R.id.unlock_menu:
                startActivity(new Intent(getContext(), UnlockActivity.class));
                break;
            case R.id.reset_menu:
                startActivity(new Intent(getContext(), ForgetActivity.class));
                break;
        }
    }

    //检测数据有效性
    private boolean checkData() {
        // Checks the phone first, then the password, so at most one toast is shown; it also fills
        // phoneNum and password, which every later request reads.
        boolean valid = false;
        //获取用户名与密码
        phoneNum = et_phone.getText().toString();
        password = et_pwd.getText().toString();
        if (StringUtils.isEmptyString(phoneNum)) {
            ToastUtil.showShort(getContext(), "请输入手机号");
        } else if (StringUtils.isEmptyString(password)) {
            ToastUtil.showShort(getContext(), "请输入密码");
        } else {
            valid = true;
        }
        return valid;
    }

    // 获取服务器时间
    private void getServerTime() {
        // Both failure paths fall back to the device clock instead of stopping, so getSign runs
        // once per call. Example: a reply with success true and a numeric body is formatted
        // through DateUtils, while success false or a network error uses new Date().
        String serverTimeUrl = MIO.getServerTime();
        OkHttp3.getAsync(serverTimeUrl, getActivity(), new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                ErrorU.toastError(getContext(), e);
                time = DateUtils.yyyyMMddHHmmss(new Date());
                getSign();
            }

            @Override
            public void onResponse(String response, int id) {
                JsonNode jsonNode = Jackson.getInstance().toJsonNode(response);
                boolean success = jsonNode.get("success").asBoolean();
                if (success) {
                    long timeStamp = jsonNode.get("body").asLong();
                    time = DateUtils.yyyyMMddHHmmss(timeStamp);
                } else {
                    time = DateUtils.yyyyMMddHHmmss(new Date());
                }

                getSign();

            }
        });

    }

    //获取签名
    private void getSign() {
        // The progress layout stays visible through signing and is replaced by the login text in
        // newLogin.
        pb_layout.setData("签名中...", View.VISIBLE);
        // The listener methods post to the handler rather than acting directly, so the next step
        // runs on the handler's thread.
        SignU.signMsg(time, new SignU.SignListener() {
            @Override
            public void signOk(String signResult) {
                Message message = new Message();
                Bundle bundle = new Bundle();
                bundle.putString(SIGN_RESULT, signResult);
                message.setData(bundle);
                message.what = SIGN_OK;
                handler.sendMessage(message);
            }

            @Override
            public void walletLose() {
                // A missing wallet starts recovery through FIND_WALLET; if recovery succeeds, the
                // whole chain is retried.
                handler.sendEmptyMessage(FIND_WALLET);
            }
        });
    }


    //登陆
    private void newLogin(String sign) {
        pb_layout.setData("登录中...", View.VISIBLE);
        // The password is sent only as its MD5 digest, together with the same time that was
        // signed.
        String loginUrl = MIO.getLoginUrl(phoneNum, MD5Utils.md5String(password), time, sign);
        Log.e(TAG, "newLogin()");
        OkHttp3.getAsync(loginUrl, getActivity(), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ErrorU.toastError(getContext(), e);
                pb_layout.setData("", View.GONE);
            }

            @Override
            public void onResponse(String response, int id) {
                // Hidden before parsing, so the progress layout is gone on both outcomes.
                pb_layout.setData("", View.GONE);
                StringUtils.logE(TAG, "login back:" + response);
                LoginResponse loginResponse = FastJson.parseObject(response, LoginResponse.class);
                boolean success = loginResponse.isSuccess();
                String msg = loginResponse.getMsg();
                if (success) {
                    //登陆成功后将是否第一次登陆 设置为否
                    SPUtils.putBoolean("first_login", false);
                    // Each profile field is copied to SPUtils under a fixed key; uid is turned
                    // into a string and the invite code is stored as a long.
                    LoginResponse.BodyBean body = loginResponse.getBody();
                    SPUtils.putString("nick_name", body.getName());//姓名
                    SPUtils.putString("phone", body.getPhone());//手机号
                    SPUtils.putString("lid", body.getYzbm());//邮政编码
                    SPUtils.putString("device_id", body.getDeviceid());//设备编号
                    SPUtils.putString("uid", body.getUid() + "");//用户编号
                    SPUtils.putString("token", body.getToken());//token id
                    SPUtils.putInt("state", body.getState());//帐号状态
                    SPUtils.putString("contract_address", body.getScAddress());//合约地址
                    SPUtils.putString("local_photo_url", body.getPhoto());
                    SPUtils.putLong("invit_code", body.getInviteCode());
                    SPUtils.putString("walletAddress", body.getWalletAddress());//公钥地址
                    SPUtils.putString("wallet_net_url", body.getWalletUrl());
                    SPUtils.putString("province", body.getProvince());//省
                    SPUtils.putString("city", body.getCity());//市
                    SPUtils.putInt("county_id", body.getCountyId());//县id
                    SPUtils.putString("county", body.getCounty());//县
                    SPUtils.putInt("town_id", body.getTownId());//乡镇id
                    SPUtils.putString("town", body.getTown());//乡镇
                    SPUtils.putInt("village_id", body.getVillageId());//村id
                    SPUtils.putString("Village", body.getVillage());//村
                    SPUtils.putInt("vheadFlag", body.getVheadFlag());//是否村长
                    //保存登陆密码先
                    SPUtils.putString("pwd", password);
                    //保存是否记住密码
                    SPUtils.putBoolean("is_save_pwd", true);


                    //激光推送设置别名和标签
                    boolean jpush_setAlias = SPUtils.getBoolean("j_push_set_alias", false);
                    // Tags are only set while the j_push_set_alias flag is false.
                    if (!jpush_setAlias) {
                        Set<String> tags = new HashSet<>();
                        // Builds nested region tags from the ids; for county 3, town 7, village 12
                        // the set holds "3*7*12", "3*7" and "3", and the HashSet drops duplicates.
                        tags.add(body.getCountyId() + "*" + body.getTownId() + "*" + body.getVillageId());//村
                        tags.add(body.getCountyId() + "*" + body.getTownId());//乡镇
                        tags.add(body.getCountyId() + "" + "");//县
                        aliasSequence++;
                        // Sends action 2 with isAliasAction false, the uid as alias and the tag
                        // set, using the freshly incremented sequence.
                        setAliasTags(2, aliasSequence, false, body.getUid() + "", tags);
                    }
                    //跳转
                    startActivity(new Intent(getContext(), MainFragmentActivity.class));
                    // Finishing the host activity keeps the login screen out of back navigation.
                    getActivity().finish();
                } else {
                    ToastUtil.showShort(getContext(), msg);
                    // A rejected login shows the server message and clears only the password
                    // field.
                    et_pwd.setText("");
                }
            }
        });
    }

    /**
     * Packs the arguments into a TagAliasBean and passes it, with the sequence number, to the
     * TagAliasOperatorHelper singleton.
     */
    private void setAliasTags(int action, int sequence, boolean isAliasAction, String alias, Set<String> tags) {
        TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
        tagAliasBean.action = action;
        tagAliasBean.alias = alias;
        tagAliasBean.tags = tags;
        tagAliasBean.isAliasAction = isAliasAction;
        TagAliasOperatorHelper.getInstance().handleAction(getContext(), sequence, tagAliasBean);
    }

    //查找钱包
    private void findWallet() {
        // Requests the user's wallet with the phone and MD5 password; the third argument is passed
        // empty.
        String findWalletUrl = MIO.findWallet(phoneNum, MD5Utils.md5String(password), "");
        OkHttp3.getAsync(findWalletUrl, getActivity(), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // The failure message is posted before the toast, so the progress layout is hidden
                // either way.
                handler.sendEmptyMessage(FIND_WALLET_FAIL);
                ErrorU.toastError(getContext(), e);
            }

            @Override
            public void onResponse(String response, int id) {
                StringUtils.logE(TAG, "findWallet:" + response);
                FindWallet findWallet = FastJson.parseObject(response, FindWallet.class);
                if (findWallet != null) {
                    boolean success = findWallet.isSuccess();
                    if (success) {
                        //获取钱包内容
                        FindWallet.BodyBean.WalletBean wallet = findWallet.getBody().getWallet();
                        // The wallet object is turned back into JSON; an empty result is treated
                        // as not found.
                        String walletJson = FastJson.toJson(wallet);
                        //钱包密码
                        String findPwd = findWallet.getBody().getPassword();
                        if ("".equals(walletJson)) {
                            //没有查找到钱包文件
                            ToastUtil.showShort(getContext(), "获取钱包文件失败");
                        } else {
                            // Writes the wallet under a file name built from ConsUtils.getPhone(),
                            // then records the path and the returned wallet password, keyed by the
                            // same phone, before signalling success.
                            FileUtils.saveString(FileUtils.appAbsPath(), "lianxintong" + ConsUtils.getPhone() + ".json", walletJson);
                            walletPath = FileUtils.appAbsPath() + File.separator + "lianxintong" + ConsUtils.getPhone() + ".json";
                            SPUtils.putString("wallet_local_path", walletPath);
                            SPUtils.putString("wallet_pwd" + ConsUtils.getPhone(), findPwd);
                            //钱包恢复后
                            handler.sendEmptyMessage(FIND_WALLET_OK);
                        }
                    } else {
                        // A server-side failure hides the progress layout and shows the server's
                        // message.
                        handler.sendEmptyMessage(FIND_WALLET_FAIL);
                        ToastUtil.showShort(getContext(), findWallet.getMsg());
                    }
                }
            }
        });
    }

    /**
     * Builds a two-button dialog in which both buttons only dismiss it.
     */
    private void showFindW() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("钱包丢失！");
        builder.setMessage("去找回钱包?");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }


    /**
     * 登陆
     */
    private void requestLogin() {
        // Logs in through MyIoUtils with the phone and MD5 password only, without time or
        // signature; the reply carries a code field instead of success.
        String loginUrl = MyIoUtils.getLoginUrl(phoneNum, MD5Utils.md5String(password));
        StringUtils.logE(TAG, "loginUrl:" + loginUrl);
        OkHttp3.getAsync(loginUrl, getActivity(), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ErrorU.toastError(getContext(), e);
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e(TAG, "login response received");
                LoginBean loginBean = FastJson.parseObject(response, LoginBean.class);
                String code = loginBean.getCode();
                String msg = loginBean.getMsg();
                List<LoginBean.JsonarrayBean> jsonarray = loginBean.getJsonarray();
                // Code "0" stores the first array entry, if any, and opens the main screen even
                // when the array is empty; "1" shows the message and clears the password; "9999"
                // shows a server error toast; other codes do nothing.
                if (code.equals("0")) {
                    if (jsonarray.size() > 0) {
                        LoginBean.JsonarrayBean jsonarrayBean = jsonarray.get(0);
                        SPUtils.putString("nick_name", jsonarrayBean.getName());
                        SPUtils.putString("phone", jsonarrayBean.getPhone());
                        SPUtils.putString("lid", jsonarrayBean.getYzbm());
                        SPUtils.putString("device_id", jsonarrayBean.getDeviceid());
                        SPUtils.putString("uid", jsonarrayBean.getUid());
                        SPUtils.putString("token", jsonarrayBean.getToken());
                        SPUtils.putString("state", jsonarrayBean.getState());
                        SPUtils.putString("contract_address", jsonarrayBean.getSc_address());
                        SPUtils.putString("local_photo_url", jsonarrayBean.getPhoto());
                    }
                    //跳转
                    startActivity(new Intent(getContext(), MainFragmentActivity.class));
                    getActivity().finish();
                } else if (code.equals("1")) {
                    ToastUtil.showShort(getContext(), msg);
                    et_pwd.setText("");
                } else if (code.equals("9999")) {
                    ToastUtil.showShort(getContext(), "服务器错误！");
                }
            }
        });
    }
}
