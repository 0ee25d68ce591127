/*
 * A LinearLayoutManager that sizes the RecyclerView to hold every item. After the standard
 * measure, it fetches and measures each adapter position from the recycler. It sums item sizes
 * along the orientation and takes the cross size from the first item. The result is used for any
 * dimension whose spec is not EXACTLY. Scrolling is switched off both ways, and every measure pass
 * binds every item once.
 */
package com.zalnovio.sdk.ui.view.recycler;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class SyLinearLayoutManager extends LinearLayoutManager {

    /**
     * Scratch buffer reused per item: index 0 is width plus horizontal margins, index 1 is height
     * plus vertical margins.
     */
    private final int[] mMeasuredDimension = new int[2];

    public SyLinearLayoutManager(Context context) {
        super(context);
    }

    public SyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onMeasure(@NonNull RecyclerView.Recycler recycler, @NonNull RecyclerView.State state, int widthSpec, int heightSpec) {
        super.onMeasure(recycler, state, widthSpec, heightSpec);
        final int orientation = getOrientation();
        final int widthPadding = getPaddingStart() + getPaddingEnd();
        final int heightPadding = getPaddingTop() + getPaddingBottom();
        final int widthMode = View.MeasureSpec.getMode(widthSpec);
        final int heightMode = View.MeasureSpec.getMode(heightSpec);

        int width = View.MeasureSpec.getSize(widthSpec);
        int height = View.MeasureSpec.getSize(heightSpec);
        int scrollHeight = 0;
        int scrollWidth = 0;

        for (int i = 0; i < state.getItemCount(); i++) {
            try {
                // The item gets the parent's width spec and an UNSPECIFIED height spec, so it
                // reports its natural height.
                int measureSpec = View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED);
                measureScrapChild(recycler, i, widthSpec, measureSpec, mMeasuredDimension);
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
                continue;
            }

            // Worked example, vertical: items 40, 60 and 50 high with the first 200 wide give
            // scrollHeight 150 and scrollWidth 200. With 10 of vertical padding, a non-EXACTLY
            // height measures 160.
            if (orientation == HORIZONTAL) {
                scrollWidth += mMeasuredDimension[0];
                if (i == 0) {
                    scrollHeight = mMeasuredDimension[1];
                }
            } else {
                scrollHeight += mMeasuredDimension[1];
                if (i == 0) {
                    scrollWidth = mMeasuredDimension[0];
                }
            }
        }

        // Only EXACTLY keeps the given size; AT_MOST ignores its limit, so the measured size can
        // exceed what the parent allowed.
        switch (widthMode) {
            case View.MeasureSpec.EXACTLY:
                break;
            case View.MeasureSpec.AT_MOST:
            case View.MeasureSpec.UNSPECIFIED:
            default:
                width = widthPadding + scrollWidth;
        }
        switch (heightMode) {
            case View.MeasureSpec.EXACTLY:
                break;
            case View.MeasureSpec.AT_MOST:
            case View.MeasureSpec.UNSPECIFIED:
            default:
                height = heightPadding + scrollHeight;
        }

        setMeasuredDimension(width, height);
    }

    /**
     * item尺寸测量，用来兼容当前layoutManage 不是 概念中线性方向的尺寸测量
     */
    private void measureScrapChild(RecyclerView.Recycler recycler, int position, int widthSpec, int heightSpec, int[] measuredDimension) {

        // adapt viewholder and get viewholder layoutparams
        View view = recycler.getViewForPosition(position);

        if (view != null) {
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();

            // Subtracts this manager's padding and applies the item's own layout width or height
            // to the incoming spec.
            int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec, getPaddingStart() + getPaddingEnd(), lp.width);
            int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec, getPaddingTop() + getPaddingBottom(), lp.height);
            view.measure(childWidthSpec, childHeightSpec);
            measuredDimension[0] = (view.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
            measuredDimension[1] = (view.getMeasuredHeight() + lp.bottomMargin + lp.topMargin);
            recycler.recycleView(view);
        }
    }

    @Override
    public void onLayoutChildren(@NonNull RecyclerView.Recycler recycler, @NonNull RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);

    }

    /**
     * Both directions return false, so the RecyclerView never scrolls itself; content past its
     * bounds is reachable only if a parent scrolls.
     */
    @Override
    public boolean canScrollHorizontally() {
        return false;
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }


}
