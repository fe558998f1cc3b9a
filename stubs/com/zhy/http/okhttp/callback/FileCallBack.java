// Stands in for com.zhy:okhttputils' FileCallBack (not served by any registry): streams the answer body into
// destFileDir/destFileName and reports the progress on the main looper.
package com.zhy.http.okhttp.callback;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class FileCallBack extends Callback<File> {

    private final String destFileDir;
    private final String destFileName;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public FileCallBack(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File parseNetworkResponse(Response response, int id) throws Exception {
        File dir = new File(destFileDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, destFileName);
        ResponseBody body = response.body();
        final long total = body.contentLength();
        long sum = 0;
        byte[] buf = new byte[8192];
        try (InputStream in = body.byteStream(); FileOutputStream out = new FileOutputStream(file)) {
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
                sum += len;
                // Progress goes out only when the length is known, else once at the end as 1.0
                // with the bytes read as total; okhttputils posts after every chunk, even dividing
                // by a length of -1.
                if (total > 0) {
                    postProgress(sum * 1.0f / total, total, id);
                }
            }
        }
        // without a Content-Length the end is the only known point
        if (total <= 0) {
            postProgress(1.0f, sum, id);
        }
        return file;
    }

    private void postProgress(final float progress, final long total, final int id) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                inProgress(progress, total, id);
            }
        });
    }
}
