/*
 * A card that inflates a preview layout holding an image, an ad label and a corner badge, then
 * fills them from a layout entry through Glide. setEntry and buildResUi choose a still or animated
 * load for an entry with exactly one item, and set the badge from that item's subscript. The ad
 * label is hidden when a load starts. It is shown, styled from the mAd* fields, only when Glide
 * reports a ready resource, and the optional listener is called at that same moment. Styling
 * fields and setGlideRequestSize have to be set before a load begins, because the listeners and
 * the size override read them during that load.
 */
package com.obtetix.lib.nxn.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.obtetix.lib.nxn.R;
import com.obtetix.lib.nxn.model.MNXNLayoutItemEntry;
import com.obtetix.lib.nxn.model.app.MNXNItem;

import java.util.List;

public class MNXNLauncherCardView extends CardView {

    /**
     * Sentinel for mGlideRequestWidth and mGlideRequestHeight; a Glide size override is applied
     * only when neither equals it.
     */
    public final int mGlideRuquestSizeNotSet = -1;

    /**
     * 缩略图显示宽度
     */
    public int mGlideRequestWidth = mGlideRuquestSizeNotSet;
    /**
     * 缩略图显示高度
     */
    public int mGlideRequestHeight = mGlideRuquestSizeNotSet;
    /**
     * Both references come from the inflated layout in init, and every loader checks them for null
     * before use.
     */
    public ImageView mImageView;
    public ImageView mTagImageView;
    /**
     * 广告标记文本框
     */
    public AppCompatTextView mTextAdTag;

    /**
     * Read when a load completes: true keeps the ad label hidden even after a successful load.
     */
    public boolean mDisableAdTag = false;

    /**
     * Styling sentinels: -1 for the color, and zero or below for text size and background, leave
     * the label's layout styling in place. Set values take effect on the next successful load, not
     * immediately.
     */
    public int mAdTextColor = -1;
    public float mAdTextSizeSp = -1;
    public int mAdBgResId = -1;

    /**
     * 资源加载完成的回调接口
     */
    public interface ResourceReadyListener {

        void onResourceReady(Drawable resource);

    }

    public MNXNLauncherCardView(Context context) {
        super(context);
        init(context);
    }

    public MNXNLauncherCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MNXNLauncherCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Reads the elevation dimension rounded to whole pixels, unlike getCardRadius, which keeps the
     * fractional value.
     */
    public float getCardElevation(@NonNull Context context) {
        return context.getResources().getDimensionPixelSize(R.dimen.mnxn_card_view_elevation);
    }

    public float getCardRadius(@NonNull Context context) {
        return context.getResources().getDimension(R.dimen.mnxn_card_view_corner_radius_small);
    }

