package com.obtetix.lib.kika.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A {@link RecyclerView} whose {@link Adapter} works on its "normal" items and tells when it has
 * none to show; with load-more on, it asks its {@link OnLoadMoreListener} for more when scrolled to the end.
 */
public class AutoMoreRecyclerView extends RecyclerView {

    @Nullable
    public OnLoadMoreListener mOnLoadMoreListener;
    public boolean mLoadMoreEnabled = false;

    public AutoMoreRecyclerView(@NonNull Context context) {
        super(context);
    }

    public AutoMoreRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoMoreRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnLoadMoreListener(@Nullable OnLoadMoreListener listener) {
        mOnLoadMoreListener = listener;
    }

    public void enableLoadMore() {
        mLoadMoreEnabled = true;
    }

    public void disableLoadMore() {
        mLoadMoreEnabled = false;
    }

    @Override
    public Adapter getAdapter() {
        return (Adapter) super.getAdapter();
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (mLoadMoreEnabled && mOnLoadMoreListener != null && dy > 0 && !canScrollVertically(1)) {
            mOnLoadMoreListener.onLoadMore();
        }
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public abstract static class Adapter extends RecyclerView.Adapter<ViewHolder> {

        public abstract int getNormalItemCount();

        public abstract void onBindNormalViewHolder(ViewHolder holder, int position);

        public abstract ViewHolder onCreateNormalViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType);

        public boolean displayEmpty() {
            return getNormalItemCount() == 0;
        }

        @Override
        public int getItemCount() {
            return getNormalItemCount();
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return onCreateNormalViewHolder(LayoutInflater.from(parent.getContext()), parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            onBindNormalViewHolder(holder, position);
        }
    }
}
