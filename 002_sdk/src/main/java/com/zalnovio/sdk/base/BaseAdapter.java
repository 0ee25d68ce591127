/*
 * Base for RecyclerView adapters whose row layout is found by name at runtime; a subclass supplies
 * only the layout name and a holder factory.
 */
package com.zalnovio.sdk.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zalnovio.sdk.ui.view.recycler.RecyclerAdapter;
import com.zalnovio.sdk.util.ResourceUtil;

public abstract class BaseAdapter<T, F extends RecyclerView.ViewHolder> extends RecyclerAdapter<T, F> {
    public BaseAdapter(Context context) {
        super(context);
    }

    @Override
    public F onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row uses the same layout; attachToRoot is false because
        // RecyclerView attaches the row view itself.
        return newViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(ResourceUtil.getLayoutId(parent.getContext(), getLayoutName()), parent, false));
    }

    public abstract String getLayoutName();

    public abstract F newViewHolder(View view);
}
