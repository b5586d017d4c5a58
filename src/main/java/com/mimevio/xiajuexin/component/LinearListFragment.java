package com.mimevio.xiajuexin.component;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * A RecyclerListFragment whose rows stand one under another.
 */
public abstract class LinearListFragment extends RecyclerListFragment {

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }
}
