/*
 * Finance home tab: a grid of six fixed service entries above an auto-playing banner of
 * recommended products fetched from the server. It overrides BaseFragment hooks: inflateView
 * supplies the layout, initView finds the grid and the banner, initData installs the grid adapter,
 * and loadData starts the recommendation request. On success the response body is kept in
 * tuijianBody and copied into contentBeans, and a handler message then builds the banner adapter.
 * Grid and banner clicks both check the id state of the hosting MainFragmentActivity first.
 */
package com.zalmedex.lankao.fragment.finance;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.library.banner.BannerLayout;
import com.zalmedex.lankao.R;
import com.zalmedex.lankao.act.MainFragmentActivity;
import com.zalmedex.lankao.act.finance.ProductDetailActivity;
import com.zalmedex.lankao.act.finance.PuhuidaiActivity;
import com.zalmedex.lankao.adapter.finnace.BannerAdapter;
import com.zalmedex.lankao.base.BaseFragment;
import com.zalmedex.lankao.bean.finance.Products;
import com.zalmedex.lankao.bean.finance.Tuijian;
import com.zalmedex.lankao.utils.ErrorU;
import com.zalmedex.lankao.utils.FastJson;
import com.zalmedex.lankao.utils.MIO;
import com.zalmedex.lankao.utils.OkHttp3;
import com.zalmedex.lankao.utils.ToastUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class FinanceFragment extends BaseFragment
        implements View.OnClickListener, BannerLayout.OnBannerItemClickListener,
        AdapterView.OnItemClickListener {

    private static final String TAG = FinanceFragment.class.getSimpleName();
    private BannerLayout banner_finance;
    private BannerAdapter bannerAdapter;
    private GridView gv_jinrong;
    /**
     * names and icons are parallel arrays indexed by grid position. getCount uses names.length, so
     * both arrays must keep the same length and order. Positions 0 to 2 are also tied to bank ids
     * in onItemClick.
     */
    private String[] names = new String[]{"农商行", "中国银行", "普惠通", "新农合", "涉农补贴", "更多"};
    private int[] icons = new int[]{R.mipmap.button_nongshanghang, R.mipmap.button_zhonghang,
            R.mipmap.button_puhuitong, R.mipmap.button_xinnonghe, R.mipmap.button_butie,
            R.mipmap.button_wait,};
    private List<String> imgUrls = new ArrayList<>();

    @Override
    public int inflateView() {
        return R.layout.fragment_finance;
    }

    @Override
    public void initView(View rootView) {
        gv_jinrong = (GridView) rootView.findViewById(R.id.gv_jinrong);
        banner_finance = (BannerLayout) rootView.findViewById(R.id.bannerLayout);
    }

    @Override
    public void initData() {
        gv_jinrong.setAdapter(new FinanceAdapter());
        gv_jinrong.setOnItemClickListener(this);
    }

    @Override
    protected void loadData() {
        getTuijian();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    /**
     * Adapter over the fixed arrays. getItem and getItemId return placeholders, because the click
     * handler works from the position alone.
     */
    class FinanceAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return names.length;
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
            FinanceHolder financeHolder = null;
            // A recycled convertView already carries its holder in the tag, so the findViewById
            // lookups run once per inflated cell, not on every bind.
            if (convertView == null) {
                convertView = View.inflate(getContext(), R.layout.item_finance, null);
                financeHolder = new FinanceHolder();
                financeHolder.tv_finance = (TextView) convertView.findViewById(R.id.tv_finance);
                financeHolder.iv_finance = (ImageView) convertView.findViewById(R.id.iv_finance);
                convertView.setTag(financeHolder);
            } else {
                financeHolder = (FinanceHolder) convertView.getTag();
            }

            financeHolder.tv_finance.setText(names[position]);
            financeHolder.iv_finance.setImageResource(icons[position]);

            return convertView;
        }

        class FinanceHolder {
            TextView tv_finance;
            ImageView iv_finance;
        }
    }

    /**
     * Message code for the banner update; it only has to match the case in handleMessage.
     */
    private static final int TUIJIAN_BANNER = 10000;

    /**
     * tuijianBody holds the raw recommendations that feed the banner. contentBeans holds the same
     * items converted at the same indices, so a banner position can index either list.
     */
    private List<Tuijian.BodyBean> tuijianBody = new ArrayList<>();
    private List<Products.BodyBean.ContentBean> contentBeans = new ArrayList<>();

    //获取贷款产品的推荐
    private void getTuijian() {
        String tuijianUrl = MIO.tuijianUrl();
        // onError shows a toast built from the exception. onResponse parses the body with FastJson
        // into a Tuijian.
        OkHttp3.getAsync(tuijianUrl, getActivity(), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ErrorU.toastError(getContext(), e);
            }

            @Override
            public void onResponse(String response, int id) {
                Tuijian tuijian = FastJson.parseObject(response, Tuijian.class);
                // On failure the server's message is toasted and the banner is left as it was.
                if (tuijian.isSuccess()) {
                    tuijianBody = tuijian.getBody();
                    transData();
                    // transData runs before the message is sent, so contentBeans is already filled
                    // when the banner becomes clickable.
                    handler.sendEmptyMessage(TUIJIAN_BANNER);
                } else {
                    ToastUtil.showShort(getContext(), tuijian.getMsg());
                }
            }
        });
    }

    /**
     * Copies each recommendation field by field into a ContentBean, the type that
     * ProductDetailActivity is given as an extra, so banner taps open the same detail screen as
     * the list fragments. add(i, ...) inserts at index i. For 3 recommendations the new items land
     * at indices 0, 1 and 2, matching tuijianBody positions.
     */
    private void transData() {
        for (int i = 0; i < tuijianBody.size(); i++) {
            Products.BodyBean.ContentBean contentBean = new Products.BodyBean.ContentBean();
            Tuijian.BodyBean bodyBean = tuijianBody.get(i);

            contentBean.setApprovalTime(bodyBean.getApprovalTime());
            contentBean.setBankId(bodyBean.getBankId());
            contentBean.setBankName(bodyBean.getBankName());
            contentBean.setCoverUrl(bodyBean.getCoverUrl());
            contentBean.setCreatetime(bodyBean.getCreatetime());
            contentBean.setFaceFlag(bodyBean.getFaceFlag());
            contentBean.setHeadlineFlag(bodyBean.getHeadlineFlag());
            contentBean.setHeight(bodyBean.getHeight());
            contentBean.setMaNum(bodyBean.getMaNum());
            contentBean.setName(bodyBean.getName());
            contentBean.setOpid1(bodyBean.getOpid1());
            contentBean.setOpid2(bodyBean.getOpid2());
            contentBean.setPcondition(bodyBean.getPcondition());
            contentBean.setPdNo(bodyBean.getPdNo());
            contentBean.setPfocus(bodyBean.getPfocus());
            contentBean.setPhtFlag(bodyBean.getPhtFlag());
            contentBean.setPid(bodyBean.getPid());
            contentBean.setPintroduction(bodyBean.getPintroduction());
            contentBean.setPlife(bodyBean.getPlife());
            contentBean.setPprice(bodyBean.getPprice());
            contentBean.setPrate(bodyBean.getPrate());
            contentBean.setPtitle(bodyBean.getPtitle());
            contentBean.setPtype(bodyBean.getPtype());
            contentBean.setPunit(bodyBean.getPunit());
            contentBean.setSaleType(bodyBean.getSaleType());
            contentBean.setState(bodyBean.getState());
            contentBean.setWidth(bodyBean.getWidth());
            contentBeans.add(i, contentBean);
        }
    }

    //农商行id是"LKNS" 中国银行id是"ZGYH"  普惠通是"phtProducts"

    private Handler handler = new Handler() {
        // Created with the no-argument constructor, this handler is bound to the looper of the
        // thread that constructs the fragment, and handleMessage runs there. Each successful load
        // builds a fresh banner adapter from tuijianBody, registers this fragment for item clicks
        // and starts auto-play.
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TUIJIAN_BANNER:
                    bannerAdapter = new BannerAdapter(getContext(), tuijianBody);
                    bannerAdapter.setOnBannerItemClickListener(FinanceFragment.this);
                    banner_finance.setAdapter(bannerAdapter);
                    banner_finance.setAutoPlaying(true);
                    break;
            }
        }
    };

    @Override
    public void onBannerItemClick(int position) {

        // The cast requires this fragment to be hosted by MainFragmentActivity; any other host
        // throws ClassCastException here.
        String idState = ((MainFragmentActivity) getActivity()).getIdState();

        // Only the id states "1" and "0" unlock the detail screen. Any other value, including
        // null, shows the prompt toast instead.
        if ("1".equals(idState) || "0".equals(idState)) {

            // The banner position is used directly as an index into contentBeans.
            Products.BodyBean.ContentBean contentBean = contentBeans.get(position);
            if (contentBean != null) {
                String ptype = contentBean.getPtype();
                // Only items of type p_type_1 open ProductDetailActivity. All other types show the
                // "敬请期待" toast.
                if ("p_type_1".equals(ptype)) {
                    Intent intent = new Intent(getContext(), ProductDetailActivity.class);
                    intent.putExtra("Products_BodyBean_ContentBean", contentBean);
                    startActivity(intent);
                } else {
                    ToastUtil.showShort(getContext(), "敬请期待");
                }
            }
        } else {
            ToastUtil.showShort(getContext(), "请先办理数字身份证！");
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        String idState = ((MainFragmentActivity) getActivity()).getIdState();

        if ("1".equals(idState) || "0".equals(idState)) {
            // Positions 0 to 2 open PuhuidaiActivity with the bank id noted above and the grid
            // label as the bank name. Positions 3 to 5 fall to the default toast. For example,
            // tapping position 1 sends bankid "ZGYH" and bankName names[1].
            switch (position) {
                case 0:
                    Intent intent0 = new Intent(getContext(), PuhuidaiActivity.class);
                    intent0.putExtra("bankid", "LKNS");
                    intent0.putExtra("bankName", names[position]);
                    startActivity(intent0);
                    break;
                case 1:
                    Intent intent1 = new Intent(getContext(), PuhuidaiActivity.class);
                    intent1.putExtra("bankid", "ZGYH");
                    intent1.putExtra("bankName", names[position]);
                    startActivity(intent1);
                    break;
                case 2:
                    Intent intent2 = new Intent(getContext(), PuhuidaiActivity.class);
                    intent2.putExtra("bankid", "phtProducts");
                    intent2.putExtra("bankName", names[position]);
                    startActivity(intent2);
                    break;
                default:
                    ToastUtil.showShort(getContext(), "敬请期待");
                    break;
            }
        } else {
            ToastUtil.showShort(getContext(), "请先办理数字身份证！");
        }
    }
}
