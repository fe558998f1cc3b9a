/*
 * Shows the details of one product passed in through the intent and lets the user start an
 * application for it. initData copies the product's fields into plain fields and into the first
 * three entries of contents. It then calls requestNeed, which fetches the material list by pid and
 * fills contents[3] when the response arrives. setData attaches ApplyAdapter, which pairs titles
 * with contents by position, and picks the header texts from pType, saleType and faceFlag.
 * initData and setData both use views looked up in initView, so initView must run first.
 */
package com.zalmedex.lankao.act.finance;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.zalmedex.lankao.R;
import com.zalmedex.lankao.base.BaseActivity;
import com.zalmedex.lankao.bean.finance.ProductNeed;
import com.zalmedex.lankao.bean.finance.Products;
import com.zalmedex.lankao.custom.widget.TopbarWhite;
import com.zalmedex.lankao.utils.ErrorU;
import com.zalmedex.lankao.utils.FastJson;
import com.zalmedex.lankao.utils.MIO;
import com.zalmedex.lankao.utils.OkHttp3;
import com.zalmedex.lankao.utils.StringUtils;
import com.zalmedex.lankao.utils.ToastUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

/**
 * 申请贷款
 */
public class ProductDetailActivity extends BaseActivity implements View.OnClickListener{

    private static final String TAG = ProductDetailActivity.class.getSimpleName();
    private ListView lv_bank;
    /**
     * Row headings; getCount returns this array's length, so the list always has four rows.
     */
    private String[] titles = {"产品介绍","产品期限","申请条件","申请材料"};
    /**
     * Row bodies, indexed like titles: slots 0 to 2 come from the intent product, and slot 3 stays
     * null until requestNeed succeeds.
     */
    private String[] contents = new String[4];
    private ApplyAdapter applyAdapter;
    private ProductNeed pn;
    private Button btn_apply;
    private Products.BodyBean.ContentBean contentBean;
    private TextView tv_qian,tv_bfh,tv_zhixiao,tv_rate;
    private String pRate, pPrice, pType,saleType,faceFlag;
    /**
     * Product id used to build the material request URL; it stays 0 when no product was passed in.
     */
    private int pid;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_apply_loan;
    }

    @Override
    public void initView() {
        topbarWhite= (TopbarWhite) findViewById(R.id.tbw_applyLoan);
        topbarWhite.visiable(true,true,"",false);
        topbarWhite.setOnClick(this);
        btn_apply= (Button) findViewById(R.id.btn_apply);
        btn_apply.setOnClickListener(this);
        lv_bank= (ListView) findViewById(R.id.lv_bank);

        tv_rate= (TextView) findViewById(R.id.tv_rate);
        tv_qian= (TextView) findViewById(R.id.tv_qian);
        tv_bfh= (TextView) findViewById(R.id.tv_bfh);
        tv_zhixiao= (TextView) findViewById(R.id.tv_zhixiao);
    }

    @Override
    public void initData() {
        applyAdapter=new ApplyAdapter();
        // The same key is used to forward the product in onClick. When the extra is missing, every
        // product field stays null and pid stays 0, but requestNeed still runs.
        contentBean= getIntent().getParcelableExtra("Products_BodyBean_ContentBean");
        if (contentBean!=null) {
            pid= contentBean.getPid();
            pType= contentBean.getPtype();
            saleType= contentBean.getSaleType();
            pRate=contentBean.getPrate();
            faceFlag=contentBean.getFaceFlag();
            contents[0]=contentBean.getPintroduction();
            contents[1]=contentBean.getPlife();
            contents[2]=contentBean.getPcondition();

            pPrice=contentBean.getPprice();
            topbarWhite.visiable(true,true,contentBean.getBankName()+"-"+contentBean.getPtitle(),false);
        }

        // The request is asynchronous and the adapter is refreshed from its callback, so the
        // material row can be filled after setData has already attached the list.
        requestNeed();
    }

    @Override
    public void setData() {
        lv_bank.setAdapter(applyAdapter);
        // For p_type_2 the large number shows the price instead of the rate. For an unknown or
        // null type, both text views keep their layout text.
        if ("p_type_1".equals(pType)) {
            tv_rate.setText(pRate);
            tv_bfh.setText("%/月");
        }else if ("p_type_2".equals(pType)) {
            tv_rate.setText(pPrice);
            tv_bfh.setText("");
        }else if ("p_type_3".equals(pType)) {
            tv_rate.setText(pRate);
            tv_bfh.setText("");
        }

        // Any other value, including null, clears the sales label and removes it from the layout.
        if ("sale_type_1".equals(saleType)){
            tv_zhixiao.setText("银行直销");
            tv_zhixiao.setVisibility(View.VISIBLE);
        }else if ("sale_type_2".equals(saleType)){
            tv_zhixiao.setText("代销");
            tv_zhixiao.setVisibility(View.VISIBLE);
        }else {
            tv_zhixiao.setText("");
            tv_zhixiao.setVisibility(View.GONE);
        }

        // For any other flag the label is cleared but, unlike tv_zhixiao, it stays visible.
        if ("face_flag_1".equals(faceFlag)) {
            tv_qian.setText("面签");
        }else if ("face_flag_2".equals(faceFlag)){
            tv_qian.setText("网签");
        }else {
            tv_qian.setText("");
        }
    }

    private void requestNeed() {
        String needUrl= MIO.getProductNeed(pid);
        OkHttp3.getAsync(needUrl, this, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ErrorU.toastError(ProductDetailActivity.this,e);
            }

            @Override
            public void onResponse(String response, int id) {
                StringUtils.logE(TAG,"response:"+response);
                pn = FastJson.parseObject(response, ProductNeed.class);
                boolean success = pn.isSuccess();
                String msg = pn.getMsg();
                if (success) {
                    List<ProductNeed.BodyBean> body = pn.getBody();
                    // Joins the material names into numbered lines with no newline after the last
                    // one; for example, names A, B, C give "1.A\n2.B\n3.C". A single name takes
                    // only the i==0 branch and keeps its newline, "1.A\n". An empty body leaves
                    // contents[3] untouched.
                    for (int i = 0; i < body.size(); i++) {
                        String maName = body.get(i).getMaName();
                        if (i==0) {
                            // Assigning here, rather than appending, discards text left by any
                            // earlier response.
                            contents[3]=(i+1) + "."+maName+"\n";
                        }else if (i==body.size()-1){
                            contents[3]+=(i+1) + "."+maName;
                        }else {
                            contents[3]+=(i+1) + "."+maName+"\n";
                        }
                    }
                    // Redraws the rows so that row 3 shows the new text; rows 0 to 2 are
                    // unchanged.
                    applyAdapter.notifyDataSetChanged();
                }else {
                    ToastUtil.showShort(ProductDetailActivity.this,msg);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tbw_back://退出
                finish();
                break;
            case R.id.btn_apply://申请
                Intent oneIntent=new Intent(ProductDetailActivity.this,ApplyOneActivity.class);
                oneIntent.putExtra("Products_BodyBean_ContentBean",contentBean);
                // Passes the joined material text, which is still null if the material request has
                // not succeeded yet.
                oneIntent.putExtra("apply_material",contents[3]);
                startActivity(oneIntent);
                break;
        }
    }

    class ApplyAdapter extends BaseAdapter{
        @Override
        public int getCount() {
            return titles==null ? 0 : titles.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView==null) {
                // A row is inflated only when no recycled view is offered; the holder stored in
                // the tag saves the findViewById calls when a row is reused.
                convertView=View.inflate(ProductDetailActivity.this,R.layout.item_apply,null);
                viewHolder=new ViewHolder();
                viewHolder.tv_title= (TextView) convertView.findViewById(R.id.tv_title);
                viewHolder.tv_content= (TextView) convertView.findViewById(R.id.tv_content);
                convertView.setTag(viewHolder);
            }else {
                viewHolder= (ViewHolder) convertView.getTag();
            }

            viewHolder.tv_title.setText(titles[position]);
            // contents has the same length as titles, so every row gets its body text.
            if (position<contents.length) {
                viewHolder.tv_content.setText(contents[position]);
            }

            return convertView;
        }

        class ViewHolder{
            TextView tv_title,tv_content;
        }
    }
}