    /**
     * Shared by all three constructors. The layout is inflated with attachToRoot false and then
     * added, so the view references are found before it joins the card. updateAdTagPosition must
     * run after they are assigned, because it does nothing while either is null.
     */
    public void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.mnxn_view_launcher_card, this, false);
        mImageView = layout.findViewById(R.id.mnxn_launcher_card_image_view);
        mTextAdTag = layout.findViewById(R.id.mnxn_launcher_card_text_ad_tag);
        mTagImageView = layout.findViewById(R.id.mnxn_launcher_card_image_state_tag);

        addView(layout);

        updateAdTagPosition();
        setCardElevation(getCardElevation(context));
        setRadius(getCardRadius(context));
    }

    public void setAdBgResId(@DrawableRes int adBgResId) {
        mAdBgResId = adBgResId;
    }

    public void setAdTextColor(@ColorInt int adTextColor) {
        mAdTextColor = adTextColor;
    }

    public void setAdTextSizeSp(int adTextSizeSp) {
        mAdTextSizeSp = adTextSizeSp;
    }

    /**
     * 控制是否屏蔽底部广告的标记文字
     */
    public void setDisableAdTag(boolean disableAdTag) {
        mDisableAdTag = disableAdTag;
    }

    public void setEntry(@NonNull MNXNLayoutItemEntry entry) {
        buildResUi(entry, null);
    }

    public void setEntry(@NonNull MNXNLayoutItemEntry entry, boolean useGif) {
        buildResUi(entry, null, useGif);
    }

    public void setEntry(@NonNull MNXNLayoutItemEntry entry, @Nullable ResourceReadyListener listener) {
        buildResUi(entry, listener);
    }

    public void setEntry(@NonNull MNXNLayoutItemEntry entry, @Nullable ResourceReadyListener listener, boolean useGif) {
        buildResUi(entry, listener, useGif);
    }

    public void buildResUi(@NonNull MNXNLayoutItemEntry entry, @Nullable ResourceReadyListener listener) {
        buildResUi(entry, listener, false);
    }

    /**
     * Only an entry whose item list holds exactly one item is shown. A null list, an empty list or
     * several items leave the image, label and badge as they were.
     */
    public void buildResUi(@NonNull MNXNLayoutItemEntry entry, @Nullable ResourceReadyListener listener, boolean useGif) {
        List<MNXNItem> itemList = entry.getItems();
        if (itemList != null && itemList.size() == 1) {
            MNXNItem item = itemList.get(0);
            if (useGif) {
                // Glide 3 keeps the running Request in the ImageView's tag, so clearing it cancels
                // the previous load before the GIF request replaces it.
                Object tagObj = mImageView.getTag();
                if (tagObj instanceof Request) {
                    ((Request) tagObj).clear();
                }
                // The still preview URL serves as the cover for the GIF load.
                setGif(item.imgPreviewGif, item.imgPreview, listener);
            } else {
                setImage(item.imgPreview, listener);
            }
            setTagImage(item.subscript);
        }
    }

    /**
     * Loads a center-cropped still image, showing the placeholder color while loading and on
     * error. The label is hidden first so it never shows over a stale or placeholder image.
     */
    public void setImage(final String imgPreviewUrl, @Nullable final ResourceReadyListener readyListener) {
        if (mTextAdTag != null) {
            mTextAdTag.setVisibility(View.GONE);
        }
        if (mImageView == null) {
            return;
        }
        DrawableRequestBuilder<String> builder =
                Glide.with(getContext())
                        .load(imgPreviewUrl)
                        .diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .error(R.color.mnxn_image_place_holder)
                        .placeholder(R.color.mnxn_image_place_holder)
                        .centerCrop()
                        .listener(new RequestListener<String, GlideDrawable>() {
                            @Override
                            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                if (mTextAdTag != null) {
                                    mTextAdTag.setVisibility(View.GONE);
                                }
                                // Returning false lets Glide go on to show the error drawable
                                // itself.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(GlideDrawable resource, String model,
                                                           Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                if (mTextAdTag != null) {
                                    mTextAdTag.setVisibility(mDisableAdTag ? View.GONE : View.VISIBLE);
                                    if (mAdTextColor != -1) {
                                        mTextAdTag.setTextColor(mAdTextColor);
                                    }
                                    if (mAdTextSizeSp > 0) {
                                        mTextAdTag.setTextSize(TypedValue.COMPLEX_UNIT_SP, mAdTextSizeSp);
                                    }
                                    if (mAdBgResId > 0) {
                                        mTextAdTag.setBackgroundResource(mAdBgResId);
                                    }
                                }
                                // Records the loaded URL in the card's own tag, not the
                                // ImageView's, which Glide uses. setGif compares this value with
                                // its cover URL so it can reuse the bitmap already shown.
                                setTag(imgPreviewUrl);
                                if (readyListener != null) {
                                    readyListener.onResourceReady(resource);
                                }
                                // False lets Glide set the resource on the ImageView as usual
                                // after this callback.
                                return false;
                            }
                        });
        // Both dimensions must be set. For example, setGlideRequestSize(320, -1) leaves Glide to
        // size the load from the view.
        if (mGlideRequestHeight != mGlideRuquestSizeNotSet && mGlideRequestWidth != mGlideRuquestSizeNotSet) {
            builder.override(mGlideRequestWidth, mGlideRequestHeight);
        }
        builder.into(mImageView);
    }

    /**
     * Affects only loads started afterwards; passing -1 for either value turns the override off.
     */
    public void setGlideRequestSize(int width, int height) {
        mGlideRequestWidth = width;
        mGlideRequestHeight = height;
    }

    /**
     * Loads the animated image with no fade, keeping the cover visible until the animation is
     * ready.
     */
    private void setGif(final String gifUrl,
                        final String gifCoverUrl,
                        @Nullable final ResourceReadyListener readyListener) {
        if (mTextAdTag != null) {
            mTextAdTag.setVisibility(View.GONE);
        }
        if (mImageView == null) {
            return;
        }
        try {
            DrawableRequestBuilder<String> builder = Glide.with(getContext())
                    .load(gifUrl)
                    .dontAnimate()
                    .dontTransform()
                    .error(R.color.mnxn_image_place_holder);
            // 若正在展示的就是同一张封面图，直接用它作为占位图，否则加载封面图作为缩略图
            boolean preImageCached = false;
            // The card tag holds the URL of the last still image that finished loading through
            // setImage. When it matches the cover, the bitmap already in the ImageView becomes the
            // placeholder instead of the cover being fetched again.
            Object showingTagObj = getTag();
            if (showingTagObj != null && showingTagObj.equals(gifCoverUrl)) {
                // 当前Card展示的是同一张缩略图
                Drawable coverDrawable = mImageView.getDrawable();
                if (coverDrawable instanceof GlideBitmapDrawable) {
                    GlideBitmapDrawable cdDrawable = (GlideBitmapDrawable) coverDrawable;
                    Bitmap coverBitmap = cdDrawable.getBitmap();
                    // A recycled bitmap cannot be drawn, so in that case the thumbnail path below
                    // is used.
                    if (coverBitmap != null && !coverBitmap.isRecycled()) {
                        builder.placeholder(coverDrawable);
                        preImageCached = true;
                    }
                }
            }
            // With no reusable cover, the placeholder color shows first, then the cover is loaded
            // as a thumbnail request that Glide displays until the GIF is ready.
            if (!preImageCached) {
                DrawableRequestBuilder<String> thumbnailRequest = Glide.with(getContext())
                        .load(gifCoverUrl)
                        .diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .dontAnimate()
                        .dontTransform()
                        .centerCrop();
                builder.placeholder(R.color.mnxn_image_place_holder)
                        .thumbnail(thumbnailRequest);
            }
            // The GIF result is kept in the disk cache but skips the memory cache.
            builder.centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .skipMemoryCache(true)
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            if (mTextAdTag != null) {
                                mTextAdTag.setVisibility(View.GONE);
                            }
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model,
                                                       Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            if (mTextAdTag != null) {
                                mTextAdTag.setVisibility(mDisableAdTag ? View.GONE : View.VISIBLE);
                                if (mAdTextColor != -1) {
                                    mTextAdTag.setTextColor(mAdTextColor);
                                }
                                if (mAdTextSizeSp > 0) {
                                    mTextAdTag.setTextSize(TypedValue.COMPLEX_UNIT_SP, mAdTextSizeSp);
                                }
                                if (mAdBgResId > 0) {
                                    mTextAdTag.setBackgroundResource(mAdBgResId);
                                }
                            }
                            // Unlike setImage, this path leaves the card tag unchanged, so it
                            // still names whatever still image last finished loading.
                            if (readyListener != null) {
                                readyListener.onResourceReady(resource);
                            }
                            return false;
                        }
                    });
            if (mGlideRequestHeight != mGlideRuquestSizeNotSet && mGlideRequestWidth != mGlideRuquestSizeNotSet) {
                builder.override(mGlideRequestWidth, mGlideRequestHeight);
            }
            builder.into(mImageView);
        } catch (IllegalArgumentException | OutOfMemoryError e) {
        }
    }

    /**
     * Values 1 to 5, the SUB_SCRIPT_* constants, pick a badge drawable and show it. Any other
     * value, including 0, hides the badge view. For example, subscript 3 shows the 3D badge.
     */
    public void setTagImage(int subscript) {
        if (mTagImageView != null) {
            int tagImageId = 0;
            switch (subscript) {
                case SUB_SCRIPT_AWESOME:
                    tagImageId = R.drawable.mnxn_ic_script_awesome;
                    break;
                case SUB_SCRIPT_LIVE:
                    tagImageId = R.drawable.mnxn_ic_script_live;
                    break;
                case SUB_SCRIPT_3D:
                    tagImageId = R.drawable.mnxn_ic_script_3d;
                    break;
                case SUB_SCRIPT_HOT:
                    tagImageId = R.drawable.mnxn_ic_script_hot;
                    break;
                case SUB_SCRIPT_NEW:
                    tagImageId = R.drawable.mnxn_ic_script_new;
                    break;
            }
            // Resource ids are positive, so 0 marks an unmatched subscript.
            if (tagImageId > 0) {
                mTagImageView.setImageResource(tagImageId);
                mTagImageView.setVisibility(View.VISIBLE);
            } else {
                mTagImageView.setVisibility(View.GONE);
            }
        }
    }

    public static final int SUB_SCRIPT_NEW = 1;
    public static final int SUB_SCRIPT_HOT = 2;
    public static final int SUB_SCRIPT_3D = 3;
    public static final int SUB_SCRIPT_LIVE = 4;
    public static final int SUB_SCRIPT_AWESOME = 5;

    /**
     * Requires the label's layout params to be RelativeLayout params, or the cast throws. All four
     * alignment rules are cleared first, so only one remains: the label's bottom edge aligned to
     * the image's bottom.
     */
    public void updateAdTagPosition() {
        if (mTextAdTag != null && mImageView != null) {
            RelativeLayout.LayoutParams adTagRl = (RelativeLayout.LayoutParams) mTextAdTag.getLayoutParams();
            if (adTagRl != null) {
                int imageId = mImageView.getId();
                // An anchor of 0 means no anchor, which removes any earlier alignment of this
                // kind.
                adTagRl.addRule(RelativeLayout.ALIGN_LEFT, 0);
                adTagRl.addRule(RelativeLayout.ALIGN_TOP, 0);
                adTagRl.addRule(RelativeLayout.ALIGN_RIGHT, 0);
                adTagRl.addRule(RelativeLayout.ALIGN_BOTTOM, 0);

                adTagRl.addRule(RelativeLayout.ALIGN_BOTTOM, imageId);
            }
        }
    }

    /**
     * Sets the size of the ratio container found in the card's tree, and does nothing if it is
     * absent. Only the params object changes, so the new size applies on the next layout pass.
     */
    public void updateRootLayoutSize(int width, int height) {
        View childLay = this.findViewById(R.id.mnxn_launcher_card_ratio_fl);
        if (childLay != null) {
            ViewGroup.LayoutParams lp = childLay.getLayoutParams();
            if (lp != null) {
                lp.width = width;
                lp.height = height;
            }
        }
    }

    /**
     * Same approach for the image view. Values may be pixel sizes or LayoutParams constants such
     * as MATCH_PARENT.
     */
    public void updateImageSize(int width, int height) {
        if (mImageView != null) {
            ViewGroup.LayoutParams lp = mImageView.getLayoutParams();
            if (lp != null) {
                lp.width = width;
                lp.height = height;
            }
        }
    }

    /**
     * Same approach for the ad label.
     */
    public void updateAdSize(int width, int height) {
        if (mTextAdTag != null) {
            ViewGroup.LayoutParams lp = mTextAdTag.getLayoutParams();
            if (lp != null) {
                lp.width = width;
                lp.height = height;
            }
        }
    }
}
