/*
 * Guides the user through photographing a document, one picture per entry in photos, in the order
 * given by tips. initData picks the target page, the prompts and the save files from id_type, and
 * an unsupported type closes the screen immediately. Each camera or gallery result is written to
 * photos[index], and index advances only when the write succeeds. After the last photo, checkLimit
 * asks the server whether recognition is allowed. toEdit then opens the target page with that flag
 * and finishes this activity.
 */
package com.zalmedex.lankao.act.certificates.edit;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.model.AccessToken;
import com.zalmedex.lankao.R;
import com.zalmedex.lankao.baidu.baiduAI.FileUtil;
import com.zalmedex.lankao.base.BaseActivity;
import com.zalmedex.lankao.custom.widget.CameraPopupWindow;
import com.zalmedex.lankao.custom.widget.TopbarBlack;
import com.zalmedex.lankao.utils.ConsUtils;
import com.zalmedex.lankao.utils.ErrorU;
import com.zalmedex.lankao.utils.MIO;
import com.zalmedex.lankao.utils.OkHttp3;
import com.zalmedex.lankao.utils.StringUtils;
import com.zalmedex.lankao.utils.ToastUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;

/**
 * 申请证件的入口：按 id_type 拍（或从相册选）证件照，存到办理页读取的位置，
 * 再问服务器还能不能用百度识别（MIO.limitAI，success 为 true 才识别，即 numberBaiDuAI），
 * 然后打开办理这种证件的页面并关闭自己。
 * 01 身份证：人像面、国徽面 → TakePhotoActivity（再拍头像）→ EditIdentityActivity，两面的路径随 Intent 传过去；
 * 07 户口本：户主页存 getSaveFile3、本人页存 getSaveFile4 → EditAccountActivity；
 * 02 结婚证 / 13 离婚证 → EditMarryActivity，31 驾驶证 → EditDriverActivity，32 行驶证 → EditDrivingActivity，
 * 51 营业执照 → EditBusinessActivity，这些都只拍一张，存 getSaveFile3。其它类型还没有办理页。
 */
public class DocumentUp extends BaseActivity implements View.OnClickListener {

    private static final String TAG = DocumentUp.class.getSimpleName();
    private static final int REQUEST_CAMERA = 100;
    private static final int REQUEST_GALLERY = 200;

    private TextView tv_tip;
    private Button btn_photo;
    private RelativeLayout view_loading_layout;
    private CameraPopupWindow cameraPopupWindow;

