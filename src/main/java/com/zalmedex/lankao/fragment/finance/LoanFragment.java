/*
 * Holds a ListView of products supplied through setData and launches ProductDetailActivity with
 * the tapped item. initData and loadData do nothing, so all data comes from whoever calls setData.
 * initView wires a LoanAdapter built over loanLists into the ListView and makes this fragment its
 * item click listener.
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

public class LoanFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private ListView lv_loan;
    private ArrayList<Products.BodyBean.ContentBean> loanLists;
    private LoanAdapter loanAdapter;
    private Products.BodyBean.ContentBean contentBean;

    @Override
    protected int inflateView() {
        return R.layout.fragment_loan;
    }

    @Override
    protected void initView(View rootView) {
        lv_loan = (ListView) rootView.findViewById(R.id.lv_finnace_loan);
        loanAdapter = new LoanAdapter(getContext(), loanLists);
        lv_loan.setAdapter(loanAdapter);
        lv_loan.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void loadData() {

    }

    public void setData(ArrayList<Products.BodyBean.ContentBean> loans) {
        loanLists = loans;
        // A null adapter means initView has not run yet. The adapter made here is replaced when
        // initView builds one from loanLists.
        if(loanAdapter == null){
            loanAdapter = new LoanAdapter(getContext(), loanLists);
        }
        loanAdapter.refreshData(loanLists);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // position indexes loanLists, the list most recently passed to setData.
        contentBean = loanLists.get(position);
        Intent intent = new Intent(getContext(), ProductDetailActivity.class);
        intent.putExtra("Products_BodyBean_ContentBean", contentBean);
        startActivity(intent);

    }
}
