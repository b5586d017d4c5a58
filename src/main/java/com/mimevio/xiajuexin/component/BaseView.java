/*
 * Base for custom screens built as a LinearLayout: each constructor calls onCreate, where a
 * subclass can inflate its layout through setContentView, which adds the inflated tree as a child
 * that fills this view. onPause, onResume, onDestory and onResult are empty hooks for subclasses
 * to override. startActivityForResult casts the context to Activity, so it needs a view created
 * with an Activity context.
 */
package com.mimevio.xiajuexin.component;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public abstract class BaseView extends LinearLayout {

    /**
     * One match-parent params object is shared by every child that the two content methods add.
     */
    private LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout
            .LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

    public BaseView(Context context) {
        super(context);
        // onCreate runs inside the constructor, before any subclass field initializers, so an
        // override must not rely on them.
        onCreate();
    }

    public BaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        onCreate();
    }

    /**
     * 加载程序
     */
    public void onCreate(){};


    /**
     * 设置Content View
     */
    public void setContentView(int layoutResID) {
        // A null root drops the layout params from the XML, so the next line supplies them.
        View view = LayoutInflater.from(getContext()).inflate(layoutResID, null);
        view.setLayoutParams(params);
        addView(view);
    }

    /**
     * 设置Content View
     */
    public void setClickContentView(int layoutResID, ViewGroup root) {
        // Root only gives the layout's params; inflate returns the layout itself, which is added here.
        View view = LayoutInflater.from(getContext()).inflate(layoutResID, root, false);
        view.setLayoutParams(params);
        addView(view);
    }

    /**
     * 暂停View
     */
    public void onPause() {

    }

    /**
     * 恢复View
     */
    public void onResume() {

    }

    /**
     * 销毁View
     */
    public void onDestory() {

    }

    /**
     * 启动对应Activity对象
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        ((Activity)getContext()).startActivityForResult(intent, requestCode);
    }

    /**
     * 接收回调的事件结果
     */
    public void onResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * 启动对应Activity对象
     */
    protected void startActivity(Intent intent) {
        getContext().startActivity(intent);
    }

    public Bitmap viewToBitmap() {
        // UNSPECIFIED on both axes lets the view take its own wanted size, and laying it out at
        // that size gives the cache its bounds.
        measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
        buildDrawingCache();
        return getDrawingCache();
    }
}
