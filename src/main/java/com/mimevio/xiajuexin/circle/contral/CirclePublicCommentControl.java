/*
 * Drives the comment input bar of the circle feed. show records which post, comment and user a
 * reply targets, then reveals and focuses the bar. It scrolls the RecyclerView so the tapped post
 * or comment sits just above the bar, and then raises the soft keyboard. The send button hands the
 * typed text and those targets to the presenter from the latest show call. dismiss clears the
 * text, restores the default hint, and hides the bar and the keyboard.
 */
package com.mimevio.xiajuexin.circle.contral;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mimevio.xiajuexin.R;
import com.mimevio.xiajuexin.circle.ICircleContract;
import com.mimevio.xiajuexin.circle.utils.CommonUtils;
import com.mimevio.xiajuexin.circle.widgets.AppNoScrollerListView;
import com.mimevio.xiajuexin.model.UserModel;
import com.mimevio.xiajuexin.util.MaxTextLengthFilter;
import com.mimevio.xiajuexin.util.StringUtils;

public class CirclePublicCommentControl implements View.OnClickListener {
    private static final String TAG = CirclePublicCommentControl.class.getSimpleName();
    private LinearLayout diaryCommentEditContainer;
    private EditText diaryCommentEdit;
    private TextView diaryCommentSend;
    private RecyclerView mRecyclerView;

    // 那一条朋友圈
    private String decisiondiaryid;

    // 回复的评论id
    private String commentId;

    /**
     * Top of the comment bar within its parent, refreshed by the layout listener; measure aligns
     * the target content to this line.
     */
    private int diaryCommentEditContainerTop;
    /**
     * Null means a new top-level comment, and non-null means a reply, which changes both the hint
     * and the scroll target.
     */
    private UserModel replyUser;

    /**
     * Replaced on every show call, so onClick submits through whichever presenter was passed last.
     */
    private ICircleContract.ItemPresenter mCircleItemPresenter;

