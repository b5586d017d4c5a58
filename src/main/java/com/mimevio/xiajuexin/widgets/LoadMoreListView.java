/*
 * Turns scrolling to the end into load requests. onScroll records the last visible position and
 * the item count. When scrolling comes to rest at the end, onScrollStateChanged shows the footer
 * and calls the listener once. The caller ends each load with onLoadComplete, which hides the
 * footer and allows the next request, or with onNoMoreData, which stops requests and swaps in the
 * no-more-data view until the next onLoadComplete.
 */
package com.mimevio.xiajuexin.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.mimevio.xiajuexin.R;

/**
 * 加载更多的ListView
 */
public class LoadMoreListView extends ListView implements
        AbsListView.OnScrollListener {
    /**
     * First visible position plus visible count, compared with totalItem, which counts the footer
     * as well.
     */
    private int lastItem;
    private int totalItem;
    private boolean isLoading;
    private boolean enable;

    private LayoutInflater inflater;
    private View footer;
    private View noMoredata;
    private OnLoadMoreListener onLoadMoreListener;

    private ImageView backToTop;


    public LoadMoreListView(Context context) {
        super(context);
        init(context);
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @SuppressLint("InflateParams")
    private void init(Context context) {
        this.inflater = LayoutInflater.from(context);
        footer = inflater.inflate(R.layout.listview_loadmore, null, false);
        footer.setVisibility(GONE);
        addFooterView(footer);

        setOnScrollListener(this);
        setFooterDividersEnabled(false);
        enable = true;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Example: 20 rows plus the footer give a total of 21; with rows 15 to 20 and the footer
        // visible, 15 plus 6 is 21, so the list is at its end.
        this.lastItem = firstVisibleItem + visibleItemCount;
        this.totalItem = totalItemCount;

        // The back-to-top button shows once the first visible position is 7 or more.
        if (backToTop != null)
            if (firstVisibleItem > 6)
                backToTop.setVisibility(VISIBLE);
            else
                backToTop.setVisibility(GONE);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (totalItem == lastItem
                && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                && !isLoading && enable) {
            // isLoading blocks further requests until onLoadComplete or onNoMoreData clears it; it
            // is set even when no listener is registered.
            isLoading = true;
            footer.setVisibility(View.VISIBLE);
            if (onLoadMoreListener != null) {
                onLoadMoreListener.loadMore();
            }
        }
    }

    public void setLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     * 加载更多完成
     */
    public void onLoadComplete() {
        // After onNoMoreData, the normal footer comes back in place of the no-more-data view and
        // requests start again.
        if (!enable) {
            removeFooterView(noMoredata);
            addFooterView(footer);
            enable = true;
        }
        footer.setVisibility(View.GONE);
        isLoading = false;
    }

    /**
     * 是否正在加载更多
     */
    public boolean isLoading() {
        return isLoading;
    }

    /**
     * 已无更多数据显示
     */
    public void onNoMoreData() {
        isLoading = false;
        enable = false;
        footer.setVisibility(View.GONE);
        removeFooterView(footer);
        if (noMoredata != null) {
            // Removing before adding keeps a repeated call from attaching the view twice.
            removeFooterView(noMoredata);
            addFooterView(noMoredata);
        }
    }

    /**
     * 接口监听
     */
    public interface OnLoadMoreListener {
        void loadMore();
    }

    /**
     * 自定义加载更多视图
     */
    public void setFooterView(View view) {
        // Takes the place of the attached footer, hidden until a load starts, as in init.
        removeFooterView(footer);
        footer = view;
        footer.setVisibility(GONE);
        if (enable) {
            addFooterView(footer);
        }
    }

    /**
     * 自定义无更多视图
     */
    public void setNoMoreDataView(View view) {
        noMoredata = view;
    }

    public void setBackToTop(ImageView v) {
        backToTop = v;
    }

}
