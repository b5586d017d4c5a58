/*
 * Draws each day of a single-row week calendar by overriding WeekView's hooks, in the same way as
 * the month view. A day with a scheme shows only its scheme drawable; any other day shows a fixed
 * background drawable with its number over it. The hooks receive only an x offset, so every
 * vertical position is measured from the view's top. onDrawSelected and onDrawScheme draw nothing.
 */
package com.mimevio.xiajuexin.change;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.mimevio.xiajuexin.R;
import com.mimevio.xiajuexin.calendarview.Calendar;
import com.mimevio.xiajuexin.calendarview.WeekView;
import com.mimevio.xiajuexin.util.DipToPx;

public class ColorfulWeekView extends WeekView {

    private int mRadius;

    public ColorfulWeekView(Context context) {
        super(context);
    }

    @Override
    protected void onPreviewHook() {
        // The sizing is the same as in the month view, with integer division first: a 70 px
        // smaller side gives 70 / 7 = 10, then 10 * 2 = 20.
        mRadius = Math.min(mItemWidth, mItemHeight) / 7 * 2;
    }

    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean hasScheme) {
        int cx = x + mItemWidth / 2;
        int cy = mItemHeight / 2;
        return true;
    }

    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x) {
        int cx = x + mItemWidth / 2;
        int cy = mItemHeight / 2;

    }

    @Override
        protected void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected) {
        int cx = x + mItemWidth / 2;
        // The week icon is 24 dp, where the month view uses 26 dp. bit_cy has no y term because
        // the row starts at 0: an 80 px row and a 48 px icon give 40 − 24 = 16.
        int bitW = DipToPx.dip2px(getContext(),24F);
        int bit_x = x + mItemWidth / 2 - bitW /2;
        final int bit_cy =  mItemHeight / 2 - bitW/2;
        // With a scheme, only the drawable is shown and no number; if the drawable is null,
        // nothing is drawn in the cell.
        if (hasScheme) {
            Drawable drawale = calendar.getSchemeBitmap();
            if (drawale!=null){
                // Rendering into a fresh bitW-square bitmap scales the drawable to the icon size
                // before it is copied onto the row canvas.
                Bitmap bitmap = Bitmap.createBitmap(bitW, bitW, Bitmap.Config.ARGB_8888);
                Canvas cas = new Canvas(bitmap);
                drawale.setBounds(0, 0, bitW, bitW);
                drawale.draw(cas);
                canvas.drawBitmap(bitmap, bit_x, bit_cy, mSchemePaint);
            }
        } else {
            // The background icon is drawn first, so the number shows over it.
            Drawable drawale = getContext().getResources().getDrawable(R.drawable.calendar_background);
            if (drawale!=null){
                Bitmap bitmap = Bitmap.createBitmap(bitW, bitW, Bitmap.Config.ARGB_8888);
                Canvas cas = new Canvas(bitmap);
                drawale.setBounds(0, 0, bitW, bitW);
                drawale.draw(cas);
                canvas.drawBitmap(bitmap, bit_x, bit_cy, mSchemePaint);
            }
            // Today uses mCurDayTextPaint; every other day, whether in the current month or not,
            // uses mCurMonthTextPaint.
            canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine, calendar.isCurrentDay() ? mCurDayTextPaint :
                    calendar.isCurrentMonth() ? mCurMonthTextPaint : mCurMonthTextPaint);
        }
    }
}
