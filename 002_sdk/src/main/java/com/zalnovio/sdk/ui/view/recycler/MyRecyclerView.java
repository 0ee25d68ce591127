/*
 * A RecyclerView whose height is capped by the aw_maxHeight attribute, read in the constructors
 * that take attributes. When the cap is positive, onMeasure replaces the parent's height spec with
 * AT_MOST cap, so the list wraps short content and scrolls once it reaches the cap.
 */
package com.zalnovio.sdk.ui.view.recycler;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnovio.sdk.util.ResourceUtil;

public class MyRecyclerView extends RecyclerView {

    /**
     * 0 without the attribute or via the context-only constructor, meaning no cap; negative layout
     * constants also leave it off.
     */
    private int mMaxHeight;

    public MyRecyclerView(@NonNull Context context) {
        super(context);
    }

    public MyRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initialize(context, attrs);
    }


    public MyRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context, attrs);
    }

    private void initialize(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{ResourceUtil.getAttrId(context, "aw_maxHeight")});
        mMaxHeight = a.getLayoutDimension(ResourceUtil.getStyleableId(context, "aw_MaxHeightScrollView_aw_maxHeight"), mMaxHeight);
        a.recycle();
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxHeightMeasureSpec = heightMeasureSpec;
        if (mMaxHeight > 0) {
            // The cap replaces whatever the parent offered, so a 400px cap under an AT_MOST 250
            // parent still lets the list measure up to 400.
            maxHeightMeasureSpec = MeasureSpec.makeMeasureSpec(mMaxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, maxHeightMeasureSpec);
    }


}
