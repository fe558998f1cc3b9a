package com.zalmedex.lankao.custom.photo_selector;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalmedex.lankao.R;
import com.zalmedex.lankao.base.BaseActivity;
import com.zalmedex.lankao.custom.widget.TopbarBlack;
import com.zalmedex.lankao.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * 选图片：列出手机相册（公共 Pictures、DCIM 目录）里的图片，最多选 limit 张（Intent 传入，默认 9），
 * 点“完成”以结果码 101010 返回，Serializable 的 photos 是所选图片的绝对路径（ArrayList<String>）。
 */
public class MyPhotoSelectorActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 发布会议、发布通知页只认这个结果码
     */
    private static final int RESULT_PHOTOS = 101010;

    private GridView gv_photos;
    private TextView tv_no_photo;
    private Button btn_ok;

    private int limit;
    private List<String> allPhotos = new ArrayList<>();
    private ArrayList<String> selected = new ArrayList<>();
    private PhotoAdapter photoAdapter;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_my_photo_selector;
    }

    @Override
    public void initView() {
        topbarBlack = (TopbarBlack) findViewById(R.id.tbb_photo_selector);
        topbarBlack.setOnClick(this);
        topbarBlack.visiable(true, true, "选择图片", false, true);
        gv_photos = (GridView) findViewById(R.id.gv_photos);
        tv_no_photo = (TextView) findViewById(R.id.tv_no_photo);
        btn_ok = (Button) findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(this);

        photoAdapter = new PhotoAdapter();
        gv_photos.setAdapter(photoAdapter);
        gv_photos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = allPhotos.get(position);
                if (selected.contains(path)) {
                    selected.remove(path);
                } else if (selected.size() >= limit) {
                    ToastUtil.showShort(MyPhotoSelectorActivity.this, "最多选取" + limit + "张照片");
                    return;
                } else {
                    selected.add(path);
                }
                photoAdapter.notifyDataSetChanged();
                showCount();
            }
        });
    }

    @Override
    public void initData() {
        limit = getIntent().getIntExtra("limit", 9);
        findPhotos(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        findPhotos(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
        // 最新的在前
        Collections.sort(allPhotos, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                return Long.compare(new File(b).lastModified(), new File(a).lastModified());
            }
        });
    }

    @Override
    public void setData() {
        tv_no_photo.setVisibility(allPhotos.size() > 0 ? View.GONE : View.VISIBLE);
        photoAdapter.notifyDataSetChanged();
        showCount();
    }

    /**
     * 目录（含子目录）里的 jpg、jpeg、png 图片
     */
    private void findPhotos(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                findPhotos(file);
            } else {
                String name = file.getName().toLowerCase(Locale.US);
                if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                    allPhotos.add(file.getAbsolutePath());
                }
            }
        }
    }

    private void showCount() {
        btn_ok.setText("完成(" + selected.size() + "/" + limit + ")");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tbb_back:
                finish();
                break;
            case R.id.btn_ok:
                Intent intent = new Intent();
                intent.putExtra("photos", selected);
                setResult(RESULT_PHOTOS, intent);
                finish();
                break;
            default:
                break;
        }
    }

    class PhotoAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return allPhotos.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PhotoHolder holder;
            if (convertView == null) {
                convertView = View.inflate(MyPhotoSelectorActivity.this, R.layout.item_photo_selector, null);
                holder = new PhotoHolder();
                holder.iv_photo = (ImageView) convertView.findViewById(R.id.iv_photo);
                holder.cb_photo = (CheckBox) convertView.findViewById(R.id.cb_photo);
                convertView.setTag(holder);
            } else {
                holder = (PhotoHolder) convertView.getTag();
            }
            String path = allPhotos.get(position);
            Glide.with(MyPhotoSelectorActivity.this).load(new File(path)).centerCrop().into(holder.iv_photo);
            holder.cb_photo.setChecked(selected.contains(path));
            return convertView;
        }

        class PhotoHolder {
            ImageView iv_photo;
            CheckBox cb_photo;
        }
    }
}
