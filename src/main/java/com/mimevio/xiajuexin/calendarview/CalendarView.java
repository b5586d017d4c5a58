package com.mimevio.xiajuexin.calendarview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A month calendar with marked days. It shows either the grid of one month or, once its
 * CalendarLayout shrinks it, the week row of the selected day.
 * <p>
 * The layout names the cell renderers by class name in the attributes month_view (a MonthView
 * subclass) and week_view (a WeekView subclass); each needs a (Context) constructor.
 * A horizontal swipe over the month grid pages to the next or previous month.
 */
public class CalendarView extends FrameLayout {

    public interface OnMonthChangeListener {
        /** The shown month changed; month counts from 1. */
        void onMonthChange(int year, int month);
    }

    private final MonthView mMonthView;
    private final WeekView mWeekView;
    private final Map<Integer, Calendar> mSchemes = new HashMap<>();
    private final GestureDetector mGestureDetector;
    private OnMonthChangeListener mOnMonthChangeListener;
    private int mShowYear;
    private int mShowMonth;
    private Calendar mSelected;
    private boolean mWeekMode;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMonthView = createView(context, attrs, "month_view", MonthView.class);
        mWeekView = createView(context, attrs, "week_view", WeekView.class);
        mMonthView.mCalendarView = this;
        mWeekView.mCalendarView = this;
        addView(mMonthView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(mWeekView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mWeekView.setVisibility(View.GONE);

        mSelected = newDay(getCurYear(), getCurMonth(), getCurDay());
        mShowYear = mSelected.getYear();
        mShowMonth = mSelected.getMonth();
        mMonthView.update();
        mWeekView.update();

        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (Math.abs(velocityX) <= Math.abs(velocityY)) {
                    return false;
                }
                if (velocityX < 0) {
                    scrollToNext();
                } else {
                    scrollToPre();
                }
                return true;
            }
        });
    }

    private static <T extends BaseView> T createView(Context context, AttributeSet attrs, String attribute, Class<T> type) {
        String className = null;
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            if (attribute.equals(attrs.getAttributeName(i))) {
                className = attrs.getAttributeValue(i);
            }
        }
        if (className == null) {
            throw new IllegalArgumentException("CalendarView needs the attribute " + attribute);
        }
        try {
            return Class.forName(className).asSubclass(type).getConstructor(Context.class).newInstance(context);
        } catch (Exception e) {
            throw new IllegalArgumentException("CalendarView cannot create " + attribute + " " + className, e);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mWeekMode) {
            return super.onTouchEvent(event);
        }
        return mGestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    public int getCurYear() {
        return java.util.Calendar.getInstance().get(java.util.Calendar.YEAR);
    }

    /** Today's month, counted from 1. */
    public int getCurMonth() {
        return java.util.Calendar.getInstance().get(java.util.Calendar.MONTH) + 1;
    }

    public int getCurDay() {
        return java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_MONTH);
    }

    /** A mark for the given day, to pass to setSchemeDate. */
    public Calendar getSchemeCalendar(int year, int month, int day, int color, Drawable schemeBitmap, String text) {
        Calendar calendar = newDay(year, month, day);
        calendar.setSchemeColor(color);
        calendar.setSchemeBitmap(schemeBitmap);
        calendar.setScheme(text);
        return calendar;
    }

    /** Replaces all marks with the given ones, one per day (a later one for the same day wins). */
    public void setSchemeDate(List<Calendar> schemes) {
        mSchemes.clear();
        for (Calendar scheme : schemes) {
            mSchemes.put(scheme.key(), scheme);
        }
        mMonthView.update();
        mWeekView.update();
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        mOnMonthChangeListener = listener;
    }

    /** Selects today and shows its month. */
    public void scrollToCurrent() {
        scrollToCalendar(getCurYear(), getCurMonth(), getCurDay());
    }

    /** Selects the given day (month from 1) and shows its month. */
    public void scrollToCalendar(int year, int month, int day) {
        mSelected = newDay(year, month, day);
        mWeekView.update();
        showMonth(year, month);
    }

    /** Shows the next month. */
    public void scrollToNext() {
        if (mShowMonth == 12) {
            showMonth(mShowYear + 1, 1);
        } else {
            showMonth(mShowYear, mShowMonth + 1);
        }
    }

    /** Shows the previous month. */
    public void scrollToPre() {
        if (mShowMonth == 1) {
            showMonth(mShowYear - 1, 12);
        } else {
            showMonth(mShowYear, mShowMonth - 1);
        }
    }

    private void showMonth(int year, int month) {
        boolean changed = year != mShowYear || month != mShowMonth;
        mShowYear = year;
        mShowMonth = month;
        mMonthView.update();
        if (changed && mOnMonthChangeListener != null) {
            mOnMonthChangeListener.onMonthChange(year, month);
        }
    }

    /** Shows the week row of the selected day instead of the month grid, or back. */
    void showWeek(boolean weekMode) {
        mWeekMode = weekMode;
        mMonthView.setVisibility(weekMode ? View.GONE : View.VISIBLE);
        mWeekView.setVisibility(weekMode ? View.VISIBLE : View.GONE);
    }

    int getShowYear() {
        return mShowYear;
    }

    int getShowMonth() {
        return mShowMonth;
    }

    Calendar getSelected() {
        return mSelected;
    }

    /** A grid day, flagged against the reference month and today, with its mark if it has one. */
    Calendar createDay(int year, int month, int day, int refYear, int refMonth) {
        Calendar calendar = newDay(year, month, day);
        calendar.setCurrentMonth(year == refYear && month == refMonth);
        calendar.setCurrentDay(year == getCurYear() && month == getCurMonth() && day == getCurDay());
        Calendar scheme = mSchemes.get(calendar.key());
        if (scheme != null) {
            calendar.copySchemeFrom(scheme);
        }
        return calendar;
    }

    private static Calendar newDay(int year, int month, int day) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        return calendar;
    }
}
