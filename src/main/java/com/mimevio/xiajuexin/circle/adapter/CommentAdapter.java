package com.mimevio.xiajuexin.circle.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mimevio.xiajuexin.R;
import com.mimevio.xiajuexin.circle.spannable.ISpanClick;
import com.mimevio.xiajuexin.circle.spannable.NameClickListener;
import com.mimevio.xiajuexin.model.CommentModel;
import com.mimevio.xiajuexin.model.UserModel;
import com.mimevio.xiajuexin.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The comment rows under a diary: "name: content", or "name 回复 target: content" for a reply.
 * A tap on a name opens that user's page; a tap elsewhere on the row goes to the
 * ICommentItemClickListener with the comment's position.
 */
public class CommentAdapter extends BaseAdapter {

    private static final int NAME_COLOR = 0xFF2095F3;

    private Context mContext;
    private List<CommentModel> mDatas = new ArrayList<>();
    private ICommentItemClickListener commentClickListener;

    public CommentAdapter(Context context) {
        mContext = context;
    }

    /**
     * Keeps the given list itself, so comments the caller adds to it show on the next bind.
     */
    public void setDatasource(List<CommentModel> datas) {
        mDatas = datas == null ? new ArrayList<CommentModel>() : datas;
        notifyDataSetChanged();
    }

    public void setCommentClickListener(ICommentItemClickListener commentClickListener) {
        this.commentClickListener = commentClickListener;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public CommentModel getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TextView commentTv;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_circle_comment, parent, false);
            commentTv = (TextView) convertView.findViewById(R.id.item_circle_comment_text);
            // Lets the name spans take their taps.
            commentTv.setMovementMethod(LinkMovementMethod.getInstance());
            convertView.setTag(commentTv);
        } else {
            commentTv = (TextView) convertView.getTag();
        }

        CommentModel comment = mDatas.get(position);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(nameSpan(comment.getUserinfo()));
        if (comment.getOriauthoruserinfo() != null) {
            builder.append(" 回复 ");
            builder.append(nameSpan(comment.getOriauthoruserinfo()));
        }
        builder.append(": ");
        builder.append(comment.getContent() == null ? "" : comment.getContent());
        commentTv.setText(builder);

        commentTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on a name leaves that name selected by the movement method, and the same
                // touch also clicks the row: that click is skipped. A tap elsewhere clears the
                // selection.
                TextView tv = (TextView) v;
                if (tv.getSelectionStart() != -1 || tv.getSelectionEnd() != -1) {
                    return;
                }
                if (commentClickListener != null) {
                    commentClickListener.onItemClick(position);
                }
            }
        });
        return convertView;
    }

    /**
     * The user's name, falling back to the WeChat nickname, as a tappable span that opens the
     * user's page.
     */
    private SpannableString nameSpan(UserModel user) {
        String name = "";
        String userId = null;
        if (user != null) {
            name = StringUtils.isEmpty(user.getUsername()) ? user.getWechatnickname() : user.getUsername();
            userId = user.getUserid();
        }
        if (name == null) {
            name = "";
        }
        SpannableString spannable = new SpannableString(name);
        if (user != null && name.length() > 0) {
            spannable.setSpan(new NameSpan(new NameClickListener(mContext, spannable, userId, user)),
                    0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    private class NameSpan extends ClickableSpan {
        private final ISpanClick mSpanClick;

        NameSpan(ISpanClick spanClick) {
            mSpanClick = spanClick;
        }

        @Override
        public void onClick(View widget) {
            mSpanClick.onClick(0);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(NAME_COLOR);
            ds.setUnderlineText(false);
        }
    }

    public interface ICommentItemClickListener {
        void onItemClick(int commentPosition);
    }
}
