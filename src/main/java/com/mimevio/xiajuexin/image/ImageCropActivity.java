/*
 * Lets the user frame a square part of an image and save it. onCreate creates the presenter, which
 * registers itself, adds a CropView, wires the top bar and starts loading the intent's URI. The
 * presenter answers through setCropBitmap, which passes the bitmap to the view. The right button
 * takes the framed bitmap from the view and asks the presenter to save it. setCropResult posts the
 * saved path and closes the screen, or after a failure lets the user try again.
 */
package com.mimevio.xiajuexin.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.mimevio.xiajuexin.R;
import com.mimevio.xiajuexin.component.BaseActivity;
import com.mimevio.xiajuexin.util.StringUtils;
import com.mimevio.xiajuexin.widgets.TopBarView;

import org.greenrobot.eventbus.EventBus;

/**
 * Crops the picked image (the "MEDIA_URI" extra) to a square: the image is shown whole, the square
 * frame is as large as the image allows and is dragged over it. "确定" saves the framed part to
 * the cache folder and posts its path as a CropResultEvent.
 */
public class ImageCropActivity extends BaseActivity implements ICropContract.View {
    // The saved square is at most this many pixels wide.
    private static final int MAX_RESULT_SIDE = 640;

    private ICropContract.Presenter mCropPresenter;
    private TopBarView cropTopBar;
    private CropView cropView;
    /**
     * Set when a save starts and cleared only when it fails. A successful save finishes the
     * activity, so the flag is not reset then.
     */
    private boolean saving;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so BaseActivity finds the top bar. The listener it installs is
        // replaced further down.
        setContentView(R.layout.activity_image_crop);
        super.onCreate(savedInstanceState);
        // The presenter's constructor calls setPresenter, so mCropPresenter is usable right after
        // this line.
        new CropPresenter(this, this);

        cropView = new CropView(this);
        FrameLayout container = (FrameLayout) findViewById(R.id.activity_image_crop_container);
        container.addView(cropView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        cropTopBar = (TopBarView) findViewById(R.id.topBar);
        cropTopBar.setTopBarClickListener(new TopBarView.TopBarClickListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {
                // One save per screen: a second tap while saving is ignored.
                if (saving) {
                    return;
                }
                Bitmap result = cropView.getCroppedBitmap();
                // Null until the image has been decoded and laid out in the view.
                if (result == null) {
                    showToast("图片加载中");
                    return;
                }
                saving = true;
                mCropPresenter.saveResultBitmap(result);
            }
        });

