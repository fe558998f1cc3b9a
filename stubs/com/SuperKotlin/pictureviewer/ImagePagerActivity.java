// Stands in for the full-screen viewer of the SuperKotlin PictureViewer library (not served by any registry):
// swipes through the configured pictures (Glide), shows "n/total", saves the shown one on 保存, and closes on
// a tap on the picture.
package com.SuperKotlin.pictureviewer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ImagePagerActivity extends Activity {

    private static final String EXTRA_CONFIG = "picture_config";

    private PictureConfig config;
    private ViewPager pager;
    private TextView number;

    public static void startActivity(Context context, PictureConfig config) {
        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.putExtra(EXTRA_CONFIG, config);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        config = (PictureConfig) getIntent().getSerializableExtra(EXTRA_CONFIG);
        float density = getResources().getDisplayMetrics().density;

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        pager = new ViewPager(this);
        root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        number = new TextView(this);
        number.setTextColor(Color.WHITE);
        number.setTextSize(16);
        number.setPadding(0, (int) (16 * density), 0, 0);
        number.setVisibility(config.showNumber ? View.VISIBLE : View.GONE);
        root.addView(number, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));

        if (config.needDownload) {
            TextView save = new TextView(this);
            save.setText("保存");
            save.setTextColor(Color.WHITE);
            save.setTextSize(16);
            int p = (int) (16 * density);
            save.setPadding(p, p, p, p);
            save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    save(config.list.get(pager.getCurrentItem()));
                }
            });
            root.addView(save, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT));
        }

        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return config.list.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(ImagePagerActivity.this);
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                DrawableRequestBuilder<String> request = Glide.with(ImagePagerActivity.this).load(config.list.get(position));
                if (config.placeHolder != 0) {
                    request = request.placeholder(config.placeHolder);
                }
                request.into(image);
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showNumber(position);
            }
        });
        pager.setCurrentItem(config.position);
        showNumber(pager.getCurrentItem());
        setContentView(root);
    }

    private void showNumber(int position) {
        number.setText((position + 1) + "/" + config.list.size());
    }

    /** Copies the picture (URL or file) into Pictures/<downloadPath>/ off the main thread. */
    private void save(final String path) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String message;
                try {
                    File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            config.downloadPath);
                    dir.mkdirs();
                    File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
                    if (path.startsWith("http://") || path.startsWith("https://")) {
                        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(path).build()).execute()) {
                            if (!response.isSuccessful()) {
                                throw new IOException("HTTP " + response.code());
                            }
                            copy(response.body().byteStream(), file);
                        }
                    } else {
                        copy(new FileInputStream(path), file);
                    }
                    message = "图片已保存到 " + file.getPath();
                } catch (Exception e) {
                    message = "图片保存失败";
                }
                final String text = message;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(ImagePagerActivity.this, text, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).start();
    }

    private static void copy(InputStream input, File file) throws Exception {
        try (InputStream in = input; OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
        }
    }
}
