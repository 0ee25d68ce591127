package com.zalnovio.sdk.ui.view.recycler;

/**
 * Click on a list row: its position, item, a caller-defined tag and the row's holder.
 */
public interface RecyclerItemCallback<T, F> {
    /**
     * F is the same holder type as the adapter's F.
     */
    void onItemClick(int position, T model, int tag, F holder);
}