    /**
     * typeid selects the branch in initData, and it is also sent to limitAI and forwarded to the
     * target page.
     */
    private String typeid;
    /**
     * gdid is not used here; it is only passed through to the target page.
     */
    private String gdid;
    /**
     * 办理这种证件的页面
     */
    private Class<?> target;
    /**
     * 每张照片的拍摄提示和保存位置，按拍摄顺序
     */
    private String[] tips;
    private File[] photos;
    /**
     * 正在拍第几张
     */
    private int index = 0;
    /**
     * numberBaiDuAI is set only by the checkLimit callbacks and is read by toEdit, so its value is
     * meaningful only after checkLimit has answered.
     */
    private boolean numberBaiDuAI;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_document_up;
    }

    @Override
    public void initView() {
        topbarBlack = (TopbarBlack) findViewById(R.id.tbb_document_up);
        topbarBlack.setOnClick(this);
        topbarBlack.visiable(true, true, "证件拍照", false, true);
        tv_tip = (TextView) findViewById(R.id.tv_tip);
        btn_photo = (Button) findViewById(R.id.btn_photo);
        btn_photo.setOnClickListener(this);
        view_loading_layout = (RelativeLayout) findViewById(R.id.view_loading_layout);
    }

    @Override
    public void initData() {
        typeid = getIntent().getStringExtra("id_type");
        gdid = getIntent().getStringExtra("gd_id");
        // Both files are fetched for every type, but single-photo types only use file3.
        File file3 = FileUtil.getSaveFile3(getApplicationContext());
        File file4 = FileUtil.getSaveFile4(getApplicationContext());
        // A null id_type is mapped to an empty string, because a switch on a null String throws a
        // NullPointerException; the empty string falls into the default branch.
        switch (typeid == null ? "" : typeid) {
            case "01":
                target = TakePhotoActivity.class;
                tips = new String[]{"请拍摄身份证人像面", "请拍摄身份证国徽面"};
                photos = new File[]{file3, file4};
                break;
            case "07":
                target = EditAccountActivity.class;
                tips = new String[]{"请拍摄户口本户主页", "请拍摄户口本本人页"};
                photos = new File[]{file3, file4};
                break;
            case "02":
                target = EditMarryActivity.class;
                tips = new String[]{"请拍摄结婚证"};
                photos = new File[]{file3};
                break;
            case "13":
                target = EditMarryActivity.class;
                tips = new String[]{"请拍摄离婚证"};
                photos = new File[]{file3};
                break;
            case "31":
                target = EditDriverActivity.class;
                tips = new String[]{"请拍摄驾驶证"};
                photos = new File[]{file3};
                break;
            case "32":
                target = EditDrivingActivity.class;
                tips = new String[]{"请拍摄行驶证"};
                photos = new File[]{file3};
                break;
            case "51":
                target = EditBusinessActivity.class;
                tips = new String[]{"请拍摄营业执照"};
                photos = new File[]{file3};
                break;
            default:
                ToastUtil.showShort(this, "敬请期待");
                finish();
                // The return keeps the code from reaching tips[0] below while tips is still null.
                return;
        }
        tv_tip.setText(tips[0]);
    }

    @Override
    public void setData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tbb_back:
                finish();
                break;
            case R.id.btn_photo:
                choosePhoto();
                break;
            default:
                break;
        }
    }

    /**
     * 拍照或从相册选
     */
    private void choosePhoto() {
        // The popup is created once and reused, and its listeners are simply set again on each
        // click.
        if (cameraPopupWindow == null)
            cameraPopupWindow = new CameraPopupWindow(this);

        cameraPopupWindow.setOnCameraListener(new CameraPopupWindow.onCameraListener() {
            @Override
            public void onCameraClick() {
                // 与 TakePhotoActivity 相同：不给 EXTRA_OUTPUT，相机在 "data" 里返回照片
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(cameraIntent, REQUEST_CAMERA);
            }
        });
        cameraPopupWindow.setOnGalleryListener(new CameraPopupWindow.onGalleryListener() {
            @Override
            public void onGalleryClick() {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, REQUEST_GALLERY);
            }
        });
        cameraPopupWindow.show(btn_photo);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or unrelated results return early with index unchanged, so the same prompt
        // stays for a retry.
        if (resultCode != RESULT_OK || (requestCode != REQUEST_CAMERA && requestCode != REQUEST_GALLERY)) {
            return;
        }
        boolean saved;
        if (requestCode == REQUEST_CAMERA) {
            Bundle bundle = data == null ? null : data.getExtras();
            Bitmap bitmap = bundle == null ? null : (Bitmap) bundle.get("data");
            // A camera result without a "data" bitmap makes saveBitmap return false, which leads
            // to the retry toast.
            saved = saveBitmap(bitmap, photos[index]);
        } else {
            saved = savePhoto(data == null ? null : data.getData(), photos[index]);
        }
        if (saved) {
            // For example, with type 07 the first successful save sets index to 1 and shows the
            // 本人页 prompt. The second sets index to 2, which equals photos.length, so checkLimit
            // runs. Single-photo types go straight to checkLimit after their first save.
            index++;
            if (index < photos.length) {
                tv_tip.setText(tips[index]);
            } else {
                checkLimit();
            }
        } else {
            // index is not advanced, so the next result overwrites the same file.
            ToastUtil.showShort(this, "请重新拍照");
        }
    }

    /**
     * 相机返回的照片存成 jpg
     */
    private boolean saveBitmap(Bitmap bitmap, File file) {
        if (bitmap == null) {
            return false;
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // The file is overwritten at quality 100, and the result of compress is returned, so a
            // failed encode also asks for a retry.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                // The stream is closed in finally, so it is released on success, on failure and on
                // the early return from compress.
                if (out != null) out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 把相册里选中的照片复制到 file
     */
    private boolean savePhoto(Uri uri, File file) {
        if (uri == null) {
            return false;
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = getContentResolver().openInputStream(uri);
            if (in == null) {
                return false;
            }
            out = new FileOutputStream(file);
            // The picked image is copied byte for byte in 8 KB chunks without re-encoding, so its
            // original format and size are kept.
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 问服务器这次还能不能用百度识别，之后去办理页
     */
    private void checkLimit() {
        // The request carries the uid, the token and the document type, so the answer applies to
        // this type only.
        String url = MIO.limitAI(ConsUtils.getUid(), ConsUtils.getToken(), typeid);
        StringUtils.logE(TAG, url);
        view_loading_layout.setVisibility(View.VISIBLE);
        OkHttp3.getAsync(url, this, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                view_loading_layout.setVisibility(View.GONE);
                ErrorU.toastError(DocumentUp.this, e);
                // A network error counts as "no recognition" but still continues to the edit page,
                // so the user can fill in the fields by hand.
                numberBaiDuAI = false;
                toEdit();
            }

            @Override
            public void onResponse(String response, int id) {
                view_loading_layout.setVisibility(View.GONE);
                JSONObject obj = JSON.parseObject(response);
                // Only a literal true in success enables recognition; a missing field, false or an
                // unparsable reply all disable it.
                numberBaiDuAI = obj != null && Boolean.TRUE.equals(obj.getBoolean("success"));
                // 不能识别时提示原因，证件信息要手动填写
                if (!numberBaiDuAI && obj != null && !StringUtils.isEmptyString(obj.getString("msg"))) {
                    ToastUtil.showShort(DocumentUp.this, obj.getString("msg"));
                }
                toEdit();
            }
        });
    }

    private void toEdit() {
        Intent intent = new Intent(this, target);
        intent.putExtra("id_type", typeid);
        intent.putExtra("gd_id", gdid);
        intent.putExtra("numberBaiDuAI", numberBaiDuAI);
        // 户口本、结婚证的模板识别要用百度 token（证件列表页已初始化 OCR）
        AccessToken aiToken = OCR.getInstance().getAccessToken();
        intent.putExtra("baidu_token", aiToken == null ? null : aiToken.getAccessToken());
        // Only the ID-card flow receives the photo paths and their sides; the other pages read the
        // saved files themselves.
        if ("01".equals(typeid)) {
            intent.putExtra("firstMian", "front");
            intent.putExtra("filePathFirst", photos[0].getAbsolutePath());
            intent.putExtra("secondMian", "back");
            intent.putExtra("filePathPathSecond", photos[1].getAbsolutePath());
        }
        startActivity(intent);
        // This activity finishes, so Back from the target page skips this screen, and a second
        // limitAI round cannot start from here.
        finish();
    }
}
