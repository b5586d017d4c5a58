/*
 * Shows a paged feed of circle diary entries and lets the user like, comment on and reply to them
 * from each row. A list presenter held in mCirclePresenter loads the pages: refresh calls start,
 * and loadMore passes the last diary id seen as a cursor. Both hand their page back to
 * showCircleList. Each row is a CircleViewHolder with its own item presenter. Taps go to that
 * presenter, and its answers return through the holder's update methods, which edit the shared
 * data list and rebind the row. The current user comes from the static DatasUtil.curUser, which is
 * reset on login.
 */
package com.mimevio.xiajuexin.circle;

import android.annotation.TargetApi;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mimevio.xiajuexin.R;
import com.mimevio.xiajuexin.circle.adapter.CommentAdapter;
import com.mimevio.xiajuexin.circle.bean.CircleItem;
import com.mimevio.xiajuexin.circle.contral.CirclePublicCommentControl;
import com.mimevio.xiajuexin.circle.utils.DatasUtil;
import com.mimevio.xiajuexin.circle.widgets.AppNoScrollerListView;
import com.mimevio.xiajuexin.circle.widgets.MultiImageView;
import com.mimevio.xiajuexin.component.LinearListFragment;
import com.mimevio.xiajuexin.component.RecyclerListFragment;
import com.mimevio.xiajuexin.model.CommentModel;
import com.mimevio.xiajuexin.model.UserModel;
import com.mimevio.xiajuexin.model.ZanModel;
import com.mimevio.xiajuexin.util.DipToPx;
import com.mimevio.xiajuexin.util.IntentBuilder;
import com.mimevio.xiajuexin.util.StringUtils;
import com.mimevio.xiajuexin.util.TimeUtil;
import com.mimevio.xiajuexin.util.UserInfoKeeper;
import com.mimevio.xiajuexin.util.UserLoginEvent;
import com.mimevio.xiajuexin.widgets.AutoChangeRowLayout;
import com.mimevio.xiajuexin.widgets.AvatarView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CircleListFragment extends LinearListFragment implements ICircleContract.View {
    /**
     * Paging cursor that loadMore hands to getCircleList. It is null until a page comes back with
     * a diary id, and a page without one leaves it unchanged.
     */
    private String lastDiaryId;

    /**
     * Plain factory; the fragment takes no arguments.
     */
    public static CircleListFragment instance() {
        return new CircleListFragment();
    }

    /**
     * Assigned only in setPresenter; refresh and loadMore both call through it.
     */
    private ICircleContract.Presenter mCirclePresenter;

    /**
     * One comment editor for the whole list, built in onViewCreated over the fragment's view. Each
     * row calls show on it with its own positions.
     */
    private CirclePublicCommentControl mCirclePublicCommentControl;

    private TextView circleGuide;
    private RecyclerView rvCircleList;


    @Override

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is built with this view but not stored here; the fragment keeps it only
        // when it arrives through setPresenter.
        new CirclePresenter(this);
        // Pairs with the unregister in onDestroy, so login events reach the fragment for its whole
        // created lifetime.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void login(UserLoginEvent event) {
        // Only login events act; a logout leaves the list and the cached user as they are.
        if (event.isLogin) {
            // The rows read the signed-in user from DatasUtil, cached for whoever was there before.
            DatasUtil.curUser = null;
            DatasUtil.initCurUser(getActivity());
            // The indicator is turned on before refresh because showCircleList treats a result as
            // a refresh, and may clear old rows, only while the indicator is on.
            mRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    mRefreshLayout.setRefreshing(true);
                    refresh();
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without this, the event bus would keep a reference to the destroyed fragment and go on
        // delivering login events to it.
        EventBus.getDefault().unregister(this);
    }


    @Nullable

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment framework attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_circle_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        circleGuide = (TextView) view.findViewById(R.id.circle_guide);
        rvCircleList = (RecyclerView) view.findViewById(R.id.list);
        ((SimpleItemAnimator) rvCircleList.getItemAnimator()).setSupportsChangeAnimations(false);
        mCirclePublicCommentControl = new CirclePublicCommentControl(view);
        // The first load is posted to the refresh layout's queue, so it runs after the current
        // work. The indicator is set first for the same reason as in login.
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
        mCirclePresenter.start();
    }

    @Override
    public void loadMore() {
        // Until a page with a diary id has arrived, the cursor passed here is null.
        mCirclePresenter.getCircleList(lastDiaryId);
    }


    @Override
    public void clearCommentEditer() {
        // The editor exists only after onViewCreated, so this call does nothing before then.
        if (mCirclePublicCommentControl != null) {
            mCirclePublicCommentControl.dismiss();
        }
    }

    @Override
    public RecyclerListFragment.ViewHolder getViewHolder(ViewGroup parent) {
        CircleViewHolder viewHolder = new CircleViewHolder(parent);
        // Each holder gets its own item presenter, built with the holder; the holder stores it
        // through its setPresenter.
        new CircleItemPresenter(viewHolder);
        return viewHolder;
    }

    /**
     * Both refresh and loadMore results land here. During a refresh the old rows are cleared only
     * when the new page has items, so an empty reload keeps what was shown. The guide shows only
     * when the page is empty and no rows are left, so an empty load-more page keeps it hidden.
     */
    @Override
    public void showCircleList(List<CircleItem> circleList, String diaryId) {

        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
            if (circleList != null && circleList.size() > 0)
                clearDataList();
        }

        // Example: a refresh that returns no items while five rows are shown keeps those rows and
        // leaves the guide as it was, since the data list is not empty.
        if (circleList != null && circleList.size() != 0) {
            circleGuide.setVisibility(View.GONE);
        } else if (getDataList().isEmpty()) {
            circleGuide.setVisibility(View.VISIBLE);
        }
        // A null id keeps the old cursor, so the next loadMore sends the same cursor again.
        if (diaryId != null) {
            lastDiaryId = diaryId;
        }
        setDataList(circleList);
    }

    @Override
    public void setPresenter(ICircleContract.Presenter presenter) {
        mCirclePresenter = presenter;
    }

    /**
     * One feed row. It binds a CircleItem into its views, forwards taps to its item presenter, and
     * applies that presenter's results to the shared data list.
     */
    class CircleViewHolder extends RecyclerListFragment.ViewHolder<CircleItem> implements ICircleContract.ItemView {

        /**
         * The item from the latest bind; every click handler reads from it.
         */
        private CircleItem data;
        /**
         * These two offsets are filled by the layout listener below and passed to the comment
         * editor each time it is shown.
         */
        private int commentListTop;
        private int diaryInfoContainerBottem;

        @BindView(R.id.item_circle_user_avatar)
        AvatarView userAvatar;

        @BindView(R.id.item_circle_user_name)
        TextView userName;

        @BindView(R.id.item_circle_decision_name)
        TextView decisionName;

        @BindView(R.id.item_circle_decision_left_days)
        TextView decisionLeftDays;

        @BindView(R.id.item_circle_decision_money)
        TextView decisionMoney;

        @BindView(R.id.item_circle_diary_images)
        MultiImageView diaryImages;

        @BindView(R.id.item_circle_diary_content)
        TextView diaryContent;

        @BindView(R.id.item_circle_diary_info_container)
        FrameLayout diaryInfoContainer;

        @BindView(R.id.item_circle_diary_time)
        TextView diaryTime;

        @BindView(R.id.item_circle_diary_zan_num)
        TextView diaryZanNum;

        @BindView(R.id.item_circle_diary_comment_num)
        TextView diaryCommentNum;

        @BindView(R.id.item_circle_diary_zan_list)
        AutoChangeRowLayout diaryZanList;

        @BindView(R.id.item_circle_diary_comment_list)
        AppNoScrollerListView diaryCommentList;
        @BindView(R.id.item_circle_info_container)
        LinearLayout llcircle_info_container;
        @BindView(R.id.item_circl_divider)
        View divider;


        private CommentAdapter diaryCommentAdapter;
        private ICircleContract.ItemPresenter mCircleItemPresenter;


        CircleViewHolder(ViewGroup parent) {
            this(LayoutInflater.from(getActivity()).inflate(R.layout.item_circle, parent, false));
        }

        CircleViewHolder(View view) {
            super(view);
            // bind reads DatasUtil.curUser, so the user is set up here before any item is bound.
            DatasUtil.initCurUser(getActivity());
            ButterKnife.bind(this, view);

            // One comment adapter per holder; it gets new data on each bind rather than being
            // rebuilt.
            diaryCommentAdapter = new CommentAdapter(getActivity());
            diaryCommentAdapter.setCommentClickListener(diaryCommentItemClickListener);

            // Registered once per holder and never removed, so the offsets update on every global
            // layout of the tree, not only on this row's.
            setViewTreeObserver();
        }

        // 设置监听事件，是为了获得实时更新的位置属性
        private void setViewTreeObserver() {
            ViewTreeObserver vto = diaryCommentList.getViewTreeObserver();
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @TargetApi(16)
                @Override
                public void onGlobalLayout() {
                    // getTop and getBottom are relative to each view's own parent, not to the
                    // screen.
                    commentListTop = diaryCommentList.getTop();
                    diaryInfoContainerBottem = diaryInfoContainer.getBottom();
                }
            });
        }

        @Override
        public void bind(CircleItem circleItem, int position) {

            data = circleItem;
            // The name falls back from showname to username to WeChat nickname, taking the first
            // non-empty one, and the head picture falls back to the WeChat one. Example: an empty
            // showname and a username of "user1" give "user1".
            String username = circleItem.getUser().getShowname();
            String userheadurl = circleItem.getUser().getHead_pic();
            if (StringUtils.isEmpty(username)) {
                username = circleItem.getUser().getUsername();
            }
            if (StringUtils.isEmpty(username)) {
                username = circleItem.getUser().getWechatnickname();
            }
            if (StringUtils.isEmpty(userheadurl)) {
                userheadurl = circleItem.getUser().getWechatheadpic();
            }
            userAvatar.setType(AvatarView.BIG).setSource(userheadurl, username);

            userName.setText(username);
            decisionName.setText(circleItem.getDecisionName());
            decisionLeftDays.setText(circleItem.getDecisionLeft());
            decisionMoney.setText(circleItem.getDecisionMoney());
            diaryImages.setList(circleItem.getPhotos());
            diaryImages.setOnItemClickListener(diaryImageItemClickListener);
            diaryContent.setText(circleItem.getContent());
            //动态的创建时间
            String showCreateDay = TimeUtil.showDateReformat(circleItem.getCreateTime());
            diaryTime.setText(showCreateDay);
            // The selected state shows whether the current user's like is in the favorter list;
            // the icon set further down uses the separate zanguo flag.
            if (StringUtils.isEmpty(circleItem.getCurUserFavortId(DatasUtil.curUser.getUserid()))) {
                diaryZanNum.setSelected(false);
            } else {
                diaryZanNum.setSelected(true);
            }

            // A count replaces the label once there is any like. With 3 favorters it shows "3" at
            // 14sp, and with none it shows the like label at 12sp. The comment count below follows
            // the same rule.
            if (circleItem.getFavorters().size() != 0) {

                diaryZanNum.setTextSize(14);
                diaryZanNum.setText(String.valueOf(circleItem.getFavorters().size()));
            } else {
                diaryZanNum.setTextSize(12);
                diaryZanNum.setText(getResources().getText(R.string.circle_operate_dianzan));
            }

            if (circleItem.getComments().size() != 0) {

                diaryCommentNum.setTextSize(14);
                diaryCommentNum.setText(String.valueOf(circleItem.getComments().size()));
            } else {
                diaryCommentNum.setTextSize(12);
                diaryCommentNum.setText(getResources().getText(R.string.circle_operate_pinglun));
            }

            if (circleItem.hasComment()) {
                // The adapter is set again on every bind so the list reads the new comments.
                diaryCommentAdapter.setDatasource(circleItem.getComments());
                diaryCommentList.setAdapter(diaryCommentAdapter);
                diaryCommentList.setVisibility(View.VISIBLE);
            } else {
                diaryCommentList.setVisibility(View.GONE);
            }

            if (circleItem.hasFavort()) {
                // Holders are recycled, so old avatars are cleared first; otherwise they would
                // pile up across binds.
                diaryZanList.removeAllViews();

                // The first child is an icon-only prefix, 22dp high, placed ahead of the avatars.
                TextView prefixView = new TextView(getActivity());
                prefixView.setBackground(getResources().getDrawable(R.drawable.circle_yizan));
                prefixView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DipToPx.dip2px(getActivity(), 22)));
                diaryZanList.addView(prefixView);

                for (ZanModel item : circleItem.getFavorters()) {
                    String headpic = item.getUserinfo().getHead_pic();
                    if (StringUtils.isEmpty(headpic)) {
                        headpic = item.getUserinfo().getWechatheadpic();
                    }
                    AvatarView avatar = new AvatarView(getActivity())
                            .setType(AvatarView.SMALL)
                            .setTargetSize(DipToPx.dip2px(getActivity(), 22), DipToPx.dip2px(getActivity(), 22))
                            .setSource(headpic, item.getUserinfo().getUsername());
                    // The listener captures this loop's item, so each avatar opens its own user.
                    avatar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UserInfoKeeper.getInstance().saveFriend(item.getUserinfo());
                            startActivity(IntentBuilder.toFriendDetail(getActivity(), item.getUserinfo().getUserid()));

                        }
                    });
                    diaryZanList.addView(avatar, new LinearLayout.LayoutParams(DipToPx.dip2px(getActivity(), 22), DipToPx.dip2px(getActivity(), 22)));
                }
                diaryZanList.setVisibility(View.VISIBLE);
            } else {
                diaryZanList.setVisibility(View.GONE);
            }
            // The divider shows whenever either the comment list or the like list is shown.
            if (!(circleItem.hasComment() || circleItem.hasFavort())) {
                divider.setVisibility(View.GONE);
            } else {
                divider.setVisibility(View.VISIBLE);
            }
            // The icon follows the zanguo flag, which updateAddZan and updateDeleteZan also set,
            // apart from the selected state set above.
            if (data.getZanguo() == 1) {
                diaryZanNum.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.circle_zan_blue), null, null, null);
            } else {
                diaryZanNum.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.circle_zan_gray), null, null, null);
            }


        }

        /**
         * This handler and the next two open the same decision detail screen for the bound item.
         */
        @OnClick(R.id.item_circle_diary_images)
        public void toDecisionDetail() {
            startActivity(IntentBuilder.toDecisionDetail(getActivity(), data.getDecisionId()));
        }

        @OnClick(R.id.item_circle_info_container)
        public void jumptoDecisionDetail() {
            startActivity(IntentBuilder.toDecisionDetail(getActivity(), data.getDecisionId()));
        }

        @OnClick(R.id.item_circle_diary_content)
        public void gotoDecisionDetail() {
            startActivity(IntentBuilder.toDecisionDetail(getActivity(), data.getDecisionId()));
        }

        @OnClick(R.id.item_circle_user_avatar)
        public void toFirendDetail() {
            // The user is saved before the friend screen is started with that user's id.
            UserInfoKeeper.getInstance().saveFriend(data.getUser());
            startActivity(IntentBuilder.toFriendDetail(getActivity(), data.getUser().getUserid()));
        }

        @OnClick(R.id.item_circle_diary_zan_num)
        public void zanOperate() {
            // A logged-out user is sent to the login screen instead of liking.
            boolean islogined = UserInfoKeeper.getInstance().checkLogin();
            if (!islogined) {
                startActivity(IntentBuilder.toLogin(getActivity()));
            } else {
                // addZan runs only when the favorter list has no entry for the current user and
                // zanguo is not 1. Either sign of an earlier like shows the already-liked toast
                // instead, so this handler never removes a like.
                if (StringUtils.isEmpty(data.getCurUserFavortId(DatasUtil.curUser.getUserid()))) {
                    if (data.getZanguo() != 1) {
                        mCircleItemPresenter.addZan(data.getId());
                    } else {
                        Toast.makeText(getActivity(), "您已赞过该日记", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), "您已赞过该日记", Toast.LENGTH_SHORT).show();
                }
            }
        }

        @OnClick(R.id.item_circle_diary_comment_num)
        public void commentOperate() {
            boolean islogined = UserInfoKeeper.getInstance().checkLogin();
            if (!islogined) {
                startActivity(IntentBuilder.toLogin(getActivity()));
            } else {
                // Unlike the reply call in diaryCommentItemClickListener, which passes the comment
                // index, the comment id and its author, this call passes -1 and two nulls.
                mCirclePublicCommentControl.show(mCircleItemPresenter,
                        getLayoutPosition(),
                        -1,
                        commentListTop,
                        diaryInfoContainerBottem, data.getId(), null, null);
            }
        }

        @Override
        public void updateDeleteCircle() {

        }

        @Override
        public void updateAddZan() {
            // A row that a reload unbound before the answer came has no item left to change.
            if (getAdapterPosition() == RecyclerView.NO_POSITION)
                return;
            // The icon changes at once. The like itself is then added to the item in the data
            // list, and the rebind from notifyItemChanged redraws the count and the avatars.
            diaryZanNum.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.circle_zan_blue), null, null, null);
            // Setting zanguo makes a later tap on the like count show the already-liked toast.
            data.setZanguo(1);
            ZanModel model = DatasUtil.createCurUserFavortItem();
            ((CircleItem) getDataList().get(getAdapterPosition())).getFavorters().add(model);
            getAdapter().notifyItemChanged(getAdapterPosition());
        }

        @Override
        public void updateDeleteZan() {
            if (getAdapterPosition() == RecyclerView.NO_POSITION)
                return;
            diaryZanNum.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.circle_zan_gray), null, null, null);
            data.setZanguo(0);
            // Only the first favorter whose user id matches the current user is removed, and then
            // the row is rebound. With no match, nothing changes except the icon and the flag.
            List<ZanModel> zans = ((CircleItem) getDataList().get(getAdapterPosition())).getFavorters();
            String userId = DatasUtil.curUser.getUserid();
            for (int i = 0; i < zans.size(); i++) {
                if (userId.equals(zans.get(i).getUserinfo().getUserid())) {
                    ((CircleItem) getDataList().get(getAdapterPosition())).getFavorters().remove(i);
                    getAdapter().notifyItemChanged(getAdapterPosition());
                    break;
                }
            }

        }

        @Override
        public void updateAddComment(int type, UserModel replyUser) {
            CommentModel commentItem = null;
            // The text is read from the shared editor before dismiss is called at the end.
            String commentText = "";
            if (mCirclePublicCommentControl != null)
                commentText = mCirclePublicCommentControl.getEditTextString();
            // type picks either a public comment or a reply addressed to replyUser; both are built
            // from the typed text.
            if (type == TYPE_PUBLIC_COMMENT) {
                commentItem = DatasUtil.createPublicComment(commentText);
            } else if (type == TYPE_REPLY_COMMENT) {
                commentItem = DatasUtil.createReplyComment(replyUser, commentText);
            }
            ((CircleItem) getDataList().get(getAdapterPosition())).getComments().add(commentItem);
            getAdapter().notifyItemChanged(getAdapterPosition());
            // The editor is closed only after the row has been updated.
            mCirclePublicCommentControl.dismiss();
        }

        @Override
        public void updateDeleteComment() {
            // Removes the first comment whose author id matches the current user, then rebinds the
            // row. With no match, the list is left as it is.
            List<CommentModel> comments = ((CircleItem) getDataList().get(getAdapterPosition())).getComments();
            String userId = DatasUtil.curUser.getUserid();
            for (int i = 0; i < comments.size(); i++) {
                if (userId.equals(comments.get(i).getUserinfo().getUserid())) {
                    ((CircleItem) getDataList().get(getAdapterPosition())).getComments().remove(i);
                    getAdapter().notifyItemChanged(getAdapterPosition());
                    break;
                }
            }

        }


        /**
         * Tapping a comment opens the editor as a reply only when the comment's author is not the
         * logged-in user; taps on your own comments do nothing.
         */
        private CommentAdapter.ICommentItemClickListener diaryCommentItemClickListener = new CommentAdapter.ICommentItemClickListener() {

            @Override
            public void onItemClick(int commentPosition) {
                if (!data.getComments().get(commentPosition).getUserinfo().getUserid().equals(UserInfoKeeper.getInstance().getUser().getUserid()))
                    mCirclePublicCommentControl.show(mCircleItemPresenter, getLayoutPosition(), commentPosition, commentListTop, diaryInfoContainerBottem, data.getId(), data.getComments().get(commentPosition).getBasic().getDecision_diary_pl_id(), data.getComments().get(commentPosition).getUserinfo());
            }
        };

        /**
         * Opens the photo pager at the tapped image's index within this item's photo list.
         */
        private MultiImageView.OnItemClickListener diaryImageItemClickListener = new MultiImageView.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                ImagePagerActivity.startImagePagerActivity(getActivity(), data.getPhotos(), position);
            }
        };


        /**
         * The only place the item presenter is stored; zanOperate and commentOperate call through
         * it.
         */
        @Override
        public void setPresenter(ICircleContract.ItemPresenter presenter) {
            mCircleItemPresenter = presenter;
        }


    }

}
