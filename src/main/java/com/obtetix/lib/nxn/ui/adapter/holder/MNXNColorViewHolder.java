/*
 * Shows an entry's items as a horizontal strip of square colour images. The outer holder keeps one
 * RecyclerListViewAdapter for its whole life. setEntry refills that adapter from the entry's
 * items, records the entry, and attaches a horizontal LinearLayoutManager and the adapter to the
 * inner list. A tap on an image goes from ColorItemHolder's view to the adapter's item listener,
 * then to clickContent with the stored entry, so the parent listener receives the entry and the
 * item together.
 */
package com.obtetix.lib.nxn.ui.adapter.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.target.Target;
import com.obtetix.lib.nxn.R;
import com.obtetix.lib.nxn.model.MNXNLayoutItemEntry;
import com.obtetix.lib.nxn.model.app.MNXNItem;
import com.obtetix.lib.nxn.utils.MNXNGlideImageResultListener;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 颜色列表
 */
public class MNXNColorViewHolder extends MNXNBaseViewHolder {

    public static final int LAYOUT = R.layout.mnxn_color_list;

    /**
     * Assigned in setEntry and read by the click callback, so a tap reports the entry bound most
     * recently.
     */
    public MNXNLayoutItemEntry mEntry;
    public RecyclerView recyclerView;
    public RecyclerListViewAdapter mAdapter;


    public MNXNColorViewHolder(View itemView) {
        super(itemView);
        recyclerView = itemView.findViewById(R.id.recycler_view);
        // The adapter is created once per holder and reused across binds. Only its contents
        // change.
        mAdapter = new RecyclerListViewAdapter();
        mAdapter.setOnItemClickListener(new MNXNItem.OnItemClickListener() {
            @Override
            public void onClick(View view, MNXNItem data) {
                // mEntry is read when the tap happens, not when the callback is made. The callback
                // is created in the constructor, before any entry is bound.
                clickContent(view, mEntry, data);
            }
        });
    }

    public static MNXNColorViewHolder holder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new MNXNColorViewHolder(view(inflater, parent, viewType));
    }

    public static View view(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return inflater.inflate(LAYOUT, parent, false);
    }

    @Override
    public void setEntry(@NonNull MNXNLayoutItemEntry entry, boolean nightMode) {
        // entry.getItems() must be non-null, because setData passes it to addAll.
        mAdapter.setData(entry.getItems());
        this.mEntry = entry;
        // The third argument, false, keeps the items in list order instead of reversing them.
        LinearLayoutManager mgr = new LinearLayoutManager(itemView.getContext(), RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(mgr);
        recyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    public static class RecyclerListViewAdapter extends RecyclerView.Adapter<ColorItemHolder> {

        /**
         * The constructor replaces this null with an empty list. setData only clears and refills
         * that list, so it never gives the adapter a new list.
         */
        public List<MNXNItem> data = null;
        public MNXNItem.OnItemClickListener mOnItemClickListener;

        public RecyclerListViewAdapter() {
            data = new ArrayList<>();
        }

        public List<MNXNItem> getData() {
            return data;
        }

        @Override
        public int getItemCount() {
            return data==null?0:data.size();
        }

        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }

        /**
         * Copies the given items into the adapter's own list instead of keeping the caller's list,
         * then redraws every row. A null list is rejected because addAll throws on it.
         */
        public void setData(List<MNXNItem> list) {
            data.clear();
            data.addAll(list);
            notifyDataSetChanged();
        }

        public void setImage(@NonNull String url, @NonNull AppCompatImageView imageView) {

            // DiskCacheStrategy.RESULT stores the processed image on disk. The same colour
            // resource is shown while the image loads and if loading fails.
            Glide.with(imageView.getContext()).load(url)
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .error(R.color.mnxn_theme_color_item_inner)
                    // 占位图
                    .placeholder(R.color.mnxn_theme_color_item_inner)
                    .listener(new MNXNGlideImageResultListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(@NonNull Exception e, @NonNull String model, @NonNull Target<GlideDrawable> target, boolean isFirstResource) {
                            return super.onException(e, model, target, isFirstResource);
                        }

                        @Override
                        public boolean onResourceReady(@NonNull GlideDrawable resource, @NonNull String model, @NonNull Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            // Sets the loaded drawable on the view directly, then returns whatever
                            // the base listener returns.
                            imageView.setImageDrawable(resource);
                            return super.onResourceReady(resource, model, target, isFromMemoryCache, isFirstResource);
                        }
                    })
                    .into(imageView);
        }

        public void setOnItemClickListener(MNXNItem.OnItemClickListener listener) {
            this.mOnItemClickListener = listener;
        }

        @Override
        public void onBindViewHolder(@NonNull ColorItemHolder holder, int position) {
            if (data == null || position > data.size()) return;
            // The item is captured as final so that the click handler reports the item bound to
            // this position when the row was bound.
            final MNXNItem item = data.get(position);
            String url = data.get(position).image;
            setImage(url, holder.mImageView);

            // Each bind replaces the previous click handler, because a recycled view may now show
            // a different item.
            holder.mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onClick(v, item);
                    }
                }
            });
        }

        @Override
        public ColorItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mnxn_color_item, parent, false);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            // Each cell is a square one 5.5th of the screen width, so about five and a half cells
            // fit across the screen. On a screen 1080 pixels wide, 1080 / 5.5 = 196.36, which the
            // cast cuts to 196 pixels.
            params.height = (int) (parent.getResources().getDisplayMetrics().widthPixels / 5.5f);
            params.width = (int) (parent.getResources().getDisplayMetrics().widthPixels / 5.5f);
            view.setLayoutParams(params);
            return new ColorItemHolder(view);
        }

    }

    /**
     * Holds the one image view, with id color, that shows a single item.
     */
    public static class ColorItemHolder extends RecyclerView.ViewHolder {

        public AppCompatImageView mImageView;

        public ColorItemHolder(View itemView) {
            super(itemView);
            mImageView = itemView.findViewById(R.id.color);
        }
    }

    public interface OnItemClickListener {
        void onClick(View v, MNXNItem item);
    }


}
