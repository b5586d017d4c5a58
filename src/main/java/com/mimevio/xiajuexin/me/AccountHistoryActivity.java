/*
 * Hosts the account history list: it sets up the top bar, creates the list fragment, attaches a
 * presenter to it and places the fragment in the container. The fragment and presenter then drive
 * loading themselves, and this activity only handles the back button.
 */
package com.mimevio.xiajuexin.me;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.mimevio.xiajuexin.R;
import com.mimevio.xiajuexin.component.BaseFragmentActivity;
import com.mimevio.xiajuexin.widgets.TopBarView;

public class AccountHistoryActivity extends BaseFragmentActivity {
    private TopBarView topBarView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_history);
        initTopBar();

        AccountHistoryFragment accountHistoryFragment = AccountHistoryFragment.instance();
        // The presenter is not kept here; its constructor calls setPresenter on the fragment,
        // which must happen before the fragment's view asks it to refresh.
        new AccountHistoryPresenter(accountHistoryFragment);
        // replace() swaps out anything already in R.id.container, so a recreated activity shows a
        // single history fragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, accountHistoryFragment).commit();

    }

    private void initTopBar() {
        topBarView = (TopBarView) findViewById(R.id.topBar);
        // Listener wiring is skipped when the layout has no topBar view.
        if (topBarView != null) {
            setTopBarListener();
        }
    }

    private void setTopBarListener() {
        if (topBarView != null) {
            topBarView.setTopBarClickListener(new TopBarView.TopBarClickListener() {
                @Override
                public void leftClick() {
                    AccountHistoryActivity.this.finish();
                }

                @Override
                public void rightClick() {
                }
            });
        }
    }

    class AccountHistoryAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return null;
        }
    }
}
