/*
 * Screen for composing and publishing a notification with a type, title, content, recipients and
 * up to nine pictures. On load it asynchronously fetches an access token that the text check later
 * needs. Publishing runs checkData, then textAudit, which sends title and content to a
 * content-check service, and only a spam value of 0 leads to fabuTongzhi's multipart upload. The
 * paths list is shared state: the grid adapter, the picture viewer, the delete dialog and the
 * upload all read it, and limit is kept at nine minus its size.
 */
package com.zalmedex.lankao.act.lianzhengtong;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.SuperKotlin.pictureviewer.ImagePagerActivity;
import com.SuperKotlin.pictureviewer.PictureConfig;
import com.alibaba.fastjson.JSON;
import com.lljjcoder.citylist.Toast.ToastUtils;
import com.squareup.okhttp.Request;
import com.zalmedex.lankao.R;
import com.zalmedex.lankao.adapter.lianzhengtong.ChoicePicAdapter;
import com.zalmedex.lankao.base.BaseActivity;
import com.zalmedex.lankao.bean.baidu_ai.CheckText;
import com.zalmedex.lankao.custom.photo_selector.MyPhotoSelectorActivity;
import com.zalmedex.lankao.custom.widget.MGridView;
import com.zalmedex.lankao.custom.widget.PbLayout;
import com.zalmedex.lankao.custom.widget.TopbarBlack;
import com.zalmedex.lankao.listener.lianzhengtong.InputCountWatcher;
import com.zalmedex.lankao.utils.ConsUtils;
import com.zalmedex.lankao.utils.ErrorU;
import com.zalmedex.lankao.utils.FastJson;
import com.zalmedex.lankao.utils.LZTIO;
import com.zalmedex.lankao.utils.MIO;
import com.zalmedex.lankao.utils.OkHttp3;
import com.zalmedex.lankao.utils.OkHttpUtils;
import com.zalmedex.lankao.utils.PickerUtils;
import com.zalmedex.lankao.utils.StringUtils;
import com.zalmedex.lankao.utils.ToastUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener, so the top bar, the publish button, the type label and
 * both picker buttons all go through onClick's switch on view id.
 */
