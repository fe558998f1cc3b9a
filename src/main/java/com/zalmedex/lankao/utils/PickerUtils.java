/*
 * Shows bottom popups for picking a string from a list, a date or time, or a province, city and
 * district, and writes the choice into a TextView or hands it to a callback. The public list
 * pickers all go through alertStrPicker, which dims the activity window while its popup is up.
 * popDismiss closes that popup and restores full opacity. The date and time pickers go through
 * alertTimePicker, which formats the chosen Date according to the picker type before calling back.
 * The address picker builds its own CityPickerView from a CityConfig.
 */
package com.zalmedex.lankao.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.lib.WheelView;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;
import com.lljjcoder.citywheel.CityPickerView;
import com.zalmedex.lankao.R;
import com.zalmedex.lankao.bean.JBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class PickerUtils {

    /**
     * 生日，时间
     *
     * @param type      TimePickerView.Type.YEAR_MONTH_DAY YEAR_MONTH_DAY
     *                  TimePickerView.Type.YEAR_MONTH YEAR_MONTH 年月
     *                  TimePickerView.Type.HOURS_MINS HOURS_MINS 时分
     *                  TimePickerView.Type.ALL
     *                  TimePickerView.Type.MONTH_DAY_HOUR_MIN
     * @param callBack  选择后的回调
     */
    private static void alertTimePicker(Activity context, TimePickerView.Type type, TimerPickerCallBack callBack) {
        // The type decides both which wheels the picker shows and which DateUtils format the
        // result gets in onTimeSelect.
        TimePickerView tpView = new TimePickerView(context, type);
        //控制时间范围
        Calendar calendar = Calendar.getInstance();
        // Years run from the current year minus 100 to the current year plus 100; with current
        // year Y the wheel spans Y-100 to Y+100.
        tpView.setRange(calendar.get(Calendar.YEAR) - 100, calendar.get(Calendar.YEAR) + 100);
        // The picker opens on the current moment.
        tpView.setTime(new Date());
        tpView.setCyclic(false);
        tpView.setCancelable(true);
        // Of the two setCyclic calls, this later one takes effect, so the wheels wrap around.
        tpView.setCyclic(true);
        //时间选择后回调
        tpView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // Stays empty for any type the switch does not list, so the callback then receives
                // an empty string.
                String formatTime = "";
                switch (type) {
                    case ALL:
                        formatTime = DateUtils.yyyy_MM_dd_HH_mm_ss(date);
                        break;
                    case YEAR_MONTH_DAY:
                        // For example, pickDate passes YEAR_MONTH_DAY, so its TextView gets the
                        // text DateUtils.yyyy_MM_dd produces.
                        formatTime = DateUtils.yyyy_MM_dd(date);
                        break;
                    case YEAR_MONTH:
                        formatTime = DateUtils.yyyy_MM(date);
                        break;
                    case MONTH_DAY_HOUR_MIN:
                        formatTime = DateUtils.MM_dd_HH_mm(date);
                        break;
                    case HOURS_MINS:
                        formatTime = DateUtils.HH_mm(date);
                        break;
                }
                callBack.onTimeSelect(formatTime);
            }
        });

        tpView.show();
    }


    /**
     * Writes the chosen string straight into the given TextView; the position is not used.
     */
    public static void alertPicker(Activity context, boolean cyclic, ArrayList<String> list, final TextView tv_hometown) {
        alertStrPicker(context, cyclic, list, new StrPickerCallBack() {
            @Override
            public void onStrSelected(String str, int position) {
                tv_hometown.setText(str);
            }
        });
    }

    /**
     * Passes both the chosen string and its index in list to the caller's listener.
     */
    public static void alertPicker(Activity context, boolean cyclic, ArrayList<String> list, final OnVillageSelected onVillageSelected) {
        alertStrPicker(context, cyclic, list, new StrPickerCallBack() {
            @Override
            public void onStrSelected(String str, int position) {
                onVillageSelected.onVillageSelected(str, position);
            }
        });
    }

    /**
     * Fills the TextView with the chosen name first, then reports the chosen position to the
     * listener.
     */
    public static void alertApply(Activity context, boolean cyclic,
                                  ArrayList<JBean.DataBean> list, final TextView tvApply, final OnApplySelected onApplySelected) {
        // names is filled in the same order as list, so the wheel position handed to
        // onApplySelected is also the index of the matching DataBean in list.
        ArrayList<String> names = new ArrayList<>();
        for (JBean.DataBean dataBean : list) {
            names.add(dataBean.getName());
        }
        alertStrPicker(context, cyclic, names, new StrPickerCallBack() {
            @Override
            public void onStrSelected(String str, int position) {
                tvApply.setText(str);
                onApplySelected.onApplySelected(position);
            }
        });
    }


    /**
     * 选择出生日期
     */
    public static void pickDate(Activity context, TextView textView) {
        // YEAR_MONTH_DAY shows only year, month and day wheels.
        alertTimePicker(context, TimePickerView.Type.YEAR_MONTH_DAY, new TimerPickerCallBack() {
            @Override
            public void onTimeSelect(String date) {
                textView.setText(date);
            }
        });
    }

    /**
     * 选择时间
     */
    public static void pickTime(Activity context, TextView textView) {
        // ALL shows every wheel, and the text is formatted down to seconds through
        // DateUtils.yyyy_MM_dd_HH_mm_ss.
        alertTimePicker(context, TimePickerView.Type.ALL, new TimerPickerCallBack() {
            @Override
            public void onTimeSelect(String date) {
                textView.setText(date);

            }
        });
    }


    /**
     * 弹出选项选择器
     *
     * @param cyclic    是否循环滚动
     * @param list      选择列表
     * @param callBack  选择回调 通过实现callback的方法将数据传出去
     */
    private static void alertStrPicker(Activity context, boolean cyclic, ArrayList<String> list, StrPickerCallBack callBack) {
        final PopupWindow pop = new PopupWindow();
        pop.setAnimationStyle(R.style.popup_animation);
        // Dims the whole activity window to 0.7 opacity while the popup is up; popDismiss sets it
        // back to 1.
        WindowManager.LayoutParams params = context.getWindow().getAttributes();
        params.alpha = 0.7f;
        context.getWindow().setAttributes(params);
        View view = ((LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.layout_bottom_wheel_option, null);
        TextView tv_confirm = (TextView) view.findViewById(R.id.sex_ok);
        final WheelView wv_option = (WheelView) view.findViewById(R.id.wv_option);
        // list must hold at least one item, because confirm reads list.get at the wheel's current
        // index. The adapter and that lookup share the same list, so the indices match.
        wv_option.setAdapter(new ArrayWheelAdapter(list));
        wv_option.setCyclic(cyclic);
        // The wheel always starts on the first item, whatever the TextView shows now.
        wv_option.setCurrentItem(0);
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = wv_option.getCurrentItem();
                String text = list.get(position);
                callBack.onStrSelected(text, position);
                popDismiss(pop, context);

            }
        });
        view.findViewById(R.id.sex_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popDismiss(pop, context);
            }
        });
        // The popup is full screen, so the area above ll_container belongs to view. A finger
        // lifted there closes the popup: with the container top at 900 px, y 400 dismisses and y
        // 1000 does not.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int top = view.findViewById(R.id.ll_container).getTop();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    int y = (int) event.getY();
                    if (y < top) {
                        popDismiss(pop, context);
                    }
                }
                // Returning true consumes every touch that reaches the root, including touches
                // inside the container that no child handles.
                return true;
            }
        });
        pop.setContentView(view);
        // Runs on every dismissal, including the back key or an outside touch, so the window alpha
        // is restored even when neither button was pressed.
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popDismiss(pop, context);
            }
        });
        pop.setOutsideTouchable(true);
        pop.setFocusable(true);
        // Set together with outside-touchable and focusable so the popup can also close without
        // its buttons.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        pop.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        // Anchors on the first child of the activity's content view, which must already have a
        // child, or getChildAt(0) returns null.
        pop.showAtLocation(((ViewGroup) context.findViewById(android.R.id.content)).getChildAt(0), Gravity.CENTER, 0, 0);
    }

    /**
     * Closes the popup and puts the window back to full opacity, undoing the 0.7 alpha set in
     * alertStrPicker.
     */
    private static void popDismiss(PopupWindow pop, Activity context) {
        pop.dismiss();
        WindowManager.LayoutParams params = context.getWindow().getAttributes();
        params.alpha = 1f;
        context.getWindow().setAttributes(params);
    }


    /**
     * Receives the chosen string and its index in the list passed to alertPicker.
     */
    public interface OnVillageSelected {
        void onVillageSelected(String village, int position);
    }

    /**
     * Receives only the index of the chosen DataBean in the list passed to alertApply.
     */
    public interface OnApplySelected {
        void onApplySelected(int position);
    }

    /**
     * Links alertStrPicker to the public methods; position is the wheel index into the list that
     * is shown.
     */
    public interface StrPickerCallBack {
        void onStrSelected(String str, int position);
    }

    /**
     * date is text that is already formatted, and it is empty for any type alertTimePicker does
     * not format.
     */
    public interface TimerPickerCallBack {
        void onTimeSelect(String date);
    }

    /**
     * 村，乡 村委选择器，
     */

    public interface TownVillageCallBack {
        void onSelected(String village, int position);
    }


    /**
     * 省市区 选择器
     */

    public static void pickAddress(Context context, final TextView view) {
        // The picker starts on 河南, 开封, 兰考县 and shows three cyclic wheels (PRO_CITY_DIS). The
        // button colors are given as hex strings.
        CityConfig cityConfig = new CityConfig.Builder(context)
                .textSize(20)//文字大小
                .confirTextColor("#057dff")
                .cancelTextColor("#057dff")
                .province("河南")//默认显示的省份
                .city("开封")//默认显示省份下面的城市
                .district("兰考县")//默认显示省市下面的区县数据
                .visibleItemsCount(7)//显示item的数量
                .provinceCyclic(true)//省份滚轮是否循环滚动
                .cityCyclic(true)//城市滚轮是否循环滚动
                .districtCyclic(true)//区县滚轮是否循环滚动
                .itemPadding(7)//滚轮目录的文字上下左右居中显示的
                .setCityInfoType(CityConfig.CityInfoType.BASE)
                .setCityWheelType(CityConfig.WheelType.PRO_CITY_DIS)
                .build();
        CityPickerView cityPicker = new CityPickerView(cityConfig);
        cityPicker.show();//显示三级联动地址选择器
        cityPicker.setOnCityItemClickListener(new CityPickerView.OnCityItemClickListener() {

            @Override
            public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {

                //返回结果
                //ProvinceBean 省份信息
                //CityBean 城市信息
                //DistrictBean 区县信息
                String provinceS = province.getName();
                String cityS = city.getName();
                String districtS = district.getName();
                // Joins the three names with single spaces, so names A, B and C give "A B C".
                view.setText(provinceS + " " + cityS + " " + districtS);
            }

            // Cancelling leaves the TextView as it was.
            @Override
            public void onCancel() {
            }
        });
    }

}
