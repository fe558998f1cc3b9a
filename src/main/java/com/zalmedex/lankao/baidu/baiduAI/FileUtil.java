/*
 * Gives fixed file locations in the app's internal files directory for captured images, and reads
 * a whole file into memory. Each getSaveFile method returns the same path on every call, so a new
 * capture overwrites the previous one.
 */
package com.zalmedex.lankao.baidu.baiduAI;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 拍照识别用的图片文件（应用私有目录）：
 * getSaveFile 身份证，getSaveFile3 其他证件（户口本户主页、驾驶证、行驶证、营业执照、结婚证），getSaveFile4 户口本常住人口页
 */
public class FileUtil {

    public static File getSaveFile(Context context) {
        return new File(context.getFilesDir(), "pic.jpg");
    }

    public static File getSaveFile3(Context context) {
        return new File(context.getFilesDir(), "pic3.jpg");
    }

    public static File getSaveFile4(Context context) {
        return new File(context.getFilesDir(), "pic4.jpg");
    }

    /**
     * 读取文件的全部字节
     */
    public static byte[] readFileByBytes(String filePath) throws IOException {
        // try-with-resources closes the stream even if read throws. A missing file fails here with
        // FileNotFoundException, which is passed on as an IOException.
        try (InputStream in = new FileInputStream(filePath)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Reads in chunks of up to 8192 bytes until read returns -1. A 20000-byte file
            // typically takes three reads: 8192, 8192 and 3616 bytes.
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            return out.toByteArray();
        }
    }
}
