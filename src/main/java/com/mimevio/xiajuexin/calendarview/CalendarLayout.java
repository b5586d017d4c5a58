package com.mimevio.xiajuexin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Vertical container of a CalendarView (a direct child) and whatever the layout puts with it.
 * It can shrink the calendar from the month grid to the week row of the selected day.
 */
public class CalendarLayout extends LinearLayout {

    public CalendarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** Collapses the calendar to one week row, as the change tab's goal rows show it. */
    public void shrinkForChange() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof CalendarView) {
                ((CalendarView) child).showWeek(true);
            }
        }
    }
}
