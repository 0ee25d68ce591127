/*
 * A NestedScrollView whose height is capped by the aw_maxHeight attribute. The constructors that
 * take attributes read the cap. When the cap is positive, onMeasure swaps the parent's height spec
 * for AT_MOST cap, so short content wraps and taller content scrolls inside the cap.
 */
package com.zalnovio.sdk.ui.view.recycler;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.zalnovio.sdk.util.ResourceUtil;

public class MyNestedScrollView extends NestedScrollView {

    /**
     * Stays 0 when the attribute is missing or the one-argument constructor is used, and 0 means
     * no cap; wrap_content and match_parent give negative values, which also disable it.
     */
    private int mMaxHeight;

    public MyNestedScrollView(@NonNull Context context) {
        super(context);
    }

    public MyNestedScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initialize(context, attrs);
    }

    public MyNestedScrollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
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
            // With a 300px cap, an EXACTLY 800 spec becomes AT_MOST 300. An AT_MOST 200 spec also
            // becomes AT_MOST 300, so the parent's own limit is replaced, not kept.
            maxHeightMeasureSpec = MeasureSpec.makeMeasureSpec(mMaxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, maxHeightMeasureSpec);
    }
    
}
