/*
 * Lists products given to it through setData and opens the detail screen when a row is tapped.
 * Nothing is requested here, since initData and loadData are left empty. initView attaches a
 * LoanAdapter over licaiLists to the ListView and registers this fragment as its click listener.
 * setData stores the new list and refreshes that adapter.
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

public class LicaiFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private ListView lv_finnace_licai;
    private ArrayList<Products.BodyBean.ContentBean> licaiLists;
    private LoanAdapter loanAdapter;
    private Products.BodyBean.ContentBean contentBean;

    @Override
    protected int inflateView() {
        return R.layout.fragment_licai;
    }

    @Override
    protected void initView(View rootView) {
        lv_finnace_licai = (ListView) rootView.findViewById(R.id.lv_finnace_licai);
        loanAdapter = new LoanAdapter(getContext(), licaiLists);
        lv_finnace_licai.setAdapter(loanAdapter);
        lv_finnace_licai.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void loadData() {

    }

    public void setData(ArrayList<Products.BodyBean.ContentBean> loans) {
        licaiLists = loans;
        // An adapter is created here if setData arrives before initView. initView then builds its
        // own adapter from the stored licaiLists.
        if (loanAdapter == null) {
            loanAdapter = new LoanAdapter(getContext(), licaiLists);
        }
        loanAdapter.refreshData(licaiLists);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped item is sent under the same extra key that FinanceFragment uses when it opens
        // ProductDetailActivity.
        contentBean = licaiLists.get(position);
        Intent intent = new Intent(getContext(), ProductDetailActivity.class);
        intent.putExtra("Products_BodyBean_ContentBean", contentBean);
        startActivity(intent);
    }
}
