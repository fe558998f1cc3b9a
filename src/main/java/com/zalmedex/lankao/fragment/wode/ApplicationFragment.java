/*
 * Shows a grid of service tiles and opens the matching screen when one is tapped. The adapter
 * builds each cell from two parallel arrays by position, and onItemClick switches on that same
 * position, so the tile order, both arrays and the switch cases must stay aligned. Three tiles
 * check the host activity's ID state first, three open a shared web screen with type, title and
 * address extras, and every other position only shows a "coming soon" toast. The social security
 * bean is pushed in from outside through the setter and forwarded when its tile is opened.
 */
package com.zalmedex.lankao.fragment.wode;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmedex.lankao.R;
import com.zalmedex.lankao.act.MainFragmentActivity;
import com.zalmedex.lankao.act.application.ShebaoActivity;
import com.zalmedex.lankao.act.application.traffic.TrafficActivity;
import com.zalmedex.lankao.act.others.VillageActivity;
import com.zalmedex.lankao.act.personal.NotifyActivity;
import com.zalmedex.lankao.base.BaseFragment;
import com.zalmedex.lankao.bean.user.PersonInfo;
import com.zalmedex.lankao.utils.ToastUtil;

public class ApplicationFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    private static final String TAG = ApplicationFragment.class.getSimpleName();
    private GridView gv_application;
    /**
     * Labels in grid order; each index here is also the case number in onItemClick.
     */
    private String[] app_names = {"交通违章", "村务公开", "政务大厅", "社保查询", "公积金查询", "云存储", "预约挂号", "燃气费", "水费", "物业费", "教育缴费", "涉农补贴", "新农合", "电费", "农资商城"};
    /**
     * Icons matched to app_names by index; both arrays hold 15 entries, and getView reads both at
     * the same position, so a label added without an icon here would throw
     * ArrayIndexOutOfBoundsException.
     */
    private int[] app_bitmap = {R.mipmap.icon_app_jtwz, R.mipmap.button_cunwu_big, R.mipmap.icon_app_zwdt, R.mipmap.icon_app_sbcx, R.mipmap.icon_app_gjj,
            R.mipmap.icon_app_ycc, R.mipmap.icon_app_yygh, R.mipmap.icon_app_rqf, R.mipmap.icon_app_sf,
            R.mipmap.icon_app_wyf, R.mipmap.icon_app_jyjf, R.mipmap.icon_app_snbt, R.mipmap.icon_app_xnh, R.mipmap.icon_app_xnh, R.mipmap.icon_app_xnh};
    /**
     * Stays null until setShebaoBean is called, and is read only when the social security tile is
     * tapped.
     */
    private PersonInfo.BodyBean.ShebaoBean shebaoBean;

    @Override
    public int inflateView() {
        return R.layout.fragment_application_new;
    }

    @Override
    public void initView(View view) {
        gv_application = (GridView) view.findViewById(R.id.gv_application);
    }

    @Override
    public void initData() {
        gv_application.setAdapter(new AppAdapter());
        // Item taps go to onItemClick below, not to onClick.
        gv_application.setOnItemClickListener(this);
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onClick(View v) {
        v.getId();
    }


    class AppAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // The grid size comes from the label array alone, so app_bitmap must be at least as
            // long.
            return app_names.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Reuses a recycled cell when the grid passes one back; the holder stored in its tag
            // skips the findViewById lookups.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = View.inflate(getContext(), R.layout.item_application, null);
                viewHolder.iv_app = (ImageView) convertView.findViewById(R.id.iv_app);
                viewHolder.tv_app_name = (TextView) convertView.findViewById(R.id.tv_app_name);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Both views are rebound every time, because a recycled cell still shows the data of
            // the position it held before.
            viewHolder.tv_app_name.setText(app_names[position]);
            viewHolder.iv_app.setImageResource(app_bitmap[position]);
            return convertView;
        }

        class ViewHolder {
            ImageView iv_app;
            TextView tv_app_name;
        }
    }

    /**
     * Must be called before position 3 is tapped, otherwise null is what gets forwarded to the
     * social security screen.
     */
    public void setShebaoBean(PersonInfo.BodyBean.ShebaoBean shebaoBean) {
        this.shebaoBean = shebaoBean;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Case numbers are grid positions: 0 traffic violations, 1 village affairs, 2 government
        // hall, 3 social security, 4 housing fund, 6 appointment booking; positions 5 and 7 to 14
        // reach default.
        switch (position) {
            case 0:
                // The cast requires the fragment to be hosted by MainFragmentActivity, or it
                // throws ClassCastException. Only the state "1" opens the screen; null or any
                // other value shows the toast asking for certification first.
                String idState = ((MainFragmentActivity) getActivity()).getIdState();
                if("1".equals(idState)){
                    Intent trafficIntent = new Intent(getContext(), TrafficActivity.class);
                    startActivity(trafficIntent);
                }else{
                    ToastUtil.showShort(getContext(),"请先办理数字身份证并成功认证！");
                }

                break;
            case 1:
                String idState0 = ((MainFragmentActivity) getActivity()).getIdState();
                if("1".equals(idState0)){
                    Intent villageIntent = new Intent(getContext(), VillageActivity.class);
                    startActivity(villageIntent);
                }else{
                    ToastUtil.showShort(getContext(),"请先办理数字身份证并成功认证！");
                }

                break;
            case 2:
                // Shared web screen: type "1" plus title and address extras; cases 4 and 6 send
                // the same three extras with types "3" and "5".
                Intent government = new Intent(getContext(), NotifyActivity.class);
                government.putExtra("type", "1");
                government.putExtra("title", "政务大厅");
                government.putExtra("url", "http://www.lkzw.gov.cn/webSite/webIndex.do");
                startActivity(government);
                break;
            case 3:
                String idState1 = ((MainFragmentActivity) getActivity()).getIdState();
                if("1".equals(idState1)){
                    Intent shebaoIntent = new Intent(getContext(), ShebaoActivity.class);
                    // Forwards whatever bean was last set through setShebaoBean.
                    shebaoIntent.putExtra("shebaoBean", shebaoBean);
                    startActivity(shebaoIntent);
                }else{
                    ToastUtil.showShort(getContext(),"请先办理数字身份证并成功认证！");
                }

                break;
            case 4:
                Intent gjjIntent = new Intent(getContext(), NotifyActivity.class);
                gjjIntent.putExtra("type", "3");
                gjjIntent.putExtra("title", "公积金查询");
                gjjIntent.putExtra("url", "http://www.lkgjj.com/");
                startActivity(gjjIntent);
                break;
            case 6:
                Intent guahaoIntent = new Intent(getContext(), NotifyActivity.class);
                guahaoIntent.putExtra("type", "5");
                guahaoIntent.putExtra("title", "预约挂号");
                guahaoIntent.putExtra("url", "https://wy.guahao.com/?guahaoServer=http%3A%2F%2Fm.guahao.com&domain_sysname=m&isdisplayprocince=1");
                startActivity(guahaoIntent);
                break;
            default:
                ToastUtil.showShort(getContext(), "敬请期待");
                break;
        }
    }
}
