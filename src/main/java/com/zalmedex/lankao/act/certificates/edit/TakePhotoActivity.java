/*
 * Captures an identity photo with the system camera, uploads it and hands the result to the
 * identity edit screen. The values from the starting intent (the firstMian and secondMian pair
 * with their file paths, id_type, gd_id and numberBaiDuAI) are kept in fields only so they can be
 * passed on unchanged. The take-photo button starts the camera. onActivityResult shows the
 * returned thumbnail, compresses it and calls upload, which saves it to a file and posts it with
 * the stored uid and token. A successful reply stores the picture URL and posts UPLOAD_OK to the
 * handler, which opens EditIdentityActivity and closes this screen.
 */
package com.zalmedex.lankao.act.certificates.edit;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalmedex.lankao.R;
import com.zalmedex.lankao.base.BaseActivity;
import com.zalmedex.lankao.custom.widget.TopbarBlack;
import com.zalmedex.lankao.utils.ConsUtils;
import com.zalmedex.lankao.utils.ErrorU;
import com.zalmedex.lankao.utils.EthUtils;
import com.zalmedex.lankao.utils.ImageUtils;
import com.zalmedex.lankao.utils.OkHttp3;
import com.zalmedex.lankao.utils.StringUtils;
import com.zalmedex.lankao.utils.ToastUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class TakePhotoActivity extends BaseActivity implements View.OnClickListener{

    private static final int UPLOAD_OK = 20000;    //上传成功
    private static final int REQUEST_CAMERA = 10000;         //照相的request码
    private static final String TAG = TakePhotoActivity.class.getSimpleName();
    private ImageView iv_photo;
    private Button btn_takePhoto;
    private String firstMian;
    private String typeid;
    private String gdid;
    private String filePathFirst;
    private String secondMian;
    private String filePathPathSecond;
    private String uid;
    private String token;
    private RelativeLayout loading;
    private TextView loading_msg;
    /**
     * Set from the body of a successful upload reply before UPLOAD_OK is posted, so the handler
     * forwards the value from the latest upload.
     */
    private String pictureUrl;
    private boolean numberBaiDuAI;

    /**
     * The upload callback only posts UPLOAD_OK, and navigation happens here. This handler forwards
     * every value read in initData plus pictureUrl under the same extra keys, then finishes so
     * that going back from the edit screen does not return to this camera step.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case UPLOAD_OK:
                    Intent intent=new Intent(TakePhotoActivity.this,EditIdentityActivity.class);
                    intent.putExtra("firstMian",firstMian);
                    intent.putExtra("filePathFirst",filePathFirst);
                    intent.putExtra("secondMian",secondMian);
                    intent.putExtra("filePathPathSecond",filePathPathSecond);
                    intent.putExtra("id_type",typeid);
                    intent.putExtra("gd_id",gdid);
                    intent.putExtra("upload_identity_picture",pictureUrl);
                    intent.putExtra("numberBaiDuAI",numberBaiDuAI);
                    startActivity(intent);
                    finish();
                    break;
            }
        }
    };

    @Override
    public int getLayoutResource() {
        return R.layout.activity_take_photo;
    }

    @Override
    public void initView() {
        topbarBlack= (TopbarBlack) findViewById(R.id.tbb_takePhoto);
        topbarBlack.setOnClick(this);
        topbarBlack.visiable(true,true,"数字身份证",false,true);
        iv_photo= (ImageView) findViewById(R.id.iv_photo);
        btn_takePhoto= (Button) findViewById(R.id.btn_takePhoto);
        btn_takePhoto.setOnClickListener(this);
        loading=(RelativeLayout)findViewById(R.id.view_loading_layout);
        loading_msg=(TextView)findViewById(R.id.view_loading_msg);
        loading_msg.setVisibility(View.VISIBLE);
    }

    @Override
    public void initData() {
        // Without an intent the pass-through fields stay null and are forwarded as null extras,
        // and numberBaiDuAI defaults to false.
        Intent intent=getIntent();
        if(intent!=null){
            typeid=getIntent().getStringExtra("id_type");
            gdid=getIntent().getStringExtra("gd_id");
            firstMian=intent.getStringExtra("firstMian");
            filePathFirst=intent.getStringExtra("filePathFirst");
            secondMian=intent.getStringExtra("secondMian");
            filePathPathSecond=intent.getStringExtra("filePathPathSecond");
            numberBaiDuAI=intent.getBooleanExtra("numberBaiDuAI",false);
        }
        // Read once here and later sent as form parameters by upload, so a uid or token that
        // changes after this point is not picked up.
        uid=ConsUtils.getUid();
        token=ConsUtils.getToken();
    }

    @Override
    public void setData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tbb_back:
                finish();
                break;
            case R.id.btn_takePhoto:
                // No EXTRA_OUTPUT is given, so the camera app returns only a small thumbnail
                // bitmap in the result extras under "data", which onActivityResult reads.
                Intent intent=new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(intent,REQUEST_CAMERA);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture is ignored with no message; only RESULT_OK for REQUEST_CAMERA can
        // lead to an upload.
        if(resultCode==RESULT_OK){
            switch (requestCode){
                case REQUEST_CAMERA:
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        Bitmap b = (Bitmap) bundle.get("data");
                        if( b!= null){
                        iv_photo.setImageBitmap(b);
                        // The preview shows the uncompressed thumbnail, while the bitmap returned
                        // by ImageUtils.compBmp is the one uploaded.
                        upload(ImageUtils.compBmp(b));
                        }
                        else
                            ToastUtil.showShort(this,"请重新拍照");
                    }
                    else
                        ToastUtil.showShort(this,"请重新拍照");
                    break;
                default:
                    break;
            }
        }
    }
    private void upload(Bitmap bmp){
        // The overlay stays visible until a callback hides it: onError hides it, and every path
        // through onResponse hides it in the finally block.
        loading.setVisibility(View.VISIBLE);
        loading_msg.setText("上传中");
        // The multipart post needs a file, so the bitmap is saved first. The part is sent under
        // the field "file" with the name pic.jpg, whatever name the saved file has.
        String path =ImageUtils.saveBitmap(this, bmp, "id_pic.jpg");
        File file=new File(path);
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("token", token);
        OkHttp3.postFile(EthUtils.getUploadUrl(), "file", "pic.jpg", file,
                new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ErrorU.toastError(TakePhotoActivity.this,e);
                loading.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e(TAG, "upload_old onResponse:"+response);

                try {
                    JSONObject jsonObject=new JSONObject(response);
                    // A reply without a boolean success field throws JSONException, which is only
                    // printed, so there is no toast and no navigation. For example,
                    // {"success":true,"body":"x"} stores x as pictureUrl and navigates, while
                    // {"success":false} shows the failure toast and stays on this screen.
                    boolean success = jsonObject.getBoolean("success");
                    if (!success) {
                        ToastUtil.showShort(TakePhotoActivity.this,"上传失败！");
                    } else {
                        pictureUrl = jsonObject.getString("body");
                        StringUtils.logE(TAG,"pictureUrl="+pictureUrl);
                        handler.sendEmptyMessage(UPLOAD_OK);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    loading.setVisibility(View.GONE);
                }
            }
        }, params);
    }
}
