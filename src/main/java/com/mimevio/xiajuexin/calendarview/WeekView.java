package com.mimevio.xiajuexin.calendarview;

import android.content.Context;
import android.graphics.Canvas;

import java.util.GregorianCalendar;

/**
 * One row of seven days, Sunday to Saturday, holding the selected day (today after
 * CalendarView.scrollToCurrent). Subclasses draw the cells; x is a cell's left edge and the row
 * is one cell high.
 */
public abstract class WeekView extends BaseView {

    public WeekView(Context context) {
        super(context);
    }

    @Override
    void update() {
        Calendar selected = mCalendarView.getSelected();
        GregorianCalendar start = new GregorianCalendar(selected.getYear(), selected.getMonth() - 1, selected.getDay());
        start.add(java.util.Calendar.DAY_OF_MONTH,
                java.util.Calendar.SUNDAY - start.get(java.util.Calendar.DAY_OF_WEEK));
        fillItems(start, 7, selected.getYear(), selected.getMonth());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), mItemHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mItemWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / 7;
        onPreviewHook();
        for (int i = 0; i < mItems.size(); i++) {
            Calendar calendar = mItems.get(i);
            int x = getPaddingLeft() + i * mItemWidth;
            boolean hasScheme = calendar.hasScheme();
            boolean isSelected = isSelected(calendar);
            boolean drawScheme = hasScheme;
            if (isSelected) {
                drawScheme = onDrawSelected(canvas, calendar, x, hasScheme) && hasScheme;
            }
            if (drawScheme) {
                onDrawScheme(canvas, calendar, x);
            }
            onDrawText(canvas, calendar, x, hasScheme, isSelected);
        }
    }

    /**
     * Draws the selected day's background.
     *
     * @return whether the day's mark is still to be drawn over it
     */
    protected abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean hasScheme);

    /** Draws the mark of a day that has one. */
    protected abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x);

    /** Draws the day's text; called for every day, last. */
    protected abstract void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected);
}
