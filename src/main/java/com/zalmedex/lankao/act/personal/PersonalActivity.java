/*
 * Shows the user's personal center: phone number, saved address, nickname, avatar, total loan
 * amount and score, plus rows that open related screens. initView binds the views, initData fills
 * them from SPUtils and starts the loan and score requests, and onResume refreshes the nickname
 * and avatar each time the screen returns. Network callbacks pass UI work to one Handler by
 * message code: changing the address chains a town list, a town picker, a village list, a village
 * picker and a save request. Checking for updates leads to a confirm dialog and a download whose
 * progress comes back through the same Handler. Changing the avatar goes from camera or gallery to
 * the system crop screen, then an upload, then a request that stores the new URL.
 */
package com.zalmedex.lankao.act.personal;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fasterxml.jackson.databind.JsonNode;
import com.squareup.okhttp.Request;
import com.zalmedex.lankao.R;
import com.zalmedex.lankao.act.others.SettingActivity;
import com.zalmedex.lankao.act.personal.loan.MyLoanActivity;
import com.zalmedex.lankao.act.wode.AuthorizeActivity;
import com.zalmedex.lankao.act.wode.FeedbackActivity;
import com.zalmedex.lankao.act.wode.ResetpwdActivity;
import com.zalmedex.lankao.base.BaseActivity;
import com.zalmedex.lankao.bean.user.MyLoan;
import com.zalmedex.lankao.bean.user.TownBean;
import com.zalmedex.lankao.bean.wode.UpdateBean;
import com.zalmedex.lankao.custom.LoanProgress;
import com.zalmedex.lankao.custom.image.GlideCircleTransform;
import com.zalmedex.lankao.custom.widget.CameraPopupWindow;
import com.zalmedex.lankao.fragment.wode.ApplicationFragment;
import com.zalmedex.lankao.service.UpdateService;
import com.zalmedex.lankao.utils.ConsUtils;
import com.zalmedex.lankao.utils.ErrorU;
import com.zalmedex.lankao.utils.EthUtils;
import com.zalmedex.lankao.utils.FastJson;
import com.zalmedex.lankao.utils.ImageUtils;
import com.zalmedex.lankao.utils.Jackson;
import com.zalmedex.lankao.utils.MIO;
import com.zalmedex.lankao.utils.MathUtils;
import com.zalmedex.lankao.utils.MyIoUtils;
import com.zalmedex.lankao.utils.OkHttp3;
import com.zalmedex.lankao.utils.OkHttpUtils;
import com.zalmedex.lankao.utils.PickerUtils;
import com.zalmedex.lankao.utils.SPUtils;
import com.zalmedex.lankao.utils.StringUtils;
import com.zalmedex.lankao.utils.ToastUtil;
import com.zalmedex.lankao.utils.Update;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人中心界面
 */
public class PersonalActivity extends BaseActivity implements View.OnClickListener {

    //版本更新
    private static final int HAVE_NEW_VERSION = 1000;
    /**
     * The handler switches on msg.what, so every message code sent to it must stay distinct: 1000
     * and 1001 here, GET_TOWN_OK 500, GET_VILLAGE_OK 600, UPDATE_PHOTO 700 and
     * UpdateService.DOWNLOAD_PROGRESS.
     */
    private static final int NO_NEW_VERSION = 1001;
    private static final int DOWNLOAD_OK = 2000;
    private static final int DOWNLOAD_FAIL = 2001;
    private static final String DOWNLOAD_APK = "download_apkPath";
    private String download_url;

    //拍照1
    private static final int CAMERA_PHOTO = 100;
    //从图库选择2
    private static final int GALLERY_PHOTO = 200;
    //图片裁剪3
    private static final int REQUEST_CROP = 300;
    //加载图片成功4
    private static final int LOAD_SUCESS = 400;

    //更新用户头像
    private static final int UPDATE_PHOTO = 700;

