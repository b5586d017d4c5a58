package com.mimevio.xiajuexin.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * What the month grid and the week row share: the paints, the cell size and the days they draw.
 * Subclasses draw each cell; the days come from the CalendarView that holds the view.
 */
abstract class BaseView extends View {

    /** Today's number. */
    protected final Paint mCurDayTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Numbers of the shown month. */
    protected final Paint mCurMonthTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Numbers of the neighbouring months' days that fill the grid. */
    protected final Paint mOtherMonthTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** For the marks. */
    protected final Paint mSchemePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    /** Cell width: a seventh of the width inside the padding, set before each draw. */
    protected int mItemWidth;
    protected int mItemHeight;
    /** Text baseline measured from a cell's top, centring a day number in the cell. */
    protected float mTextBaseLine;

    /** The days drawn, row by row, seven to a row. */
    final List<Calendar> mItems = new ArrayList<>();
    CalendarView mCalendarView;

    BaseView(Context context) {
        super(context);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                context.getResources().getDisplayMetrics());
        Paint[] textPaints = {mCurDayTextPaint, mCurMonthTextPaint, mOtherMonthTextPaint};
        for (Paint paint : textPaints) {
            paint.setTextSize(textSize);
            paint.setTextAlign(Paint.Align.CENTER);
        }
        mCurDayTextPaint.setColor(Color.parseColor("#2F80ED"));
        mCurDayTextPaint.setFakeBoldText(true);
        mCurMonthTextPaint.setColor(Color.parseColor("#333333"));
        mOtherMonthTextPaint.setColor(Color.parseColor("#BBBBBB"));
        mSchemePaint.setStyle(Paint.Style.FILL);

        mItemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 46,
                context.getResources().getDisplayMetrics());
        Paint.FontMetrics metrics = mCurMonthTextPaint.getFontMetrics();
        mTextBaseLine = mItemHeight / 2f - metrics.descent + (metrics.bottom - metrics.top) / 2;
    }

    /** Called before the cells are drawn, once mItemWidth and mItemHeight are known. */
    protected void onPreviewHook() {
    }

    /** Rebuilds the days from the CalendarView's state and redraws. */
    abstract void update();

    /**
     * Fills mItems with count days from the given date on. Days outside refYear/refMonth are
     * marked as other-month days; days with a mark take it.
     */
    void fillItems(GregorianCalendar from, int count, int refYear, int refMonth) {
        mItems.clear();
        for (int i = 0; i < count; i++) {
            int year = from.get(java.util.Calendar.YEAR);
            int month = from.get(java.util.Calendar.MONTH) + 1;
            int day = from.get(java.util.Calendar.DAY_OF_MONTH);
            mItems.add(mCalendarView.createDay(year, month, day, refYear, refMonth));
            from.add(java.util.Calendar.DAY_OF_MONTH, 1);
        }
        requestLayout();
        invalidate();
    }

    boolean isSelected(Calendar calendar) {
        return calendar.key() == mCalendarView.getSelected().key();
    }
}
