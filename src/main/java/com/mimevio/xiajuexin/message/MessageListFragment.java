/*
 * Shows the signed-in user's messages and draws each MessageModel as one of three kinds of row.
 * When the view is created, or when a login event arrives, the fragment shows the spinner and
 * starts the presenter. The presenter answers through showMessageList, which clears the old rows
 * only after a refresh that returned messages and then passes the list to setDataList.
 * showMessageList also keeps the id that loadMore sends for the next page.
 * getItemViewTypeInPosition turns a message's type into a row kind, and getViewHolder(parent,
 * type) builds the matching holder. The request row's agree and disagree buttons call the API and,
 * on success, change that row's status and redraw it.
 */
package com.mimevio.xiajuexin.message;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;
import com.mimevio.xiajuexin.R;
import com.mimevio.xiajuexin.component.LinearListFragment;
import com.mimevio.xiajuexin.component.MessageStatusType;
import com.mimevio.xiajuexin.component.MessageType;
import com.mimevio.xiajuexin.decisiondetail.DecisionDetailActivity;
import com.mimevio.xiajuexin.model.DataModel;
import com.mimevio.xiajuexin.model.MessageModel;
import com.mimevio.xiajuexin.model.ResultModel;
import com.mimevio.xiajuexin.network.ApiManager;
import com.mimevio.xiajuexin.network.RequestListener;
import com.mimevio.xiajuexin.util.DipToPx;
import com.mimevio.xiajuexin.util.ImageUrlUtils;
import com.mimevio.xiajuexin.util.IntentBuilder;
import com.mimevio.xiajuexin.util.StringUtils;
import com.mimevio.xiajuexin.util.TimeUtil;
import com.mimevio.xiajuexin.util.UserInfoKeeper;
import com.mimevio.xiajuexin.util.UserLoginEvent;
import com.mimevio.xiajuexin.widgets.AvatarView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Message list screen. Each row is built by the holder for its message type. setPresenter must be
 * called before the first refresh or loadMore, since both use mMessagePresenter without a null
 * check.
 */
public class MessageListFragment extends LinearListFragment implements IMessageContract.View {

    /**
     * Key under which instance stores the message type in the arguments; onCreate reads it back
     * from there.
     */
    private static final String TYPE = "TYPE";
    private String type;
    /**
     * Paging cursor: the last non-null messageId given to showMessageList, which loadMore passes
     * on; it stays null until a response supplies one.
     */
    private String lastMessageId;
    private IMessageContract.Presenter mMessagePresenter;

