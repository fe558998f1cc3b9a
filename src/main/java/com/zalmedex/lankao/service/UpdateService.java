/*
 * Downloads an APK from a URL given in the start intent, reports progress to the caller's
 * Messenger, then verifies and installs it. onStartCommand stores the URL and Messenger and starts
 * download; the download callbacks post DOWNLOAD_OK or DOWNLOAD_FAIL to the handler field, which
 * calls install on success. install runs the signature check before handing the file to the system
 * installer, deleting the file when the check fails. apkPath is shared: download sets it to the
 * target directory, and the success callback replaces it with the saved file's full path.
 */
package com.zalmedex.lankao.service;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.annotation.Nullable;

import com.zalmedex.lankao.utils.ErrorU;
import com.zalmedex.lankao.utils.FileUtils;
import com.zalmedex.lankao.utils.OkHttp3;
import com.zalmedex.lankao.utils.StringUtils;
import com.zalmedex.lankao.utils.ToastUtil;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

import okhttp3.Call;

public class UpdateService extends Service {
    private String download_url;
    private String apkPath;
    private Messenger messenger;
    private static final int DOWNLOAD_OK = 2000;
    private static final int DOWNLOAD_FAIL = 2001;
    /**
     * Public so the handler behind the receiving Messenger can match progress messages by this
     * code.
     */
    public static final int DOWNLOAD_PROGRESS = 3001;

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            download_url = intent.getStringExtra("download_url");
            // The Messenger has to be set before download starts, since inProgress sends through
            // it on every progress update.
            messenger = (Messenger) intent.getExtras().get("progressHandler");
            if (!StringUtils.isEmptyString(download_url)) {
                download();
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void download() {
        apkPath = FileUtils.getApkPath();
        // Saves under the APK directory with a fixed file name, so every download targets the same
        // file.
        OkHttp3.download(download_url, new FileCallBack(apkPath, "lankao-release-1.0.apk") {
            @Override
            public void onError(Call call, Exception e, int id) {
                handler.sendEmptyMessage(DOWNLOAD_FAIL);
                ErrorU.toastError(UpdateService.this, e);
            }

            @Override
            public void onResponse(File response, int id) {
                // Replaces the directory path with the full path of the saved file, which install
                // needs.
                apkPath = response.getAbsolutePath();
                handler.sendEmptyMessage(DOWNLOAD_OK);
            }

            @Override
            public void inProgress(float progress, long total, int id) {
                // Progress travels as a float under the key "download_progress", with what set to
                // DOWNLOAD_PROGRESS.
                Message message = Message.obtain();
                Bundle bundle = new Bundle();
                bundle.putFloat("download_progress", progress);
                message.what = DOWNLOAD_PROGRESS;
                message.setData(bundle);
                try {
                    messenger.send(message);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 安装
     */
    private void install() {
        if (!StringUtils.isEmptyString(apkPath)) {
            File file = new File(apkPath);
            if (file.exists()) {
                // A file that fails the check is removed and reported as a download failure, so it
                // never reaches the installer.
                if (!isSignedLikeThisApp(file)) {
                    file.delete();
                    handler.sendEmptyMessage(DOWNLOAD_FAIL);
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri data = Uri.fromFile(file);
                intent.setDataAndType(data, "application/vnd.android.package-archive");
                // NEW_TASK is required because the activity is started from a Service, which has
                // no task of its own.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }
    }

    /**
     * Returns true only when the archive parses, carries signatures, has this app's package name,
     * and its signature set equals the installed app's. Comparing sets ignores order: installed
     * {A} against archive {A, B} is false, while {A, B} against {B, A} is true.
     */
    private boolean isSignedLikeThisApp(File file) {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || !getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            if (installed.signatures == null || installed.signatures.length == 0) {
                return false;
            }
            return new HashSet<Signature>(Arrays.asList(installed.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(archive.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Created on the thread that builds the service, so install and the toasts run there rather
     * than on the download callback's thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case DOWNLOAD_OK:
                    if (!StringUtils.isEmptyString(apkPath)) {
                        install();
                    } else {
                        // An empty path after success is turned into a failure so the user still
                        // sees the retry toast.
                        handler.sendEmptyMessage(DOWNLOAD_FAIL);
                    }
                    break;
                case DOWNLOAD_FAIL:
                    ToastUtil.showShort(UpdateService.this, "下载失败，请重试！");
                    break;
            }
        }
    };
}
