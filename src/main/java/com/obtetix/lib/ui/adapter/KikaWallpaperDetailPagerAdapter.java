/*
 * Backs a ViewPager with one full-screen page per KikaWallpaperInfo. instantiateItem inflates a
 * page, starts a Glide load of the full image with a progress bar that hides when the load ends,
 * adds the page to the container and returns the page view as the page key. isViewFromObject and
 * destroyItem rely on that key being the view itself. Page clicks are forwarded to the listener
 * set through setOnClickListener.
 */
package com.obtetix.lib.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.obtetix.lib.R;
import com.obtetix.lib.kika.managers.KikaWallpaperManager;
import com.obtetix.lib.kika.model.KikaWallpaperInfo;

import java.util.List;

public class KikaWallpaperDetailPagerAdapter extends PagerAdapter {


    /**
     * Fraction of the full image size used for the quick preview, e.g. a 1080x1920 target gets a
     * 108x192 first pass.
     */
    public static final float THUMBNAIL_SIZE_MULTIPLIER = 0.1f;

    public Context mContext;
    public List<KikaWallpaperInfo> mWallpaperThemeList;
    public View.OnClickListener mOnClickListener;

    public KikaWallpaperDetailPagerAdapter(@NonNull Context context,
                                           @NonNull List<KikaWallpaperInfo> wallpaperThemeList) {
        mContext = context;
        this.mWallpaperThemeList = wallpaperThemeList;
    }

    @Override
    public int getCount() {
        return mWallpaperThemeList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key returned by instantiateItem is the page view, so identity comparison
        // matches a page to its view.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the view added in instantiateItem, so removing it undoes that add.
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated with no parent, so the layout parameters are supplied explicitly in addView
        // below.
        final View view = LayoutInflater.from(mContext).inflate(R.layout.ml_view_kikawallpaper_detail,
                null);
        final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.loading_progress_bar);
        final ImageView detailImage = (ImageView) view.findViewById(R.id.detail_view);


        final String thumbnailUrl = mWallpaperThemeList.get(position).getThumbnailUrl();
        final String detailUrl = mWallpaperThemeList.get(position).getImgUrl();

        // A thumbnail already held in memory can serve as the placeholder while the full image
        // loads.
        Drawable cacheThumbnail = KikaWallpaperManager.getCachedThumbnails(thumbnailUrl);//内存中已经缓存了缩略图
        DrawableRequestBuilder<String> requestBuilder = Glide.with(mContext)
                .load(detailUrl).listener(new RequestListener<String, GlideDrawable>() {
                    // The bar is hidden on failure as well as on success so it never spins
                    // forever; returning false lets Glide handle the error display itself.
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        if(progressBar != null) progressBar.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        if(progressBar != null) progressBar.setVisibility(View.GONE);
                        return false;
                    }
                }).dontAnimate().centerCrop();

        // A cached thumbnail shows at once; otherwise Glide loads the same URL at
        // THUMBNAIL_SIZE_MULTIPLIER scale as a quick preview.
        if (cacheThumbnail != null) {
            requestBuilder.placeholder(cacheThumbnail);
        } else {
            requestBuilder.thumbnail(THUMBNAIL_SIZE_MULTIPLIER);
        }

        requestBuilder.into(detailImage);


        // The page must be clickable so taps reach the listener even where the image does not
        // handle them.
        view.setClickable(true);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one set after pages were created still
                // receives clicks.
                if(mOnClickListener != null) {
                    mOnClickListener.onClick(v);
                }
            }
        });

        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    public void setOnClickListener(View.OnClickListener listener) {
        mOnClickListener = listener;
    }
}