    /**
     * The type travels in the arguments Bundle, so a fragment that the system recreates from its
     * arguments still has it.
     */
    public static MessageListFragment instance(String type) {
        MessageListFragment messageListFragment = new MessageListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TYPE, type);
        messageListFragment.setArguments(bundle);
        return messageListFragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null)
            type = getArguments().getString(TYPE);
        // Unregistered only in onDestroy, so login events reach the fragment for its whole
        // lifetime, not only while its view exists.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void login(UserLoginEvent event) {
        // A login reloads the list with the spinner showing; a logout finishes the host activity.
        if (event.isLogin) {
            // setRefreshing(true) must run before refresh, because showMessageList checks
            // isRefreshing to decide whether to clear the old rows.
            mRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    mRefreshLayout.setRefreshing(true);
                    refresh();
                }
            });
        } else {
            this.getActivity().finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (UserInfoKeeper.getInstance().checkLogin()) {
            mRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    mRefreshLayout.setRefreshing(true);
                    refresh();
                }
            });
        } else {
            // Without a login nothing is loaded here; the list loads when login() receives a
            // UserLoginEvent whose isLogin is true.
            startActivity(IntentBuilder.toLogin(getActivity()));
        }
    }

    @Override
    public void refresh() {
        // A refresh goes through start, not getMessageList, so lastMessageId is not sent with it.
        mMessagePresenter.start();
    }

    @Override
    public void loadMore() {
        // Sends lastMessageId, which is null if no response has supplied an id yet.
        mMessagePresenter.getMessageList(lastMessageId);
    }

    @Override
    public void clearCommentEditer() {

    }

    @Override
    public ViewHolder getViewHolder(ViewGroup parent) {
        return new MessageCommentViewHolder(parent);
    }

    @Override
    public int getItemViewTypeCount() {
        // Must match the three values that getItemViewTypeInPosition returns: 0, 1 and 2.
        return 3;
    }

    /**
     * 0 the request and notice row, 1 the diary comment, reply or praise row, 2 the thumb row.
     */
    @Override
    public int getItemViewTypeInPosition(int position) {
        MessageType messageType = MessageType.getMessageType(((MessageModel) getDataList().get(position)).getType());
        // A DIARY_PRAISE_MINE message gives 1 (comment row) and DONATE_DONATE_MINE gives 2 (thumb
        // row); every other result, including an unlisted type, gives 0 (request row).
        if (messageType == MessageType.MESSAGE_TYPE_DIARY_COMMENT_MINE || messageType == MessageType.MESSAGE_TYPE_DIARY_PRAISE_MINE
                || messageType == MessageType.MESSAGE_TYPE_DIARY_REPLY_MINE)
            return 1;
        return messageType == MessageType.MESSAGE_TYPE_DONATE_DONATE_MINE ? 2 : 0;
    }

    @Override
    public ViewHolder getViewHolder(ViewGroup parent, int type) {
        // Matches getItemViewTypeInPosition: 1 builds the comment row, 2 the thumb row, and any
        // other value the request row.
        if (type == 1)
            return new MessageCommentViewHolder(parent);
        return type == 2 ? new MessageThumbViewHolder(parent) : new MessageViewHolder(parent);
    }

    @Override
    public void showMessageList(List<MessageModel> messageList, String messageId) {
        // Old rows are cleared only when this response ends a refresh and holds at least one
        // message; a null or empty refresh result leaves the previous rows on screen.
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
            if (messageList != null && messageList.size() > 0)
                clearDataList();
        }
        // A null messageId keeps the earlier cursor, so the next loadMore sends the same id again.
        if (messageId != null)
            lastMessageId = messageId;
        setDataList(messageList);
    }

    @Override
    public void setPresenter(IMessageContract.Presenter presenter) {
        mMessagePresenter = presenter;
    }


    /**
     * Row for requests and other notices. For a friend, decision or encourage request that is
     * still pending, it shows agree and disagree buttons.
     */
    class MessageViewHolder extends ViewHolder<MessageModel> {

        /**
         * Set in bind; the click handlers act on the message last bound to this holder.
         */
        private MessageModel data;
        private MessageType messageType;
        private MessageStatusType messageStatusType;

        @BindView(R.id.item_message_avatar)
        AvatarView avatar;
        @BindView(R.id.item_message_name)
        TextView name;
        @BindView(R.id.item_message_action)
        TextView action;
        @BindView(R.id.item_message_action_status)
        TextView actionStatus;
        @BindView(R.id.item_message_time)
        TextView time;
        @BindView(R.id.item_message_action_container)
        LinearLayout container;
        @BindView(R.id.item_message_disagree)
        TextView disagree;
        @BindView(R.id.item_message_agree)
        TextView agree;
        @BindView(R.id.item_message_diary_content)
        TextView decisionName;

        MessageViewHolder(ViewGroup parent) {
            this(LayoutInflater.from(MessageListFragment.this.getActivity()).inflate(R.layout.item_message, parent, false));
        }

        MessageViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @Override
        public void bind(MessageModel messageModel, int counter) {
            data = messageModel;
            messageType = MessageType.getMessageType(messageModel.getType());
            // The status comes from detail.status. It decides whether a request shows the buttons
            // or the status text.
            messageStatusType = MessageStatusType.getMessageType(messageModel.getDetail().getStatus());

            // An empty show name falls back to the WeChat nickname.
            String strUserName = messageModel.getUserinfo().getShowname();
            if (StringUtils.isEmpty(strUserName))
                strUserName = messageModel.getUserinfo().getWechatnickname();
            name.setText(strUserName);

            time.setText(messageModel.getCreate_time());

            // The decision line is shown only when the message carries a decision; otherwise it is
            // GONE, so a recycled row does not keep old text.
            if (messageModel.getDetail().getDecision() != null) {
                decisionName.setVisibility(View.VISIBLE);
                decisionName.setText(messageModel.getDetail().getDecision().getName());
            } else {
                decisionName.setVisibility(View.GONE);
            }

            avatar.setSource(messageModel.getUserinfo().getHead_pic(), messageModel.getUserinfo().getShowname());

            action.setText(messageType.description);
            // Only these three types can be answered. While the status is ON_THE_WAY the buttons
            // show; otherwise the status description replaces them. Other types show neither.
            if (messageType == MessageType.MESSAGE_TYPE_FRIEND_ADD_ME ||
                    messageType == MessageType.MESSAGE_TYPE_DECISION_ADD_ME ||
                    messageType == MessageType.MESSAGE_TYPE_ENCOURAGE_ADD_ME) {
                if (messageStatusType == MessageStatusType.ON_THE_WAY) {
                    container.setVisibility(View.VISIBLE);
                    actionStatus.setVisibility(View.GONE);
                } else {
                    container.setVisibility(View.GONE);
                    actionStatus.setVisibility(View.VISIBLE);
                    actionStatus.setText(messageStatusType.description);
                }
            } else {
                container.setVisibility(View.GONE);
                actionStatus.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            // A click opens the decision only if the clicked view carries ROOT_TAG and the message
            // has a non-empty decision id.
            if (v.getTag() != null && v.getTag().equals(ROOT_TAG)) {
                if (data.getDetail().getDecision() != null && !StringUtils.isEmpty(data.getDetail().getDecision().getDecision_id()))
                    getActivity().startActivity(IntentBuilder.toDecisionDetail(getActivity(), data.getDetail().getDecision().getDecision_id()));
            }
        }

        @OnClick(R.id.item_message_avatar)
        public void toFriendDetailActivity() {
            // The friend's user info is saved in UserInfoKeeper before the friend detail screen
            // opens.
            UserInfoKeeper.getInstance().saveFriend(data.getUserinfo());
            startActivity(IntentBuilder.toFriendDetail(getActivity(),
                    data.getUserinfo().getUserid()));
        }

        @OnClick(R.id.item_message_agree)
        public void agree() {
            // "1001" follows the requester back, which makes them friends; "2001" accepts supervising; "3001" does nothing.
            if (messageType.value.equals("1001")) {
                ApiManager.getInstance().follow(
                        UserInfoKeeper.getInstance().getAuthorizedToken(),
                        data.getUserinfo().getUserid()
                ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new RequestListener<DataModel>() {
                    @Override
                    public void onSuccess(ResultModel<DataModel> resultModel) {
                        ((MessageModel) getDataList().get(getAdapterPosition())).getDetail().setStatus("2");
                        getAdapter().notifyItemChanged(getAdapterPosition());
                    }
                });
            } else if (messageType.value.equals("2001")) {
                ApiManager.getInstance().agreeSupervise(
                        UserInfoKeeper.getInstance().getAuthorizedToken(),
                        data.getRelation_id(),
                        data.getId()
                ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new RequestListener<DataModel>() {
                    @Override
                    public void onSuccess(ResultModel<DataModel> resultModel) {
                        ((MessageModel) getDataList().get(getAdapterPosition())).getDetail().setStatus("2");
                        getAdapter().notifyItemChanged(getAdapterPosition());
                    }
                });
            } else if (messageType.value.equals("3001")) {

            }
        }

        @OnClick(R.id.item_message_disagree)
        public void disagree() {
            if (messageType.value.equals("1001")) {

            } else if (messageType.value.equals("2001")) {
                ApiManager.getInstance().disagreeSupervise(
                        UserInfoKeeper.getInstance().getAuthorizedToken(),
                        data.getRelation_id(),
                        data.getId()
                ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new RequestListener<DataModel>() {
                    @Override
                    public void onSuccess(ResultModel<DataModel> resultModel) {
                        ((MessageModel) getDataList().get(getAdapterPosition())).getDetail().setStatus("3");
                        getAdapter().notifyItemChanged(getAdapterPosition());
                    }
                });
            } else if (messageType.value.equals("3001")) {

            }
        }
    }

    /**
     * Comment or praise row. Its user comes from detail.userinfo.
     */
    class MessageCommentViewHolder extends ViewHolder<MessageModel> {

        /**
         * Set in bind; the avatar, container and root click handlers read the user and diary from
         * it.
         */
        private MessageModel data;

        @BindView(R.id.item_message_avatar)
        AvatarView avatar;
        @BindView(R.id.item_message_name)
        TextView name;
        @BindView(R.id.item_message_comment)
        TextView comment;
        @BindView(R.id.item_message_zan)
        ImageView zan;
        @BindView(R.id.item_message_time)
        TextView time;
        @BindView(R.id.item_message_diary_content)
        TextView diaryContent;
        @BindView(R.id.item_message_diary_img)
        ImageView diaryImg;
        @BindView(R.id.item_message_content_container)
        LinearLayout llmessage_container;

        MessageCommentViewHolder(ViewGroup parent) {
            this(LayoutInflater.from(MessageListFragment.this.getActivity()).inflate(R.layout.item_message_comment, parent, false));
        }

        MessageCommentViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @Override
        public void bind(MessageModel messageModel, int counter) {
            data = messageModel;
            MessageType messageType = MessageType.getMessageType(messageModel.getType());

            // The user shown here comes from detail.userinfo, not the top-level userinfo used by
            // the request row.
            String strUserName = messageModel.getDetail().getUserinfo().getShowname();
            if (StringUtils.isEmpty(strUserName))
                strUserName = messageModel.getDetail().getUserinfo().getWechatnickname();
            name.setText(strUserName);

            // The creation time is reformatted with TimeUtil here, while the other two rows show
            // the raw create_time.
            String showCreateDay = TimeUtil.showDateReformat(messageModel.getCreate_time());
            time.setText(showCreateDay);

            String strUserHeadpic = messageModel.getDetail().getUserinfo().getHead_pic();
            // An empty head picture falls back to the WeChat head picture.
            if (StringUtils.isEmpty(strUserHeadpic))
                strUserHeadpic = messageModel.getDetail().getUserinfo().getWechatheadpic();

            // The avatar is asked for a 42dp square in pixels, converted through DipToPx for the
            // current screen.
            avatar.setType(AvatarView.SMALL)
                    .setTargetSize(DipToPx.dip2px(getActivity(), 42), DipToPx.dip2px(getActivity(), 42))
                    .setType(AvatarView.SMALL)
                    .setTargetSize(DipToPx.dip2px(getActivity(), 42), DipToPx.dip2px(getActivity(), 42))
                    .setSource(strUserHeadpic, strUserName);

            // A praise shows the like icon in place of comment text; comments and replies show
            // detail.basic.content.
            if (messageType == MessageType.MESSAGE_TYPE_DIARY_PRAISE_MINE) {
                comment.setVisibility(View.GONE);
                zan.setVisibility(View.VISIBLE);
            } else {
                comment.setVisibility(View.VISIBLE);
                comment.setText(messageModel.getDetail().getBasic().getContent());
                zan.setVisibility(View.GONE);
            }

            List<String> imgUrls = messageModel.getDetail().getDiary().getBasic().getImg();
            // When the diary has at least one image, the first one replaces the diary text. It is
            // drawn as a 90dp center-cropped thumbnail in RGB_565, which uses two bytes per pixel
            // instead of four.
            if (imgUrls != null && imgUrls.size() >= 1) {
                diaryImg.setVisibility(View.VISIBLE);
                Picasso.with(getActivity()).load(ImageUrlUtils.getSmallerImage(imgUrls.get(0))).resize(DipToPx.dip2px(getActivity(), 90), DipToPx.dip2px(getActivity(), 90)).config(Bitmap.Config.RGB_565).centerCrop().into(diaryImg);
                diaryContent.setVisibility(View.GONE);
            } else {
                diaryImg.setVisibility(View.GONE);
                diaryContent.setVisibility(View.VISIBLE);
                diaryContent.setText(messageModel.getDetail().getDiary().getBasic().getContent());
            }
        }

        @OnClick(R.id.item_message_avatar)
        void toFriendDetailActivity() {
            UserInfoKeeper.getInstance().saveFriend(data.getDetail().getUserinfo());
            startActivity(IntentBuilder.toFriendDetail(getActivity(),
                    data.getDetail().getUserinfo().getUserid()));
        }

        @OnClick(R.id.item_message_content_container)
        void toDesisionDetail() {
            // Opens DecisionDetailActivity directly with the diary's decision id under
            // "decision_id". onClick reaches the same screen through IntentBuilder when the tagged
            // root is tapped.
            Intent intent = new Intent(getActivity(), DecisionDetailActivity.class);
            intent.putExtra("decision_id", data.getDetail().getDiary().getBasic().getDecision_id());
            startActivity(intent);
        }

        @Override
        public void onClick(View v) {
            if (v.getTag() != null && v.getTag().equals(ROOT_TAG))
                startActivity(IntentBuilder.toDecisionDetail(getActivity(),
                        data.getDetail().getDiary().getBasic().getDecision_id()));
        }

    }

    /**
     * Row for DONATE_DONATE_MINE messages. It shows the sender from detail.userinfo and the
     * decision's name as its action line.
     */
    class MessageThumbViewHolder extends ViewHolder<MessageModel> {
        private MessageModel data;

        @BindView(R.id.item_message_avatar)
        AvatarView avatar;
        @BindView(R.id.item_message_name)
        TextView name;
        @BindView(R.id.item_message_action)
        TextView action;
        @BindView(R.id.item_message_time)
        TextView time;
        @BindView(R.id.item_message_content_container)
        LinearLayout llmessageContainer;

        public MessageThumbViewHolder(ViewGroup parent) {
            this(LayoutInflater.from(MessageListFragment.this.getActivity()).inflate(R.layout.item_message_thumb, parent, false));
        }

        public MessageThumbViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @Override
        public void bind(MessageModel messageModel, int counter) {
            data = messageModel;

            String strUserName = messageModel.getDetail().getUserinfo().getShowname();
            if (StringUtils.isEmpty(strUserName))
                strUserName = messageModel.getDetail().getUserinfo().getWechatnickname();
            name.setText(strUserName);

            // The action text is read from detail.decision, so this row needs every such message
            // to carry a decision.
            action.setText(messageModel.getDetail().getDecision().getName());

            // Shows the raw create_time, unlike the comment row, which reformats it.
            time.setText(messageModel.getCreate_time());

            String strUserHeadpic = messageModel.getDetail().getUserinfo().getHead_pic();
            if (StringUtils.isEmpty(strUserHeadpic))
                strUserHeadpic = messageModel.getDetail().getUserinfo().getWechatheadpic();

            avatar.setType(AvatarView.SMALL).setTargetSize(DipToPx.dip2px(getActivity(), 42), DipToPx.dip2px(getActivity(), 42))
                    .setSource(strUserHeadpic, strUserName);
        }

        @OnClick(R.id.item_message_avatar)
        void toFriendDetailActivity() {
            UserInfoKeeper.getInstance().saveFriend(data.getDetail().getUserinfo());
            startActivity(IntentBuilder.toFriendDetail(getActivity(),
                    data.getDetail().getUserinfo().getUserid()));
        }

        @Override
        public void onClick(View v) {
            // The root click opens the decision given by detail.decision, not the diary's decision
            // id used in the comment row.
            if (v.getTag() != null && v.getTag().equals(ROOT_TAG))
                startActivity(IntentBuilder.toDecisionDetail(getActivity(),
                        data.getDetail().getDecision().getDecision_id()));
        }
    }
}
