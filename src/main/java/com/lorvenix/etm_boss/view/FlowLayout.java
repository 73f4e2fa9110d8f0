/*
 * Arranges children left to right and starts a new row when the next child, counted with its
 * margins, would pass the content width. onMeasure measures every child with its margins, then
 * runs placeChildren without placing anything to get the content size. onLayout runs the same
 * routine with placing on, at the final width, so both passes use one wrapping rule. Children need
 * MarginLayoutParams, which the layout-params overrides supply.
 */
package com.lorvenix.etm_boss.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 流式布局：子控件从左到右排列，放不下时换行（标签云）。子控件可带 margin。
 */
public class FlowLayout extends ViewGroup {

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An UNSPECIFIED width means no limit, so every child stays on one row. Otherwise the
        // limit is the spec size minus horizontal padding.
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        for (int i = 0; i < getChildCount(); i++) {
            // measureChildWithMargins casts each child's params to MarginLayoutParams and takes
            // padding and margins out of the spec, so every child must carry those params.
            measureChildWithMargins(getChildAt(i), widthMeasureSpec, 0, heightMeasureSpec, 0);
        }
        int[] size = placeChildren(maxWidth, false);
        // resolveSize fits content plus padding to the spec. EXACTLY takes the spec size, and
        // AT_MOST takes the smaller of the two.
        setMeasuredDimension(resolveSize(size[0] + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(size[1] + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Wrapping here matches the measure pass only when this inner width equals the maxWidth
        // used in onMeasure.
        placeChildren(r - l - getPaddingLeft() - getPaddingRight(), true);
    }

    /** 按行排列子控件，layout 为 true 时摆放；返回内容的宽和高 */
    private int[] placeChildren(int maxWidth, boolean layout) {
        // x is the width used in the current row, y is the top of that row, lineHeight is the
        // tallest child in it, and width is the widest row so far.
        int x = 0, y = 0, lineHeight = 0, width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // GONE children take no space. INVISIBLE children still take their slot.
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // The x > 0 check puts a child wider than maxWidth alone on its own row, with no empty
            // row before it. Example: with maxWidth 300 and children 120, 120 and 100 wide, the
            // third child gives 240 + 100 > 300, so it moves to a new row at y = the first row's
            // height.
            if (x > 0 && x + childWidth > maxWidth) {
                x = 0;
                y += lineHeight;
                lineHeight = 0;
            }
            if (layout) {
                int left = getPaddingLeft() + x + lp.leftMargin;
                int top = getPaddingTop() + y + lp.topMargin;
                // The margins shift the position, but the child's bounds are only its measured
                // size.
                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            }
            x += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
            width = Math.max(width, x);
        }
        // The height is the top of the last row plus that row's height. With no visible children
        // the result is {0, 0}.
        return new int[]{width, y + lineHeight};
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // Any other params are rejected, so the framework converts them through
        // generateLayoutParams(p), and the MarginLayoutParams casts above always hold.
        return p instanceof MarginLayoutParams;
    }
}
