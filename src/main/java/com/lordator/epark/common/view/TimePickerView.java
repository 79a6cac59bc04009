/*
 * Builds, in code, a dialog anchored at the bottom with a cancel/confirm bar and three equal-width
 * wheels for year, month and day. setTime creates the year adapter from the current range, and any
 * change of year or month rebuilds the day list to match that month's length. Wheel positions are
 * indexes: year item i means mStartYear + i, month item i means Calendar month i, and day item i
 * means day i+1. Confirm turns the positions back into a Date at midnight, passes it to the
 * listener and closes the dialog. setRange must come before setTime or show, because setTime reads
 * the range.
 */
package com.lordator.epark.common.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.lordator.epark.common.widget.wheel.StringWheelAdapter;
import com.lordator.epark.common.widget.wheel.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 时间选择器：从底部弹出，年、月、日三个滚轮，确定后回调所选日期
 */
public class TimePickerView {

    /** 选择的类型 */
    public enum Type {
        YEAR_MONTH_DAY
    }

    private final Dialog mDialog;
    private final WheelView mYearWheel;
    private final WheelView mMonthWheel;
    private final WheelView mDayWheel;
    /**
     * The default year range is 1990 to 2100 inclusive, used until setRange changes it.
     */
    private int mStartYear = 1990;
    private int mEndYear = 2100;
    private OnTimeSelectListener mOnTimeSelectListener;

    public TimePickerView(Context context, Type type) {
        mDialog = new Dialog(context);
        // The title feature has to be removed before the content view is set.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        Button cancelBtn = new Button(context);
        cancelBtn.setText("取消");
        Button submitBtn = new Button(context);
        submitBtn.setText("确定");
        // Zero width with weight 1 splits the bar evenly between the two buttons.
        bar.addView(cancelBtn, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submitBtn, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        content.addView(bar);

        LinearLayout wheels = new LinearLayout(context);
        mYearWheel = addWheel(wheels);
        mMonthWheel = addWheel(wheels);
        mDayWheel = addWheel(wheels);
        content.addView(wheels);
        mDialog.setContentView(content);

        // Month labels are fixed as "1月" through "12月", and item 0 is January.
        mMonthWheel.setAdapter(new StringWheelAdapter(numbers(1, 12, "月")));
        // One listener serves both wheels, so a change on either one refreshes the day count.
        WheelView.OnWheelChangedListener dayUpdater = new WheelView.OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateDays();
            }
        };
        mYearWheel.setOnWheelChangedListener(dayUpdater);
        mMonthWheel.setOnWheelChangedListener(dayUpdater);

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnTimeSelectListener != null) {
                    // The listener receives the date built from the current wheel positions before
                    // the dialog closes.
                    mOnTimeSelectListener.onTimeSelect(getSelectedDate());
                }
                dismiss();
            }
        });
    }

    private static WheelView addWheel(LinearLayout parent) {
        WheelView wheel = new WheelView(parent.getContext());
        // Each wheel takes an equal third of the row's width.
        parent.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    private static List<String> numbers(int from, int to, String label) {
        List<String> list = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            // Each label is the number followed by the suffix; for example, numbers(1, 3, "日")
            // gives 1日, 2日 and 3日.
            list.add(i + label);
        }
        return list;
    }

    /**
     * 按所选年月更新天数
     */
    private void updateDays() {
        Calendar calendar = Calendar.getInstance();
        // clear resets every field, so only the chosen year, the month and day 1 are set, and
        // getActualMaximum sees exactly that month.
        calendar.clear();
        calendar.set(mStartYear + mYearWheel.getCurrentItem(), mMonthWheel.getCurrentItem(), 1);
        // Leap years come from the calendar: a leap-year February yields 29 items and any other
        // February 28.
        mDayWheel.setAdapter(new StringWheelAdapter(numbers(1, calendar.getActualMaximum(Calendar.DAY_OF_MONTH), "日")));
    }

    /**
     * 设置可选的年份范围
     */
    public void setRange(int startYear, int endYear) {
        mStartYear = startYear;
        // Takes effect at the next setTime; a year wheel that is already built keeps its old
        // labels until then.
        mEndYear = endYear;
    }

    /**
     * 点击外部是否关闭
     */
    public void setCancelable(boolean cancelable) {
        // This only governs touches outside the dialog.
        mDialog.setCanceledOnTouchOutside(cancelable);
    }

    /**
     * 滚轮是否循环
     */
    public void setCyclic(boolean cyclic) {
        mYearWheel.setCyclic(cyclic);
        mMonthWheel.setCyclic(cyclic);
        mDayWheel.setCyclic(cyclic);
    }

    /**
     * 设置初始显示的日期，为空时显示今天（调用方的第二个参数都为"1"）
     */
    public void setTime(Date date, String flag) {
        Calendar calendar = Calendar.getInstance();
        if (date != null) {
            // A null date leaves the calendar at the current time.
            calendar.setTime(date);
        }
        // The year wheel is rebuilt on each call; with the default range, the year 2019 selects
        // item 29.
        mYearWheel.setAdapter(new StringWheelAdapter(numbers(mStartYear, mEndYear, "年")));
        mYearWheel.setCurrentItem(calendar.get(Calendar.YEAR) - mStartYear);
        // Calendar.MONTH is zero-based, which matches the month wheel's indexes directly.
        mMonthWheel.setCurrentItem(calendar.get(Calendar.MONTH));
        // Days are rebuilt for the chosen year and month before the day is selected, so the index
        // refers to the new list.
        updateDays();
        // Day of month is one-based, so day 15 is item 14.
        mDayWheel.setCurrentItem(calendar.get(Calendar.DAY_OF_MONTH) - 1);
    }

    /**
     * 当前滚轮上选中的日期
     */
    private Date getSelectedDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        // Reverses setTime's mapping: year index plus mStartYear, the month index as is, and the
        // day index plus one.
        calendar.set(mStartYear + mYearWheel.getCurrentItem(), mMonthWheel.getCurrentItem(),
                mDayWheel.getCurrentItem() + 1);
        return calendar.getTime();
    }

    public void setOnTimeSelectListener(OnTimeSelectListener onTimeSelectListener) {
        this.mOnTimeSelectListener = onTimeSelectListener;
    }

    public void show() {
        // Without an earlier setTime the year wheel has no adapter, so the picker opens on today.
        if (mYearWheel.getAdapter() == null) {
            setTime(null, "1");
        }
        mDialog.show();
        Window window = mDialog.getWindow();
        // After show, the window is anchored to the bottom and stretched to full width, with its
        // height following the content.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void dismiss() {
        mDialog.dismiss();
    }

    /**
     * 选中日期的监听
     */
    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }
}
