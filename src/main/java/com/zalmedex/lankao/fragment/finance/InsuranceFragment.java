/*
 * Shows a list of products handed in from outside and opens ProductDetailActivity for a tapped
 * row. It fetches nothing itself: initData and loadData are empty, and the list arrives only
 * through setData. initView binds a LoanAdapter to the ListView using whatever insuLists holds at
 * that moment. Later setData calls push new lists into that adapter.
 */
package com.zalmedex.lankao.fragment.finance;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zalmedex.lankao.R;
import com.zalmedex.lankao.act.finance.ProductDetailActivity;
import com.zalmedex.lankao.adapter.finnace.LoanAdapter;
import com.zalmedex.lankao.base.BaseFragment;
import com.zalmedex.lankao.bean.finance.Products;

import java.util.ArrayList;

public class InsuranceFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private ListView lv_finnace_insurance;
    private ArrayList<Products.BodyBean.ContentBean> insuLists;
    private LoanAdapter loanAdapter;
    private Products.BodyBean.ContentBean contentBean;

    @Override
    protected int inflateView() {
        return R.layout.fragment_insurance;
    }

    @Override
    protected void initView(View rootView) {
        lv_finnace_insurance = (ListView) rootView.findViewById(R.id.lv_finnace_insurance);
        loanAdapter = new LoanAdapter(getContext(), insuLists);
        lv_finnace_insurance.setAdapter(loanAdapter);
        lv_finnace_insurance.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void loadData() {

    }

    public void setData(ArrayList<Products.BodyBean.ContentBean> loans) {
        insuLists = loans;
        // When setData runs before initView, an adapter is created here. initView later replaces
        // it with a new one built from the current insuLists.
        if (loanAdapter == null) {
            loanAdapter = new LoanAdapter(getContext(), insuLists);
        }
        loanAdapter.refreshData(insuLists);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is used as an index into insuLists, the list last passed to setData.
        contentBean = insuLists.get(position);
        Intent intent = new Intent(getContext(), ProductDetailActivity.class);
        intent.putExtra("Products_BodyBean_ContentBean", contentBean);
        startActivity(intent);
    }
}