    /**
     * Log tag built from ApplicationFragment's simple name, so this screen's log lines appear
     * under that fragment's name.
     */
    private static final String TAG = ApplicationFragment.class.getSimpleName();

    private LoanProgress loanProgress;
    private TextView tv_loan_name;

    private ImageView iv_back;
    private TextView tv_setting;
    private RelativeLayout rl_shouquan;
    private RelativeLayout rl_myScore;
    private RelativeLayout rl_myLoan;
    private RelativeLayout rl_feedback;
    private RelativeLayout rl_reset_pwd;
    private RelativeLayout rl_update;
    private RelativeLayout rl_village;

    //呢称
    private TextView tv_nikeName;
    //账号
    private TextView tv_account;
    //地址
    private TextView tv_address;
    //分数
    private TextView tv_score;

    private ImageView iv_photo;

    /**
     * Raw score response from getScore, forwarded unparsed to MyscoreActivity; it stays null if no
     * wallet address is saved or the request has not finished.
     */
    private String scoreResult;

    //头像相片名字(相机)
    private String cameraPhoto = "user_photo.jpg";
    //裁剪的图片地址
    private String outputPath = ImageUtils.getRootPath() + File.separator + "crop_photo.jpg";

    /**
     * Created on the first avatar tap and reused afterwards; its listeners are set again on every
     * tap.
     */
    private CameraPopupWindow cameraPopupWindow;

    private String uid;
    private String token;

    /**
     * Built once in initData and attached to the avatar upload, so initData must have run before a
     * crop result arrives.
     */
    private OkHttpUtils.Param uidParam;
    private OkHttpUtils.Param tokenParm;

    private TextView tv_invite;

    //借款金额
    private TextView tv_loanCount;
    /**
     * Running total of loan prices, reset to 0 at the start of each reqMyLoan so a repeated
     * request does not add to an old sum.
     */
    private int allLoan;

    //保存所有的乡镇信息
    private ArrayList<String> towns = new ArrayList<>();
    /**
     * Kept parallel to towns: index i in both lists is the same town, so a picker position can be
     * mapped to its id.
     */
    private ArrayList<Integer> townIds = new ArrayList<>();
    /**
     * Set when a town is picked; newTownId is what getVillage and modifyVillage send to the
     * server.
     */
    private String newTown;
    private int newTownId;

