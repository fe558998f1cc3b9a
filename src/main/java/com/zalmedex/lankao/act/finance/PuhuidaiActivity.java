/*
 * Shows the products of one bank in three swipeable tabs. initData creates one fragment per tab,
 * reads bankid and bankName from the intent, and starts requestProducts only when bankid is not
 * empty. It then builds the tabs in setTab. The asynchronous response sorts each product by ptype
 * into the loans, licais and insurances lists and hands each list to its matching fragment.
 * TabLayout and ViewPager are linked in both directions, so swiping and tapping stay in step.
 */
package com.zalmedex.lankao.act.finance;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;

import com.zalmedex.lankao.R;
import com.zalmedex.lankao.adapter.found.PublicTabAdatper;
import com.zalmedex.lankao.base.BaseActivity;
import com.zalmedex.lankao.base.BaseFragment;
import com.zalmedex.lankao.bean.finance.Products;
import com.zalmedex.lankao.custom.widget.TopbarBlack;
import com.zalmedex.lankao.fragment.finance.InsuranceFragment;
import com.zalmedex.lankao.fragment.finance.LicaiFragment;
import com.zalmedex.lankao.fragment.finance.LoanFragment;
import com.zalmedex.lankao.utils.ErrorU;
import com.zalmedex.lankao.utils.FastJson;
import com.zalmedex.lankao.utils.MIO;
import com.zalmedex.lankao.utils.OkHttp3;
import com.zalmedex.lankao.utils.StringUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 普惠贷
 */
public class PuhuidaiActivity extends BaseActivity implements View.OnClickListener{

    private static final String TAG = PuhuidaiActivity.class.getSimpleName();
    private TabLayout tab_layout;
    /**
     * setTab adds one tab per entry and gives this same array to the pager adapter, so its order
     * must match the order of fragmentLists.
     */
    private String[] tabTitles = {"贷款","理财","保险"};
    private ViewPager vp_puhuidai;
    private ArrayList<BaseFragment> fragmentLists;
    private PublicTabAdatper tabAdapter;
    private LoanFragment loanFragment;
    private LicaiFragment licaiFragment;
    private InsuranceFragment insuranceFragment;
    private String bankid,bankName;
    /**
     * These three lists are only ever appended to, by requestProducts; they are never cleared, so
     * a second response would add its items after the first.
     */
    private ArrayList<Products.BodyBean.ContentBean> loans;
    private ArrayList<Products.BodyBean.ContentBean> licais;
    private ArrayList<Products.BodyBean.ContentBean> insurances;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_puhuidai;
    }

    @Override
    public void initView() {
        topbarBlack= (TopbarBlack) findViewById(R.id.tbb_puhuidai);
        topbarBlack.visiable(true,true,"普惠贷",false,false);
        topbarBlack.setOnClick(this);
        tab_layout= (TabLayout) findViewById(R.id.tab_layout);
        vp_puhuidai= (ViewPager) findViewById(R.id.vp_puhuidai);
    }

    @Override
    public void initData() {
        // A limit of three pages on each side covers all three tabs, so the pager keeps every
        // fragment alive instead of destroying and recreating them while swiping.
        vp_puhuidai.setOffscreenPageLimit(3);
        loanFragment=new LoanFragment();
        licaiFragment=new LicaiFragment();
        insuranceFragment=new InsuranceFragment();
        fragmentLists=new ArrayList<>();
        fragmentLists.add(loanFragment);
        fragmentLists.add(licaiFragment);
        // The index decides the tab: 0 is the loan fragment, 1 the licai fragment and 2 the
        // insurance fragment, matching tabTitles.
        fragmentLists.add(insuranceFragment);

        loans=new ArrayList<>();
        licais=new ArrayList<>();
        insurances=new ArrayList<>();

        Intent intent=getIntent();
        if (intent!=null) {
            bankid = intent.getStringExtra("bankid");
            bankName = intent.getStringExtra("bankName");
            // bankName replaces the fixed title set in initView; a missing extra passes null as
            // the title.
            topbarBlack.visiable(true,true,bankName,false,false);
            // Without a bankid no request is made, and none of the three fragments is given data.
            if (!StringUtils.isEmptyString(bankid)) {
                requestProducts();
            }
        }

        // requestProducts returns before its response arrives, so the tabs are built first and the
        // fragments receive their lists later, from the callback.
        setTab();
    }

    @Override
    public void setData() {

    }

    private void setTab() {
        tabAdapter=new PublicTabAdatper(getSupportFragmentManager(),tabTitles,fragmentLists);
        for (String title:tabTitles){
            tab_layout.addTab(tab_layout.newTab().setText(title));
        }
        vp_puhuidai.setAdapter(tabAdapter);
        // This covers the pager-to-tab direction, where a swipe moves the selected tab; the
        // listener below covers tab-to-pager.
        vp_puhuidai.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tab_layout));

        tab_layout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Only selection acts; unselecting or reselecting a tab changes nothing.
                vp_puhuidai.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tbb_back://退出
                finish();
                break;
        }
    }


    private void requestProducts() {
        String productsUrl= MIO.getProductsUrl(12,0,bankid);
        OkHttp3.getAsync(productsUrl, this, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ErrorU.toastError(PuhuidaiActivity.this,e);
            }

            @Override
            public void onResponse(String response, int id) {
                // Each level is checked for null. A null at any level skips every setData call, so
                // the fragments keep whatever they already showed.
                Products products = FastJson.parseObject(response, Products.class);
                if (products!=null) {
                    Products.BodyBean body = products.getBody();
                    if (body!=null) {
                        List<Products.BodyBean.ContentBean> content = body.getContent();
                        if (content != null) {
                            // For example, ptypes p_type_1, p_type_3 and p_type_9 add one item to
                            // loans and one to insurances; the third matches no branch and is
                            // dropped.
                            for (int i = 0; i < content.size(); i++) {
                                String ptype = content.get(i).getPtype();
                                if ("p_type_1".equals(ptype)) {
                                    loans.add(content.get(i));
                                }else if ("p_type_2".equals(ptype)) {
                                    licais.add(content.get(i));
                                }else if ("p_type_3".equals(ptype)){
                                    insurances.add(content.get(i));
                                }
                            }
                            // setData runs for all three fragments even when a list is empty, and
                            // each call passes the activity's own list object.
                            loanFragment.setData(loans);
                            Log.e(TAG,"loans:"+loans.size());
                            licaiFragment.setData(licais);
                            Log.e(TAG,"licais:"+licais.size());
                            insuranceFragment.setData(insurances);
                            Log.e(TAG,"insurances:"+insurances.size());
                        }
                    }
                }
            }
        });
    }
}
