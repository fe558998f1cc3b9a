/*
 * Builds and publishes a meeting notice from a form of type, level, title, place, time, content,
 * recipients and up to nine pictures. A publish tap runs checkData, then textAudit sends the title
 * and content to a text check service using the token fetched in initData. Only a zero spam result
 * leads to releaseHuiyi, which posts every field and picture file as one multipart request.
 * Meeting types load asynchronously into two parallel lists that checkData maps by index.
 * Recipients and pictures come back through onActivityResult, and the shared paths list and limit
 * counter stay in step across selection, deletion and upload.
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
import com.zalmedex.lankao.bean.lianzhengtong.MeetType;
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
 * 发布会议
 */

public class ReleaseMeetActivity extends BaseActivity implements View.OnClickListener {


    private static final String TAG = ReleaseMeetActivity.class.getSimpleName();
    /**
     * Request codes that let onActivityResult tell the people picker's result from the photo
     * selector's result.
     */
    private static final int MEET_CHOICE_PEOPLE_CODE = 1000;
    private static final int MEET_CHOICE_PICTURE_CODE = 1002;
    private TextView click_fabu;
    private TextView click_choice_people;
    private TextView tv_choice_people;//已选择多少人，多少部门
    private TextView tv_zaojidanwei;//造集单位
    private TextView tv_meet_type;//会议类型
    private TextView tv_meet_level;//重要等级
    private TextView tv_meet_time;//会议时间
    private EditText et_meet_title;//会议标题
    private EditText et_meet_place;//会议地点
    private EditText et_meet_content;//会议内容
    private MGridView mgv_release_meet;
    private PbLayout pbLayout_releaseMeet;
    private TextView click_choice_pic;

    /*会议接收人相关的变量*/
    private String depidListStr;
    /**
     * Comma-separated user ids from ChoicePeopleActivity, set to an empty string when none come
     * back; checkData passes only if this or depidListStr is non-empty.
     */
    private String useridListStr;

    /*会议类型相关的变量*/
    private boolean getMeetTypeOk;
    private String meetTypeMsg;//会议类型错误返回的msg
    /**
     * Display names and server keys of meeting types, appended in the same order so entry i in one
     * list pairs with entry i in the other; checkData relies on this pairing to turn the chosen
     * text into meetTypeKey.
     */
    private ArrayList<String> meetTypeValues = new ArrayList<>();
    private ArrayList<String> meetTypeKeys = new ArrayList<>();
    /**
     * Server key of the chosen type, set by checkData and sent as the meetingType parameter.
     */
    private String meetTypeKey;

    /*会议重要等级*/
    private ArrayList<String> meetLevels = new ArrayList<>();

    /*会议的绑定图片*/
    private ArrayList<String> paths = new ArrayList<>();
    /**
     * The adapter is handed the same paths list through setPath after every add or remove, so the
     * grid, the viewer and the upload all read one list.
     */
    private ChoicePicAdapter choicePicAdapter = new ChoicePicAdapter(this);
    /**
     * Remaining picture slots out of nine; it is passed to the selector as its limit, recalculated
     * as 9 minus paths.size() after a pick, and raised by one per deletion; at zero a tap only
     * shows a toast.
     */
    private int limit = 9;

