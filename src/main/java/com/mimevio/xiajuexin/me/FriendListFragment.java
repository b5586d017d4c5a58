/*
 * Shows the user's friends as a pull-to-refresh list with no paging. On each resume it shows the
 * spinner and asks the presenter, given through setPresenter, to load. The presenter answers
 * through showFriendList, which stops the spinner, refills the rows and copies each friend's name
 * and phone into the shared decision keeper. Rows are built by the inner holder, which binds name
 * and avatar and, on a root click, opens the friend's detail screen.
 */
package com.mimevio.xiajuexin.me;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mimevio.xiajuexin.R;
import com.mimevio.xiajuexin.component.LinearListFragment;
import com.mimevio.xiajuexin.component.RecyclerListFragment;
import com.mimevio.xiajuexin.data.MakeDecisionInfoKeeper;
import com.mimevio.xiajuexin.model.FriendModel;
import com.mimevio.xiajuexin.model.PhoneContactModel;
import com.mimevio.xiajuexin.util.DipToPx;
import com.mimevio.xiajuexin.util.IntentBuilder;
import com.mimevio.xiajuexin.util.UserInfoKeeper;
import com.mimevio.xiajuexin.widgets.AvatarView;

import java.util.List;

public class FriendListFragment extends LinearListFragment implements IFriendContract.View {

    private IFriendContract.Presenter mFriendPresenter;

    public static FriendListFragment instance() {
        return new FriendListFragment();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posted to the layout's message queue instead of run at once, so the spinner and the load
        // start after the current resume pass.
        mRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.setRefreshing(true);
                refresh();
            }
        });
    }

    @Override
    public void refresh() {
        // The presenter must have been set through setPresenter before the first resume, or this
        // throws NullPointerException.
        mFriendPresenter.start();
    }

    @Override
    public void loadMore() {

    }

    @Override
    public void clearCommentEditer() {

    }

    @Override
    public ViewHolder getViewHolder(ViewGroup parent) {
        return new FriendViewHolder(parent);
    }

    @Override
    public void showFriendList(List<FriendModel> datalist) {
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
        // A null list leaves the current rows and the keeper untouched. Otherwise the keeper's list
        // is filled anew with each friend as a name and phone contact.
        if (null != datalist) {
            clearDataList();
            MakeDecisionInfoKeeper.getInstance().getContactSupervisorsAlready().clear();
            for (FriendModel friendModel : datalist) {
                PhoneContactModel phoneContactModel = new PhoneContactModel();
                phoneContactModel.setName(friendModel.getFriendinfo().getShowname());
                phoneContactModel.setPhone(friendModel.getFriendinfo().getCellphone());
                MakeDecisionInfoKeeper.getInstance().getContactSupervisorsAlready().add(phoneContactModel);
            }
        }
        // A null list is handed to setDataList as well, so the base class decides what the rows
        // show after a failed load.
        setDataList(datalist);
    }


    @Override
    public void setPresenter(IFriendContract.Presenter presenter) {
        mFriendPresenter = presenter;
    }

    class FriendViewHolder extends RecyclerListFragment.ViewHolder<FriendModel> {

        @BindView(R.id.item_friends_avatar)
        AvatarView avatar;
        @BindView(R.id.item_friends_name)
        TextView name;
        private FriendModel data;

        public FriendViewHolder(ViewGroup parent) {
            // Inflated with the activity's inflater and not attached to the parent, so the list
            // adds the row itself.
            this(LayoutInflater.from(getActivity()).inflate(R.layout.item_friend, parent, false));
        }

        public FriendViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @Override
        public void bind(FriendModel friendModel, int position) {
            // Kept for onClick, which saves and opens the friend bound last.
            data = friendModel;
            name.setText(friendModel.getFriendinfo().getShowname());
            // The avatar is requested at 70 dp square, converted to pixels for the current screen.
            avatar.setType(AvatarView.BIG)
                    .setTargetSize(DipToPx.dip2px(getActivity(), 70), DipToPx.dip2px(getActivity(), 70))
                    .setSource(friendModel.getFriendinfo().getHead_pic(), friendModel.getFriendinfo().getShowname());
        }

        @Override
        public void onClick(View v) {
            // Only clicks on a view tagged ROOT_TAG act. The friend is saved in the user keeper
            // before the detail screen opens by user id.
            if (v.getTag() != null && v.getTag().equals(ROOT_TAG)) {
                UserInfoKeeper.getInstance().saveFriend(data.getFriendinfo());
                startActivity(IntentBuilder.toFriendDetail(getActivity(), data.getFriendinfo().getUserid()));

            }
        }
    }
}
