/*
 * Hosts the share screen: it reads the DecisionDetailModel passed in the Intent, creates a
 * ShareListFragment, attaches a SharePresenter for the decision's id and places the fragment in
 * the container.
 */
package com.mimevio.xiajuexin.share;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.mimevio.xiajuexin.R;
import com.mimevio.xiajuexin.component.BaseFragmentActivity;
import com.mimevio.xiajuexin.model.DecisionDetailModel;

public class ShareActivity extends BaseFragmentActivity {

    private static final String DATA = "DATA";

    /**
     * onCreate needs the DATA extra built here, because it calls getDecision() on the value it
     * reads back.
     */
    public static Intent instance(Context context, DecisionDetailModel data) {
        Intent intent = new Intent(context, ShareActivity.class);
        intent.putExtra(DATA, data);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);

        DecisionDetailModel data = (DecisionDetailModel) getIntent().getSerializableExtra(DATA);
        ShareListFragment shareListFragment = ShareListFragment.instance(data);
        // The presenter constructor registers itself on the fragment through setPresenter, so no
        // reference needs to be kept here.
        new SharePresenter(shareListFragment, data.getDecision().getDecision_id());
        getSupportFragmentManager().beginTransaction().replace(R.id.container, shareListFragment).commit();
    }
}
