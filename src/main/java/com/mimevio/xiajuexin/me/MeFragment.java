package com.mimevio.xiajuexin.me;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mimevio.xiajuexin.R;
import com.mimevio.xiajuexin.component.BaseFragment;
import com.mimevio.xiajuexin.component.MessageConstants;
import com.mimevio.xiajuexin.message.MessageService;
import com.mimevio.xiajuexin.message.UnReadMessagesEvent;
import com.mimevio.xiajuexin.model.UserModel;
import com.mimevio.xiajuexin.util.DipToPx;
import com.mimevio.xiajuexin.util.IntentBuilder;
import com.mimevio.xiajuexin.util.StringUtils;
import com.mimevio.xiajuexin.util.UserInfoKeeper;
import com.mimevio.xiajuexin.util.UserLoginEvent;
import com.mimevio.xiajuexin.widgets.AvatarView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The Me tab: the user's header and the unread counts of the three message lists, with the ways
 * to the profile, the message lists, the invitation codes and the settings. Signed out, every tap
 * opens the login screen.
 */
public class MeFragment extends BaseFragment implements IMeContract.View, View.OnClickListener {

    private IMeContract.Presenter mMePresenter;

    private AvatarView avatar;
    private TextView tvNickName, tvSignature;
    private TextView tvCommentNum, tvThumbNum, tvMessageNum;
    private RelativeLayout rlUser, rlComment, rlThumb, rlMessage, rlInputCode, rlShareCode, rlSetting;

    public static MeFragment instance() {
        return new MeFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new MePresenter(this);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        mMePresenter.destory();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_me, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        avatar = (AvatarView) view.findViewById(R.id.fragment_me_avatar);
        tvNickName = (TextView) view.findViewById(R.id.fragment_me_nickname);
        tvSignature = (TextView) view.findViewById(R.id.fragment_me_signature);
        tvCommentNum = (TextView) view.findViewById(R.id.fragment_me_comment_num);
        tvThumbNum = (TextView) view.findViewById(R.id.fragment_me_thumb_num);
        tvMessageNum = (TextView) view.findViewById(R.id.fragment_me_message_num);
        rlUser = (RelativeLayout) view.findViewById(R.id.fragment_me_user_container);
        rlComment = (RelativeLayout) view.findViewById(R.id.fragment_me_comment_container);
        rlThumb = (RelativeLayout) view.findViewById(R.id.fragment_me_thumb_container);
        rlMessage = (RelativeLayout) view.findViewById(R.id.fragment_me_message_container);
        rlInputCode = (RelativeLayout) view.findViewById(R.id.fragment_me_input_invitation_container);
        rlShareCode = (RelativeLayout) view.findViewById(R.id.fragment_me_share_invitation_container);
        rlSetting = (RelativeLayout) view.findViewById(R.id.fragment_me_setting_container);

        rlUser.setOnClickListener(this);
        rlComment.setOnClickListener(this);
        rlThumb.setOnClickListener(this);
        rlMessage.setOnClickListener(this);
        rlInputCode.setOnClickListener(this);
        rlShareCode.setOnClickListener(this);
        rlSetting.setOnClickListener(this);

        // The stored user shows at once; the request in onResume replaces it.
        showUserInfo(null);
    }

