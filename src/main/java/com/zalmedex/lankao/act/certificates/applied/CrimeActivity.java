/*
 * Shows one applicant's no-crime certificate record, taken from the Intent that starts the screen,
 * and lets the user download and open its PDF. initView reads the Intent extras and binds the
 * views. initData hides rows according to the review status and result, and setData fills the rows
 * from the same body bean. When the result is "handle_result_0", a QR code is also shown. Tapping
 * the download button saves the PDF into the document directory, and the success callback posts a
 * message to the handler, which opens the file in an external viewer.
 */
package com.zalmedex.lankao.act.certificates.applied;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalmedex.lankao.R;
import com.zalmedex.lankao.base.BaseActivity;
import com.zalmedex.lankao.bean.finance.CrimeNo;
import com.zalmedex.lankao.bean.picker.Police;
import com.zalmedex.lankao.custom.edit_info.PickerLayout;
import com.zalmedex.lankao.custom.widget.TopbarBlack;
import com.zalmedex.lankao.utils.DateUtils;
import com.zalmedex.lankao.utils.ErrorU;
import com.zalmedex.lankao.utils.FileUtils;
import com.zalmedex.lankao.utils.JsonUtils;
import com.zalmedex.lankao.utils.MIO;
import com.zalmedex.lankao.utils.MyIoUtils;
import com.zalmedex.lankao.utils.OkHttp3;
import com.zalmedex.lankao.utils.QRUtils;
import com.zalmedex.lankao.utils.SPUtils;
import com.zalmedex.lankao.utils.StringUtils;
import com.zalmedex.lankao.utils.ToastUtil;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.util.List;

import okhttp3.Call;

