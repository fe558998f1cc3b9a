// Stands in for the province/city/district picker of liji.library.dev:citypickerview (not served by any
// registry): a bottom dialog with three linked wheels over the data file assets/city.json
// ([{"name": province, "city": [{"name": city, "area": [district, ...]}, ...]}, ...]).
package com.lljjcoder.citywheel;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class CityPickerView {

    public interface OnCityItemClickListener {
        void onSelected(ProvinceBean province, CityBean city, DistrictBean district);

        void onCancel();
    }

    private final CityConfig config;
    private OnCityItemClickListener listener;
    private List<ProvinceBean> provinces;
    private NumberPicker wvProvince, wvCity, wvDistrict;

    public CityPickerView(CityConfig config) {
        this.config = config;
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    public void show() {
        final Context context = config.context;
        if (provinces == null) {
            provinces = load(context);
        }
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(Color.parseColor("#F2F2F2"));
        TextView cancel = button(context, "取消", config.cancelTextColor);
        View space = new View(context);
        TextView confirm = button(context, "确定", config.confirmTextColor);
        bar.addView(cancel);
        bar.addView(space, new LinearLayout.LayoutParams(0, 1, 1));
        bar.addView(confirm);
        root.addView(bar);

        LinearLayout wheels = new LinearLayout(context);
        wvProvince = wheel(context, config.provinceCyclic);
        wvCity = wheel(context, config.cityCyclic);
        wvDistrict = wheel(context, config.districtCyclic);
        for (NumberPicker p : new NumberPicker[]{wvProvince, wvCity, wvDistrict}) {
            wheels.addView(p, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(wheels);

        List<String> names = new ArrayList<>();
        for (ProvinceBean p : provinces) {
            names.add(p.getName());
        }
        fill(wvProvince, names, config.province);
        fillCities(config.city, config.district);
        wvProvince.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillCities(null, null);
            }
        });
        wvCity.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillDistricts(null);
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    ProvinceBean province = provinces.get(wvProvince.getValue());
                    CityBean city = province.getCities().get(wvCity.getValue());
                    DistrictBean district = city.getDistricts().get(wvDistrict.getValue());
                    listener.onSelected(province, city, district);
                }
            }
        });

        dialog.setContentView(root);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    private void fillCities(String selectCity, String selectDistrict) {
        List<String> names = new ArrayList<>();
        for (CityBean c : provinces.get(wvProvince.getValue()).getCities()) {
            names.add(c.getName());
        }
        fill(wvCity, names, selectCity);
        fillDistricts(selectDistrict);
    }

    private void fillDistricts(String selectDistrict) {
        List<String> names = new ArrayList<>();
        for (DistrictBean d : provinces.get(wvProvince.getValue()).getCities().get(wvCity.getValue()).getDistricts()) {
            names.add(d.getName());
        }
        fill(wvDistrict, names, selectDistrict);
    }

    /** Puts the names on the wheel and selects the given one (else the first). */
    private static void fill(NumberPicker picker, List<String> names, String select) {
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(Math.max(0, names.size() - 1));
        if (!names.isEmpty()) {
            picker.setDisplayedValues(names.toArray(new String[0]));
        }
        int index = select == null ? -1 : names.indexOf(select);
        picker.setValue(Math.max(0, index));
    }

    private NumberPicker wheel(Context context, boolean cyclic) {
        NumberPicker picker = new NumberPicker(context);
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        picker.setWrapSelectorWheel(cyclic);
        int padding = dp(context, config.itemPadding);
        picker.setPadding(padding, padding, padding, padding);
        // NumberPicker.setTextSize exists only from API 29. Below that the configured text size is
        // not applied at all, unlike the library's own wheel view, which always uses it.
        if (Build.VERSION.SDK_INT >= 29) {
            picker.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, config.textSize,
                    context.getResources().getDisplayMetrics()));
        }
        return picker;
    }

    private static TextView button(Context context, String text, String color) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextSize(16);
        tv.setTextColor(Color.parseColor(color));
        int p = dp(context, 16);
        tv.setPadding(p, p / 2, p, p / 2);
        return tv;
    }

    private static int dp(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    private static List<ProvinceBean> load(Context context) {
        List<ProvinceBean> list = new ArrayList<>();
        try (InputStream in = context.getAssets().open("city.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            JSONArray ps = new JSONArray(out.toString("UTF-8"));
            for (int i = 0; i < ps.length(); i++) {
                JSONObject p = ps.getJSONObject(i);
                ProvinceBean province = new ProvinceBean(p.getString("name"));
                JSONArray cs = p.getJSONArray("city");
                for (int j = 0; j < cs.length(); j++) {
                    JSONObject c = cs.getJSONObject(j);
                    CityBean city = new CityBean(c.getString("name"));
                    JSONArray ds = c.getJSONArray("area");
                    for (int k = 0; k < ds.length(); k++) {
                        city.getDistricts().add(new DistrictBean(ds.getString(k)));
                    }
                    province.getCities().add(city);
                }
                list.add(province);
            }
        } catch (Exception e) {
            throw new IllegalStateException("assets/city.json", e);
        }
        return list;
    }
}
