/*
 * Runs the registration screen: the user picks a town and then a village from lists fetched from
 * the server, requests a verification code for a phone number, and submits the form. onClick
 * dispatches every tap. The town list must be loaded before the village list, because getVillage
 * looks up the chosen town's id in the parallel towns/townIds lists that getTown fills. A submit
 * first passes checkData, which also fills the fields requestRegist reads, and it sends the
 * vcode_id set by the verification-code reply. On success the wallet JSON from the reply is
 * written to a file named after the phone value, and a dialog resets the form and switches the
 * pager to page 0.
 */
package com.zalmedex.lankao.fragment.other;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmedex.lankao.R;
import com.zalmedex.lankao.act.pre.LoginRegistActivity;
import com.zalmedex.lankao.base.BaseFragment;
import com.zalmedex.lankao.bean.GetVcode;
import com.zalmedex.lankao.bean.user.RegistResponse;
import com.zalmedex.lankao.bean.user.TownBean;
import com.zalmedex.lankao.custom.VCodeDownTimer;
import com.zalmedex.lankao.custom.widget.PbLayout;
import com.zalmedex.lankao.utils.ButtonClickUtils;
import com.zalmedex.lankao.utils.ConsUtils;
import com.zalmedex.lankao.utils.DeviceUtils;
import com.zalmedex.lankao.utils.ErrorU;
import com.zalmedex.lankao.utils.FastJson;
import com.zalmedex.lankao.utils.FileUtils;
import com.zalmedex.lankao.utils.MD5Utils;
import com.zalmedex.lankao.utils.MIO;
import com.zalmedex.lankao.utils.MyIoUtils;
import com.zalmedex.lankao.utils.OkHttp3;
import com.zalmedex.lankao.utils.PickerUtils;
import com.zalmedex.lankao.utils.SPUtils;
import com.zalmedex.lankao.utils.StringUtils;
import com.zalmedex.lankao.utils.ToastUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class RegistFragment extends BaseFragment implements View.OnClickListener {
    private EditText et_invitCode;
    private EditText et_phone;
    private EditText et_verCode;
    private EditText et_pwd;
    private EditText et_pwd_confirm;
    private TextView tv_getVcode;
    private Button btn_ok;
    private ImageView iv_eye1;
    private ImageView iv_eye2;
    /**
     * Eye-toggle states for the two password fields; each is flipped after every call to
     * setEtVisible and reset to false by clearData.
     */
    private boolean yanjing1Isopen;
    private boolean yanjing2Isopen;
    /**
     * Form values copied from the inputs by checkData (phoneNum also by the get-code tap) and read
     * later by requestRegist.
     */
    private String phoneNum;
    private String vCode;
    private String pwd;
    private String pwd_confirm;
    private VCodeDownTimer vCodeDownTimer;
    /**
     * Id from the verification-code reply; it stays 0 until that reply succeeds, and it is sent
     * with the registration.
     */
    private int vcode_id;
    private String invitCode;
    private static final String TAG = RegistFragment.class.getSimpleName();
    /**
     * Wallet file location built from the phone value when the fragment is constructed;
     * deleteWallet recomputes it before requestRegist stores it in preferences.
     */
    private String walletPath = FileUtils.appAbsPath() + File.separator + "lianxintong" + ConsUtils.getPhone() + ".json";
    private TextView tv_chiose_town;
    private PbLayout pb_layout;
    private TextView tv_chiose_village;
    /**
     * Parallel lists: towns.get(i) and townIds.get(i) describe the same server entry, so a name's
     * index in towns gives its id in townIds; villages and villageIds work the same way.
     */
    private ArrayList<String> towns;
    private ArrayList<Integer> townIds;
    private ArrayList<String> villages;
    private ArrayList<Integer> villageIds;
    /**
     * Selected names read back from the picker-filled text views, and the ids looked up for them.
     */
    private String chioseTown;
    private String chioseVillage;
    private int chioseTownId;
    private int chioseVillageId;
    private String lastTown;

    @Override
    protected int inflateView() {
        return R.layout.fragment_regist;
    }

    @Override
    protected void initView(View view) {
        et_invitCode = (EditText) view.findViewById(R.id.et_invitCode);
        et_phone = (EditText) view.findViewById(R.id.et_phone);
        et_verCode = (EditText) view.findViewById(R.id.et_verCode);
        et_pwd = (EditText) view.findViewById(R.id.et_pwd);
        et_pwd_confirm = (EditText) view.findViewById(R.id.et_pwd_confirm);
        tv_getVcode = (TextView) view.findViewById(R.id.tv_getVcode);
        tv_getVcode.setOnClickListener(this);
        btn_ok = (Button) view.findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(this);
        iv_eye1 = (ImageView) view.findViewById(R.id.iv_eye1);
        iv_eye1.setOnClickListener(this);
        iv_eye2 = (ImageView) view.findViewById(R.id.iv_eye2);
        iv_eye2.setOnClickListener(this);
        tv_chiose_town = (TextView) view.findViewById(R.id.tv_chiose_town);
        tv_chiose_town.setOnClickListener(this);
        pb_layout = (PbLayout) view.findViewById(R.id.pb_layout);
        tv_chiose_village = (TextView) view.findViewById(R.id.tv_chiose_village);
        tv_chiose_village.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The lists are created once here and cleared rather than replaced later, so pickers and
        // id lookups share the same instances.
        towns = new ArrayList<>();
        townIds = new ArrayList<>();
        villages = new ArrayList<>();
        villageIds = new ArrayList<>();
    }

    @Override
    protected void loadData() {

    }


    /**
     * Handles the six tappable views by id; each branch either validates and sends a request or
     * toggles UI state.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                if (checkData()) {
                    // The progress overlay stays visible until requestRegist's callback hides it.
                    pb_layout.setData("创建账户中...", View.VISIBLE);
                    // Maps the chosen names to ids by position, e.g. if chioseTown sits at index 2
                    // of towns, townIds.get(2) is sent; this needs the labels to still hold names
                    // from the most recently loaded lists.
                    chioseTownId = townIds.get(towns.indexOf(chioseTown));
                    chioseVillageId = villageIds.get(villages.indexOf(chioseVillage));
                    StringUtils.logE(TAG, "town:" + chioseTownId + ", Village:" + chioseVillageId);
                    requestRegist();
                }
                break;
            case R.id.tv_getVcode:
                phoneNum = et_phone.getText().toString();
                if (StringUtils.isMobileNum(phoneNum)) {
                    // The timer is created once and reused on later taps; start() runs on every
                    // valid tap, before the request is sent.
                    if (vCodeDownTimer == null) {
                        vCodeDownTimer = new VCodeDownTimer(60000L, 1000L, tv_getVcode);
                    }
                    vCodeDownTimer.start();
                    requestGetVcode();
                } else {
                    ToastUtil.showShort(getContext(), "请正确输入手机号");
                }
                break;
            case R.id.iv_eye1:
                // The flag is passed before it is flipped, so setEtVisible receives the state the
                // field has at the moment of the tap.
                StringUtils.setEtVisible(yanjing1Isopen, et_pwd, iv_eye1);
                yanjing1Isopen = !yanjing1Isopen;
                break;
            case R.id.iv_eye2:
                StringUtils.setEtVisible(yanjing2Isopen, et_pwd_confirm, iv_eye2);
                yanjing2Isopen = !yanjing2Isopen;
                break;
            case R.id.tv_chiose_town:
                if (ButtonClickUtils.isFastClick()) {
                    // Reloading towns clears both lists and both labels, because a village chosen
                    // under the old town would no longer match.
                    towns.clear();
                    townIds.clear();
                    tv_chiose_town.setText("");
                    tv_chiose_village.setText("");
                    getTown();
                }
                break;
            case R.id.tv_chiose_village:
                if (ButtonClickUtils.isFastClick()) {
                    String town = tv_chiose_town.getText().toString();
                    // Villages load only once a town name is shown, because getVillage needs that
                    // name to find the town id.
                    if (StringUtils.isEmptyString(town)) {
                        ToastUtil.showShort(getContext(), "请先选择乡镇");
                    } else {
                        villages.clear();
                        villageIds.clear();
                        tv_chiose_village.setText("");
                        getVillage();
                    }
                }
                break;
        }
    }

    /**
     * Fetches the town list, fills towns/townIds at matching indices, then shows a picker that
     * writes the chosen name into tv_chiose_town. If a success reply has a null body, nothing is
     * shown; on failure the server message is logged and shown as a toast.
     */
    private void getTown() {
        String townUrl = MIO.getLocateUrl(3);
        OkHttp3.getAsync(townUrl, getActivity(), new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                ErrorU.toastError(getContext(), e);
            }

            @Override
            public void onResponse(String response, int id) {
                TownBean townBean = FastJson.parseObject(response, TownBean.class);
                boolean success = townBean.isSuccess();
                String msg = townBean.getMsg();
                List<TownBean.BodyBean> body = townBean.getBody();
                if (success) {
                    if (body != null) {
                        for (int i = 0; i < body.size(); i++) {
                            // add(i, ...) on lists that were cleared before the request keeps
                            // index i of both lists tied to body entry i.
                            towns.add(i, body.get(i).getName());
                            townIds.add(i, body.get(i).getId());
                        }
                        PickerUtils.alertPicker(getActivity(), false, towns, tv_chiose_town);
                    }
                } else {
                    StringUtils.logE(TAG, msg);
                    ToastUtil.showShort(getContext(), msg);
                }
            }
        });
    }

    /**
     * Reads the town name from its label, finds its id through the parallel lists, and puts that
     * id into the village request URL.
     */
    private void getVillage() {
        chioseTown = tv_chiose_town.getText().toString();
        chioseTownId = townIds.get(towns.indexOf(chioseTown));
        String villageUrl = MIO.getLocateUrl(chioseTownId);
        OkHttp3.getAsync(villageUrl, getActivity(), new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                ErrorU.toastError(getContext(), e);
            }

            @Override
            public void onResponse(String response, int id) {
                TownBean townBean = FastJson.parseObject(response, TownBean.class);
                // A null parse result is ignored without any message.
                if (townBean != null) {
                    boolean success = townBean.isSuccess();
                    String msg = townBean.getMsg();
                    List<TownBean.BodyBean> body = townBean.getBody();
                    if (success) {
                        if (body != null) {
                            for (int i = 0; i < body.size(); i++) {
                                villages.add(i, body.get(i).getName());
                                villageIds.add(i, body.get(i).getId());
                            }
                            // An empty list clears the village label and shows a toast instead of
                            // opening an empty picker.
                            if (body.size() > 0) {
                                PickerUtils.alertPicker(getActivity(), false, villages, tv_chiose_village);
                            } else {
                                tv_chiose_village.setText("");
                                ToastUtil.showShort(getContext(), "暂无数据");
                            }
                        }
                    } else {
                        StringUtils.logE(TAG, msg);
                        ToastUtil.showShort(getContext(), msg);
                    }
                }
            }
        });
    }

    /**
     * Validates the form from top to bottom and stops at the first failing check, returning true
     * only when every check passes. The values it reads are stored in fields for requestRegist. A
     * valid phone is saved under the "phone" key even if a later check fails.
     */
    private boolean checkData() {
        boolean result = false;
        invitCode = et_invitCode.getText().toString();
        phoneNum = et_phone.getText().toString();
        if (StringUtils.isMobileNum(phoneNum)) {
            SPUtils.putString("phone", phoneNum);
            vCode = et_verCode.getText().toString();
            if (!StringUtils.isEmptyString(vCode)) {
                pwd = et_pwd.getText().toString();
                if (StringUtils.isPwd(pwd)) {
                    pwd_confirm = et_pwd_confirm.getText().toString();
                    if (StringUtils.isPwd(pwd_confirm)) {
                        if (pwd.equals(pwd_confirm)) {
                            chioseTown = tv_chiose_town.getText().toString();
                            if (!StringUtils.isEmptyString(chioseTown)) {
                                chioseVillage = tv_chiose_village.getText().toString();
                                if (!StringUtils.isEmptyString(chioseVillage)) {
                                    result = true;
                                } else {
                                    ToastUtil.showShort(getContext(), "请选择村庄");
                                }
                            } else {
                                ToastUtil.showShort(getContext(), "请选择乡镇");
                            }
                        } else {
                            ToastUtil.showShort(getContext(), "两次输入密码不同");
                        }
                    }
                }
            } else {
                ToastUtil.showShort(getContext(), "请输入验证码");
            }
        } else {
            ToastUtil.showShort(getContext(), "请输入手机号");
        }
        return result;
    }

    /**
     * Sends phoneNum to the code endpoint; a successful reply stores the returned id in vcode_id
     * for requestRegist. On failure the message is shown, and for the code "0x1" the countdown
     * started in onClick is reset.
     */
    private void requestGetVcode() {
        String getVcodeUrl = MyIoUtils.getVcode(phoneNum);
        Log.e(TAG, getVcodeUrl);
        OkHttp3.getAsync(getVcodeUrl, getActivity(), new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                ErrorU.toastError(getContext(), e);
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e(TAG, response);
                GetVcode getVcode = FastJson.parseObject(response, GetVcode.class);
                boolean success = getVcode.isSuccess();
                if (success) {
                    GetVcode.BodyBean body = getVcode.getBody();
                    vcode_id = body.getId();
                } else {
                    ToastUtil.showShort(getContext(), getVcode.getMsg());
                    if ("0x1".equals(getVcode.getCode())) {
                        vCodeDownTimer.reset();
                    }
                }
            }
        });

    }

    /**
     * Shows a success dialog whose only button clears the form and moves the host's pager to page
     * 0; the cast requires the host activity to be a LoginRegistActivity.
     */
    private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("注册成功！");
        builder.setPositiveButton("去登录", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                clearData();
                dialog.dismiss();
                ((LoginRegistActivity) getActivity()).vp_loginRegist.setCurrentItem(0);
            }
        });
        builder.create().show();
    }

    /**
     * Sends the registration with the password hashed by MD5Utils, the device id, the stored
     * vcode_id and the selected town and village ids; the other literal arguments are passed as
     * written. Both callbacks hide the progress overlay.
     */
    private void requestRegist() {
        String registUrl = MIO.getRegistUrl(phoneNum, MD5Utils.md5String(pwd), vCode, vcode_id, invitCode, DeviceUtils.getDeviceId(getContext()), "1", "475300", 3, chioseTownId, chioseVillageId);
        OkHttp3.getAsync(registUrl, getActivity(), new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                ErrorU.toastError(getContext(), e);
                pb_layout.setData("", View.GONE);
            }

            @Override
            public void onResponse(String response, int id) {
                pb_layout.setData("", View.GONE);
                StringUtils.logE(TAG, "regist response:" + response);
                RegistResponse registResponse = FastJson.parseObject(response, RegistResponse.class);
                boolean success = registResponse.isSuccess();
                String msg = registResponse.getMsg();
                if (success) {
                    // Runs on any success reply, even when the user turns out to be null, and
                    // refreshes walletPath before it is saved below.
                    deleteWallet();
                    RegistResponse.BodyBean.UserBean user = registResponse.getBody().getUser();
                    if (user != null) {
                        RegistResponse.BodyBean.WalletBean wallet = registResponse.getBody().getWallet();
                        String walletJson = FastJson.toJson(wallet);
                        StringUtils.logE(TAG, "wallet:" + walletJson);
                        // The directory and file name match walletPath, so the preference saved
                        // next points at this file.
                        FileUtils.saveString(FileUtils.appAbsPath(), "lianxintong" + ConsUtils.getPhone() + ".json", walletJson);
                        SPUtils.putString("wallet_local_path", walletPath);
                        // Stores the same MD5 string that was sent in the registration request,
                        // under a key that includes the phone value.
                        SPUtils.putString("wallet_pwd" + ConsUtils.getPhone(), MD5Utils.md5String(pwd));
                        showDialog();
                    }
                } else {
                    ToastUtil.showShort(getContext(), msg);
                }
            }
        });

    }

    /**
     * Recomputes walletPath from the current phone value and deletes that file if it exists; the
     * result of delete() is not checked.
     */
    private void deleteWallet() {
        walletPath = FileUtils.appAbsPath() + File.separator + "lianxintong" + ConsUtils.getPhone() + ".json";
        File file = new File(walletPath);
        StringUtils.logE(TAG, "walletPath:" + walletPath);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * 注册成功后去登录界面，清理注册页中已填写的数据
     */
    private void clearData() {
        // Because the lists and ids are also reset below, the next submit needs towns and villages
        // to be loaded again.
        et_invitCode.setText("");
        et_phone.setText("");
        et_verCode.setText("");
        et_pwd.setText("");
        et_pwd_confirm.setText("");
        tv_chiose_town.setText("");
        tv_chiose_village.setText("");

        phoneNum = "";
        vCode = "";
        pwd = "";
        pwd_confirm = "";
        invitCode = "";
        // Resetting to 0 keeps an earlier code id from being sent with a new registration.
        vcode_id = 0;

        yanjing1Isopen = false;
        yanjing2Isopen = false;

        towns.clear();
        townIds.clear();
        villages.clear();
        villageIds.clear();
        chioseTown = "";
        chioseVillage = "";
        chioseTownId = 0;
        chioseVillageId = 0;
    }
}
