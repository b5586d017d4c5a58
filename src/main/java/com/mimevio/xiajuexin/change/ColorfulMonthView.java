/*
 * Draws each day cell of a month calendar grid by overriding MonthView's drawing hooks, with
 * onDrawText doing all visible drawing. A day with a scheme shows only the calendar's scheme
 * drawable, centred in the cell. Any other day shows a fixed background drawable with the day
 * number drawn over it. The selection and scheme hooks draw nothing.
 */
package com.mimevio.xiajuexin.change;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.mimevio.xiajuexin.R;
import com.mimevio.xiajuexin.calendarview.Calendar;
import com.mimevio.xiajuexin.calendarview.MonthView;
import com.mimevio.xiajuexin.util.DipToPx;

public class ColorfulMonthView extends MonthView {

    private int mRadius;

    public ColorfulMonthView(Context context) {
        super(context);
    }

    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        return true;
    }

    @Override
    protected void onPreviewHook() {
        // Integer division happens before the multiply: a 100×80 px cell gives 80 / 7 = 11, then
        // 11 * 2 = 22.
        mRadius = Math.min(mItemWidth, mItemHeight) / 7 * 2;
    }

    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {

    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {

        int cx = x + mItemWidth / 2;
        int top = y ;
        // The icon side is 26 dp converted to pixels by DipToPx. bit_x and bit_cy are the icon's
        // top-left corner, pulled back by half its side so the icon sits centred in the cell: a
        // 100 px wide cell and a 52 px icon give bit_x = x + 50 − 26 = x + 24.
        final int bitW = DipToPx.dip2px(getContext(),26F);
        final int bit_x = x + mItemWidth / 2 - bitW / 2;
        final int bit_cy = y + mItemHeight / 2 - bitW/2;
        // A day with a scheme shows only its drawable and no day number; a null drawable leaves
        // the cell blank.
        if (hasScheme) {
            Drawable drawale = calendar.getSchemeBitmap();
            if (drawale!=null){
                // The drawable is rendered into a new bitW-square bitmap on each draw, which
                // scales it to the icon size whatever its own size; the bitmap is then copied onto
                // the cell canvas.
                Bitmap bitmap = Bitmap.createBitmap(bitW, bitW, Bitmap.Config.ARGB_8888);
                Canvas cas = new Canvas(bitmap);
                drawale.setBounds(0, 0, bitW, bitW);
                drawale.draw(cas);
                canvas.drawBitmap(bitmap, bit_x, bit_cy, mSchemePaint);
            }
        } else {
            // The background icon is drawn first, so the day number shows over it.
            Drawable drawale = getContext().getResources().getDrawable(R.drawable.calendar_background);
            if (drawale!=null){
                Bitmap bitmap = Bitmap.createBitmap(bitW, bitW, Bitmap.Config.ARGB_8888);
                Canvas cas = new Canvas(bitmap);
                drawale.setBounds(0, 0, bitW, bitW);
                drawale.draw(cas);
                canvas.drawBitmap(bitmap, bit_x, bit_cy, mSchemePaint);
            }

            // The paint is chosen in order: today first, then days of the shown month, otherwise
            // the other-month paint. The number is placed mTextBaseLine below the cell's top.
            canvas.drawText(String.valueOf(calendar.getDay()), cx, top+mTextBaseLine, calendar.isCurrentDay() ? mCurDayTextPaint :
                    calendar.isCurrentMonth() ? mCurMonthTextPaint : mOtherMonthTextPaint);
        }
    }
}