    private ArrayList<String> villages = new ArrayList<>();
    /**
     * Parallel to villages by index, the same way townIds is parallel to towns.
     */
    private ArrayList<Integer> villageIds = new ArrayList<>();
    private String newVillage;
    private int newVillageId;
    private LinearLayout ll_nickName;
    private TextView version_name;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_personal;
    }

    /**
     * Binds every view and registers this activity as the click listener; it must run before
     * initData, which writes to version_name, tv_account and tv_address.
     */
    @Override
    public void initView() {
        tv_loanCount = (TextView) findViewById(R.id.tv_loanCount);
        iv_photo = (ImageView) findViewById(R.id.iv_photo);
        iv_photo.setOnClickListener(this);

        tv_setting = (TextView) findViewById(R.id.tv_setting);
        tv_setting.setOnClickListener(this);

        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);

        tv_nikeName = (TextView) findViewById(R.id.tv_nikeName);
        tv_account = (TextView) findViewById(R.id.tv_account);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_address.setOnClickListener(this);

        tv_score = (TextView) findViewById(R.id.tv_score);

        tv_invite = (TextView) findViewById(R.id.tv_invite);
        tv_invite.setOnClickListener(this);

        tv_loan_name = (TextView) findViewById(R.id.tv_loan_name);

        loanProgress = (LoanProgress) findViewById(R.id.loanProgress);

        rl_shouquan = (RelativeLayout) findViewById(R.id.rl_shouquan);
        rl_shouquan.setOnClickListener(this);

        rl_myScore = (RelativeLayout) findViewById(R.id.rl_myScore);
        rl_myScore.setOnClickListener(this);

        rl_myLoan = (RelativeLayout) findViewById(R.id.rl_myLoan);
        rl_myLoan.setOnClickListener(this);

        rl_reset_pwd = (RelativeLayout) findViewById(R.id.rl_reset_pwd);
        rl_reset_pwd.setOnClickListener(this);

        rl_feedback = (RelativeLayout) findViewById(R.id.rl_feedback);
        rl_feedback.setOnClickListener(this);

        rl_update = (RelativeLayout) findViewById(R.id.rl_update);

        rl_village = (RelativeLayout) findViewById(R.id.rl_village);
        rl_village.setOnClickListener(this);
        rl_update.setOnClickListener(this);

        version_name = (TextView) findViewById(R.id.version_name);

        ll_nickName = (LinearLayout) findViewById(R.id.ll_nickName);
        ll_nickName.setOnClickListener(this);

    }

    @Override
    public void initData() {

        // The version label reads the installed version name through Update.
        version_name.setText(Update.getVersionName(this));

        // Joins the five saved address parts with no separator; these are the same keys
        // modifyVillage writes, including the capital V in "Village".
        String address = SPUtils.getString("province", "") +
                SPUtils.getString("city", "") + SPUtils.getString("county", "") +
                SPUtils.getString("town", "") + SPUtils.getString("Village", "");

        tv_account.setText(SPUtils.getString("phone", ""));

        // If all five parts are empty, a prompt to set the village is shown instead of an empty
        // label.
        if (StringUtils.isEmptyString(address))
            tv_address.setText("请设置乡村信息");
        else
            tv_address.setText(address);

        uid = ConsUtils.getUid();
        token = ConsUtils.getToken();

        // The uid and token pairs are built once here and sent later with the avatar upload.
        uidParam = new OkHttpUtils.Param("uid", uid);
        tokenParm = new OkHttpUtils.Param("token", token);

        // Both requests are asynchronous and independent, so the loan total and the score may fill
        // in any order.
        reqMyLoan();
        getScore();
    }

    @Override
    public void setData() {
        // Starts the loan progress bar at zero.
        loanProgress.setProgress(0);
    }

    /**
     * Routes each registered view by id; most rows just open another screen, while the address
     * label, avatar and update row start flows inside this activity.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_nickName:
                startActivity(new Intent(this, PersonInfoActivity.class));
                break;
            case R.id.tv_address:
                getTown();
                break;
            case R.id.iv_photo:
                setTouxiang();
                break;
            case R.id.tv_setting:
                startActivity(new Intent(this, SettingActivity.class));
                break;
            case R.id.tv_invite:
                startActivity(new Intent(this, InviteActivity.class));
                break;
            case R.id.rl_shouquan:
                startActivity(new Intent(this, AuthorizeActivity.class));
                break;
            case R.id.rl_myScore:
                Intent scoreI = new Intent(this, MyscoreActivity.class);
                // Passes the raw score JSON, which is null if getScore never ran or has not
                // answered yet.
                scoreI.putExtra("scoreResult", scoreResult);
                startActivity(scoreI);
                break;
            case R.id.rl_myLoan:
                Intent loanI = new Intent(this, MyLoanActivity.class);
                // Passes the parsed loan result from reqMyLoan; if the row is tapped before that
                // response arrives, the extra is null.
                loanI.putExtra("myLoan", myLoan);
                startActivity(loanI);
                break;
            case R.id.rl_village:
                startActivity(new Intent(this, MyVillageActivity.class));
                break;
            case R.id.rl_reset_pwd:
                startActivity(new Intent(this, ResetpwdActivity.class));
                break;
            case R.id.rl_feedback:
                startActivity(new Intent(this, FeedbackActivity.class));
                break;
            case R.id.rl_update:
                update();
                break;
            default:
                break;
        }
    }

    private static final int GET_TOWN_OK = 500;
    private static final int GET_VILLAGE_OK = 600;

    /**
     * Loads the town list and, on success, posts GET_TOWN_OK so the handler can show the town
     * picker.
     */
    private void getTown() {

        // Both lists are cleared before the request, so a second tap replaces the old entries and
        // index i still matches in both lists.
        towns.clear();
        townIds.clear();

        // The URL is built by MIO.getLocateUrl with the fixed argument 3.
        String townUrl = MIO.getLocateUrl(3);

        OkHttp3.getAsync(townUrl, this, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ErrorU.toastError(PersonalActivity.this, e);
            }

            @Override
            public void onResponse(String response, int id) {

                TownBean townBean = FastJson.parseObject(response, TownBean.class);
                boolean success = townBean.isSuccess();
                String msg = townBean.getMsg();

                List<TownBean.BodyBean> body = townBean.getBody();
                // On success with a null body nothing is posted, so no picker and no message
                // appear; on failure the server's msg is logged and shown.
                if (success) {
                    if (body != null) {
                        for (int i = 0; i < body.size(); i++) {
                            // Names and ids are filled at the same index so the picker position
                            // chosen later can be looked up in townIds.
                            towns.add(i, body.get(i).getName());
                            townIds.add(i, Integer.valueOf(body.get(i).getId()));
                        }
                        handler.sendEmptyMessage(GET_TOWN_OK);
                    }
                } else {
                    StringUtils.logE(TAG, msg);
                    ToastUtil.showShort(PersonalActivity.this, msg);
                }
            }
        });
    }

    /**
     * Loads the villages of the town picked last, using newTownId, which the town picker sets just
     * before calling this method.
     */
    private void getVillage() {

        villages.clear();
        villageIds.clear();

        String villageUrl = MIO.getLocateUrl(newTownId);

        OkHttp3.getAsync(villageUrl, this, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ErrorU.toastError(PersonalActivity.this, e);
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
                            villages.add(i, body.get(i).getName());
                            villageIds.add(i, Integer.valueOf(body.get(i).getId()));
                        }
                        // Posts GET_VILLAGE_OK only when the body is non-null, as getTown does.
                        handler.sendEmptyMessage(GET_VILLAGE_OK);
                    }
                } else {
                    StringUtils.logE(TAG, msg);
                    ToastUtil.showShort(PersonalActivity.this, msg);
                }
            }
        });
    }

    /**
     * Saves the picked town and village ids for the current uid, then stores the full address the
     * server returns.
     */
    private void modifyVillage() {

        // The request carries the uid from ConsUtils, the fixed argument 3 and the two ids chosen
        // in the pickers.
        String userLocate = MIO.getUserLocate(ConsUtils.getUid(), 3, newTownId, newVillageId);

        OkHttp3.getAsync(userLocate, this, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ErrorU.toastError(PersonalActivity.this, e);
            }

            @Override
            public void onResponse(String response, int id) {

                JsonNode jsonNode = Jackson.getInstance().toJsonNode(response);
                // Reads success and msg with Jackson rather than a bean, because the address
                // fields are read one by one from body.
                boolean success = jsonNode.get("success").asBoolean();
                String msg = jsonNode.get("msg").asText();

                if (success) {
                    ToastUtil.showShort(PersonalActivity.this, "修改成功");
                    //更换地址信息
                    String province = jsonNode.get("body").get("province").asText("");
                    String city = jsonNode.get("body").get("city").asText("");
                    String county = jsonNode.get("body").get("county").asText("");
                    String town = jsonNode.get("body").get("town").asText("");

                    int townId = jsonNode.get("body").get("townId").asInt();

                    String village = jsonNode.get("body").get("village").asText("");
                    int villageId = jsonNode.get("body").get("villageId").asInt();

                    // Writes the address with the same keys initData reads, so the new address is
                    // shown the next time this screen opens; the ids are kept as ints under
                    // town_id and village_id.
                    SPUtils.putString("province", province);
                    SPUtils.putString("city", city);
                    SPUtils.putString("county", county);
                    SPUtils.putString("town", town);
                    SPUtils.putInt("town_id", townId);
                    SPUtils.putString("Village", village);
                    SPUtils.putInt("village_id", villageId);

                    // The label is updated at once by joining the parts the same way initData
                    // does.
                    tv_address.setText(province + city + county + town + village);

                } else {
                    ToastUtil.showShort(PersonalActivity.this, msg);
                }

            }
        });
    }

    //处理乡镇/村庄选择、头像更新、版本更新和下载进度的消息
    private Handler handler = new Handler() {
        // Runs on the thread whose Looper the Handler took when this field was created, and drives
        // every UI step the callbacks trigger.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GET_TOWN_OK:
                    // An empty town list shows a toast instead of an empty picker.
                    if (towns.size() > 0) {
                        PickerUtils.alertPicker(PersonalActivity.this, false, towns, new PickerUtils.OnVillageSelected() {

                            @Override
                            public void onVillageSelected(String town, int position) {
                                newTown = town;
                                // The picker gives a position into towns; the id at the same
                                // position in townIds is the town used for the village request.
                                newTownId = townIds.get(position);
                                //选好乡镇后获取村庄
                                getVillage();
                            }
                        });
                    } else
                        ToastUtil.showShort(PersonalActivity.this, "暂无更多乡镇信息");

                    break;
                case GET_VILLAGE_OK:

                    if (villages.size() > 0) {
                        PickerUtils.alertPicker(PersonalActivity.this, false, villages, new PickerUtils.OnVillageSelected() {

                            @Override
                            public void onVillageSelected(String village, int position) {
                                newVillage = village;
                                // After the village is picked, modifyVillage sends newTownId and
                                // newVillageId together.
                                newVillageId = villageIds.get(position);
                                modifyVillage();
                            }
                        });
                    } else
                        ToastUtil.showShort(PersonalActivity.this, "暂无更多村庄信息");
                    break;

                case UPDATE_PHOTO:
                    // Reloads the avatar from ImageUtils.getPhotoUrl after an upload, cropped to a
                    // circle; it falls back to default_photo, while onResume uses
                    // default_photo_gray.
                    Glide.with(PersonalActivity.this).load(ImageUtils.getPhotoUrl()).
                            error(R.mipmap.default_photo).
                            centerCrop().
                            transform(new GlideCircleTransform(PersonalActivity.this)).
                            into(iv_photo);

                    break;

                case HAVE_NEW_VERSION:
                    AlertDialog.Builder builder = new AlertDialog.Builder(PersonalActivity.this);
                    builder.setTitle("发现新版本！");
                    builder.setMessage("确认更新？");
                    //点击确定，进行下载并安装
                    builder.setPositiveButton("更新", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                            //直接下载安装程序
                            downloadAPK(PersonalActivity.this, download_url, handler);
                        }
                    });
                    builder.setNegativeButton("暂不", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                    break;
                case NO_NEW_VERSION:
                    ToastUtil.showShort(PersonalActivity.this, "没发现新版本！");
                    break;

                case UpdateService.DOWNLOAD_PROGRESS:
                    //接收下载的进度
                    Bundle data = msg.getData();
                    if (data != null) {
                        // The progress arrives as a Float in the message Bundle under
                        // "download_progress" and is passed straight to downloadDialog.
                        float progress = (Float) data.get("download_progress");

                        downloadDialog.setProgress(progress);
                    }
                    break;

                default:
                    break;
            }
        }
    };


    @Override
    protected void onResume() {
        super.onResume();
        // The nickname is read on every resume, so an edit made in PersonInfoActivity shows after
        // returning without reloading this screen.
        tv_nikeName.setText(SPUtils.getString("nick_name", ""));

        StringUtils.logE(TAG, "onResume()");

        // The avatar is reloaded on every resume for the same reason, with the gray default image
        // when loading fails.
        Glide.with(this).load(ImageUtils.getPhotoUrl()).
                error(R.mipmap.default_photo_gray).
                centerCrop().
                transform(new GlideCircleTransform(this)).
                into(iv_photo);

    }

    /**
     * Last parsed loan response, kept so the loan row can hand it to MyLoanActivity.
     */
    private MyLoan myLoan;

    /**
     * 获取我的借款信息
     */
    private void reqMyLoan() {
        // The total is reset before the asynchronous request, and the response loop only adds to
        // it.
        allLoan = 0;
        // Uid and token are read from ConsUtils here rather than from the fields initData set.
        String loanUrl = MIO.getMyLoan(ConsUtils.getUid(), ConsUtils.getToken());

        StringUtils.logE(TAG, "loanUrl:" + loanUrl);
        OkHttp3.getAsync(loanUrl, this, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ErrorU.toastError(PersonalActivity.this, e);
            }

            @Override
            public void onResponse(String response, int id) {

                myLoan = FastJson.parseObject(response, MyLoan.class);
                boolean success = myLoan.isSuccess();
                String msg = myLoan.getMsg();

                List<MyLoan.BodyBean> body = myLoan.getBody();
                if (success) {
                    if (body != null) {
                        for (int i = 0; i < body.size(); i++) {
                            MyLoan.BodyBean bodyBean = body.get(i);
                            if (bodyBean != null) {
                                String state = bodyBean.getState();
                                // Only entries whose state is exactly "t_order_loan_state_5"
                                // count: prices 1000 and 2000 in that state plus 500 in another
                                // state give a total of 3000.
                                if ("t_order_loan_state_5".equals(state)) {
                                    allLoan += bodyBean.getPrice();
                                }
                            }
                        }
                        // The total is shown only when the body is non-null; otherwise the label
                        // keeps its earlier text.
                        tv_loanCount.setText(allLoan + "");
                    }
                } else {
                    ToastUtil.showShort(PersonalActivity.this, msg);
                }
            }
        });
    }

    /**
     * Loads the score for the wallet address saved in SPUtils; with no saved address no request is
     * made and tv_score is left as it is.
     */
    private void getScore() {
        String wallet_address = SPUtils.getString("walletAddress", "");
        if (!StringUtils.isEmptyString(wallet_address)) {
            String integralUrl = MIO.getIntegral(wallet_address);
            Log.e(TAG, "getScore: " + integralUrl);
            OkHttp3.getAsync(MIO.getIntegral(wallet_address), this, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    StringUtils.logE(TAG, e.getMessage());
                    ErrorU.toastError(PersonalActivity.this, e);
                }

                @Override
                public void onResponse(String response, int id) {

                    // The raw response is kept before parsing, so MyscoreActivity receives it even
                    // when success is false.
                    scoreResult = response;
                    JsonNode jsonNode = Jackson.getInstance().toJsonNode(response);
                    boolean success = jsonNode.get("success").asBoolean();
                    if (success)
                        tv_score.setText(jsonNode.get("body").asText());
                    else {
                        StringUtils.logE(TAG, "获取数据失败");
                        ToastUtil.showShort(PersonalActivity.this, "获取数据失败");
                    }
                }
            });
        }

    }

    /**
     * 设置头像
     */
    private void setTouxiang() {

        // The popup is built once and reused for later taps.
        if (cameraPopupWindow == null)
            cameraPopupWindow = new CameraPopupWindow(this);

        // Setting the listeners on every call replaces the previous ones, so each tap ends up with
        // one handler per button.
        cameraPopupWindow.setOnCameraListener(new CameraPopupWindow.onCameraListener() {
            @Override
            public void onCameraClick() {
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera writes its photo to the fixed file user_photo.jpg under ImageUtils'
                // root path; the CAMERA_PHOTO result branch then crops that same path.
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(ImageUtils.getRootPath(), cameraPhoto)));
                startActivityForResult(cameraIntent, CAMERA_PHOTO);
            }
        });
        cameraPopupWindow.setOnGalleryListener(new CameraPopupWindow.onGalleryListener() {
            @Override
            public void onGalleryClick() {

                //使用intent调用系统提供的相册功能，使用startActivityForResult是为了获取用户选择的图片
                Intent intent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // ACTION_PICK on the external images table returns a content URI that
                // onActivityResult turns into a file path.
                startActivityForResult(intent, GALLERY_PHOTO);

            }
        });
        cameraPopupWindow.show(iv_photo);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //根据requestCode和返回码判断有没有成功
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case GALLERY_PHOTO:
                    //获取用户选择的图片地址
                    //使用裁剪图片工具裁剪图片,需要图片的路径
                    Uri selectedImage = data.getData();

                    // The crop screen is given a file path, so the content URI is resolved to its
                    // DATA column through the content resolver.
                    String[] filePathColumns = {MediaStore.Images.Media.DATA};

                    Cursor c = getContentResolver().query(selectedImage,
                            filePathColumns, null, null, null);

                    if (c != null) {
                        c.moveToFirst();
                        int columnIndex = c.getColumnIndex(filePathColumns[0]);
                        String imagePath = c.getString(columnIndex);
                        c.close();
                        // The cursor is closed before cropping starts; a null cursor skips the
                        // crop.
                        startCrop(imagePath);
                    }
                    break;
                case CAMERA_PHOTO:
                    // Rebuilds the same path the camera intent was told to write to.
                    startCrop(ImageUtils.getRootPath() + File.separator + cameraPhoto);

                    break;

                // The cropBack check makes sure an upload follows only a crop started by
                // startCrop.
                case REQUEST_CROP:
                    //上传裁剪后的头像并保存新的头像地址
                    if (cropBack) {
                        File cropFile = new File(outputPath);
                        try {
                            // Sends the cropped file at outputPath as the multipart field "file",
                            // together with the uid and token pairs built in initData.
                            OkHttpUtils.postAsyn(EthUtils.getUploadUrl(), new OkHttpUtils.ResultCallback<String>() {
                                @Override
                                public void onError(Request request, Exception e) {
                                    ErrorU.toastError(PersonalActivity.this, e);
                                }

                                @Override
                                public void onResponse(String response) {
                                    StringUtils.logE(TAG, "response" + response);
                                    JSONObject jsonObject;
                                    try {
                                        jsonObject = new JSONObject(response);
                                        boolean success = jsonObject.getBoolean("success");
                                        String code = jsonObject.getString("code");

                                        if (success) {

                                            // A successful upload returns the new photo URL in
                                            // body, which is then registered to the user with a
                                            // second request.
                                            final String photoUrl = jsonObject.getString("body");

                                            // This uid is read from SPUtils under "uid", not from
                                            // the uid field.
                                            String uid = SPUtils.getString("uid", "");

                                            String setPhotoUrl = MyIoUtils.getSetPhotoUrl(uid, photoUrl);

                                            OkHttpUtils.getAsyn(setPhotoUrl, new OkHttpUtils.ResultCallback<String>() {
                                                @Override
                                                public void onError(Request request, Exception e) {
                                                    ErrorU.toastError(PersonalActivity.this, e);
                                                }

                                                @Override
                                                public void onResponse(String response) {

                                                    try {
                                                        JSONObject jsonObject = new JSONObject(response);
                                                        String code = jsonObject.getString("code");
                                                        // Only code "0" counts as success; the URL is then
                                                        // saved as local_photo_url and UPDATE_PHOTO reloads
                                                        // the avatar.
                                                        if ("0".equals(code)) {
                                                            ToastUtil.showShort(PersonalActivity.this, jsonObject.getString("msg"));

                                                            StringUtils.logE(TAG, "photoUrl" + photoUrl);

                                                            SPUtils.putString("local_photo_url", photoUrl);

                                                            handler.sendEmptyMessage(UPDATE_PHOTO);

                                                        }
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            });

                                        } else
                                            ToastUtil.showShort(PersonalActivity.this, "上传头像失败:" + code);

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, cropFile, "file", uidParam, tokenParm);

                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // The flag is cleared as soon as the upload is started, without waiting
                        // for its response; a cancelled crop never reaches this line, and the next
                        // startCrop sets the flag again anyway.
                        cropBack = false;
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Set by startCrop and cleared after the upload starts, tying a REQUEST_CROP result to a crop
     * this screen asked for.
     */
    private boolean cropBack = false;

    //开始裁剪图片
    private void startCrop(String cropPhotoPath) {
        // Set before the crop screen opens so the REQUEST_CROP branch will accept its result.
        cropBack = true;
        //触发系统裁剪图片的方法
        Intent intent = new Intent("com.android.camera.action.CROP");
        // 设置裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例,要想实现圆形把宽高的比例设置为一致
        intent.putExtra("scale", true);
        // A 1:1 aspect ratio keeps the crop square, which the circle transform then shows without
        // distortion.
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 512);
        // The output is 512 by 512 pixels.
        intent.putExtra("outputY", 512);
        // With return-data false the bitmap is not put in the result intent; the crop is written
        // to outputPath through EXTRA_OUTPUT, and the upload reads it from there.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(outputPath)));
        // The source image is passed as a file URI with a generic image MIME type.
        intent.setDataAndType(Uri.fromFile(new File(cropPhotoPath)), "image/*");
        //裁剪结果写入outputPath
        startActivityForResult(intent, REQUEST_CROP);

    }

    /**
     * 检查版本更新
     */
    private void update() {

        // Asks the server for the newest version and posts HAVE_NEW_VERSION or NO_NEW_VERSION to
        // the handler.
        final String update_url = MyIoUtils.getUpdateUrl();
        OkHttpUtils.getAsyn(update_url, new OkHttpUtils.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                ErrorU.toastError(PersonalActivity.this, e);
            }

            @Override
            public void onResponse(String response) {

                StringUtils.logE(TAG, "update:" + response);

                UpdateBean updateBean = FastJson.parseObject(response, UpdateBean.class);

                List<UpdateBean.JsonarrayBean> jsonarray = updateBean.getJsonarray();

                // Only the first entry of jsonarray is read; a null or empty list posts nothing,
                // so the user sees neither dialog nor toast.
                if (jsonarray != null && jsonarray.size() > 0) {

                    // The server version string becomes an int through MathUtils.strToint and is
                    // compared with the installed version code: server "12" against installed 11
                    // posts HAVE_NEW_VERSION, and an equal or lower value posts NO_NEW_VERSION.
                    int newVersionCode = MathUtils.strToint(jsonarray.get(0).getVersion());
                    jsonarray.get(0).getName();
                    // Saved in a field before the message is posted, so the dialog's update button
                    // can use it later.
                    download_url = jsonarray.get(0).getDownload_url();
                    StringUtils.logE(TAG, download_url);
                    int currentVersionCode = Update.getVersionCode(PersonalActivity.this);
                    // The version name is only written to the log; the decision uses the version
                    // code.
                    String currentVersionName = Update.getVersionName(PersonalActivity.this);
                    //升级
                    StringUtils.logE(TAG, "newVersionCode:" + newVersionCode + ", currentVersionName:" + currentVersionName);
                    if (newVersionCode > currentVersionCode)
                        handler.sendEmptyMessage(HAVE_NEW_VERSION);
                    else
                        handler.sendEmptyMessage(NO_NEW_VERSION);
                }
            }
        });
    }
}
