/*
 * Base for list fragments whose subclasses supply loading and row holders. onViewCreated wires the
 * refresh listener, the layout manager from createLayoutManager and the inner adapter. The adapter
 * reads every row from mDataList; setDataList appends pages to it and clearDataList empties it.
 * Pull-to-refresh reaches refresh through onRefresh. A downward scroll past the last row calls
 * loadMore. Lists with several row types override the type count and the per-position type.
 */
package com.mimevio.xiajuexin.component;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mimevio.xiajuexin.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A pull-to-refresh list. The layout (fragment_recycler_list, or the subclass's own) holds a SwipeRefreshLayout (R.id.refresh_layout)
 * around a RecyclerView (R.id.list). Pulling calls refresh(), reaching the last row calls
 * loadMore(); rows come from getViewHolder and are bound with bind(item, position).
 */
public abstract class RecyclerListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    // 行根视图的tag：行的onClick据此区分点的是整行还是行内的控件
    public static final String ROOT_TAG = "ROOT_TAG";

    protected SwipeRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    /**
     * One list is shared by the adapter and by subclasses through getDataList. It is never
     * replaced, so a reference from getDataList stays current.
     */
    private final List mDataList = new ArrayList();
    private final ListAdapter mAdapter = new ListAdapter();

    public abstract void refresh();

    public abstract void loadMore();

    public abstract void clearCommentEditer();

    public abstract ViewHolder getViewHolder(ViewGroup parent);

    // 多种行类型的列表覆盖以下三个方法
    public ViewHolder getViewHolder(ViewGroup parent, int type) {
        return getViewHolder(parent);
    }

    public int getItemViewTypeCount() {
        return 1;
    }

    public int getItemViewTypeInPosition(int position) {
        return 0;
    }

    protected abstract RecyclerView.LayoutManager createLayoutManager();

    // 子类可换成自己的布局，只要含有R.id.refresh_layout和R.id.list
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recycler_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
        mRefreshLayout.setOnRefreshListener(this);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.list);
        mRecyclerView.setLayoutManager(createLayoutManager());
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only a downward scroll that shows the last row asks for the next page.
                if (dy > 0 && !recyclerView.canScrollVertically(1) && !mRefreshLayout.isRefreshing()) {
                    // The isRefreshing check keeps a next-page load from overlapping a
                    // pull-to-refresh.
                    loadMore();
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        refresh();
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public RecyclerView.Adapter getAdapter() {
        return mAdapter;
    }

    public List getDataList() {
        return mDataList;
    }

    // 追加一页数据
    @SuppressWarnings("unchecked")
    public void setDataList(List dataList) {
        // A null page only redraws. Nothing is cleared first, so a refresh must call clearDataList
        // before handing in the first page, or old rows stay.
        if (dataList != null) {
            mDataList.addAll(dataList);
        }
        mAdapter.notifyDataSetChanged();
    }

    public void clearDataList() {
        // No notify here: the adapter sees the empty list only at the next setDataList or other
        // notify call.
        mDataList.clear();
    }

    public abstract static class ViewHolder<T> extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ViewHolder(View itemView) {
            super(itemView);
            // Subclasses override onClick, which does nothing here, to react to taps on the row or
            // its inner views.
            itemView.setTag(ROOT_TAG);
            itemView.setOnClickListener(this);
        }

        public abstract void bind(T data, int position);

        @Override
        public void onClick(View v) {
        }
    }

    private class ListAdapter extends RecyclerView.Adapter<ViewHolder> {

        @Override
        public int getItemViewType(int position) {
            // With one type, every row reports 0 and getItemViewTypeInPosition is never consulted.
            return getItemViewTypeCount() > 1 ? getItemViewTypeInPosition(position) : 0;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Single-type lists use the one-argument getViewHolder. Multi-type lists receive the
            // type that getItemViewType returned for the row.
            return getItemViewTypeCount() > 1 ? getViewHolder(parent, viewType) : getViewHolder(parent);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // The raw list item is passed unchecked. A holder whose T differs from the stored
            // item's type fails with ClassCastException inside bind.
            holder.bind(mDataList.get(position), position);
        }

        @Override
        public int getItemCount() {
            return mDataList.size();
        }
    }
}
