/*
 * Draws a blue rounded background shape and, inside its stroke, a yellow circle segment filled
 * from the bottom up to the given proportion of the diameter. onBoundsChange works out the
 * segment's angle once per size, and draw paints the background first and the segment over it.
 */
package com.mimevio.xiajuexin.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.res.ResourcesCompat;

import com.mimevio.xiajuexin.R;

/**
 * 大圆角矩形进度
 * 边框为圆角矩形蓝色，进度为黄色圆形由下至上填充
 */

public class CirclePercentDrawable extends Drawable {
    //背景
    private GradientDrawable background;
    //进度
    private Paint paintScore;
    //外矩形的宽度
    private float strokeWidth;
    //进度百分比
    private float mProportion;
    //外接矩形大小
    private RectF circlebBounds = new RectF();
    //半径
    private float circleRadius;
    //分割点半径
    private float circleRadius_small;
    //扇形角度
    private float sweepAngle;

    public CirclePercentDrawable(Context context, float Proportion) {
        this.background = (GradientDrawable) ResourcesCompat.getDrawable(context.getResources(), R.drawable.shape_c135px_s8px_blue, context.getTheme());
        this.mProportion = Proportion;
        this.strokeWidth = context.getResources().getDimensionPixelSize(R.dimen.px_8);
        paintScore = new Paint();
        paintScore.setColor(Color.parseColor("#ffc51d"));
        paintScore.setAntiAlias(true);
        paintScore.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        background.setBounds(bounds);
        circlebBounds.set(bounds.left + strokeWidth, bounds.top + strokeWidth, bounds.right - strokeWidth, bounds.bottom - strokeWidth);
        circleRadius = circlebBounds.width() / 2;
        circleRadius_small = circlebBounds.width() * mProportion;
        // Fill height h is the inner diameter times the proportion, and the half-angle is acos((r
        // - h) / r) in degrees. Example: inner width 184 gives r 92; proportion 0.25 gives h 46
        // and acos(0.5) = 60, so draw sweeps 120 degrees from 30 to 150, centred on 90, the
        // bottom. Proportion 0.5 fills the bottom half and 1 the full circle.
        sweepAngle = (float) (Math.acos((circleRadius - circleRadius_small) / circleRadius) / Math.PI) * 180;
    }

    @Override
    public void draw(Canvas canvas) {
        background.draw(canvas);
        // With useCenter false and a fill paint, drawArc fills the area between the arc and its
        // chord, which is the segment.
        canvas.drawArc(circlebBounds, 90 - sweepAngle, 2 * sweepAngle, false, paintScore);
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
