package com.andview.refreshview.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for XRefreshView's {@code BaseRecyclerAdapter}: the subclass gives the items
 * (getAdapterItemCount, onCreateViewHolder/onBindViewHolder with isItem true); the custom load-more
 * view, when set, follows them as the last row (made through getViewHolder).
 */
public abstract class BaseRecyclerAdapter<VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /** View type of the load-more row. */
    public static final int TYPE_FOOTER = -1;
    /** View type of an item when the subclass gives none. */
    public static final int TYPE_NORMAL = -4;

    private View customLoadMoreView;

    public abstract VH getViewHolder(View view);

    public abstract VH onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem);

    public abstract void onBindViewHolder(VH holder, int position, boolean isItem);

    public abstract int getAdapterItemCount();

    public int getAdapterItemViewType(int position) {
        return TYPE_NORMAL;
    }

    public void setCustomLoadMoreView(View footerView) {
        customLoadMoreView = footerView;
        notifyDataSetChanged();
    }

    private boolean isFooter(int position) {
        return customLoadMoreView != null && position == getAdapterItemCount();
    }

    @Override
    public int getItemCount() {
        return getAdapterItemCount() + (customLoadMoreView != null ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return isFooter(position) ? TYPE_FOOTER : getAdapterItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            if (customLoadMoreView.getParent() instanceof ViewGroup) {
                ((ViewGroup) customLoadMoreView.getParent()).removeView(customLoadMoreView);
            }
            return getViewHolder(customLoadMoreView);
        }
        return onCreateViewHolder(parent, viewType, true);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (!isFooter(position)) {
            onBindViewHolder((VH) holder, position, true);
        }
    }
}