    /**
     * Runs each time MainActivity comes back, so counts read in a message list are current here.
     */
    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    private void refresh() {
        if (UserInfoKeeper.getInstance().checkLogin()) {
            mMePresenter.start();
            getActivity().startService(new Intent(getActivity(), MessageService.class));
        } else {
            showUserInfo(null);
            showUnreadMessageNum(0);
            showUnreadCommentNum(0);
            showUnreadBigThmubNum(0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void login(UserLoginEvent event) {
        if (getView() != null)
            refresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void unreadMessages(UnReadMessagesEvent event) {
        if (getView() != null && UserInfoKeeper.getInstance().checkLogin())
            mMePresenter.getUnreadAll(UserInfoKeeper.getInstance().getAuthorizedToken());
    }

    /**
     * A nickname or signature edited in EditTextActivity shows here at once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeInfo(ChangeUserInfoResultEvent event) {
        if (getView() == null)
            return;
        if ("KEY_NICK".equals(event.key)) {
            tvNickName.setText(event.value);
        } else if ("KEY_SIGN".equals(event.key)) {
            tvSignature.setText(event.value);
        }
    }

    /**
     * A null user (a failed request, or the first showing) falls back to the stored one; signed
     * out, the header asks the user to log in.
     */
    @Override
    public void showUserInfo(UserModel userModel) {
        if (getView() == null)
            return;
        if (!UserInfoKeeper.getInstance().checkLogin()) {
            avatar.setType(AvatarView.BIG)
                    .setTargetSize(DipToPx.dip2px(getActivity(), 64), DipToPx.dip2px(getActivity(), 64))
                    .setSource(null, "我");
            tvNickName.setText("点击登录");
            tvSignature.setText("登录后查看我的决心和消息");
            return;
        }
        if (userModel == null)
            userModel = UserInfoKeeper.getInstance().getUser();
        if (userModel == null)
            return;

        // The name and picture set in the app win; each empty one falls back to its WeChat value.
        String name = StringUtils.isEmpty(userModel.getShowname()) ? userModel.getWechatnickname() : userModel.getShowname();
        String headPic = StringUtils.isEmpty(userModel.getHead_pic()) ? userModel.getWechatheadpic() : userModel.getHead_pic();
        avatar.setType(AvatarView.BIG)
                .setTargetSize(DipToPx.dip2px(getActivity(), 64), DipToPx.dip2px(getActivity(), 64))
                .setSource(headPic, name);
        tvNickName.setText(name);
        tvSignature.setText(StringUtils.isEmpty(userModel.getSignature()) ? "还没有个性签名" : userModel.getSignature());
    }

    @Override
    public void showUnreadMessageNum(int num) {
        showNum(tvMessageNum, num);
    }

    @Override
    public void showUnreadCommentNum(int num) {
        showNum(tvCommentNum, num);
    }

    @Override
    public void showUnreadBigThmubNum(int num) {
        showNum(tvThumbNum, num);
    }

    // A count of zero hides its mark.
    private void showNum(TextView tvNum, int num) {
        if (getView() == null)
            return;
        if (num > 0) {
            tvNum.setText(String.valueOf(num));
            tvNum.setVisibility(View.VISIBLE);
        } else {
            tvNum.setVisibility(View.GONE);
        }
    }

    @Override
    public void setPresenter(IMeContract.Presenter presenter) {
        mMePresenter = presenter;
    }

    @Override
    public void onClick(View v) {
        if (!UserInfoKeeper.getInstance().checkLogin()) {
            startActivity(IntentBuilder.toLogin(getActivity()));
            return;
        }
        switch (v.getId()) {
            case R.id.fragment_me_user_container:
                startActivity(IntentBuilder.toUserDetail(getActivity()));
                break;
            case R.id.fragment_me_comment_container:
                startActivity(IntentBuilder.toMessage(getActivity(), "评论和赞", MessageConstants.MESSAGE_TYPE_PRAISE_AND_COMMENTS));
                break;
            case R.id.fragment_me_thumb_container:
                startActivity(IntentBuilder.toMessage(getActivity(), "大拇指", MessageConstants.MESSAGE_TYPE_DONATE));
                break;
            case R.id.fragment_me_message_container:
                startActivity(IntentBuilder.toMessage(getActivity(), "通知", MessageConstants.MESSAGE_TYPE_OTHERS));
                break;
            case R.id.fragment_me_input_invitation_container:
                new InputInvitationCodeDialog(getActivity()).show();
                break;
            case R.id.fragment_me_share_invitation_container:
                ShareMyInvitationCode.instance().show(getFragmentManager(), ShareMyInvitationCode.class.getSimpleName());
                break;
            case R.id.fragment_me_setting_container:
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
            default:
                break;
        }
    }
}
