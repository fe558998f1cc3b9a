/*
 * Checks the no-crime result screen, which receives the application record as a serialized
 * CrimeNo.BodyBean extra instead of fetching it. Each test therefore seeds an application with
 * noCrime and passes that same record in. Rows are PickerLayouts, read by their right-hand text.
 */
package com.zalmedex.lankao.act.certificates.applied;

import static com.zalmedex.lankao.act.certificates.applied.CommonDocumentActivityTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.zalmedex.lankao.R;
import com.zalmedex.lankao.act.certificates.CertTestCase;
import com.zalmedex.lankao.bean.finance.CrimeNo;
import com.zalmedex.lankao.custom.edit_info.PickerLayout;
import com.zalmedex.lankao.utils.FastJson;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.file.Files;

public class CrimeActivityTest extends CertTestCase {

    /** The result screen as the list opens it with the application's record. */
    static CrimeActivity open(JSONObject application) {
        // The seeded JSON is turned into the bean through its JSON text, the same shape the list
        // passes.
        return Robolectric.buildActivity(CrimeActivity.class, new Intent().putExtra("id_type", "61").putExtra("gd_id", gd("61"))
                .putExtra("body", FastJson.parseObject(application.toJSONString(), CrimeNo.BodyBean.class))).setup().get();
    }

    static String row(CrimeActivity a, int id) {
        return ((PickerLayout) a.findViewById(id)).getRightText();
    }

    /** A handled application without a record: its rows, the QR code showing it, the PDF downloaded and opened. */
    @Test
    public void showsAResultAndDownloadsItsPdf() throws Exception {
        JSONObject user = loggedIn();
        // handle_result_0 shows as 否 and hides the note row.
        CrimeActivity a = open(noCrime(user, true, "handle_result_0"));
        assertEquals("已审核", row(a, R.id.pl_state));
        assertEquals("否", row(a, R.id.pl_isCrime));
        assertEquals("兰考县公安局城关派出所", row(a, R.id.pl_organ));
        assertFalse(shown(a, R.id.pl_shuoming));
        JSONObject scanned = scan(a.findViewById(R.id.iv_qr_dialog));
        assertEquals("张三丰", scanned.getJSONArray("jsonarray").getJSONArray(0).getString(0));
        a.findViewById(R.id.tv_load).performClick();
        // The link's text changes to 已下载 only once the download has finished.
        until(() -> "已下载".equals(((android.widget.TextView) a.findViewById(R.id.tv_load)).getText().toString()));
        assertEquals("下载成功", toast());
        Intent view = started(a);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        // Reads the downloaded file's bytes as ISO-8859-1, one character per byte, so the first
        // four must be the PDF signature %PDF.
        assertEquals("%PDF", new String(Files.readAllBytes(new File(view.getData().getPath()).toPath()), "ISO-8859-1").substring(0, 4));
    }

    /** Pending: no result rows; a record found: its note, and no QR code. */
    @Test
    public void showsOnlyWhatTheResultHas() {
        JSONObject user = loggedIn();
        CrimeActivity pending = open(noCrime(user, false, ""));
        assertEquals("待审核", row(pending, R.id.pl_state));
        // A pending application hides the result row and the download-date row.
        assertFalse(shown(pending, R.id.pl_isCrime) || shown(pending, R.id.pl_down_date));
        CrimeActivity found = open(noCrime(user, true, "handle_result_1"));
        assertEquals("是", row(found, R.id.pl_isCrime));
        assertEquals("经查询", row(found, R.id.pl_shuoming));
        // handle_result_1 shows 是 and the opinion, and hides the proof row and the QR panel.
        assertFalse(shown(found, R.id.pl_prove) || shown(found, R.id.rl_reapply_ewm));
    }
}