public class ReleaseNotificationActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = ReleaseNotificationActivity.class.getSimpleName();

    private TextView click_fabu, tv_zaojidanwei, tv_notification_type, tv_choice_people, click_choice_people, click_choice_pic;
    private ArrayList<String> notiTypes = new ArrayList<>();
    private EditText et_notification_title, et_notification_content;
    /**
     * Filled in by checkData only when validation reaches each field, then read by textAudit and
     * fabuTongzhi.
     */
    private String notify_type, notify_title, notify_content;
    /**
     * Comma-separated ids from the people picker. It is set to an empty string when the picker
     * returns none, so the upload never sends it as null once a result has arrived.
     */
    private String useridListStr;//人员的id集合
    private String depidListStr;//部门的id集合
    private MGridView mgv_release_notification;
    /**
     * Local file paths of the chosen pictures. The grid positions, the viewer positions and the
     * deletion index all treat this list's indexes as the same order.
     */
    private ArrayList<String> paths = new ArrayList<>();
    private ChoicePicAdapter choicePicAdapter = new ChoicePicAdapter(this);
    private PbLayout pbLayout_releasNotify;
    private static final int NOTIFICATION_CHOICE_PEOPLE_CODE = 2000;
    private static final int NOTIFICATION_CHOICE_PICTURE_CODE = 2002;

    private String lzt_uid;
    private String name;
    private String depId;
    /**
     * Pictures that may still be added. It starts at 9, is recomputed as 9 minus paths.size()
     * after each selection, and goes up by one per deletion.
     */
    private int limit = 9;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_release_notification;
    }

    @Override
    public void initView() {
        topbarBlack = (TopbarBlack) findViewById(R.id.tbb_releaseNotification);
        topbarBlack.setOnClick(this);
        topbarBlack.visiable(true, true, "发布通知", false, true);
        click_fabu = (TextView) findViewById(R.id.click_fabu);
        click_fabu.setOnClickListener(this);
        tv_zaojidanwei = (TextView) findViewById(R.id.tv_zaojidanwei);
        tv_notification_type = (TextView) findViewById(R.id.tv_notification_type);
        tv_notification_type.setOnClickListener(this);
        tv_choice_people = (TextView) findViewById(R.id.tv_choice_people);
        click_choice_people = (TextView) findViewById(R.id.click_choice_people);
        click_choice_people.setOnClickListener(this);
        click_choice_pic = (TextView) findViewById(R.id.click_choice_pic);
        click_choice_pic.setOnClickListener(this);
        et_notification_title = (EditText) findViewById(R.id.et_notification_title);
        et_notification_title.addTextChangedListener(new InputCountWatcher(this, et_notification_title, 50));
        et_notification_content = (EditText) findViewById(R.id.et_notification_content);
        et_notification_content.addTextChangedListener(new InputCountWatcher(this, et_notification_content, 200));
        mgv_release_notification = (MGridView) findViewById(R.id.mgv_release_notification);
        pbLayout_releasNotify = (PbLayout) findViewById(R.id.pbLayout_releasNotify);
    }

    @Override
    public void initData() {
        notiTypes.add("日常通知");
        notiTypes.add("紧急通知");
        // The first type is shown by default, so checkData's empty-type check only fails if the
        // label's text is cleared elsewhere.
        tv_notification_type.setText(notiTypes.get(0));
        // The sender's id, name and department id are cached here and posted with the notification
        // as uid, name and depId.
        lzt_uid = ConsUtils.getLztUid();
        name = ConsUtils.getLztName();
        depId = ConsUtils.getLztDepid();
        tv_zaojidanwei.setText(ConsUtils.getLztDepname());
        mgv_release_notification.setAdapter(choicePicAdapter);
        mgv_release_notification.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the full-screen viewer over every selected path, starting at the tapped
                // item.
                PictureConfig config = new PictureConfig.Builder()
                        .setListData(paths)
                        .setPosition(position)
                        .setDownloadPath("pictureviewer")
                        .setIsShowNumber(true)
                        .needDownload(true)
                        .setPlacrHolder(R.mipmap.icon_loading)
                        .build();
                ImagePagerActivity.startActivity(ReleaseNotificationActivity.this, config);
            }
        });
        mgv_release_notification.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The index is kept in a field because the dialog's confirm callback runs later
                // and reads it from there.
                ReleaseNotificationActivity.this.position = position;
                showDialog();
                // Returning true consumes the long press, so the tap listener does not also open
                // the viewer.
                return true;
            }
        });

        // The token request starts with the screen and finishes asynchronously, and accessToken
        // stays null until its response is parsed.
        getBaiDuToken();
    }

    @Override
    public void setData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.click_fabu:
                // Publishing is a chain: local validation, then the remote text check, then the
                // upload inside the check's success callback.
                if (checkData()) {
                    textAudit();
                }
                break;
            case R.id.click_choice_people:
                startActivityForResult(new Intent(this, ChoicePeopleActivity.class), NOTIFICATION_CHOICE_PEOPLE_CODE);
                break;
            case R.id.click_choice_pic:
                // A limit of 0 means nine pictures are already chosen, so the selector is not
                // opened.
                if (limit == 0) {
                    ToastUtils.showShortToast(this, "最多选取9张照片");
                    return;
                }
                Intent intent = new Intent(this, MyPhotoSelectorActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                // The selector gets the number of slots left. For example, with 6 pictures chosen
                // it is passed 3.
                intent.putExtra("limit", limit);
                startActivityForResult(intent, NOTIFICATION_CHOICE_PICTURE_CODE);
                break;
            case R.id.tv_notification_type:
                // The picker writes the chosen entry into tv_notification_type, and checkData
                // later reads the type back from that label's text.
                PickerUtils.alertPicker(this, false, notiTypes, tv_notification_type);
                break;
            case R.id.tbb_back:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the people picker's own result code is accepted. Any other code, such as a cancel,
        // leaves the previous recipients unchanged.
        if (requestCode == NOTIFICATION_CHOICE_PEOPLE_CODE && resultCode == ChoicePeopleActivity.RESULT_CHOICE_PEOPLE) {
            int bmLength = 0;
            if (data != null) {
                useridListStr = data.getStringExtra("choice_people");//人员的id集合
                if (!StringUtils.isEmptyString(useridListStr)) {
                    String arr[] = useridListStr.split(",");
                    int peopleLength = arr.length;
                } else {
                    useridListStr = "";
                }
                depidListStr = data.getStringExtra("choice_organization");//部门的id集合
                if (!StringUtils.isEmptyString(depidListStr)) {
                    String arr2[] = depidListStr.split(",");
                    // The department count is the number of comma-separated ids. For example,
                    // "4,9,12" gives 3.
                    bmLength = arr2.length;
                } else {
                    depidListStr = "";
                }
                // The people count shown comes from the picker's total extra, not from counting
                // the returned id list.
                int choice_totalCount = data.getIntExtra("choice_totalCount", 0);
                tv_choice_people.setText("已选择：" + choice_totalCount + "人、" + bmLength + "个部门");
            }
        }
        // The photo selector signals success with result code 101010 and puts the chosen paths in
        // the "photos" extra.
        if (requestCode == NOTIFICATION_CHOICE_PICTURE_CODE && resultCode == 101010 && data != null) {
            // New picks are appended, so selections build up over several visits. For example, 3
            // existing plus 4 new gives 7 paths and a limit of 2.
            paths.addAll((List<String>) data.getExtras().getSerializable("photos"));
            choicePicAdapter.setPath(paths);
            limit = 9 - paths.size();
        }
    }

    /**
     * Checks type, title, content and recipients in that order, and only the first failure is
     * toasted. It also stores the field values that the later steps send.
     */
    private boolean checkData() {
        boolean flag = true;
        String notify = tv_notification_type.getText().toString();
        if (StringUtils.isEmptyString(notify)) {
            flag = false;
            ToastUtil.showShort(this, "请选择通知类型");
        } else {
            // Only the exact text "紧急通知" maps to msg_level_1. Any other non-empty type, including
            // "日常通知", maps to msg_level_3.
            notify_type = "紧急通知".equals(notify) ? "msg_level_1" : "msg_level_3";
            notify_title = et_notification_title.getText().toString();
            if (StringUtils.isEmptyString(notify_title)) {
                flag = false;
                ToastUtil.showShort(this, "请输入标题");
            } else {
                notify_content = et_notification_content.getText().toString();
                if (StringUtils.isEmptyString(notify_content)) {
                    flag = false;
                    ToastUtil.showShort(this, "请输入内容");
                } else if (StringUtils.isEmptyString(useridListStr) && StringUtils.isEmptyString(depidListStr)) {
                    flag = false;
                    ToastUtil.showShort(this, "请选择人员");
                }
            }
        }
        return flag;
    }

    private void textAudit() {
        Map<String, String> paramsMap = new HashMap<>();
        // Content and title are joined into one string, so a single check covers both fields.
        paramsMap.put("content", notify_content + notify_title);
        paramsMap.put("access_token", accessToken);
        String checkUrl = MIO.getContentCheck();
        // The progress overlay is hidden on every path that stops here. On a passing check it
        // stays visible, and fabuTongzhi changes its text.
        pbLayout_releasNotify.setData("内容审核中...", View.VISIBLE);
        OkHttp3.postAsync(checkUrl, this, paramsMap, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ErrorU.toastError(ReleaseNotificationActivity.this, e);
                pbLayout_releasNotify.setData("", View.GONE);
            }

            @Override
            public void onResponse(String response, int id) {
                CheckText checkText = FastJson.parseObject(response, CheckText.class);
                // An error reply carries no result, so nothing was checked and nothing is published.
                if (checkText == null || checkText.getResult() == null) {
                    ToastUtil.showShort(ReleaseNotificationActivity.this, "内容审核失败，请重试");
                    pbLayout_releasNotify.setData("", View.GONE);
                    return;
                }
                int spam = checkText.getResult().getSpam();
                // A spam value of 0 means the text passed. Any other value blocks publishing and
                // asks the user to edit.
                if (spam == 0) {
                    fabuTongzhi();
                } else {
                    ToastUtil.showShort(ReleaseNotificationActivity.this, "您发表的信息里包含有违禁词汇，请您修改后重新发布");
                    pbLayout_releasNotify.setData("", View.GONE);
                }
            }
        });
    }

    private void fabuTongzhi() {
        // With no pictures, the empty arrays make the post carry only the text parameters.
        File[] files = new File[0];
        String filekey[] = new String[0];
        try {
            if (paths.size() > 0) {
                files = new File[paths.size()];//文件集合
                filekey = new String[paths.size()];
                for (int i = 0; i < paths.size(); i++) {
                    File file = new File(paths.get(i));
                    files[i] = file;
                    // Every file goes under the same form key "files", so the server receives them
                    // as one repeated field in path order.
                    filekey[i] = "files";
                }
            }
            pbLayout_releasNotify.setData("发布中...", View.VISIBLE);
            OkHttpUtils.Param title = new OkHttpUtils.Param("title", notify_title);
            OkHttpUtils.Param content = new OkHttpUtils.Param("content", notify_content);
            OkHttpUtils.Param depid = new OkHttpUtils.Param("depId", depId);
            OkHttpUtils.Param messageLevel = new OkHttpUtils.Param("messageLevel", notify_type);
            OkHttpUtils.Param useridListStrTemp = new OkHttpUtils.Param("useridListStr", useridListStr);
            OkHttpUtils.Param depidListStrTemp = new OkHttpUtils.Param("depidListStr", depidListStr);
            OkHttpUtils.Param publishUid = new OkHttpUtils.Param("uid", lzt_uid);
            OkHttpUtils.Param userName = new OkHttpUtils.Param("name", name);
            OkHttpUtils.postAsyn(LZTIO.fabuTongzhi(), new OkHttpUtils.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {
                    ErrorU.toastError(ReleaseNotificationActivity.this, e);
                    pbLayout_releasNotify.setData(".", View.GONE);
                }

                @Override
                public void onResponse(String response) {
                    // The overlay is hidden before parsing, so it also disappears when the reply
                    // cannot be parsed.
                    pbLayout_releasNotify.setData("", View.GONE);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // If "success" is missing or is not a boolean, getBoolean throws
                        // JSONException. That is only printed, so no toast appears and the screen
                        // stays open.
                        boolean success = jsonObject.getBoolean("success");
                        if (success) {
                            ToastUtil.showShort(ReleaseNotificationActivity.this, "发布成功");
                            // Closing the screen after a successful publish discards the form.
                            finish();
                        } else {
                            ToastUtil.showShort(ReleaseNotificationActivity.this, "发布失败");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, files, filekey
                    , title, content, depid, messageLevel, useridListStrTemp, depidListStrTemp, publishUid, userName);
        } catch (IOException e) {
            // An IOException from preparing the upload is only printed, and the "发布中..." overlay
            // set above stays visible.
            e.printStackTrace();
        }
    }

    /**
     * The grid index of the last long-pressed picture, read by the delete dialog.
     */
    private int position;

    public void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("您确定要删除这张片吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Removal is by index, so the stored position must still match paths.
                        // Adding back one slot keeps limit equal to 9 minus the list size.
                        paths.remove(position);
                        choicePicAdapter.setPath(paths);
                        limit++;
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Set only by getBaiDuToken's response and sent with every text check.
     */
    private String accessToken;

    private void getBaiDuToken() {
        String url = MIO.getBaiduToken("YOUR_BAIDU_API_KEY", "YOUR_BAIDU_SECRET_KEY");
        OkHttp3.getAsync(url, this, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On failure only the error message is shown, and accessToken keeps its previous
                // value.
                ToastUtils.showShortToast(ReleaseNotificationActivity.this, e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                // The reply is parsed with fastjson and only its "access_token" field is kept.
                com.alibaba.fastjson.JSONObject obj = JSON.parseObject(response);
                accessToken = obj.getString("access_token");
            }
        });
    }
}
