/*
 * Draws a blue pill as the track and a yellow pill over it from the left for the progress.
 * onBoundsChange computes both rectangles and the corner radius, and draw paints the track and
 * then the progress.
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

/**
 * 条纹进度
 * 蓝色底 + 黄色前部分覆盖+圆角
 */

public class StripPercentDrawable extends Drawable {
    //前景
    private Paint paintScore;
    //背景
    private Paint paintBackground;
    //圆角半径
    private float radius;
    //前景矩形坐标
    private RectF scoreBounds = new RectF();
    //背景矩形坐标
    private RectF backgroundBounds = new RectF();
    //进度百分比
    private float mProportion;

    public StripPercentDrawable(Context context, float proportion) {
        mProportion = proportion;

        paintScore = new Paint();
        paintScore.setColor(Color.parseColor("#ffc51d"));
        paintScore.setAntiAlias(true);
        paintScore.setStyle(Paint.Style.FILL);

        paintBackground = new Paint();
        paintBackground.setColor(Color.parseColor("#1a86dd"));
        paintBackground.setAntiAlias(true);
        paintBackground.setStyle(Paint.Style.FILL);
    }


    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // bounds.height() / 2 is integer division, so a 21 px strip gets radius 10.
        radius = bounds.height() / 2;
        // The progress right edge is bounds.right times the proportion, but never less than the
        // height: with bounds 0,0,300,20, 0.5 gives 150, while 0.02 gives 6, which is raised to 20
        // to make a full circle.
        backgroundBounds.set(bounds);
        //前景宽度至少为高度，保证圆角完整
        scoreBounds.set(bounds.left, bounds.top, bounds.right * mProportion > bounds.height() ? bounds.right * mProportion : bounds.height(), bounds.bottom);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawRoundRect(backgroundBounds, radius, radius, paintBackground);
        canvas.drawRoundRect(scoreBounds, radius, radius, paintScore);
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
