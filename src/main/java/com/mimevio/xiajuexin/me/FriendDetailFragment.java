/*
 * Shows a friend's profile followed by that friend's decisions in one list, loading through a
 * decision presenter that is injected with setPresenter. Loading starts once the view exists if a
 * user is logged in; otherwise the login screen opens. A later UserLoginEvent from EventBus either
 * reloads the list or closes the activity. refresh hands the work to the presenter, and
 * showDecisionList rebuilds the rows: the friend first, then each decision, then a spacer row when
 * the two users are not friends. Each row's class picks its holder, and the header holder offers a
 * menu for deleting the friend, after which the list reloads.
 */
package com.mimevio.xiajuexin.me;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mimevio.xiajuexin.R;
import com.mimevio.xiajuexin.component.LinearListFragment;
import com.mimevio.xiajuexin.component.RecyclerListFragment;
import com.mimevio.xiajuexin.model.BaseModel;
import com.mimevio.xiajuexin.model.DataModel;
import com.mimevio.xiajuexin.model.DecisionModel;
import com.mimevio.xiajuexin.model.UserModel;
import com.mimevio.xiajuexin.util.DipToPx;
import com.mimevio.xiajuexin.util.IntentBuilder;
import com.mimevio.xiajuexin.util.UserInfoKeeper;
import com.mimevio.xiajuexin.util.UserLoginEvent;
import com.mimevio.xiajuexin.widgets.AvatarView;
import com.mimevio.xiajuexin.widgets.TopBarView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FriendDetailFragment extends LinearListFragment implements IDecisionContract.View {
    /**
     * Type codes returned by getItemViewTypeInPosition and turned back into holders by
     * getViewHolder. getItemViewTypeCount's 3 counts these codes.
     */
    private static final int ITEM_USER_VIEW = 0;
    private static final int ITEM_SPACE_VIEW = 1;
    private static final int ITEM_DECISION_VIEW = 2;

    /**
     * Set through setPresenter. refresh and the delete menu both call it, so it must be set before
     * the posted refresh in onViewCreated runs.
     */
    private IDecisionContract.Presenter mDecisionPresenter;
    /**
     * The friend shown in the header, read from UserInfoKeeper on each showDecisionList. The
     * delete menu sends its cellphone.
     */
    private UserModel userModel;
    /**
     * Read by each UserViewHolder bind to show or hide the top bar's right button.
     * showDecisionList sets it before handing over the rows, so a new or reused header sees the
     * current value.
     */
    private boolean isFriend = true;

    public static FriendDetailFragment instance() {
        return new FriendDetailFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy, so the bus keeps no reference after the fragment is
        // destroyed.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void login(UserLoginEvent event) {
        // A login reloads the list; a logout finishes the host activity.
        if (event.isLogin) {
            // Posting runs the block on the refresh layout's message queue after pending work, so
            // the spinner is turned on before the load begins.
            mRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    mRefreshLayout.setRefreshing(true);
                    refresh();
                }
            });
        } else {
            getActivity().finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_friend_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // Without a login, only the login screen is opened; loading waits for the UserLoginEvent
        // that login() handles.
        if (UserInfoKeeper.getInstance().checkLogin()) {
            mRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    mRefreshLayout.setRefreshing(true);
                    refresh();
                }
            });
        } else {
            startActivity(IntentBuilder.toLogin(getActivity()));
        }
    }

    @Override
    public void refresh() {
        // Loading is left entirely to the presenter, and its rows arrive through showDecisionList.
        mDecisionPresenter.start();
    }

    @Override
    public void loadMore() {

    }

    @Override
    public void clearCommentEditer() {

    }

    @Override
    public int getItemViewTypeCount() {
        // Must match the three ITEM_* codes below.
        return 3;
    }

    @Override
    public int getItemViewTypeInPosition(int position) {
        // Rows are classified by class: a UserModel is the header, any other BaseModel is the
        // spacer, and anything else is a decision. Testing UserModel first keeps the header choice
        // even for an object that is also a BaseModel.
        return getDataList().get(position) instanceof UserModel ? ITEM_USER_VIEW : getDataList().get(position) instanceof BaseModel ? ITEM_SPACE_VIEW : ITEM_DECISION_VIEW;
    }

    @Override
    public RecyclerListFragment.ViewHolder getViewHolder(ViewGroup parent, int type) {
        // Any code other than 0 or 1 yields a DecisionViewHolder.
        return type == ITEM_USER_VIEW ? new UserViewHolder(parent) : type == ITEM_SPACE_VIEW ? new BlockViewHolder(parent) : new DecisionViewHolder(parent);
    }

    @Override
    public RecyclerListFragment.ViewHolder getViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    public void setPresenter(IDecisionContract.Presenter presenter) {
        mDecisionPresenter = presenter;
    }

    @Override
    public void showDecisionList(DataModel data) {
        // The spinner stops before the null check, so it also stops when no data arrives.
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
        // With null data, clearDataList is skipped and setDataList receives an empty list.
        List dataList = new ArrayList();
        if (data != null) {
            clearDataList();
            // The header user comes from UserInfoKeeper, not from data.
            userModel = UserInfoKeeper.getInstance().getFriend();
            dataList.add(userModel);
            dataList.addAll(data.getDecisions());
            // Counts as a friend when the flag is 1 or the shown user is the logged-in user. For
            // example, a flag of 0 for another user sets isFriend to false and adds a spacer after
            // the decisions.
            if (data.getIsfriend() == 1 || userModel.getUserid().equals(UserInfoKeeper.getInstance().getUser().getUserid())) {
                isFriend = true;
            } else {
                isFriend = false;
                // A plain BaseModel maps to ITEM_SPACE_VIEW, so this adds a single block row at
                // the end.
                dataList.add(new BaseModel());
            }
        }
        setDataList(dataList);
    }

    @Override
    public void updateDeleteFriend() {
        Toast.makeText(getActivity(), getString(R.string.delete_friend_success), Toast.LENGTH_SHORT).show();
        // The list reloads after a delete, so showDecisionList recomputes isFriend and the spacer
        // row.
        mRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.setRefreshing(true);
                refresh();
            }
        });
    }

    /**
     * Spacer row that inflates item_block and shows no data.
     */
    private class BlockViewHolder extends RecyclerListFragment.ViewHolder<BaseModel> {

        BlockViewHolder(ViewGroup parent) {
            this(LayoutInflater.from(getActivity()).inflate(R.layout.item_block, parent, false));
        }

        BlockViewHolder(View view) {
            super(view);
        }

        @Override
        public void bind(BaseModel baseModel, int position) {

        }
    }

    /**
     * Header row. The top bar's left button finishes the activity, and its right button toggles a
     * menu for deleting the friend.
     */
    class UserViewHolder extends RecyclerListFragment.ViewHolder<UserModel> {
        @BindView(R.id.item_user_info_avatar)
        AvatarView avatar;
        @BindView(R.id.item_user_info_name)
        TextView name;
        @BindView(R.id.topBar)
        TopBarView topBarView;

        /**
         * Filled by DropMenuDialog's constructor and read by DropMenuAdapter.
         */
        private List<String> menuItems;
        /**
         * Built on the first tap of the right button and kept afterwards, so later taps toggle
         * this same dialog.
         */
        private DropMenuDialog dropMenuDialog;

        UserViewHolder(ViewGroup parent) {
            this(LayoutInflater.from(getActivity()).inflate(R.layout.item_user_info, parent, false));
        }

        UserViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // Visibility is decided here and again on each bind, so a reused header follows
            // isFriend.
            setTopBarListener();
        }

        @Override
        public void bind(UserModel userModel, int position) {
            // fall back to WeChat data when empty
            String headpic = userModel.getHead_pic();
            String showname = userModel.getShowname();
            if (headpic.equals("")) {
                headpic = userModel.getWechatheadpic();
            }
            if (showname.equals("")) {
                showname = userModel.getWechatnickname();
            }
            // The avatar target is 70dp by 70dp converted to pixels, and it is fed the head
            // picture and name after the fallbacks above.
            avatar.setType(AvatarView.BIG).setTargetSize(DipToPx.dip2px(getActivity(), 70), DipToPx.dip2px(getActivity(), 70)).setSource(headpic, showname);
            name.setText(showname);
            // The top bar title is the display name followed by a fixed suffix.
            topBarView.setTitle(showname + "的目标");
            topBarView.setRightButtonVisibility(isFriend ? View.VISIBLE : View.GONE);
        }

        protected void setTopBarListener() {
            if (isFriend) {
                topBarView.setRightButtonVisibility(View.VISIBLE);
            } else {
                topBarView.setRightButtonVisibility(View.GONE);
            }
            if (topBarView != null) {
                topBarView.setTopBarClickListener(new TopBarView.TopBarClickListener() {
                    @Override
                    public void leftClick() {
                        getActivity().finish();
                    }

                    @Override
                    public void rightClick() {
                        // The dialog is built only once. Its window is placed at the top right,
                        // 10dp in from the right edge and 44dp down from the top.
                        if (dropMenuDialog == null) {
                            dropMenuDialog = new DropMenuDialog(getActivity());
                            Window win = dropMenuDialog.getWindow();
                            WindowManager.LayoutParams params = win.getAttributes();
                            win.setGravity(Gravity.TOP | Gravity.RIGHT);
                            params.x = DipToPx.dip2px(getActivity(), 10);
                            params.y = DipToPx.dip2px(getActivity(), 44);
                            win.setAttributes(params);
                        }
                        // Tapping while the menu is open closes it, so the right button works as a
                        // toggle.
                        if (dropMenuDialog.isShowing()) {
                            dropMenuDialog.dismiss();
                        } else {
                            dropMenuDialog.show();
                        }
                    }
                });
            }
        }

        /**
         * Drop-down menu dialog in the DropTheme_Dialog style. Dialog runs onCreate on the first
         * show, so the list is built at that point.
         */
        private class DropMenuDialog extends Dialog {

            private ListView list;
            private DropMenuAdapter adapter;

            DropMenuDialog(Context context) {
                super(context, R.style.DropTheme_Dialog);

                // Building the dialog resets the holder's menuItems to one entry, before
                // initView's adapter reads it.
                menuItems = new ArrayList<>();
                menuItems.add("删除好友");
            }

            @Override
            protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);

                setContentView(R.layout.dialog_drop_menu);
                // Tapping outside the menu dismisses it.
                setCanceledOnTouchOutside(true);
                initView();
            }

            private void initView() {
                list = (ListView) findViewById(R.id.dialog_drop_menu_list);
                adapter = new DropMenuAdapter();
                list.setAdapter(adapter);
                list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The item is matched by its label text. The delete sends the cellphone of
                        // the fragment's userModel, and any tap closes the dialog.
                        if (adapter.getItem(position).equals("删除好友")) {
                            mDecisionPresenter.deleteFriend(userModel.getCellphone());
                        }
                        dismiss();
                    }
                });
            }
        }

        /**
         * Lists menuItems. Each row reuses convertView and a holder stored in its tag, so
         * findViewById runs only when a row is first inflated.
         */
        private class DropMenuAdapter extends BaseAdapter {
            @Override
            public int getCount() {
                return menuItems.size();
            }

            @Override
            public String getItem(int position) {
                return menuItems.get(position);
            }

            @Override
            public long getItemId(int position) {
                // The position serves as the id.
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ViewHolder holder;
                if (convertView == null) {
                    convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_drop_menu, parent, false);
                    holder = new ViewHolder();
                    holder.operate = (TextView) convertView.findViewById(R.id.item_drop_menu_operate);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                holder.operate.setText(getItem(position));
                return convertView;
            }

            class ViewHolder {
                TextView operate;
            }
        }
    }

    /**
     * One decision row: title, day counts, stake, amount received, date range and a status icon.
     * Tapping the root opens that decision's detail.
     */
    class DecisionViewHolder extends RecyclerListFragment.ViewHolder<DecisionModel> {
        @BindView(R.id.item_change_title)
        TextView tvTitle;
        @BindView(R.id.item_change_progress)
        ImageView ivProgress;
        @BindView(R.id.item_change_totalplandays)
        TextView tvTotalDays;
        @BindView(R.id.item_change_passeddays)
        TextView tvPassedDays;
        @BindView(R.id.item_change_totalplanmoney)
        TextView tvTotalMoney;
        @BindView(R.id.item_change_gotmoney)
        TextView tvYilingMoney;
        @BindView(R.id.item_change_time)
        TextView tvTime;
        // data
        private DecisionModel data;

        private LinearLayout.LayoutParams layoutParams;

        DecisionViewHolder(ViewGroup parent) {
            this(LayoutInflater.from(getActivity()).inflate(R.layout.item_change, parent, false));
        }

        DecisionViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

            layoutParams = new LinearLayout.LayoutParams(DipToPx.dip2px(getActivity(), 18), DipToPx.dip2px(getActivity(), 18));
        }

        @Override
        public void bind(DecisionModel decisionModel, int position) {
            data = decisionModel;
            tvTitle.setText(data.getName());
            String strTotalDays = data.getTotal_days() + "天计划,已坚持";
            String strPassDays = data.getPassed_days() + "天";
            tvTotalDays.setText(strTotalDays);
            tvPassedDays.setText(strPassDays);

            String strTotalMoney = "押注" + data.getMoney() + "元,已领";
            // The received amount arrives as a string and is shown with two decimals, so "12.5"
            // becomes "12.50". A non-numeric value makes parseFloat throw.
            float yiling = Float.parseFloat(data.getYilingmoney());
            String yilingmoney = String.format("%.2f", yiling);
            String strYilingMoney = yilingmoney + "元";
            tvTotalMoney.setText(strTotalMoney);
            tvYilingMoney.setText(strYilingMoney);

            String strTime = data.getStartdate() + "-" + data.getEnddate();
            tvTime.setText(strTime);
            // Visibility is reset on each bind because a reused holder may have hidden the icon.
            ivProgress.setVisibility(View.VISIBLE);
            // Status is compared with string resources. The doing status shows the in-progress
            // icon; done, expired and abandoned all share the done icon; any other status hides
            // the icon but keeps its space.
            if (data.getStatus().equals(getString(R.string.decision_status_doing))) {
                ivProgress.setImageDrawable(getResources().getDrawable(R.drawable.decision_doing));
            } else if (data.getStatus().equals(getString(R.string.decision_status_done)) || data.getStatus().equals(getString(R.string.decision_status_expired)) || data.getStatus().equals(getString(R.string.decision_status_abandoned))) {
                ivProgress.setImageDrawable(getResources().getDrawable(R.drawable.decision_done));
            } else {
                ivProgress.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onClick(View v) {
            // Only a view tagged ROOT_TAG opens the detail; untagged or otherwise tagged views do
            // nothing.
            if (v.getTag() != null && v.getTag().equals(RecyclerListFragment.ROOT_TAG)) {
                startActivity(IntentBuilder.toDecisionDetail(getActivity(), data.getDecision_id()));
            }
        }
    }
}
