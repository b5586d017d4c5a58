/*
 * The setter overrides pass each new drawable to updateBitmap, which turns it into a bitmap;
 * setupShader then builds a BitmapShader whose matrix fits that bitmap to the inner circle, and it
 * runs again when the size or the border width changes. onDraw only fills circles with the
 * prepared paints. A colour change touches only the border paint, so the shader is not rebuilt.
 */
package com.mimevio.xiajuexin.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The avatar image: draws its picture centre-cropped into a circle, with an optional ring of
 * borderWidth pixels in borderColor around it.
 */
public class CircleImageView extends ImageView {
    /**
     * FILTER_BITMAP_FLAG smooths the bitmap as the shader scales it.
     */
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix shaderMatrix = new Matrix();

    /**
     * While this is null, onDraw draws nothing, not even the ring.
     */
    private Bitmap bitmap;
    private int borderColor = Color.WHITE;
    private int borderWidth = 0;

    public CircleImageView(Context context) {
        super(context);
        init();
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(borderColor);
        // The width starts at 0, and onDraw strokes the ring only for a width above 0.
        borderPaint.setStrokeWidth(borderWidth);
        // The view's own constructor may already have set a drawable from XML.
        updateBitmap();
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        borderPaint.setColor(borderColor);
        invalidate();
    }

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
        borderPaint.setStrokeWidth(borderWidth);
        setupShader();
        invalidate();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        updateBitmap();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        updateBitmap();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        updateBitmap();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        setupShader();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        float radius = outerRadius();
        float cx = getPaddingLeft() + contentWidth() / 2f;
        float cy = getPaddingTop() + contentHeight() / 2f;
        // The stroke is centred on its circle, so drawing the ring at radius - borderWidth/2 fills
        // the band outside the picture. Example: radius 50, border 4: picture radius 46, ring path
        // at 48, spanning 46 to 50.
        canvas.drawCircle(cx, cy, radius - borderWidth, bitmapPaint);
        if (borderWidth > 0) {
            canvas.drawCircle(cx, cy, radius - borderWidth / 2f, borderPaint);
        }
    }

    private int contentWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private int contentHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    private float outerRadius() {
        return Math.min(contentWidth(), contentHeight()) / 2f;
    }

    private void updateBitmap() {
        // init runs after the super constructor, which may call setImageDrawable first.
        if (shaderMatrix == null) {
            return;
        }
        // For a BitmapDrawable this is the drawable's own bitmap object; other drawables get a new
        // bitmap on each call.
        bitmap = toBitmap(getDrawable());
        setupShader();
        invalidate();
    }

    /**
     * Scales the bitmap so it covers the inner circle and centres it there.
     */
    private void setupShader() {
        // Before the first layout the size is 0, so onSizeChanged builds the shader later.
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float diameter = 2 * (outerRadius() - borderWidth);
        // A border as wide as the radius or wider leaves no room for the picture, so no shader is
        // built.
        if (diameter <= 0) {
            return;
        }
        // Taking the larger scale covers the circle. Example: a 100 px circle and a 200x400 bitmap
        // give 0.5 and 0.25; 0.5 makes it 100x200, and the extra height is cropped equally top and
        // bottom.
        float scale = Math.max(diameter / bitmap.getWidth(), diameter / bitmap.getHeight());
        float cx = getPaddingLeft() + contentWidth() / 2f;
        float cy = getPaddingTop() + contentHeight() / 2f;
        shaderMatrix.setScale(scale, scale);
        // Moves the scaled bitmap's centre onto the circle's centre; since the bitmap covers the
        // circle, CLAMP's edge stretching never shows inside it.
        shaderMatrix.postTranslate(cx - bitmap.getWidth() * scale / 2f, cy - bitmap.getHeight() * scale / 2f);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(shaderMatrix);
        bitmapPaint.setShader(shader);
    }

    private static Bitmap toBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Other drawables (colours, shapes) are drawn into a bitmap of their own size, or 2x2
        // when they have none.
        int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : 2;
        int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : 2;
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // The drawable draws into its bounds, so they are set to the new bitmap's full size before
        // drawing.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return result;
    }
}
