// Stands in for the date/time picker of com.bigkoo:pickerview (old API; not served by any registry): a bottom
// dialog with one WheelView per field of the Type; 确定 hands the picked Date to the OnTimeSelectListener.
package com.bigkoo.pickerview;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.lib.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimePickerView {

    /** The fields shown. */
    public enum Type { ALL, YEAR_MONTH_DAY, YEAR_MONTH, MONTH_DAY_HOUR_MIN, HOURS_MINS }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    private final Dialog dialog;
    private final WheelView wvYear, wvMonth, wvDay, wvHours, wvMins;
    private final Calendar time = Calendar.getInstance();
    private int startYear = 1900;
    private int endYear = 2100;
    private OnTimeSelectListener listener;

    public TimePickerView(Activity context, Type type) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(Color.parseColor("#F2F2F2"));
        TextView cancel = button(context, "取消", density);
        TextView confirm = button(context, "确定", density);
        bar.addView(cancel);
        bar.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1));
        bar.addView(confirm);
        root.addView(bar);

        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        boolean date = type != Type.HOURS_MINS;
        boolean clock = type == Type.ALL || type == Type.MONTH_DAY_HOUR_MIN || type == Type.HOURS_MINS;
        wvYear = wheel(row, "年", type == Type.ALL || type == Type.YEAR_MONTH_DAY || type == Type.YEAR_MONTH);
        wvMonth = wheel(row, "月", date);
        wvDay = wheel(row, "日", date && type != Type.YEAR_MONTH);
        wvHours = wheel(row, "时", clock);
        wvMins = wheel(row, "分", clock);
        root.addView(row);

        wvYear.setAdapter(numbers(startYear, endYear));
        wvMonth.setAdapter(numbers(1, 12));
        wvHours.setAdapter(numbers(0, 23));
        wvMins.setAdapter(numbers(0, 59));
        NumberPicker.OnValueChangeListener monthChange = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDays();
            }
        };
        wvYear.setOnValueChangedListener(monthChange);
        wvMonth.setOnValueChangedListener(monthChange);
        showTime();

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onTimeSelect(picked());
                }
            }
        });
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /** Years offered by the year wheel. */
    public void setRange(int startYear, int endYear) {
        this.startYear = startYear;
        this.endYear = endYear;
        wvYear.setAdapter(numbers(startYear, endYear));
        showTime();
    }

    /** The time shown first; fields without a wheel keep its values. */
    public void setTime(Date date) {
        time.setTime(date);
        showTime();
    }

    public void setCyclic(boolean cyclic) {
        for (WheelView wv : new WheelView[]{wvYear, wvMonth, wvDay, wvHours, wvMins}) {
            wv.setCyclic(cyclic);
        }
    }

    /** Whether a tap outside or Back closes the picker. */
    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.listener = listener;
    }

    public void show() {
        dialog.show();
    }

    private void showTime() {
        int year = Math.min(Math.max(time.get(Calendar.YEAR), startYear), endYear);
        wvYear.setCurrentItem(year - startYear);
        wvMonth.setCurrentItem(time.get(Calendar.MONTH));
        updateDays();
        wvDay.setCurrentItem(Math.min(time.get(Calendar.DAY_OF_MONTH) - 1, wvDay.getMaxValue()));
        wvHours.setCurrentItem(time.get(Calendar.HOUR_OF_DAY));
        wvMins.setCurrentItem(time.get(Calendar.MINUTE));
    }

    /** The day wheel holds the days of the picked month. */
    private void updateDays() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(pickedYear(), wvMonth.getCurrentItem(), 1);
        int day = wvDay.getCurrentItem();
        int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        wvDay.setAdapter(numbers(1, days));
        wvDay.setCurrentItem(Math.min(day, days - 1));
    }

    private int pickedYear() {
        return wvYear.getVisibility() == View.VISIBLE ? startYear + wvYear.getCurrentItem() : time.get(Calendar.YEAR);
    }

    private Date picked() {
        Calendar c = (Calendar) time.clone();
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.YEAR, pickedYear());
        if (wvMonth.getVisibility() == View.VISIBLE) {
            c.set(Calendar.MONTH, wvMonth.getCurrentItem());
        }
        if (wvDay.getVisibility() == View.VISIBLE) {
            c.set(Calendar.DAY_OF_MONTH, wvDay.getCurrentItem() + 1);
        } else {
            c.set(Calendar.DAY_OF_MONTH, Math.min(time.get(Calendar.DAY_OF_MONTH), c.getActualMaximum(Calendar.DAY_OF_MONTH)));
        }
        if (wvHours.getVisibility() == View.VISIBLE) {
            c.set(Calendar.HOUR_OF_DAY, wvHours.getCurrentItem());
            c.set(Calendar.MINUTE, wvMins.getCurrentItem());
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
        }
        return c.getTime();
    }

    private WheelView wheel(LinearLayout row, String label, boolean shown) {
        WheelView wv = new WheelView(row.getContext());
        TextView tv = new TextView(row.getContext());
        tv.setText(label);
        row.addView(wv, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        row.addView(tv);
        wv.setVisibility(shown ? View.VISIBLE : View.GONE);
        tv.setVisibility(shown ? View.VISIBLE : View.GONE);
        return wv;
    }

    private static ArrayWheelAdapter numbers(int from, int to) {
        ArrayList<String> items = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            items.add(String.format(Locale.US, "%02d", i));
        }
        return new ArrayWheelAdapter(items);
    }

    private static TextView button(Activity context, String text, float density) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextSize(16);
        tv.setTextColor(Color.parseColor("#057dff"));
        int p = (int) (16 * density);
        tv.setPadding(p, p / 2, p, p / 2);
        return tv;
    }
}