public class CrimeActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = CrimeActivity.class.getSimpleName();
    private PickerLayout pl_name;
    private PickerLayout pl_isCrime;
    private PickerLayout pl_prove;
    private PickerLayout pl_shuoming;
    private PickerLayout pl_organ;
    private PickerLayout pl_state;
    private PickerLayout pl_up_date;
    private PickerLayout pl_down_date;
    private PickerLayout pl_IdNumber;
    private TextView tv_load;
    private View tv_scan_old;
    private RelativeLayout rl_reapply_ewm;
    private String pdfDir;//下载文件的保存目录
    private static final  String DOWNLOAD_PDF="download_pdfPath";//String   bundle中对应的key
    private static final int DOWNLOAD_OK=2000;//下载完成后的消息与handler
    private CrimeNo.BodyBean body;
    /**
     * Kept as Object and compared or converted with toString, so any non-null value returned by
     * getFileUrl is accepted.
     */
    private Object fileUrl;
    /**
     * Last path segment of fileUrl, used as the saved file name; stays null when fileUrl is null
     * or empty.
     */
    private String pdfName;
    private ImageView iv_qr_dialog;
    private String gd_id;
    private String typeid;
    //接收下载完成的消息，处理后，打开文件
    private Handler handler= new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case DOWNLOAD_OK://下载成功，打开文件
                    String pdfPath=msg.getData().getString(DOWNLOAD_PDF);
                    openPdf(pdfPath);
                    break;
            }
        }
    };

    @Override
    public int getLayoutResource() {
        return R.layout.activity_crime;
    }

    @Override
    public void initView() {
        // Must run before the rest of the view setup, because initData, setData and download all
        // read body, typeid and pdfName set here.
        initIntent();
        topbarBlack = (TopbarBlack) findViewById(R.id.tbb_old);
        topbarBlack.setOnClick(this);
        topbarBlack.visiable(true,true,"无犯罪证明",false,true);
        tv_scan_old = findViewById(R.id.tv_scan_old);
        tv_scan_old.setVisibility(View.INVISIBLE);
        pl_name = (PickerLayout) findViewById(R.id.pl_name);
        pl_IdNumber = (PickerLayout) findViewById(R.id.pl_IdNumber);
        pl_state = (PickerLayout) findViewById(R.id.pl_state);
        pl_isCrime = (PickerLayout) findViewById(R.id.pl_isCrime);
        pl_prove = (PickerLayout) findViewById(R.id.pl_prove);
        pl_shuoming = (PickerLayout) findViewById(R.id.pl_shuoming);
        pl_organ = (PickerLayout) findViewById(R.id.pl_organ);
        pl_up_date = (PickerLayout) findViewById(R.id.pl_up_date);
        pl_down_date = (PickerLayout) findViewById(R.id.pl_down_date);
        tv_load = (TextView) findViewById(R.id.tv_load);
        tv_load.setOnClickListener(this);
        rl_reapply_ewm = (RelativeLayout) findViewById(R.id.rl_reapply_ewm);
        iv_qr_dialog = (ImageView) findViewById(R.id.iv_qr_dialog);
    }

    private void initIntent() {
        Intent intent=getIntent();
        typeid=intent.getStringExtra("id_type");
        gd_id = intent.getStringExtra("gd_id");
        // The "body" extra must be present: the next line dereferences it without a check.
        body= (CrimeNo.BodyBean) intent.getSerializableExtra("body");
        fileUrl = body.getFileUrl();
        // equals("") on an Object is true only for an empty String, so for example
        // "/files/a/report.pdf" gives pdfName "report.pdf".
        if (fileUrl!=null&&!fileUrl.equals("")) {
            String url = fileUrl.toString();
            pdfName = url.substring(url.lastIndexOf("/") + 1);
        }
    }

    @Override
    public void initData() {
        String status = body.getStatus();
        // A String switch needs a non-null status; any status other than the two cases leaves
        // every row visible.
        switch (status){
            case "pcs_sh_status_1"://已审核
                // An approved record with a handleResult that is neither value changes no
                // visibility.
                if ("handle_result_1".equals(body.getHandleResult())){
                    showRecordFound();
                }else if ("handle_result_0".equals(body.getHandleResult())){
                    showNoRecord();
                }
                break;
            case "pcs_sh_status_0"://待审核
                showPending();
                break;
        }
    }

    /**
     * Before review there is no result, proof, explanation or issue date, so those four rows are
     * hidden.
     */
    private void showPending() {
        pl_isCrime.setVisibility(View.GONE);
        pl_prove.setVisibility(View.GONE);
        pl_shuoming.setVisibility(View.GONE);
        pl_down_date.setVisibility(View.GONE);
    }

    /**
     * Only the proof row is hidden; the explanation row stays for the record-found case.
     */
    private void showRecordFound() {
        pl_prove.setVisibility(View.GONE);
    }

    /**
     * Hides the explanation row and reveals the QR code block instead.
     */
    private void showNoRecord() {
        pl_shuoming.setVisibility(View.GONE);
        showCode();
    }

    @Override
    public void setData() {
        pl_name.setRightText(body.getName());//姓名
        pl_IdNumber.setRightText(body.getSfzNo());//证件号码
        String status = body.getStatus();
        if ("pcs_sh_status_1".equals(status)){//已审核
            pl_state.setRightText("已审核");
        }else if ("pcs_sh_status_0".equals(status)){//待审核
            pl_state.setRightText("待审核");
        }
        if ("handle_result_1".equals(body.getHandleResult())){
            pl_isCrime.setRightText("是");
        }else if ("handle_result_0".equals(body.getHandleResult())){
            pl_isCrime.setRightText("否");
        }
        // A null opinion shows as empty text rather than "null".
        pl_shuoming.setRightText(body.getHandleOpinion()==null?"":body.getHandleOpinion()+"");//审核说明
        long applyDate = body.getApplyDate();
        long kjDate = body.getKjDate();
        // May be null when no police entry matches kjDanwei.
        pl_organ.setRightText(getPoliceName());//出证机关
        pl_up_date.setRightText(DateUtils.stampToDate(applyDate));//上传时间
        // kjDate is formatted even when the record is pending; the row is hidden in that case.
        pl_down_date.setRightText(DateUtils.stampToDate(kjDate));//开具书日期
    }

    /**
     * Scans the police list loaded by JsonUtils and compares each id with kjDanwei converted to a
     * String, so kjDanwei 12 matches id "12"; returns the first match or null.
     */
    public String getPoliceName() {
        List<Police.DataBean> policeData = JsonUtils.getPolice(this).getData();
        for (Police.DataBean bean : policeData) {
            if (bean.getId().equals(""+body.getKjDanwei())){
                return bean.getName();
            }
        }
        return null;
    }
    private void showCode() {
        rl_reapply_ewm.setVisibility(View.VISIBLE);
        // uid and token default to "" when nothing is stored, and the QR content is built from
        // them plus typeid.
        String uid = SPUtils.getString("uid", "");
        String token = SPUtils.getString("token", "");
        String qr_content = MyIoUtils.getCertiQR(typeid, uid, token);
        setData(qr_content);
    }

    /**
     * String overload, separate from the no-argument setData override, that renders the content as
     * a QR bitmap in iv_qr_dialog.
     */
    public void setData(String content){
        Bitmap bitmap = QRUtils.create2DCode(content);
        iv_qr_dialog.setImageBitmap(bitmap);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_load:
                // The button text acts as the downloaded flag: once onResponse sets "已下载", later
                // taps do nothing, while a failed download leaves the text unchanged so it can be
                // retried.
                if (!"已下载".equals(tv_load.getText())) {//还没下载的逻辑下载
                    download();
                }
                break;
            case R.id.tbb_back:
                finish();
                break;
            default:
                break;
        }
    }

    private void download() {
        // The directory is read on every tap, and the file is written as pdfDir/pdfName.
        pdfDir = FileUtils.getDocumentPath();
        // The raw fileUrl is appended as the query value without encoding.
        OkHttp3.download(MIO.IP + "/PaiChuSuo/record/downloadRecordPDF?fileUrl=" + body.getFileUrl(), new FileCallBack(pdfDir, pdfName) {
            @Override
            public void onError(Call call, Exception e, int id) {
                ErrorU.toastError(CrimeActivity.this,e);
            }

            @Override
            public void onResponse(File response, int id) {
                ToastUtil.showShort(CrimeActivity.this, "下载成功");
                // Changing the text here is what stops repeat downloads in onClick.
                tv_load.setText("已下载");
                tv_load.setTextColor(getResources().getColor(R.color.app_black));
                // The absolute path travels in a Bundle under DOWNLOAD_PDF, and the handler reads
                // it back with the same key.
                Message message=new Message();
                Bundle bundle=new Bundle();
                bundle.putString(DOWNLOAD_PDF,response.getAbsolutePath());
                message.what=DOWNLOAD_OK;
                message.setData(bundle);
                handler.sendMessage(message);
            }

            @Override
            public void inProgress(float progress, long total, int id) {

            }
        });
    }
    private void openPdf(String pdfPath){
        // Returns silently for an empty path, and the existence check below also skips missing
        // files.
        if (StringUtils.isEmptyString(pdfPath)){
            return;
        }
        File pdfFile=new File(pdfPath);
        if (pdfFile.exists()){
            Intent intent=new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(pdfFile), "application/pdf");
            startActivity(intent);
        }
    }
}
