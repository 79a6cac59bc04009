/*
 * Builds one date or time picker entry and keeps its display label in listItem, which
 * ListWheelAdapter shows. The date constructor rolls an overflowing day into the next month and
 * wraps the weekday into 1 to 7. It then labels the entry 今天, 明天 or a formatted date. The time
 * constructor builds either an hour entry, with minute -1 as the immediate-use entry, or a minute
 * entry.
 */
package com.lordator.epark.common.widget.wheel;

import java.util.Calendar;

/**
 * 时间转换的类
 * 将时间转换为listItem列表
 *
 */

public class DateObject {
    //0 - 23 时间
    private int hour;

    //分钟
    private int minute;

    //年
    private int year;

    //月
    private int month;

    //日
    private int day;

    //星期几，1 表示周日
    private int week;

    //显示今天 明天
    private String listItem;

    /**
     * 日期
     *
     * @param dayOfWeek 星期几
     */
    public DateObject(int year, int month, int day, int dayOfWeek) {
        this.year = year;

        Calendar monthCalendar = Calendar.getInstance();
        // Calendar months are 0-based, hence month - 1; the day is set to 1 only to ask for that
        // month's length.
        monthCalendar.set(year, month - 1, 1);
        int daysOfMonth = monthCalendar.getActualMaximum(Calendar.DATE);
        if (day > daysOfMonth) {
            if (month == 12) {
                this.month = 1;
                this.year = year + 1;
            } else {
                this.month = month + 1;
            }
            // Example: day 31 in a 30-day month gives month + 1 and day 31 % 30 = 1.
            this.day = day % daysOfMonth;
        } else {
            this.month = month;
            this.day = day;
        }


        // Wraps into 1 to 7, the range of Calendar.SUNDAY to Calendar.SATURDAY: 7 stays 7, 8
        // becomes 1, 9 becomes 2.
        this.week = dayOfWeek % 7 == 0 ? 7 : dayOfWeek % 7;

        //今天明天 为特例情况
        if (this.day == Calendar.getInstance().get(Calendar.DAY_OF_MONTH)) {
            // Only the day of month is compared with today's, so month and year play no part in
            // choosing 今天 or 明天.
            listItem = "今天";
        } else if (this.day == Calendar.getInstance().get(Calendar.DAY_OF_MONTH) + 1) {
            listItem = "明天";
        } else {
            // Example: month 3, day 5, week 2 gives 03月05日, a space and the label for
            // Calendar.MONDAY.
            listItem = String.format("%02d", this.month) + "月"
                    + String.format("%02d", this.day) + "日" + " "
                    + DateObject.getDayOfWeekCN(week);
        }
    }

    /**
     * 时间
     *
     * @param hour   当前时间
     * @param minute 分钟，小时项中 -1 表示立即用车
     * @param isHour true 为小时项，false 为分钟项
     */
    public DateObject(int hour, int minute, boolean isHour) {

        if (isHour) {
            // The immediate-use entry stores its hour as one past the given hour.
            if (minute == -1) {
                listItem = "立即用车";
                this.hour = hour + 1;
            } else if (hour < 24) {
                // Reached only for hours below 24; a larger hour that is not the immediate-use
                // entry sets nothing and leaves listItem null.
                this.hour = hour;
                listItem = this.hour + "时";
            }
        } else {
            if (!isHour) {
                this.minute = minute;
                listItem = this.minute + "分";
            }
        }

    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public int getWeek() {
        return week;
    }

    public void setWeek(int week) {
        this.week = week;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    /**
     * Setters change one field only; listItem keeps the text the constructor built.
     */
    public void setDay(int day) {
        this.day = day;
    }

    public String getListItem() {
        return listItem;
    }

    public void setListItem(String listItem) {
        this.listItem = listItem;
    }

    /**
     * get 星期(中文)
     *
     * @param dayOfWeek
     * @return
     */
    public static String getDayOfWeekCN(int dayOfWeek) {

        String dayInCN = null;

        // Values outside 1 to 7 match no case and return null; week from the date constructor is
        // always in range.
        switch (dayOfWeek) {
            case Calendar.SUNDAY:
                dayInCN = "周日";
                break;
            case Calendar.MONDAY:
                dayInCN = "周一";
                break;
            case Calendar.TUESDAY:
                dayInCN = "周二";
                break;

            case Calendar.WEDNESDAY:
                dayInCN = "周三";
                break;

            case Calendar.THURSDAY:
                dayInCN = "周四";
                break;

            case Calendar.FRIDAY:
                dayInCN = "周五";
                break;

            case Calendar.SATURDAY:
                dayInCN = "周六";
                break;
        }

        return dayInCN;
    }
}
