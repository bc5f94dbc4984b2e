/*
 * Places children left to right and starts a new row when the next child would pass the available
 * width. onMeasure measures each visible child, counts wraps and stores the tallest child height
 * in lineHeight, so it must run before onLayout. onLayout repeats the wrap test against the real
 * bounds and moves down by lineHeight plus verticalSpacing, giving every row the same height. GONE
 * children are skipped in both passes.
 */
package io.minovo.mobile.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class FlowLayout extends ViewGroup {

    /**
     * Written by onMeasure as the tallest visible child; onLayout uses the value from the latest
     * measure pass as every row's height.
     */
    public int lineHeight;
    /**
     * Gaps in pixels between neighbours in a row and between rows; both default to 0.
     */
    public int horizontalSpacing = 0;
    public int verticalSpacing = 0;

    public FlowLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onLayout(boolean changed, final int left, final int top, final int right, final int bottom) {
        final int count = getChildCount();
        final int width = right - left;

        // Positions start inside the padding, and the wrap test below uses the content area's
        // right edge.
        int verticalPosition = getPaddingTop();
        int horizontalPosition = getPaddingLeft();

        for (int index = 0; index < count; index++) {
            final View child = getChildAt(index);
            if (child.getVisibility() != GONE) {
                final int childWidth = child.getMeasuredWidth();
                final int childHeight = child.getMeasuredHeight();

                final LayoutParams lp =
                        (LayoutParams) child.getLayoutParams();
                // This wrap test compares against the right edge of the content area.
                if(horizontalPosition + childWidth > width - getPaddingRight()) {
                    horizontalPosition = getPaddingLeft();
                    // Rows advance by the shared lineHeight, not by the height of the row just
                    // placed, so shorter rows leave a gap below their children.
                    verticalPosition += lineHeight + verticalSpacing;
                }
                child.layout(horizontalPosition, verticalPosition, horizontalPosition + childWidth, verticalPosition + childHeight);
                // Spacing is added after each child, so the next child's left edge sits
                // horizontalSpacing past this one's right edge.
                horizontalPosition += childWidth + horizontalSpacing;
            }
        }
    }

    @Override
    public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();

        int height = 0;
        int maxWidth = 0;
        int maxLineHeight = 0;
        int wrapCount = 0;

        int horizontalPosition = 0;

        int childHeightMeasureSpec;
        // Children are limited to the content height only when the parent gives an AT_MOST height;
        // under EXACTLY or UNSPECIFIED they are measured with no height limit.
        if (heightMode == MeasureSpec.AT_MOST) {
            childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.AT_MOST);
        } else {
            childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }

        final int count = getChildCount();
        for (int index = 0; index < count; index++) {
            final View child = getChildAt(index);
            if (child.getVisibility() != GONE) {
                // Each child is offered at most the content width.
                child.measure(MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.AT_MOST), childHeightMeasureSpec);
                final int childWidth = child.getMeasuredWidth();
                maxLineHeight = Math.max(maxLineHeight, child.getMeasuredHeight());

                // Example: widthSize 100, spacing 0, children 60 and 50 wide. 60 fits; 60+50 > 100
                // wraps, and height grows by the spacing; row heights are added after the loop.
                if (horizontalPosition + horizontalSpacing + childWidth > widthSize) {
                    horizontalPosition = 0;
                    height = height + verticalSpacing;
                    wrapCount++;
                } else {
                    horizontalPosition += horizontalSpacing;
                }
                horizontalPosition += childWidth;
                if (horizontalPosition > maxWidth) {
                    maxWidth = horizontalPosition;
                }
            }
        }

        // wrapCount counts rows after the first, and the first row's height is added below. With
        // three 20-high children, one wrap and verticalSpacing 4, height is 4 + 1*20 = 24 here and
        // 44 under UNSPECIFIED.
        height += wrapCount * maxLineHeight;
        lineHeight = maxLineHeight;

        // Under EXACTLY the parent's size minus padding is kept, whatever the children need.
        int measuredHeight = heightSize;
        if (heightMode == MeasureSpec.UNSPECIFIED) {
            measuredHeight = height + maxLineHeight;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            // Under AT_MOST the content height is used only when it is below the limit: content 44
            // against a limit of 30 stays 30.
            if (height + maxLineHeight < heightSize) {
                measuredHeight = height + maxLineHeight;
            }
        }

        // Width always comes from the widest row plus padding, whatever the width mode. The
        // padding removed at the top is added back to both dimensions.
        setMeasuredDimension(maxWidth + getPaddingLeft() + getPaddingRight(), measuredHeight + getPaddingTop() + getPaddingBottom());
    }
}
