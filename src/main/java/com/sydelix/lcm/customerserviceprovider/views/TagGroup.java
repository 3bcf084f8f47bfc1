/*
 * Flows tags left to right and wraps them into rows when the next one would overflow the width.
 * onMeasure and onLayout both run the same placeChildren walk, the first to size the group and the
 * second to position the children, so both passes wrap the tags the same way. Each tag is a
 * TagView whose click checks that tag only among the group's children, then passes its text to the
 * listener if one is set. Both spacings start at 8dp.
 */
package com.sydelix.lcm.customerserviceprovider.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Lays its tags out left to right in rows, wrapping to a new row when one is full. A click on a
 * tag checks it, unchecks the others and reports its text.
 */
public class TagGroup extends ViewGroup {
    /**
     * Gap in pixels between tags in a row. Only this spacing has a setter, so verticalSpacing
     * keeps its 8dp default.
     */
    private int horizontalSpacing;
    private int verticalSpacing;
    /**
     * Right edge of the widest row. Each placeChildren walk writes it, and onMeasure reads it
     * right after its walk.
     */
    private int rowsRight;
    private OnTagClickListener onTagClickListener;

    public TagGroup(Context context) {
        this(context, null);
    }

    public TagGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        horizontalSpacing = verticalSpacing = dp(8);
    }

    private int dp(int value) {
        // Adds 0.5 before truncating, which rounds to the nearest pixel; at density 1.5, 8dp gives
        // 12 + 0.5 = 12.5, which truncates to 12.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void appendTag(CharSequence tag) {
        addView(new TagView(getContext(), tag));
    }

    public TagView getTagAt(int index) {
        return (TagView) getChildAt(index);
    }

    public void setHorizontalSpacing(int horizontalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
        // The next measure and layout pass rewraps the rows with the new gap.
        requestLayout();
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children must be measured before the walk, because placeChildren reads their measured
        // sizes.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        // An UNSPECIFIED width keeps every tag on one row; otherwise the row width is the offered
        // width minus the side padding.
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int height = placeChildren(maxWidth, false);
        // rowsRight already includes the left padding and the height includes the top padding, so
        // only right and bottom padding are added before resolveSize fits each size to the
        // parent's constraints.
        setMeasuredDimension(resolveSize(rowsRight + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Wraps against the width actually granted, which can differ from the width offered in
        // onMeasure.
        placeChildren(r - l - getPaddingLeft() - getPaddingRight(), true);
    }

    /**
     * Walks the tags row by row within maxWidth, laying them out when layout is set. Returns the
     * bottom of the last row and keeps the right edge of the widest row in rowsRight.
     */
    private int placeChildren(int maxWidth, boolean layout) {
        int x = 0;
        int y = getPaddingTop();
        // Reset on each walk so that a narrower pass does not keep the width of an earlier, wider
        // one.
        rowsRight = 0;
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // Wraps only when the row already holds a tag, so a tag wider than maxWidth gets a row
            // of its own with no empty row before it. For example, with maxWidth 100 and spacing
            // 8, tags of widths 60 and 50 give 68 + 50 = 118, so the second tag wraps.
            if (x > 0 && x + w > maxWidth) {
                x = 0;
                y += rowHeight + verticalSpacing;
                rowHeight = 0;
            }
            int left = getPaddingLeft() + x;
            if (layout) {
                child.layout(left, y, left + w, y + h);
            }
            rowsRight = Math.max(rowsRight, left + w);
            // The spacing follows each tag, but the wrap test checks only x + w, so a trailing gap
            // never forces a wrap.
            x += w + horizontalSpacing;
            rowHeight = Math.max(rowHeight, h);
        }
        // y is the top of the last row, so adding rowHeight gives its bottom; with no children the
        // result is just the top padding.
        return y + rowHeight;
    }

    public interface OnTagClickListener {
        void onTagClick(String tag);
    }

    /**
     * One tag: grey when unchecked, white on blue when checked.
     */
    public class TagView extends TextView {

        public TagView(Context context, CharSequence text) {
            super(context);
            setText(text);
            setGravity(Gravity.CENTER);
            setPadding(dp(12), dp(6), dp(12), dp(6));
            // Every tag starts with the unchecked colours.
            setChecked(false);
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getChildCount and getTagAt belong to the enclosing TagGroup. The cast needs
                    // every child to be a TagView, and after this loop at most one tag is checked.
                    for (int i = 0; i < getChildCount(); i++) {
                        getTagAt(i).setChecked(getTagAt(i) == TagView.this);
                    }
                    if (onTagClickListener != null) {
                        onTagClickListener.onTagClick(getText().toString());
                    }
                }
            });
        }

        public void setChecked(boolean checked) {
            // Also sets the view's selected state, so state-based drawables or colour lists follow
            // the check.
            setSelected(checked);
            setTextColor(checked ? Color.WHITE : Color.rgb(0x33, 0x33, 0x33));
            setBackgroundColor(checked ? Color.rgb(0x1E, 0x88, 0xE5) : Color.rgb(0xE0, 0xE0, 0xE0));
        }
    }
}
