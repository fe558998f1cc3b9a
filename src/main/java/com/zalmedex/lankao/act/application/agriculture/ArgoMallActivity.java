/*
 * Product grid with pull-to-refresh and load-more. The grid shows count cells, starting at 5.
 * Pulling down calls update with 1 and pulling up calls it with 3. update waits one second, adds
 * that number to count, refreshes the adapter and ends the pull animation. Tapping a cell opens
 * ArgoDetailActivity, the apply text opens ApplyMerchantActivity, and the top button scrolls back
 * to the first item. gridAdapter is created in initData and attached in setData, and update also
 * uses it.
 */
package com.zalmedex.lankao.act.application.agriculture;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import com.zalmedex.lankao.R;
import com.zalmedex.lankao.base.BaseActivity;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

public class ArgoMallActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private static final String TAG = ArgoMallActivity.class.getSimpleName();
    private ImageButton argo_back;
    private PtrClassicFrameLayout ptrFrame;
    private GridView gv_argo_products;
    /**
     * Row count shared by GridAdapter.getCount and update. Only update changes it, and it has no
     * upper limit. Example: 5 becomes 6 after a refresh, then 9 after a load-more.
     */
    private int count = 5;
    private TextView tv_apply_shanghu;
    private RelativeLayout rl_feilei,rl_xiaoliang,rl_jiage;
    private Button btn_toTop;//回到顶部按钮
    private GridAdapter gridAdapter;
    private SearchView searchView;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_argo_mall;
    }

    @Override
    public void initView() {
        argo_back = (ImageButton) findViewById(R.id.argo_back);
        argo_back.setOnClickListener(this);
        btn_toTop = (Button) findViewById(R.id.btn_toTop);
        btn_toTop.setOnClickListener(this);
        tv_apply_shanghu = (TextView) findViewById(R.id.tv_apply_shanghu);
        tv_apply_shanghu.setOnClickListener(this);

        searchView = (SearchView) findViewById(R.id.searchView);

        rl_feilei = (RelativeLayout) findViewById(R.id.rl_feilei);
        rl_feilei.setOnClickListener(this);
        rl_xiaoliang = (RelativeLayout) findViewById(R.id.rl_xiaoliang);
        rl_xiaoliang.setOnClickListener(this);
        rl_jiage = (RelativeLayout) findViewById(R.id.rl_jiage);
        rl_jiage.setOnClickListener(this);

        gv_argo_products = (GridView) findViewById(R.id.gv_argo_products);
        gv_argo_products.setOnItemClickListener(this);
        ptrFrame = (PtrClassicFrameLayout) findViewById(R.id.ptrFrame);
        ptrFrame.setLastUpdateTimeRelateObject(this);
        ptrFrame.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout ptrFrameLayout) {
                update(ptrFrameLayout,3);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                update(ptrFrameLayout,1);

            }

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                // Both checks receive the grid instead of the content view passed in. Whether a
                // pull is allowed therefore depends on whether the grid itself is scrolled to its
                // top or bottom.
                return super.checkCanDoLoadMore(frame, gv_argo_products, footer);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return super.checkCanDoRefresh(frame, gv_argo_products, header);
            }
        });

    }

    private void update(final PtrFrameLayout frame,final int number){
        // The runnable is posted on the frame, so it runs on the UI thread where
        // notifyDataSetChanged and refreshComplete may be called. refreshComplete is what closes
        // the header or footer after each pull.
        frame.postDelayed(new Runnable() {
            @Override
            public void run() {
                count += number;
                gridAdapter.notifyDataSetChanged();
                frame.refreshComplete();
            }
        },1000);
    }

    @Override
    public void initData() {
        gridAdapter = new GridAdapter();

    }

    @Override
    public void setData() {
        gv_argo_products.setAdapter(gridAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.argo_back:
                finish();
                break;
            case R.id.tv_apply_shanghu:
                startActivity(new Intent(this, ApplyMerchantActivity.class));
                break;
            case R.id.btn_toTop:
                // An offset of 0 places item 0 flush with the grid's top edge.
                gv_argo_products.smoothScrollToPositionFromTop(0,0);
                break;

        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Intent intent = new Intent(this,ArgoDetailActivity.class);
        startActivity(intent);
    }

    class GridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Reading the shared count here is what lets update grow the grid.
            // notifyDataSetChanged makes the grid call this again.
            return count;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            if (view == null){
                view = View.inflate(ArgoMallActivity.this,R.layout.item_argo_product,null);
                viewHolder= new ViewHolder();
                viewHolder.iv_argo_product = (ImageView) view.findViewById(R.id.iv_argo_product);
                viewHolder.tv_pro_name = (TextView) view.findViewById(R.id.tv_pro_name);
                viewHolder.tv_jiage = (TextView) view.findViewById(R.id.tv_jiage);
                viewHolder.tv_yishou = (TextView) view.findViewById(R.id.tv_yishou);
                viewHolder.tv_mode1 = (TextView) view.findViewById(R.id.tv_mode1);
                viewHolder.tv_mode2 = (TextView) view.findViewById(R.id.tv_mode2);
                viewHolder.tv_mode3 = (TextView) view.findViewById(R.id.tv_mode3);
                viewHolder.tv_mode4 = (TextView) view.findViewById(R.id.tv_mode4);
                view.setTag(viewHolder);
            }else {
                viewHolder = (ViewHolder) view.getTag();
            }
            // Only the name text is set for each cell, built from its position; for example, cell
            // 0 reads "农产品：0". The other holder views keep the layout's content.
            viewHolder.tv_pro_name.setText("农产品：" +i);
            return view;
        }
        class ViewHolder {
            ImageView iv_argo_product;
            TextView tv_pro_name,tv_jiage,tv_yishou,tv_mode1,tv_mode2,tv_mode3,tv_mode4;
        }
    }
}
