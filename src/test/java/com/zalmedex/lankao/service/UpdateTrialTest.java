package com.zalmedex.lankao.service;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.parsing.ApkLiteParseUtils;
import android.content.pm.parsing.result.ParseResult;
import android.content.pm.parsing.result.ParseTypeImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class UpdateTrialTest {
    @Test
    public void parse() throws Exception {
        String f = System.getProperty("apk", "/tmp/apk/u.apk");
        ParseResult<?> r = ApkLiteParseUtils.parseApkLite(ParseTypeImpl.forDefaultParsing().reset(), new File(f), 32);
        System.out.println("TRIAL lite " + r.isSuccess() + " " + r.getErrorCode() + " " + r.getErrorMessage() + " " + r.getException());
        if (r.getException() != null) r.getException().printStackTrace(System.out);
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        PackageInfo pi = pm.getPackageArchiveInfo(f, PackageManager.GET_SIGNATURES);
        System.out.println("TRIAL pi=" + pi);
        if (pi != null) {
            System.out.println("TRIAL pkg=" + pi.packageName + " vc=" + pi.versionCode + " sigs=" + (pi.signatures == null ? null : pi.signatures.length));
        }
    }
}
