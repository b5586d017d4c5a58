/*
 * Hosts a FriendDetailFragment in the container view and pairs it with a DecisionPresenter built
 * from the intent's "USER_ID" extra.
 */
package com.mimevio.xiajuexin.me;

import android.os.Bundle;

import com.mimevio.xiajuexin.R;
import com.mimevio.xiajuexin.component.BaseFragmentActivity;

public class FriendDetailActivity extends BaseFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friends_detail);
        initFragment();
    }

    private void initFragment(){
        FriendDetailFragment friendDetailFragment = FriendDetailFragment.instance();
        // The presenter reference is not kept here; it receives the fragment and the user id,
        // which is null if the extra is absent.
        new DecisionPresenter(friendDetailFragment, getIntent().getStringExtra("USER_ID"));
        getSupportFragmentManager().beginTransaction().replace(R.id.container, friendDetailFragment).commit();
    }
}
