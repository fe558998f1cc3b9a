/*
 * Lets a user compose a village post with a title, body, optional top-pin choice and up to nine
 * local pictures, then submits it in two network steps. initView binds the views and asks the
 * Baidu token service for an access token, which it stores in accessToken. initData wires the
 * picture grid for full-screen viewing and long-press deletion. Tapping submit runs checkData,
 * then commit sends title and body to the content-check service. Only a result with spam 0 leads
 * to uploadDetail, which posts the fields and picture files as one multipart request. The fields
 * paths, limit, title, content, topflag and accessToken carry state between these steps and their
 * callbacks.
 */
package com.zalmedex.lankao.act.others;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.SuperKotlin.pictureviewer.ImagePagerActivity;
import com.SuperKotlin.pictureviewer.PictureConfig;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.lljjcoder.citylist.Toast.ToastUtils;
import com.squareup.okhttp.Request;
import com.zalmedex.lankao.R;
import com.zalmedex.lankao.base.BaseActivity;
import com.zalmedex.lankao.bean.baidu_ai.CheckText;
import com.zalmedex.lankao.custom.widget.MGridView;
import com.zalmedex.lankao.custom.widget.TopbarBlack;
import com.zalmedex.lankao.utils.ErrorU;
import com.zalmedex.lankao.utils.FastJson;
import com.zalmedex.lankao.utils.MIO;
import com.zalmedex.lankao.utils.OkHttp3;
import com.zalmedex.lankao.utils.OkHttpUtils;
import com.zalmedex.lankao.utils.SPUtils;
import com.zalmedex.lankao.utils.ToastUtil;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zzti.fengyongge.imagepicker.PhotoSelectorActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;

public class ReleaseVillageActivity extends BaseActivity implements View.OnClickListener {

    private TextView btn_select_picture;
    private MGridView mgv_childOne;
    private RelativeLayout view_loading_layout;
    /**
     * Local file paths of the chosen pictures, in pick order; the grid adapter renders this list
     * directly and uploadDetail turns each entry into one uploaded file.
     */
    private ArrayList<String> paths = new ArrayList<>();
    private GridAdapter gridAdapter = new GridAdapter();
    /**
     * Index of the grid item last long-pressed, kept so the delete dialog's confirm handler knows
     * which path to remove.
     */
    private int position;
    private TextView tv_scan_marry;

    private TextView tv_village;
    private EditText et_title;
    private RadioButton rb_1;
    private RadioButton rb_2;
    private EditText et_content;
    private String village;
    private String title;
    private String content;

    /**
     * How many more pictures may still be picked, passed to the picker as its cap; it tracks 9
     * minus paths.size(), e.g. picking 4 leaves 5, and deleting one of them raises it to 6.
     */
    private int limit = 9;
    private LinearLayout ll_top;
    private TextView tv_top;
    /**
     * Sent as the topflag form field; checkData sets it to the _1 value when rb_1 is checked and
     * to the _0 value otherwise.
     */
    private String topflag = "newmess_zd_0";
    /**
     * Read from preferences in initView; 0 hides the top-pin controls and 1 shows them, while any
     * other value leaves the layout's default visibility.
     */
    private int vhead = 0;

    /**
     * 百度内容审核接口的凭据
     */
    public static final String CLIENT_ID = "YOUR_BAIDU_CLIENT_ID";
    public static final String CLIENT_SECRET = "YOUR_BAIDU_CLIENT_SECRET";
    /**
     * Filled asynchronously by getBaiDuToken and sent by commit with the text to be checked, so it
     * stays null until the token reply has arrived.
     */
    private String accessToken;


    @Override
    public int getLayoutResource() {
        return R.layout.activity_release_message;
    }

    @Override
    public void initView() {

        topbarBlack = (TopbarBlack) findViewById(R.id.tbb_feedback);
        topbarBlack.setOnClick(this);
        topbarBlack.visiable(true, true, SPUtils.getString("Village", ""), false, true);
        btn_select_picture = (TextView) findViewById(R.id.btn_select_picture);
        btn_select_picture.setOnClickListener(this);
        mgv_childOne = (MGridView) findViewById(R.id.mgv_childOne);
        view_loading_layout = (RelativeLayout) findViewById(R.id.view_loading_layout);
        tv_scan_marry = (TextView) findViewById(R.id.tv_scan_marry);
        tv_scan_marry.setOnClickListener(this);
        tv_village = (TextView) findViewById(R.id.tv_village);
        et_title = (EditText) findViewById(R.id.et_title);
        rb_1 = (RadioButton) findViewById(R.id.rb_1);
        rb_2 = (RadioButton) findViewById(R.id.rb_2);
        et_content = (EditText) findViewById(R.id.et_content);
        ll_top = (LinearLayout) findViewById(R.id.ll_top);
        tv_top = (TextView) findViewById(R.id.tv_top);
        vhead = SPUtils.getInt("vheadFlag", 0);

        if (vhead == 0) {
            ll_top.setVisibility(View.GONE);
            tv_top.setVisibility(View.GONE);
        } else if (vhead == 1) {
            ll_top.setVisibility(View.VISIBLE);
            tv_top.setVisibility(View.VISIBLE);
        }
        // Started while the screen opens so the token can arrive while the user is still writing;
        // the reply lands in accessToken.
        getBaiDuToken();
    }

