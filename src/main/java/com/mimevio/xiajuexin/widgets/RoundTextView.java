/*
 * Draws a circle in a random colour from BG_COLORS with the first character of its text centred on
 * it in white, in place of TextView's own text drawing. Every setText path stores that character
 * in mText. onSizeChanged recomputes the paints, radius and text position from the new size.
 */
package com.mimevio.xiajuexin.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

import com.mimevio.xiajuexin.R;
import com.mimevio.xiajuexin.util.StringUtils;

/**
 * 圆形TextView
 * 特性:
 * 1.只显示文字的第一个字符
 * 2.文字自动居中显示与区域内
 * 3.文字为白色
 * 4.背景颜色随机
 */

public class RoundTextView extends TextView {
    // Set in setText(CharSequence, BufferType), which TextView's constructor calls too; an
    // initializer here would run after that call and drop a layout's text.
    private String mText;
    //文字颜色
    private static final int TEXT_COLOR = 0xffffffff;

    //背景画笔
    private Paint mBgPaint;
    //文字画笔
    private Paint mTextPaint;
    //半径
    private int mRadius;
    //文字x,y坐标
    private float mTextX;
    private float mTextY;

    //背景颜色表
    private static final int[] BG_COLORS = new int[]{
            R.color.c_a6a1ff,
            R.color.c_ff7cba,
            R.color.c_ffd12f,
            R.color.c_52ceef,
            R.color.c_9cd997,
            R.color.c_ff8291,
            R.color.c_fc997a,
            R.color.c_4fb1ff,
            R.color.c_c8c8c8};

    public RoundTextView(Context context) {
        super(context);
    }

    public RoundTextView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public RoundTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RoundTextView(Context context, String text) {
        super(context);
        mText = text;
    }

    private void init() {
        // Math.random() is below 1, so the index runs 0 to 8 over the nine colours; a new colour
        // is picked on every size change.
        int bgColorIndex = (int) (Math.random() * BG_COLORS.length);

        mBgPaint = new Paint();
        mBgPaint.setAntiAlias(true);
        mBgPaint.setColor(getContext().getResources().getColor(BG_COLORS[bgColorIndex]));

        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        // Text size is three quarters of the width, for example 72 px for a 96 px wide view.
        mTextPaint.setTextSize(getWidth() * 3 / 4);
        mTextPaint.setColor(TEXT_COLOR);
        mTextPaint.setTextAlign(Paint.Align.CENTER);

        mRadius = this.getWidth() / 2;

        Rect bounds = new Rect();
        mTextPaint.getTextBounds(mText, 0, mText.length(), bounds);

        //获取文字坐标
        Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
        mTextX = this.getWidth() / 2;
        // This baseline centres the glyph box vertically: top is negative and bottom positive, so
        // for height 100, top -56 and bottom 14 it is (100 - 14 + 56) / 2 = 71.
        mTextY = (this.getHeight() - fontMetrics.bottom - fontMetrics.top) / 2;

        invalidate();
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        // onDraw draws mText: the first character of whatever text is set.
        mText = StringUtils.isEmpty(text) ? "" : text.subSequence(0, 1).toString();
    }

    /**
     * Chosen over the CharSequence setText for String arguments; unlike the override, it turns an
     * empty text into 决 rather than an empty string.
     */
    public void setText(String text) {
        mText = text;
        if(StringUtils.isEmpty(mText)){
            mText = "决";
        }
        if(mText.length() > 1){
            mText = mText.substring(0, 1);
        }
        setText(mText, BufferType.NORMAL);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.init();
    }

    /**
     * super.onDraw is not called, so TextView's own text never appears; the circle sits at
     * (mRadius, mRadius) and fills the view when it is square.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        //画背景
        canvas.drawCircle(mRadius, mRadius, mRadius, mBgPaint);
        //写文字
        canvas.drawText(mText, mTextX, mTextY, mTextPaint);
    }
}
