/*
 * Hosts the friend list. It sets the layout, wires the top bar, attaches a FriendListFragment with
 * a FriendPresenter built around it, and asks the server for friend-add messages. The top bar's
 * left button finishes the activity, and its right button opens AddFriendActivity. A new-request
 * banner starts hidden and appears only when at least one returned message has status "1"; tapping
 * it opens MessageActivity for that message type.
 */
package com.mimevio.xiajuexin.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mimevio.xiajuexin.R;
import com.mimevio.xiajuexin.component.BaseFragmentActivity;
import com.mimevio.xiajuexin.component.MessageConstants;
import com.mimevio.xiajuexin.message.MessageActivity;
import com.mimevio.xiajuexin.model.DataModel;
import com.mimevio.xiajuexin.model.MessageModel;
import com.mimevio.xiajuexin.model.ResultModel;
import com.mimevio.xiajuexin.network.ApiManager;
import com.mimevio.xiajuexin.network.RequestListener;
import com.mimevio.xiajuexin.util.UserInfoKeeper;
import com.mimevio.xiajuexin.widgets.TopBarView;

public class FriendListActivity extends BaseFragmentActivity {
    private TopBarView topBarView;

    private TextView tvNewFriends;
    private RelativeLayout rlNewFriends;
    /**
     * Never assigned in this class, so the message request always passes null here.
     */
    private String last_msg_id = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_friends_list);
        super.onCreate(savedInstanceState);
        /** 初始化控件 **/
        initView();

        FriendListFragment friendListFragment = FriendListFragment.instance();
        new FriendPresenter(friendListFragment);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container, friendListFragment)
                .commit();
    }

    protected void initTopBar() {
        topBarView = (TopBarView) findViewById(R.id.topBar);
        if (topBarView != null) {
            setTopBarListener();
        }
    }

    protected void setTopBarListener() {
        if (topBarView != null) {
            topBarView.setTopBarClickListener(new TopBarView.TopBarClickListener() {
                @Override
                public void leftClick() {
                    finish();
                }

                @Override
                public void rightClick() {
                    startActivity(new Intent(FriendListActivity.this, AddFriendActivity.class));
                }
            });
        }
    }

    private void initView() {
        initTopBar();

        tvNewFriends = (TextView) findViewById(R.id.activity_friends_list_new_tv);
        rlNewFriends = (RelativeLayout) findViewById(R.id.activity_friends_list_new);
        // The banner stays hidden unless the request below counts at least one pending request.
        rlNewFriends.setVisibility(View.GONE);

        // Fetches friend-add messages with the logged-in user's token; only the success callback
        // is handled here.
        executeRequest(ApiManager.getInstance().getAllMessages(UserInfoKeeper.getInstance().getAuthorizedToken(),
                MessageConstants.MESSAGE_TYPE_FRIEND_ADD_ME, last_msg_id, "100", "-1"), new RequestListener<DataModel>() {
            @Override
            public void onSuccess(ResultModel<DataModel> resultModel) {
                int newFriend = 0;              //新的朋友数

                // Counts messages whose detail status is "1". For example, statuses "1", "0", "1"
                // give a count of 2, and the banner text begins with 2.
                for (MessageModel message : resultModel.getData().getMessages()) {
                    if (message.getDetail().getStatus().equals("1")) {
                        newFriend += 1;
                    }
                }
                if (newFriend > 0) {
                    tvNewFriends.setText(newFriend + "个好友请求");
                    rlNewFriends.setVisibility(View.VISIBLE);
                    // The click listener is attached only when the banner is shown. It passes a
                    // title and the friend-add type to MessageActivity as extras.
                    rlNewFriends.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(FriendListActivity.this,MessageActivity.class);
                            intent.putExtra("TITLE","好友请求");
                            intent.putExtra("TYPE",MessageConstants.MESSAGE_TYPE_FRIEND_ADD_ME);
                            startActivity(intent);
                        }
                    });
                }
            }
        });
    }
}
