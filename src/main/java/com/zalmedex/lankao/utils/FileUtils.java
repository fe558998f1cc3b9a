/*
 * Resolves the app's storage directories and reads and writes whole files. Every directory getter
 * starts from LKApp.getAppContext(), so it needs the application object to exist. External
 * directories are created on demand and fall back to internal storage. saveString is the single
 * writer: saveDetailFile uses it to put JSON into the cache directory and returns the File for
 * upload, while getBytes and arrayCopy load and join byte payloads.
 */
package com.zalmedex.lankao.utils;

import android.content.Context;
import android.os.Environment;

import com.zalmedex.lankao.LKApp;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * 文件工具。
 * appAbsPath：应用私有目录，存放钱包文件 lianxintong<手机号>.json 和合同模板；
 * 安装包、下载的证明文件放在外部存储的应用目录，供系统安装器和阅读器打开
 */
public class FileUtils {
    private static final String TAG = "FileUtils";

    /**
     * 应用私有目录（钱包所在目录）
     */
    public static String appAbsPath() {
        return LKApp.getAppContext().getFilesDir().getAbsolutePath();
    }

    /**
     * 更新安装包的下载目录
     */
    public static String getApkPath() {
        return externalDir(Environment.DIRECTORY_DOWNLOADS);
    }

    /**
     * 下载的证明文件（PDF）目录
     */
    public static String getDocumentPath() {
        return externalDir(Environment.DIRECTORY_DOCUMENTS);
    }

    private static String externalDir(String type) {
        Context context = LKApp.getAppContext();
        // getExternalFilesDir returns null when shared storage is not mounted. In that case the
        // fallback path lies under getFilesDir and is private to the app.
        File dir = context.getExternalFilesDir(type);
        if (dir == null) {
            // 外部存储不可用时退回私有目录
            dir = new File(context.getFilesDir(), type);
        }
        // mkdirs also creates missing parents, so callers can write straight into the returned
        // path.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * 把文本写入 dir/fileName（覆盖）
     */
    public static void saveString(String dir, String fileName, String content) {
        // dir and content must be non-null. A missing folder is created first so the file open
        // does not fail for that reason.
        File folder = new File(dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        // FileOutputStream truncates an existing file, which gives the overwrite behaviour.
        // try-with-resources closes the stream even if write throws.
        try (OutputStream out = new FileOutputStream(new File(folder, fileName))) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            // Errors are logged, not thrown. saveDetailFile still returns its File after a failed
            // write.
            StringUtils.logE(TAG, "saveString " + fileName + ":" + e);
        }
    }

    /**
     * 证件信息（json）写入缓存目录的文件，用于上传
     */
    public static File saveDetailFile(String detail) {
        File dir = LKApp.getAppContext().getCacheDir();
        // The millisecond timestamp separates names between calls. Two calls within the same
        // millisecond would get the same name, and the second would overwrite the first.
        String fileName = "detail_" + System.currentTimeMillis() + ".json";
        saveString(dir.getAbsolutePath(), fileName, detail);
        return new File(dir, fileName);
    }

    /**
     * 读取文件的全部字节
     */
    public static byte[] getBytes(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // 8 KB buffer. The loop copies until read returns -1, so an empty file gives an empty
            // array.
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            return out.toByteArray();
        }
    }

    /**
     * 两个字节数组首尾相接
     */
    public static byte[] arrayCopy(byte[] first, byte[] second) {
        // Both arrays must be non-null. Example: 3 bytes followed by 2 bytes gives a 5-byte array,
        // with second starting at index 3.
        byte[] result = new byte[first.length + second.length];
        System.arraycopy(first, 0, result, 0, first.length);
        System.arraycopy(second, 0, result, first.length, second.length);
        return result;
    }
}
