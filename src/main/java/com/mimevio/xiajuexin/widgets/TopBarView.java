/*
 * Builds a title bar from XML attributes. The constructor reads the TopBar styleable values,
 * creates a centered title and two 44dp text buttons on the left and right edges, and adds them to
 * this RelativeLayout. Clicks on either button go to a TopBarClickListener. It can be set at any
 * time, since each click reads the field when it happens. After construction, the title, the right
 * button's text and its visibility can be changed through the setters.
 */
package com.mimevio.xiajuexin.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mimevio.xiajuexin.R;
import com.mimevio.xiajuexin.util.BackgroundUtils;
import com.mimevio.xiajuexin.util.DipToPx;

public class TopBarView extends RelativeLayout {

    private String mTitle;
    private String mLeftText;
    private String mRightText;

    private int mTitleColor;
    private float mTitleSize;

    private Drawable mBackground;
    private Drawable mLeftBackground;
    private Drawable mRightBackground;

    private TextView title;
    private TextView leftButton;
    private TextView rightButton;

    private TopBarClickListener topBarClickListener;

    public TopBarView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Every attribute is read before ta.recycle() below; the TypedArray must not be used after
        // that call.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TopBar);

        // indices into the TopBar styleable
        mLeftBackground = ta.getDrawable(R.styleable.TopBar_leftBackground);
        mRightBackground = ta.getDrawable(R.styleable.TopBar_rightBackground);
        mTitle = ta.getString(R.styleable.TopBar_titleText);
        mLeftText = ta.getString(R.styleable.TopBar_leftText);
        mRightText = ta.getString(R.styleable.TopBar_rightText);

        mTitleColor = ta.getColor(R.styleable.TopBar_titleColor, context.getResources().getColor(R.color.c_ffffff));
        // getDimension returns pixels; when titleSize is absent the fallback 18 is taken as pixels
        // too, and is converted to sp at the setTextSize call below.
        mTitleSize = ta.getDimension(R.styleable.TopBar_titleSize, 18f);

        mBackground = ta.getDrawable(R.styleable.TopBar_barBackground);

        ta.recycle();

        title = new TextView(context);

        leftButton = new TextView(context);
        leftButton.setTextAppearance(context, R.style.XiaJueXin_TextAppearance_26pt_NAMESELECTOR);
        leftButton.setGravity(Gravity.CENTER);
        leftButton.setText(mLeftText);
        BackgroundUtils.setBackground(leftButton, mLeftBackground);

        rightButton = new TextView(context);
        rightButton.setTextAppearance(context, R.style.XiaJueXin_TextAppearance_26pt_NAMESELECTOR);
        rightButton.setGravity(Gravity.CENTER);
        rightButton.setText(mRightText);
        BackgroundUtils.setBackground(rightButton, mRightBackground);

        // The listener is looked up on each click, so a click before setTopBarClickListener, or
        // after it is set to null, does nothing.
        leftButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (topBarClickListener != null) {
                    topBarClickListener.leftClick();
                }
            }
        });

        rightButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (topBarClickListener != null) {
                    topBarClickListener.rightClick();
                }
            }
        });

        title.setText(mTitle);
        title.setTextColor(mTitleColor);
        // mTitleSize is in pixels, so px2sp converts it to match the COMPLEX_UNIT_SP unit given
        // here.
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, DipToPx.px2sp(getContext(), mTitleSize));

        // Both buttons get a fixed 44dp square converted to pixels, pinned to the parent's left or
        // right edge.
        LayoutParams rlLeft = new LayoutParams(DipToPx.dip2px(getContext(), 44f),
                DipToPx.dip2px(getContext(), 44f));
        rlLeft.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

        LayoutParams rlRight = new LayoutParams(DipToPx.dip2px(getContext(), 44f),
                DipToPx.dip2px(getContext(), 44f));
        rlRight.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        LayoutParams rlTitle = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        rlTitle.addRule(RelativeLayout.CENTER_IN_PARENT);

        leftButton.setLayoutParams(rlLeft);
        rightButton.setLayoutParams(rlRight);
        title.setLayoutParams(rlTitle);

        // The title is added last, so if a long title overlaps a button it is drawn on top of it.
        addView(leftButton);
        addView(rightButton);
        addView(title);

        // A side is hidden only when both its background and its text attributes are missing;
        // INVISIBLE keeps the view in the layout, but it neither draws nor takes clicks.
        if (mLeftBackground == null && mLeftText == null) {
            leftButton.setVisibility(View.INVISIBLE);
        }

        if (mRightBackground == null && mRightText == null) {
            rightButton.setVisibility(View.INVISIBLE);
        }

        // Without barBackground the bar uses the c_2095f3 color resource as a solid background.
        if (mBackground == null) {
            setBackgroundColor(getResources().getColor(R.color.c_2095f3));
        } else {
            BackgroundUtils.setBackground(this, mBackground);
        }
    }

    public void setTopBarClickListener(TopBarClickListener listener) {
        this.topBarClickListener = listener;
    }

    public void setRightButtonText(String text) {
        rightButton.setText(text);
    }

    public void setRightButtonVisibility(int visibility) {
        rightButton.setVisibility(visibility);
    }

    /**
     * Keeps mTitle in step with the shown text; the field named title is the TextView, hence the
     * this. qualifiers.
     */
    public void setTitle(String title) {
        this.mTitle = title;
        this.title.setText(mTitle);
    }

    public interface TopBarClickListener{
        void leftClick();
        void rightClick();
    }
}
