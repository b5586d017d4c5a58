package com.mimevio.xiajuexin.me;

import android.os.Bundle;

import com.mimevio.xiajuexin.R;
import com.mimevio.xiajuexin.component.BaseFragmentActivity;
import com.mimevio.xiajuexin.widgets.TopBarView;

/**
 * The signed-in user's own goals: hosts DecisionListFragment with a DecisionPresenter that has no
 * user id.
 */
public class MyDecisionActivity extends BaseFragmentActivity {
    private TopBarView topBarView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_decision);
        initTopBar();

        DecisionListFragment decisionListFragment = DecisionListFragment.instance();
        // The presenter sets itself on the fragment, which must have it before its first refresh.
        new DecisionPresenter(decisionListFragment);
        getSupportFragmentManager().beginTransaction().replace(R.id.container, decisionListFragment).commit();
    }

    private void initTopBar() {
        topBarView = (TopBarView) findViewById(R.id.topBar);
        topBarView.setTopBarClickListener(new TopBarView.TopBarClickListener() {
            @Override
            public void leftClick() {
                MyDecisionActivity.this.finish();
            }

            @Override
            public void rightClick() {
            }
        });
    }
}
