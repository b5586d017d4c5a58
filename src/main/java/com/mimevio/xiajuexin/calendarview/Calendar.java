package com.mimevio.xiajuexin.calendarview;

import android.graphics.drawable.Drawable;

/**
 * One day of the calendar: its date (month counted from 1) and the mark (scheme) shown on it.
 */
public class Calendar {

    private int year;
    private int month;
    private int day;
    private boolean currentMonth;
    private boolean currentDay;

    private boolean hasScheme;
    private String scheme;
    private int schemeColor;
    private Drawable schemeBitmap;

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

    public void setDay(int day) {
        this.day = day;
    }

    /** Whether the day belongs to the month the view shows (for a week row, the selected day's month). */
    public boolean isCurrentMonth() {
        return currentMonth;
    }

    void setCurrentMonth(boolean currentMonth) {
        this.currentMonth = currentMonth;
    }

    /** Whether the day is today. */
    public boolean isCurrentDay() {
        return currentDay;
    }

    void setCurrentDay(boolean currentDay) {
        this.currentDay = currentDay;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public void setSchemeColor(int schemeColor) {
        this.schemeColor = schemeColor;
    }

    public Drawable getSchemeBitmap() {
        return schemeBitmap;
    }

    public void setSchemeBitmap(Drawable schemeBitmap) {
        this.schemeBitmap = schemeBitmap;
    }

    /** True for a grid day that a mark given to CalendarView.setSchemeDate falls on. */
    boolean hasScheme() {
        return hasScheme;
    }

    void copySchemeFrom(Calendar mark) {
        hasScheme = true;
        scheme = mark.scheme;
        schemeColor = mark.schemeColor;
        schemeBitmap = mark.schemeBitmap;
    }

    /** The date as one number, yyyyMMdd. */
    int key() {
        return year * 10000 + month * 100 + day;
    }
}
