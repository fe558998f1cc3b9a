/*
 * Dialog with a grid of the names in ConsUtils.provinces; tapping a cell passes its index to the
 * registered listener and closes the dialog. Only the two-argument constructor loads the layout,
 * builds the grid and keeps the context that the adapter inflates rows with, so use that one.
 * onCreate centers the window at full opacity.
 */
package com.zalmedex.lankao.custom;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.zalmedex.lankao.R;
import com.zalmedex.lankao.utils.ConsUtils;

public class ProvinceDialog extends Dialog{

    private Context context;
    private GridView gv_province;

    private ClickProvinceListener provinceListener;

    public ProvinceDialog(@NonNull Context context) {
        super(context);
    }

    public ProvinceDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        setContentView(R.layout.province);
        initView();

    }

    private void initView() {
        gv_province = (GridView) findViewById(R.id.gv_province);
        gv_province.setAdapter(new ProvinceAdapter());
        gv_province.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // position indexes ConsUtils.provinces, and the listener is called without a null
                // check, so set one before the grid can be tapped.
                provinceListener.clickProvince(position);

                dismiss();

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        WindowManager manager = getWindow().getWindowManager();
        manager.getDefaultDisplay();

        getWindow().setAttributes(params);
        params.alpha = 1f;
        //如果是底部显示，设置为Gravity.BOTTOM
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    /**
     * A null listener is ignored, so once set the listener can be replaced but not cleared.
     */
    public void setProvinceListener(ClickProvinceListener listener){
        if(listener != null){
            this.provinceListener = listener;
        }
    }

    public interface ClickProvinceListener{
        void clickProvince(int province);
    }

    /**
     * Rows come straight from the provinces array by position. getItem returns null and getItemId
     * returns 0, so callers must map a position to the array themselves.
     */
    class ProvinceAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return ConsUtils.provinces.length;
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
            // Recycled rows keep their ViewHolder in the view tag, so the TextView is looked up
            // only when a row is first inflated.
            if(convertView == null){
                convertView = View.inflate(context, R.layout.item_province,null);
                viewHolder = new ViewHolder();
                viewHolder.tv_item_province = (TextView) convertView.findViewById(R.id.tv_item_province);
                convertView.setTag(viewHolder);
            }else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // getCount equals the array length, so position always stays in range here.
            viewHolder.tv_item_province.setText(ConsUtils.provinces[position]);

            return convertView;
        }

        class ViewHolder {
            TextView tv_item_province;
        }
    };
}