    @Override
    public void initData() {
        mgv_childOne.setAdapter(gridAdapter);
        mgv_childOne.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the full-screen viewer over the whole paths list, starting at the tapped
                // index.
                PictureConfig config = new PictureConfig.Builder()
                        .setListData(paths)           //图片集合
                        .setPosition(position)          //点击第i位置图片进入浏览界面（从０开始）
                        .setDownloadPath("pictureviewer")   //图片下载下来的路径
                        .setIsShowNumber(true)           //是否显示图片序号
                        .needDownload(true)             //是否需要下载
                        .setPlacrHolder(R.mipmap.icon_loading)  //默认加载图片
                        .build();
                ImagePagerActivity.startActivity(ReleaseVillageActivity.this, config);
            }
        });
        mgv_childOne.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int itemPosition, long id) {
                // Stored in a field because the dialog's confirm listener runs later and cannot
                // see this parameter.
                position = itemPosition;
                showDialog();
                // Returning true consumes the long press, so the normal item click does not also
                // open the viewer.
                return true;
            }
        });
    }

    public void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("您确定要删除这张片吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Removes by the index saved at long-press time, refreshes the grid, then
                        // frees one picking slot so limit still equals 9 minus paths.size().
                        paths.remove(position);
                        gridAdapter.notifyDataSetChanged();
                        limit = limit + 1;
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
        builder.create().show();
    }

    @Override
    public void setData() {
        // The village name from preferences fills the field that checkData later requires to be
        // non-empty.
        tv_village.setText(SPUtils.getString("Village", ""));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_scan_marry:
                // Validation runs first; commit starts only when checkData returns true, and
                // checkData also fixes topflag for the later upload.
                if (checkData())
                    commit();
                break;
            case R.id.btn_select_picture:
                // limit reaches 0 once nine pictures are held, so the picker is not opened again.
                if (limit == 0) {
                    ToastUtils.showShortToast(this, "最多选取9张照片");
                } else {
                    Intent intent = new Intent(ReleaseVillageActivity.this, PhotoSelectorActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    intent.putExtra("limit", limit);
                    // Request code 0 is the one onActivityResult handles to collect the picked
                    // paths.
                    startActivityForResult(intent, 0);
                }
                break;
            case R.id.tbb_back:
                onBackPressed();
                break;
        }
    }

    private void getBaiDuToken() {
        // Builds the token request URL from the client credentials; the JSON reply's access_token
        // member is what gets kept.
        String tokenUrl = MIO.getBaiduToken(CLIENT_ID, CLIENT_SECRET);
        OkHttp3.getAsync(tokenUrl, this, new StringCallback() {
            @Override
            public void onError(okhttp3.Call call, Exception e, int id) {
                // A failed token request is only reported; accessToken keeps its previous value.
                ToastUtils.showShortToast(ReleaseVillageActivity.this, e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                JSONObject obj = JSON.parseObject(response);
                accessToken = obj.getString("access_token");
            }
        });
    }

    private void commit() {
        // Re-read from the fields so the check covers the current text; uploadDetail later sends
        // these same values.
        title = et_title.getText().toString().trim();
        content = et_content.getText().toString().trim();

        //先检测文章及标题是否含违禁词汇
        Map<String, String> params = new HashMap<>();
        // Body and title are checked together as one string, body first, so a banned word in
        // either one flags the whole post.
        params.put("content", content + title);
        params.put("access_token", accessToken);
        String checkUrl = MIO.getContentCheck();
        // The loading overlay stays up across both requests: each failure path here hides it, and
        // on a pass it is hidden only when the upload replies.
        view_loading_layout.setVisibility(View.VISIBLE);
        OkHttp3.postAsync(checkUrl, this, params, new StringCallback() {
            @Override
            public void onError(okhttp3.Call call, Exception e, int id) {
                ErrorU.toastError(ReleaseVillageActivity.this, e);
                view_loading_layout.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(String response, int id) {
                CheckText checkText = FastJson.parseObject(response, CheckText.class);
                // An error reply carries no result, so nothing was checked and nothing is posted.
                if (checkText == null || checkText.getResult() == null) {
                    ToastUtil.showShort(ReleaseVillageActivity.this, "内容审核失败，请重试");
                    view_loading_layout.setVisibility(View.GONE);
                    return;
                }
                int spam = checkText.getResult().getSpam();
                // spam 0 is the only value treated as a pass; any other value blocks the post and
                // asks the user to edit it.
                if (spam == 0) {
                    uploadDetail();
                } else {
                    ToastUtil.showShort(ReleaseVillageActivity.this, "您发表的信息里包含有违禁词汇，请您修改后重新发布");
                    view_loading_layout.setVisibility(View.GONE);
                }
            }
        });
    }

    private boolean checkData() {
        // Only village and title must be non-empty; an empty body is accepted.
        boolean valid = false;
        village = tv_village.getText().toString().trim();
        title = et_title.getText().toString().trim();
        content = et_content.getText().toString().trim();

        if (village.isEmpty()) {
            ToastUtils.showShortToast(this, "所在村不能为空");
        } else if (title.isEmpty()) {
            ToastUtils.showShortToast(this, "标题不能为空");
        } else {
            //是否置顶
            boolean check = rb_1.isChecked();
            if (check) {
                topflag = "newmess_zd_1";
            } else {
                topflag = "newmess_zd_0";
            }
            valid = true;
        }

        return valid;
    }

    private void uploadDetail() {
        try {
            // Empty arrays let a post without pictures go through the same multipart call.
            File[] files = new File[]{};
            String[] fileKey = new String[]{};
            if (paths.size() > 0) {
                files = new File[paths.size()];
                fileKey = new String[paths.size()];

                for (int i = 0; i < paths.size(); i++) {
                    File file = new File(paths.get(i));
                    files[i] = file;
                    // Every picture uses the same form key, so the server receives them as
                    // repeated file parts in paths order.
                    fileKey[i] = "file";
                }
            }

            final OkHttpUtils.Param titleParam = new OkHttpUtils.Param("title", title);
            final OkHttpUtils.Param contentParam = new OkHttpUtils.Param("content", content);
            // Area ids come from preferences, default to 0 when unset, and are sent as decimal
            // strings.
            final OkHttpUtils.Param countyidParam = new OkHttpUtils.Param("countyid", "" + SPUtils.getInt("county_id", 0));
            final OkHttpUtils.Param townidParam = new OkHttpUtils.Param("townid", "" + SPUtils.getInt("town_id", 0));
            final OkHttpUtils.Param villageidParam = new OkHttpUtils.Param("villageid", "" + SPUtils.getInt("village_id", 0));
            final OkHttpUtils.Param uidParam = new OkHttpUtils.Param("uid", SPUtils.getString("uid", ""));
            final OkHttpUtils.Param nameParam = new OkHttpUtils.Param("name", SPUtils.getString("nick_name", ""));
            final OkHttpUtils.Param topflagParam = new OkHttpUtils.Param("topflag", topflag);
            //发布村务信息及图片
            OkHttpUtils.postAsyn(MIO.releaseVillage(), new OkHttpUtils.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {
                    ErrorU.toastError(ReleaseVillageActivity.this, e);
                    view_loading_layout.setVisibility(View.GONE);
                }

                @Override
                public void onResponse(String s) {
                    // Hidden before parsing so the overlay goes away whether the reply reports
                    // success or failure.
                    view_loading_layout.setVisibility(View.GONE);
                    try {
                        org.json.JSONObject jObject = new org.json.JSONObject(s);
                        boolean success = jObject.getBoolean("success");
                        if (success) {
                            ToastUtil.showShort(ReleaseVillageActivity.this, "发布成功");
                            // Closes the screen only on success; on failure the user keeps the
                            // draft and can retry.
                            finish();
                        } else {
                            ToastUtil.showShort(ReleaseVillageActivity.this, "发布失败");
                        }
                    } catch (JSONException e) {
                        // A reply that is not JSON or lacks a boolean success member only gets a
                        // stack trace; the overlay is already hidden.
                        e.printStackTrace();
                    }
                }
            }, files, fileKey, titleParam, contentParam, countyidParam, townidParam, villageidParam, uidParam, nameParam, topflagParam);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 0:
                if (data != null) {
                    // The picker returns its chosen paths as a serializable list under the photos
                    // extra.
                    List<String> photos = (List<String>) data.getExtras().getSerializable("photos");

                    // New picks are appended, so pictures from earlier picker visits are kept, and
                    // limit is then recomputed from the new total.
                    paths.addAll(photos);
                    gridAdapter.notifyDataSetChanged();
                    limit = 9 - paths.size();
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Renders paths as image cells; every count, item and view lookup reads the activity's list
     * directly, so notifyDataSetChanged must follow each change to it.
     */
    class GridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return paths.size();
        }

        @Override
        public Object getItem(int position) {
            return paths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each cell shows the picture at its own index; Glide loads it straight from the local
            // path.
            String url = paths.get(position);
            GridHolder gridHolder;
            // View recycling: a fresh view is inflated only when none is offered, and its
            // ImageView is cached in a tag holder for reuse.
            if (convertView == null) {
                convertView = View.inflate(ReleaseVillageActivity.this, R.layout.item_village_grid, null);
                gridHolder = new GridHolder();
                gridHolder.iv_village = (ImageView) convertView.findViewById(R.id.iv_village);
                convertView.setTag(gridHolder);
            } else {
                gridHolder = (GridHolder) convertView.getTag();
            }

            Glide.with(ReleaseVillageActivity.this)
                    .load(url)
                    .into(gridHolder.iv_village);

            return convertView;
        }

        class GridHolder {
            ImageView iv_village;
        }
    }
}