        String uri = getIntent().getStringExtra("MEDIA_URI");
        if (StringUtils.isEmpty(uri)) {
            showToast("没有可裁剪的图片");
            finish();
            return;
        }
        mCropPresenter.getCropBitmap(this, uri);
    }

    @Override
    protected void onDestroy() {
        // Runs even when onCreate returned early for a missing URI. The presenter exists by then
        // because it is created first.
        mCropPresenter.destory();
        super.onDestroy();
    }

    @Override
    public void setCropBitmap(Bitmap cropBitmap) {
        if (cropBitmap == null) {
            showToast("图片读取失败");
            finish();
            return;
        }
        cropView.setBitmap(cropBitmap);
    }

    @Override
    public void setCropResult(String imagePath) {
        if (imagePath == null) {
            // Clearing the flag lets the user tap 确定 again after a failed save.
            saving = false;
            showToast("图片保存失败");
            return;
        }
        // The path reaches subscribers of CropResultEvent on the default bus; no activity result
        // is set.
        EventBus.getDefault().post(new CropResultEvent(imagePath));
        finish();
    }

    @Override
    public void setPresenter(ICropContract.Presenter presenter) {
        mCropPresenter = presenter;
    }

    /**
     * Shows a bitmap fitted inside the view with a square frame over it; outside the frame the
     * image is dimmed. A drag moves the frame, which never leaves the image.
     */
    static class CropView extends View {
        private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        private final Paint dimPaint = new Paint();
        private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Matrix imageMatrix = new Matrix();
        // Where the image is drawn and where the frame is, in view coordinates.
        private final RectF imageRect = new RectF();
        private final RectF frameRect = new RectF();

        private Bitmap bitmap;
        /**
         * View pixels per bitmap pixel, set by layoutImage. getCroppedBitmap divides by it to map
         * the frame back into the bitmap.
         */
        private float scale;
        /**
         * The previous touch point, so each move shifts the frame by the distance since the last
         * event.
         */
        private float lastX;
        private float lastY;

        CropView(Context context) {
            super(context);
            dimPaint.setColor(0x99000000);
            framePaint.setStyle(Paint.Style.STROKE);
            framePaint.setColor(Color.WHITE);
            // Two dp converted to pixels for this screen's density.
            framePaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        }

        void setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            layoutImage();
            invalidate();
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            // The bitmap may arrive before or after the view has a size, so both paths call
            // layoutImage. It returns early until both are known.
            layoutImage();
        }

        /**
         * Fits the image in the view, centred, and puts the largest square frame in its middle.
         */
        private void layoutImage() {
            if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
                return;
            }
            // Example: in a 1080x1920 view, a 1000x750 bitmap gets scale min(1.08, 2.56) = 1.08.
            // It is drawn 1080x810 at left 0, top 555. The frame side is 810, placed at left 135,
            // top 555.
            scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
            float drawnWidth = bitmap.getWidth() * scale;
            float drawnHeight = bitmap.getHeight() * scale;
            float left = (getWidth() - drawnWidth) / 2f;
            float top = (getHeight() - drawnHeight) / 2f;
            imageMatrix.setScale(scale, scale);
            imageMatrix.postTranslate(left, top);
            imageRect.set(left, top, left + drawnWidth, top + drawnHeight);

            float side = Math.min(drawnWidth, drawnHeight);
            float frameLeft = imageRect.centerX() - side / 2f;
            float frameTop = imageRect.centerY() - side / 2f;
            // Any relayout re-centres the frame, so an earlier drag is lost.
            frameRect.set(frameLeft, frameTop, frameLeft + side, frameTop + side);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (bitmap == null) {
                return;
            }
            canvas.drawBitmap(bitmap, imageMatrix, bitmapPaint);
            // Four rectangles cover everything around the frame: top and bottom strips at full
            // width, and side strips only between them, so no area is dimmed twice.
            canvas.drawRect(0, 0, getWidth(), frameRect.top, dimPaint);
            canvas.drawRect(0, frameRect.bottom, getWidth(), getHeight(), dimPaint);
            canvas.drawRect(0, frameRect.top, frameRect.left, frameRect.bottom, dimPaint);
            canvas.drawRect(frameRect.right, frameRect.top, getWidth(), frameRect.bottom, dimPaint);
            canvas.drawRect(frameRect, framePaint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (bitmap == null) {
                return false;
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastX = event.getX();
                    lastY = event.getY();
                    // Returning true for the down event makes the view receive the moves that
                    // follow.
                    return true;
                case MotionEvent.ACTION_MOVE:
                    float dx = event.getX() - lastX;
                    float dy = event.getY() - lastY;
                    lastX = event.getX();
                    lastY = event.getY();
                    // Keep the frame inside the image.
                    dx = Math.max(imageRect.left - frameRect.left, Math.min(dx, imageRect.right - frameRect.right));
                    dy = Math.max(imageRect.top - frameRect.top, Math.min(dy, imageRect.bottom - frameRect.bottom));
                    frameRect.offset(dx, dy);
                    invalidate();
                    return true;
                default:
                    return true;
            }
        }

        /**
         * The part of the bitmap under the frame, scaled down to MAX_RESULT_SIDE when larger; null
         * until a bitmap is shown and laid out.
         */
        Bitmap getCroppedBitmap() {
            if (bitmap == null || frameRect.isEmpty()) {
                return null;
            }
            // Maps view coordinates back to bitmap pixels. With scale 1.08, a frame 135 px right
            // of the image's left edge starts at bitmap x 125, and a side of 810 becomes 750.
            int x = Math.round((frameRect.left - imageRect.left) / scale);
            int y = Math.round((frameRect.top - imageRect.top) / scale);
            int side = Math.round(frameRect.width() / scale);
            // Clamping absorbs rounding so the region never runs past the bitmap. The side shrinks
            // to fit and is at least 1.
            x = Math.max(0, Math.min(x, bitmap.getWidth() - 1));
            y = Math.max(0, Math.min(y, bitmap.getHeight() - 1));
            side = Math.max(1, Math.min(side, Math.min(bitmap.getWidth() - x, bitmap.getHeight() - y)));
            Bitmap cropped = Bitmap.createBitmap(bitmap, x, y, side, side);
            // Example: a 750-pixel square is scaled down to 640x640, while a 500-pixel square is
            // kept as is.
            if (side > MAX_RESULT_SIDE) {
                cropped = Bitmap.createScaledBitmap(cropped, MAX_RESULT_SIDE, MAX_RESULT_SIDE, true);
            }
            return cropped;
        }
    }
}
