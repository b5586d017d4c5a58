/*
 * onMeasure and onLayout walk the children with the same wrapping rule and both skip GONE ones;
 * onMeasure measures each child and sums the rows into the view's size, and onLayout places the
 * children using those measured sizes. The two loops must keep the same wrap test, or children
 * land outside the measured area. Children get MarginLayoutParams through the generate and check
 * overrides, and both loops cast to that type.
 */
package com.mimevio.xiajuexin.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.mimevio.xiajuexin.util.DipToPx;

/**
 * Lays its children left to right and starts a new row when the next child no longer fits. Each
 * row is as tall as its tallest child; children keep a small gap between them and honour their
 * margins.
 */
public class AutoChangeRowLayout extends ViewGroup {
    /**
     * Gap in pixels between neighbours in a row; the constructor sets it once.
     */
    private int horizontalSpacing;
    private int verticalSpacing;

    public AutoChangeRowLayout(Context context) {
        this(context, null);
    }

    public AutoChangeRowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoChangeRowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 6dp between children, both ways.
        int spacing = DipToPx.dip2px(context, 6);
        horizontalSpacing = spacing;
        verticalSpacing = spacing;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // Without a width limit everything goes in one row.
        int maxRight = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : widthSize - getPaddingRight();

        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        // Right edge of the widest row, including the left padding; it becomes the wanted width.
        int usedWidth = 0;
        // The first child of a row never wraps, so a child wider than the row still gets a row of
        // its own and no empty row comes before it.
        boolean rowEmpty = true;

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // With no width or height counted as used, each child may take the full width less
            // padding and margins, whichever row it lands on.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;

            // Example: maxRight 300, spacing 6, x at 200; a 100-wide child needs 200 + 6 + 100 =
            // 306 > 300, so it starts a new row at the left padding.
            if (!rowEmpty && x + horizontalSpacing + childWidth > maxRight) {
                // Wrap to a new row.
                x = getPaddingLeft();
                y += rowHeight + verticalSpacing;
                rowHeight = 0;
                rowEmpty = true;
            }
            if (!rowEmpty) {
                x += horizontalSpacing;
            }
            x += childWidth;
            usedWidth = Math.max(usedWidth, x);
            rowHeight = Math.max(rowHeight, childHeight);
            rowEmpty = false;
        }

        // Example: two rows 40 and 30 tall, spacing 6, top padding 0: y ends at 46, so the wanted
        // height is 46 + 30 + the bottom padding.
        int wantedWidth = usedWidth + getPaddingRight();
        int wantedHeight = y + rowHeight + getPaddingBottom();
        // resolveSize caps the wanted size at an AT_MOST limit and uses the given size under
        // EXACTLY.
        setMeasuredDimension(resolveSize(Math.max(wantedWidth, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(wantedHeight, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The wrap width comes from the laid-out bounds, which matches measure's limit when the
        // view gets the width it was measured at.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        boolean rowEmpty = true;

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;

            if (!rowEmpty && x + horizontalSpacing + childWidth > maxRight) {
                x = getPaddingLeft();
                y += rowHeight + verticalSpacing;
                rowHeight = 0;
                rowEmpty = true;
            }
            if (!rowEmpty) {
                x += horizontalSpacing;
            }
            // The slot width counts both margins, so the child sits inset by its left and top
            // margins, and x moves past its right margin.
            int left = x + lp.leftMargin;
            int top = y + lp.topMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x += childWidth;
            rowHeight = Math.max(rowHeight, childHeight);
            rowEmpty = false;
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        if (p instanceof MarginLayoutParams) {
            return new MarginLayoutParams((MarginLayoutParams) p);
        }
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // Params of any other type are replaced through generateLayoutParams(LayoutParams) when a
        // child is added, which keeps the casts in onMeasure and onLayout valid.
        return p instanceof MarginLayoutParams;
    }
}
