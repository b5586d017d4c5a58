package com.mimevio.xiajuexin.message;

import android.os.Bundle;

import com.mimevio.xiajuexin.R;
import com.mimevio.xiajuexin.component.BaseFragmentActivity;
import com.mimevio.xiajuexin.widgets.TopBarView;

/**
 * Hosts MessageListFragment for the message types in the "TYPE" extra, under the "TITLE" extra
 * (see IntentBuilder.toMessage).
 */
public class MessageActivity extends BaseFragmentActivity {
    private TopBarView topBarView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);

        String title = getIntent().getStringExtra("TITLE");
        String type = getIntent().getStringExtra("TYPE");
        initTopBar(title);

        MessageListFragment messageListFragment = MessageListFragment.instance(type);
        // The presenter sets itself on the fragment, which must have it before its first refresh.
        new MessagePresenter(messageListFragment, type);
        getSupportFragmentManager().beginTransaction().replace(R.id.container, messageListFragment).commit();
    }

    private void initTopBar(String title) {
        topBarView = (TopBarView) findViewById(R.id.topBar);
        topBarView.setTitle(title);
        topBarView.setTopBarClickListener(new TopBarView.TopBarClickListener() {
            @Override
            public void leftClick() {
                MessageActivity.this.finish();
            }

            @Override
            public void rightClick() {
            }
        });
    }
}
