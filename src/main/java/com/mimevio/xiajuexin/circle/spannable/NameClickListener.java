/*
 * Span click handler that opens a friend's detail screen. It stores the given UserModel in
 * UserInfoKeeper and then starts the activity IntentBuilder builds for the user id.
 */
package com.mimevio.xiajuexin.circle.spannable;

import android.content.Context;
import android.text.SpannableString;

import com.mimevio.xiajuexin.model.UserModel;
import com.mimevio.xiajuexin.util.IntentBuilder;
import com.mimevio.xiajuexin.util.UserInfoKeeper;

public class NameClickListener implements ISpanClick {

    private Context context;
    private SpannableString userName;
    private String userId;
    private UserModel friend;

    public NameClickListener(Context context, SpannableString userName, String userId, UserModel friend) {
        super();
        this.userName = userName;
        this.userId = userId;
        this.context = context;
        this.friend = friend;
    }

    @Override
    public void onClick(int position) {
        // The position argument is ignored; only the friend and userId given to the constructor
        // decide what opens.
        UserInfoKeeper.getInstance().saveFriend(friend);
        context.startActivity(IntentBuilder.toFriendDetail(context, userId));
    }
}