    public CirclePublicCommentControl(View rootView) {
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.list);
        diaryCommentEditContainer = (LinearLayout) rootView.findViewById(R.id.item_circle_diary_comment_edit_container);
        diaryCommentEdit = (EditText) rootView.findViewById(R.id.item_circle_diary_comment_edit);
        diaryCommentEdit.setFilters(new InputFilter[] {new MaxTextLengthFilter(140)});
        diaryCommentSend = (TextView) rootView.findViewById(R.id.item_circle_diary_comment_send);
        diaryCommentSend.setOnClickListener(this);
        setViewTreeObserver();
    }

    private void setViewTreeObserver() {
        final ViewTreeObserver vto = diaryCommentEditContainer.getViewTreeObserver();
        // The listener stays registered, so the cached top follows every layout pass, including
        // the one after the bar becomes visible.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                diaryCommentEditContainerTop = diaryCommentEditContainer.getTop();
            }
        });
    }

    /**
     * 显示键盘，设置其位置和进行相应的状态记录
     * 
     * @param circlePosition
     *            当前点击朋友圈item的position
     * @param commentPosition
     *            当前点击的评论的位置
     * @param diaryInfoContainerBottem
     *            朋友圈内容底部的位置
     * @param newReplyDiaryId
     *            回复那一条朋友圈
     * @param newCommentId
     *            回复那一个评论ID
     * @param newReplyUserInfo
     *            回复那一个用户信息
     */
    public void show(final ICircleContract.ItemPresenter circleItemPresenter, final int circlePosition,
        final int commentPosition, final int dynamicInfoContainerTop, final int diaryInfoContainerBottem,
        String newReplyDiaryId, String newCommentId, UserModel newReplyUserInfo) {
        mCircleItemPresenter = circleItemPresenter;
        this.decisiondiaryid = newReplyDiaryId;

        this.commentId = newCommentId;
        this.replyUser = newReplyUserInfo;
        String replyName = "";
        if (newReplyUserInfo != null) {
            // The shown name is the username, falling back to the WeChat nickname when the
            // username is empty.
            replyName = StringUtils.isEmpty(newReplyUserInfo.getUsername()) ? newReplyUserInfo.getWechatnickname() : newReplyUserInfo.getUsername();
        }

        if (diaryCommentEditContainer != null) {
            diaryCommentEditContainer.setVisibility(View.VISIBLE);
            String hint = newReplyUserInfo == null ? "说点什么..." : "回复 " + replyName;
            // For a new comment the current hint is left alone; clearEditText restores the default
            // hint on dismiss.
            if (newReplyUserInfo != null) {
                diaryCommentEdit.setHint(hint);
            }
            diaryCommentEdit.requestFocus();
        }
        measure(circlePosition, commentPosition, dynamicInfoContainerTop, diaryInfoContainerBottem, newReplyUserInfo);
        CommonUtils.showSoftInput(diaryCommentEdit.getContext());
    }

    /**
     * 移动List使其置于适合位置
     * 
     * @param circlePosition
     * @param commentPosition
     * @param dynamicInfoContainerTop
     * @param diaryInfoContainerBottem
     * @param replyUserInfo
     */
    private void measure(int circlePosition, int commentPosition, int dynamicInfoContainerTop,
        int diaryInfoContainerBottem, UserModel replyUserInfo) {
        int offset;
        if (replyUserInfo == null) {
            // scrollToPositionWithOffset puts the item's top offset pixels below the list's top. A
            // point diaryInfoContainerBottem below the item's top therefore lands on the bar's
            // top; e.g. 1200 - 400 gives an offset of 800.
            offset = diaryCommentEditContainerTop - diaryInfoContainerBottem;
        } else {
            int commentBottm = dynamicInfoContainerTop;
            View circleItemView = mRecyclerView.getLayoutManager().findViewByPosition(circlePosition);
            // If the item view is off screen, dynamicInfoContainerTop alone serves as the comment
            // bottom.
            if (circleItemView != null) {
                AppNoScrollerListView mCommentList = (AppNoScrollerListView) circleItemView.findViewById(R.id.item_circle_diary_comment_list);
                if (mCommentList != null) {
                    // Comment bottom = start + list top padding + one divider per preceding
                    // comment + the heights of rows 0 through commentPosition. For example,
                    // position 2 adds two dividers and three row heights. Those rows must exist as
                    // children.
                    commentBottm += mCommentList.getPaddingTop() + mCommentList.getDividerHeight() * commentPosition;
                    for (int i = 0; i <= commentPosition; i++) {
                        commentBottm += mCommentList.getChildAt(i).getHeight();
                    }
                }
            }
            offset = diaryCommentEditContainerTop - commentBottm;
        }
        ((LinearLayoutManager)mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(circlePosition, offset);
    }

    /**
     * 隐藏键盘，设置相关信息
     */
    public void dismiss() {
        // Has no effect when the bar is already hidden, so calling it repeatedly changes nothing.
        if (diaryCommentEditContainer != null && diaryCommentEditContainer.getVisibility() == View.VISIBLE) {
            clearEditText();
            // INVISIBLE, unlike GONE, keeps the bar in layout, so its top is still measured for
            // the next show.
            diaryCommentEditContainer.setVisibility(View.INVISIBLE);
            CommonUtils.hideSoftInput(diaryCommentEdit.getContext(), diaryCommentEdit);
        }
    }

    /**
     * 获取输入的评论内容
     *
     * @return
     */
    public String getEditTextString() {
        String str = "";
        if (diaryCommentEdit != null) {
            str = diaryCommentEdit.getText().toString();
        }
        return str;
    }

    public void clearEditText() {
        if (diaryCommentEdit != null) {
            diaryCommentEdit.setText("");
            // Resetting the hint undoes the reply hint that show set.
            diaryCommentEdit.setHint("说点什么...");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // 发布评论
            case R.id.item_circle_diary_comment_send:
                // Sends the untrimmed text together with the post id, reply user (null for a
                // top-level comment) and comment id captured by the latest show.
                mCircleItemPresenter.addComment(decisiondiaryid, getEditTextString(), replyUser, commentId);
                break;
        }
    }

}
