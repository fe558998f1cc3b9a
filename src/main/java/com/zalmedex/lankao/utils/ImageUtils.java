/*
 * Handles picture files and the stored avatar. getPhotoUrl turns the saved avatar address into a
 * download link through EthUtils. getRootPath resolves and creates the pictures directory. compBmp
 * re-encodes a bitmap as JPEG at falling quality until it fits the size cap. saveBitmap writes a
 * JPEG into that directory and registers it with the system media store.
 */
package com.zalmedex.lankao.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.provider.MediaStore;

import com.zalmedex.lankao.LKApp;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 图片工具
 */
public class ImageUtils {
    private static final String TAG = "ImageUtils";
    // 压缩后的图片不超过 100KB
    private static final int MAX_SIZE = 100 * 1024;

    /**
     * 头像地址：登录或上传头像后保存的文件地址（SP local_photo_url）对应的下载地址；没有头像时为空串
     */
    public static String getPhotoUrl() {
        String photo = SPUtils.getString(SPUtils.LOCAL_PHOTO_URL, "");
        // An unset or empty key returns "" here rather than a download URL with an empty address.
        if (StringUtils.isEmptyString(photo)) {
            return "";
        }
        return EthUtils.getDownloadUrl(photo);
    }

    /**
     * 图片目录（拍照、裁剪、保存的图片）
     */
    public static String getRootPath() {
        Context context = LKApp.getAppContext();
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * 质量压缩到 100KB 以内
     */
    public static Bitmap compBmp(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Quality goes 100, 90, … down to 10. If the image is still over 100 KB at 10, the loop
        // stops and keeps that larger result. Example: 150 KB at 100 and then 95 KB at 90 stops
        // after one retry.
        while (out.size() > MAX_SIZE && quality > 10) {
            // reset empties the buffer so each size check measures only the latest encoding.
            out.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        byte[] bytes = out.toByteArray();
        // Returns a newly decoded Bitmap and leaves the input unchanged. Any transparency is lost
        // because JPEG has no alpha.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * 保存为图片目录下的 jpg 并加入系统相册
     *
     * @return 保存的文件路径
     */
    public static String saveBitmap(Context context, Bitmap bitmap, String fileName) {
        // A file with the same name in the pictures directory is overwritten.
        File file = new File(getRootPath(), fileName);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            StringUtils.logE(TAG, "saveBitmap:" + e);
            // The path is returned even when writing failed, and the gallery insert is then
            // skipped.
            return file.getAbsolutePath();
        }
        try {
            // Copies the file into the system gallery. A failure here is only logged and does not
            // change the returned path.
            MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), fileName, null);
        } catch (Exception e) {
            StringUtils.logE(TAG, "insertImage:" + e);
        }
        return file.getAbsolutePath();
    }
}