    /*发送会议需要的字段*/
    private String meetLevel;
    /**
     * Form values copied by checkData when a check passes, then read by textAudit and
     * releaseHuiyi, so they reflect the form at the last publish tap rather than live field text.
     */
    private String meetTitle;
    private String meetContent;
    private String meetTime;
    private String meetAddress;
    /**
     * Filled asynchronously by getBaiDuToken and stays null until that reply arrives.
     */
    private String accessToken;
    /**
     * Index of the long-pressed picture, stored because the dialog's confirm callback receives no
     * item position.
     */
    private int position;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_release_meet;
    }

    @Override
    public void initView() {
        topbarBlack = findViewById(R.id.tbb_releaseMeet);
        topbarBlack.visiable(true, true, "发布会议", false, true);
        // Top bar clicks, including the back button handled as tbb_back, go to the same onClick
        // switch as the form.
        topbarBlack.setOnClick(this);
        click_fabu = findViewById(R.id.click_fabu);
        click_fabu.setOnClickListener(this);
        click_choice_people = findViewById(R.id.click_choice_people);
        click_choice_people.setOnClickListener(this);
        click_choice_pic = findViewById(R.id.click_choice_pic);
        click_choice_pic.setOnClickListener(this);
        tv_choice_people = findViewById(R.id.tv_choice_people);
        tv_zaojidanwei = findViewById(R.id.tv_zaojidanwei);
        tv_meet_type = findViewById(R.id.tv_meet_type);
        tv_meet_type.setOnClickListener(this);
        tv_meet_level = findViewById(R.id.tv_meet_level);
        tv_meet_level.setOnClickListener(this);
        tv_meet_time = findViewById(R.id.tv_meet_time);
        tv_meet_time.setOnClickListener(this);

        /*输入框设置监听*/
        et_meet_title = findViewById(R.id.et_meet_title);
        // Title and place watchers get a count of 50 and content a count of 200.
        et_meet_title.addTextChangedListener(new InputCountWatcher(this, et_meet_title, 50));
        et_meet_place = findViewById(R.id.et_meet_place);
        et_meet_place.addTextChangedListener(new InputCountWatcher(this, et_meet_place, 50));
        et_meet_content = findViewById(R.id.et_meet_content);
        et_meet_content.addTextChangedListener(new InputCountWatcher(this, et_meet_content, 200));
        mgv_release_meet = findViewById(R.id.mgv_release_meet);
        pbLayout_releaseMeet = findViewById(R.id.pbLayout_releaseMeet);
    }

    @Override
    public void initData() {
        // These labels must match the strings checkData compares: 一般会议 becomes meeting_level_2 and
        // 紧急会议 becomes meeting_level_1.
        meetLevels.add("一般会议");
        meetLevels.add("紧急会议");
        // Preselects the first level so the level check passes without opening the picker.
        tv_meet_level.setText(meetLevels.get(0));
        // Shows the user's own department for display only; the publish call sends that
        // department's id through ConsUtils.getLztDepid separately.
        tv_zaojidanwei.setText(ConsUtils.getLztDepname());
        mgv_release_meet.setAdapter(choicePicAdapter);
        mgv_release_meet.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the full-screen viewer over the same paths list, starting at the tapped
                // picture.
                PictureConfig config = new PictureConfig.Builder()
                        .setListData(paths)              //图片数据ListString
                        .setPosition(position)           //图片下标（从第position张图片开始浏览）
                        .setDownloadPath("pictureviewer")//图片下载地址
                        .setIsShowNumber(true)         //是否需要数字下标
                        .needDownload(true)      //传true会显示保存按钮，传false隐藏按钮
                        .setPlacrHolder(R.mipmap.icon_loading)//默认图
                        .build();
                ImagePagerActivity.startActivity(ReleaseMeetActivity.this, config);
            }
        });
        mgv_release_meet.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int i, long l) {
                position = i;
                showDialog();
                // Returning true consumes the long press, so the tap handler above does not also
                // open the viewer.
                return true;
            }
        });
        // Passing true means the picker does not pop up on page load; it only fills the lists and
        // preselects a type.
        getMeetType(true);
        getBaiDuToken();//发送是进行内容审核，需要百度AI的token
    }

    @Override
    public void setData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.click_fabu://点击发布
                if (checkData()) {//检查数据是否都完整了
                    //审核通过后发布会议
                    textAudit();
                }
                break;
            case R.id.tv_meet_type://点击选择会议类型
                // With types loaded the picker opens at once; otherwise the request is sent again
                // with first false, so the picker opens when the reply arrives.
                if (getMeetTypeOk) {
                    PickerUtils.alertPicker(this, false, meetTypeValues, tv_meet_type);
                } else {
                    getMeetType(false);
                }

                break;
            case R.id.tv_meet_level://点击选择会议重要等级
                PickerUtils.alertPicker(this, false, meetLevels, tv_meet_level);
                break;
            case R.id.tv_meet_time://点击选择会议时间
                PickerUtils.pickTime(this, tv_meet_time);
                break;
            case R.id.click_choice_people:
                //点击选择发送人
                startActivityForResult(new Intent(this, ChoicePeopleActivity.class), MEET_CHOICE_PEOPLE_CODE);
                break;
            case R.id.click_choice_pic://图片选择
                // No free slots left, so the selector is not started.
                if (limit == 0) {
                    ToastUtils.showShortToast(this, "最多选取9张照片");
                    return;
                }
                Intent intent = new Intent(this, MyPhotoSelectorActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                // The selector receives the remaining count, so it never returns more than nine
                // pictures in total.
                intent.putExtra("limit", limit);
                startActivityForResult(intent, MEET_CHOICE_PICTURE_CODE);
                break;
            case R.id.tbb_back:
                finish();
                break;
        }
    }

    //检查输入的数据是否都完整了，类型，等级，标题，地点，时间，内容，接收人员
    private boolean checkData() {
        // Checks run in the order type, level, title, place, time, content, recipients; the first
        // empty one shows its toast and ends the check, while the steps already passed have stored
        // their values in the fields.
        boolean result;
        String meetType = tv_meet_type.getText().toString();
        if (StringUtils.isEmptyString(meetType)) {
            ToastUtil.showShort(this, "请选择会议类型");
            result = false;
        } else {
            // Maps the shown text back to its key by position, e.g. values [A, B] and keys [k1,
            // k2] with B shown give index 1 and key k2.
            int typeIndex = meetTypeValues.indexOf(meetType);
            if (meetTypeKeys.size() > typeIndex) {
                meetTypeKey = meetTypeKeys.get(typeIndex);
            }
            String level = tv_meet_level.getText().toString();
            if (StringUtils.isEmptyString(level)) {
                ToastUtil.showShort(this, "请选择重要等级");
                result = false;
            } else {
                // Level text other than the two labels leaves meetLevel as it was.
                if ("一般会议".equals(level)) {
                    meetLevel = "meeting_level_2";
                } else if ("紧急会议".equals(level)) {
                    meetLevel = "meeting_level_1";
                }
                meetTitle = et_meet_title.getText().toString();
                if (StringUtils.isEmptyString(meetTitle)) {
                    ToastUtil.showShort(this, "请填写会议标题");
                    result = false;
                } else {
                    meetAddress = et_meet_place.getText().toString();
                    if (StringUtils.isEmptyString(meetAddress)) {
                        ToastUtil.showShort(this, "请填写会议地点");
                        result = false;
                    } else {
                        meetTime = tv_meet_time.getText().toString();
                        if (StringUtils.isEmptyString(meetTime)) {
                            ToastUtil.showShort(this, "请选择会议时间");
                            result = false;
                        } else {
                            meetContent = et_meet_content.getText().toString();
                            if (StringUtils.isEmptyString(meetContent)) {
                                ToastUtil.showShort(this, "请填写会议内容");
                                result = false;
                            } else {
                                // Recipients pass when either people or departments were chosen,
                                // so a departments-only selection is enough.
                                if (StringUtils.isEmptyString(useridListStr) && StringUtils.isEmptyString(depidListStr)) {
                                    ToastUtil.showShort(this, "请选择接收人员");
                                    result = false;
                                } else {
                                    result = true;
                                }
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * 获取会议类型
     *
     * @param first 是否是第一次进入这个页面
     */
    private void getMeetType(final boolean first) {
        // Shared by page load and the type-tap retry; the first flag alone decides whether a
        // picker opens on success.
        String url = LZTIO.lztMeetType();
        OkHttp3.getAsync(url, this, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                getMeetTypeOk = false;
                ErrorU.toastError(ReleaseMeetActivity.this, e);
            }

            @Override
            public void onResponse(String response, int id) {
                MeetType meetType = FastJson.parseObject(response, MeetType.class);
                boolean success = meetType.isSuccess();
                meetTypeMsg = meetType.getMsg();
                if (success) {
                    List<MeetType.BodyBean> body = meetType.getBody();
                    // Null entries are skipped from both lists together, keeping values and keys
                    // aligned by index.
                    for (int i = 0; i < body.size(); i++) {
                        MeetType.BodyBean bodyBean = body.get(i);
                        if (bodyBean != null) {
                            meetTypeValues.add(bodyBean.getValue());
                            meetTypeKeys.add(bodyBean.getKey());
                        }
                    }
                    // On a retry started by a tap, the picker opens right after the types load.
                    // An empty list counts as not loaded: no picker, and a tap asks again.
                    if (!first && meetTypeValues.size() > 0) {
                        PickerUtils.alertPicker(ReleaseMeetActivity.this, false, meetTypeValues, tv_meet_type);
                    }
                    // This flag is what onClick tests, so an empty or failed load makes the next
                    // tap fetch again.
                    getMeetTypeOk = meetTypeValues.size() > 0;
                    if (getMeetTypeOk) {
                        // Preselects the first type so checkData's type check passes without the
                        // user opening the picker.
                        tv_meet_type.setText(meetTypeValues.get(0));
                    }
                } else {
                    // Leaves the flag false so the next type tap requests again, and shows the
                    // server's msg after the retry prompt.
                    getMeetTypeOk = false;
                    ToastUtil.showShort(ReleaseMeetActivity.this, "获取会议类型失败，请重试：" + meetTypeMsg);
                }
            }
        });
    }

    /**
     * 内容审核
     */
    private void textAudit() {
        // Content and title are joined with no separator, e.g. content 讨论 and title 例会 are checked
        // as 讨论例会.
        Map<String, String> params = new HashMap<>();
        params.put("content", meetContent + meetTitle);//这里仅、测试标题和内容
        params.put("access_token", accessToken);
        String checkUrl = MIO.getContentCheck();
        // Every path below hides this layout again except the spam zero path, where releaseHuiyi
        // keeps it shown and changes its text to 发布中.
        pbLayout_releaseMeet.setData("内容审核中...", View.VISIBLE);
        OkHttp3.postAsync(checkUrl, this, params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ErrorU.toastError(ReleaseMeetActivity.this, e);
                pbLayout_releaseMeet.setData("", View.GONE);
            }

            @Override
            public void onResponse(String response, int id) {
                CheckText checkText = FastJson.parseObject(response, CheckText.class);
                // An error reply carries no result, so nothing was checked and nothing is published.
                if (checkText == null || checkText.getResult() == null) {
                    ToastUtil.showShort(ReleaseMeetActivity.this, "内容审核失败，请重试");
                    pbLayout_releaseMeet.setData("", View.GONE);
                    return;
                }
                // A spam value of zero publishes; any other value blocks publishing and asks the
                // user to edit.
                int spam = checkText.getResult().getSpam();
                if (spam == 0) {
                    releaseHuiyi();// 发布会议
                } else {
                    ToastUtil.showShort(ReleaseMeetActivity.this, "您发表的信息里包含有违禁词汇，请您修改后重新发布");
                    pbLayout_releaseMeet.setData("", View.GONE);
                }
            }
        });
    }

    /**
     * 开始发布会议
     */
    private void releaseHuiyi() {
        try {
            // Empty arrays when no pictures are chosen, so the request still goes out with the
            // form fields alone.
            File[] files = new File[]{};
            String[] fileKey = {};
            if (paths.size() > 0) {
                files = new File[paths.size()];
                fileKey = new String[paths.size()];
                for (int i = 0; i < paths.size(); i++) {
                    File file = new File(paths.get(i));
                    files[i] = file;
                    // Every file uses the same part name files, and each key pairs with the file
                    // at the same index.
                    fileKey[i] = "files";
                }
            }
            pbLayout_releaseMeet.setData("发布中...", View.VISIBLE);
            OkHttpUtils.Param title = new OkHttpUtils.Param("title", meetTitle);
            OkHttpUtils.Param content = new OkHttpUtils.Param("content", meetContent);
            // The publisher's own department and identity come from ConsUtils, separate from the
            // recipient lists chosen on the form.
            OkHttpUtils.Param depId = new OkHttpUtils.Param("depId", ConsUtils.getLztDepid());
            OkHttpUtils.Param meetingType = new OkHttpUtils.Param("meetingType", meetTypeKey);
            OkHttpUtils.Param meetingLevel = new OkHttpUtils.Param("meetingLevel", meetLevel);
            OkHttpUtils.Param meetingTime = new OkHttpUtils.Param("meetingTime", meetTime);
            OkHttpUtils.Param useridListStrParam = new OkHttpUtils.Param("useridListStr", useridListStr);
            OkHttpUtils.Param depidListStrParam = new OkHttpUtils.Param("depidListStr", depidListStr);
            OkHttpUtils.Param uid = new OkHttpUtils.Param("uid", ConsUtils.getLztUid());
            OkHttpUtils.Param name = new OkHttpUtils.Param("name", ConsUtils.getLztName());
            OkHttpUtils.Param address = new OkHttpUtils.Param("address", meetAddress);
            String fabuHuiyi = LZTIO.fabuHuiyi();
            // Files and their keys come first, then the form fields as named parameters; the reply
            // is handled as a string.
            OkHttpUtils.postAsyn(fabuHuiyi, new OkHttpUtils.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {
                    ErrorU.toastError(ReleaseMeetActivity.this, e);
                    pbLayout_releaseMeet.setData("", View.GONE);
                }

                @Override
                public void onResponse(String response) {
                    // Hidden before parsing, so the progress layout is gone even if the reply is
                    // not valid JSON.
                    pbLayout_releaseMeet.setData("", View.GONE);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // On success the page closes; on failure only a toast appears and the
                        // filled form stays for another try.
                        boolean success = jsonObject.getBoolean("success");
                        if (success) {
                            ToastUtil.showShort(ReleaseMeetActivity.this, "发布成功");
                            finish();
                        } else {
                            ToastUtil.showShort(ReleaseMeetActivity.this, "发布失败");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();

                    }
                }
            }, files, fileKey, title, content, depId, meetingType, meetingLevel, meetingTime, useridListStrParam, depidListStrParam, uid, name, address);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The selector signals a finished pick with result code 101010 and returns absolute paths
        // under photos; they are appended, so earlier picks are kept.
        if (requestCode == MEET_CHOICE_PICTURE_CODE && resultCode == 101010 && data != null) {
            //获取选择的照片绝对路径
            paths.addAll((List<String>) data.getExtras().getSerializable("photos"));
            choicePicAdapter.setPath(paths);
            // For example, three pictures kept and four added leave 9 minus 7, which is 2 free
            // slots.
            limit = 9 - paths.size();
        }
        // The department count is derived by splitting the id string, while the people count shown
        // comes from the choice_totalCount extra.
        if (requestCode == MEET_CHOICE_PEOPLE_CODE && resultCode == ChoicePeopleActivity.RESULT_CHOICE_PEOPLE) {
            int bumenLength = 0;
            if (data != null) {
                // Null or empty id strings are stored as empty strings, which checkData treats as
                // nothing chosen.
                useridListStr = data.getStringExtra("choice_people");
                int peopleLength = 0;
                if (!StringUtils.isEmptyString(useridListStr)) {
                    String[] peoples = useridListStr.split(",");
                    peopleLength = peoples.length;
                } else {
                    useridListStr = "";
                }
                depidListStr = data.getStringExtra("choice_organization");
                if (!StringUtils.isEmptyString(depidListStr)) {
                    String[] bumens = depidListStr.split(",");
                    // For example, 12,15 splits into two parts, so the summary reads 涉及2个部门.
                    bumenLength = bumens.length;
                } else {
                    depidListStr = "";
                }
                int choice_totalCount = data.getIntExtra("choice_totalCount", 0);
                // For example, a total of 5 and two department ids show 已选择：5人，涉及2个部门.
                tv_choice_people.setText("已选择：" + choice_totalCount + "人，涉及" + bumenLength + "个部门");
            }


        }

    }

    /**
     * 移除图片弹框处理
     */
    public void showDialog() {
        // 1. 实例化一个对话框
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        // 2. 设置对话框的样式和属性
        builder.setMessage("您确定要删除这张片吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    // Removes the long-pressed picture, refreshes the grid with the same list, and
                    // frees one slot for the selector.
                    public void onClick(DialogInterface dialog, int id) {
                        // 3. 点击确定按钮进行移除，再刷新适配器的图片
                        paths.remove(position);
                        choicePicAdapter.setPath(paths);
                        limit += 1;
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });
        // 4. 显示对话框
        builder.create().show();
    }


    /**
     * 百度内容审核所需要的token
     */
    private void getBaiDuToken() {
        // Requests an access token with the API key and secret; the token is needed by textAudit
        // before a publish can pass the check.
        String tokenUrl = MIO.getBaiduToken("YOUR_BAIDU_API_KEY", "YOUR_BAIDU_SECRET_KEY");
        OkHttp3.getAsync(tokenUrl, this, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showShortToast(ReleaseMeetActivity.this, e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                com.alibaba.fastjson.JSONObject obj = JSON.parseObject(response);
                // Stored for textAudit, which sends it as the access_token parameter.
                accessToken = obj.getString("access_token");
            }
        });
    }


}
