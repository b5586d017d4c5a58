/*
 * Inflates a static layout and keeps its root in a field; no data or presenter is involved.
 */
package com.mimevio.xiajuexin.square;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mimevio.xiajuexin.R;
import com.mimevio.xiajuexin.component.BaseFragment;

/**
 * 社区-热门Fragment
 */
public class HottestFragment extends BaseFragment {

    private View view;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the layout's root attributes are not resolved against the container.
        view = inflater.inflate(R.layout.fragment_hottest, null);
        return view;
    }
}
