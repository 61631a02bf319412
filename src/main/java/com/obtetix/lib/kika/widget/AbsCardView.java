/*
 * Card view that shows a recommendation's image, an optional corner badge and an ad label.
 * buildResUi either loads the still image through setImage, or clears a stale request and loads
 * the animated preview through setGif, then sets the badge from the subscript code. Both loaders
 * hide the ad label at the start and show it only from Glide's success callback, unless
 * mDisableAdTag is set. setImage records the loaded URL as the card's own tag, which setGif and
 * buildResUi read to tell whether the image view already shows this recommendation's still image.
 * The three view fields are public and not assigned in this class.
 */
package com.obtetix.lib.kika.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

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
import com.bumptech.glide.request.target.Target;
import com.obtetix.lib.Config;
import com.obtetix.lib.nxn.utils.MNXNGlideImageResultListener;
import com.obtetix.lib.kika.model.Recommend;
import com.obtetix.lib.utils.MNLibTracker;

public class AbsCardView extends CardView {
    /**
     * Subscript codes read from Recommend.subScript; setTagImage maps each of 1 to 5 to a badge
     * drawable and hides the badge for any other value.
     */
    public static final int SUB_SCRIPT_NEW = 1;
    public static final int SUB_SCRIPT_HOT = 2;
    public static final int SUB_SCRIPT_3D = 3;
    public static final int SUB_SCRIPT_LIVE = 4;
    public static final int SUB_SCRIPT_AWESOME = 5;

    /**
     * Left null here; setTagImage, setImage and setGif skip their work when the view they need is
     * null.
     */
    public ImageView mImageView;
    public ImageView mTagImageView;
    public AppCompatTextView mTextAdTag;
    /**
     * When true, the ad label stays hidden even after an image loads successfully.
     */
    public boolean mDisableAdTag = false;

    /**
     * Fixed request size in pixels; Glide's override is applied only when both this and mHeight
     * differ from Config.NO_SIZE, otherwise Glide sizes the load to the view.
     */
    public int mWidth = Config.NO_SIZE;
    public int mHeight = Config.NO_SIZE;

    public AbsCardView(Context context) {
        super(context);
        init(context);
    }

    public AbsCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AbsCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Called from all three constructors after CardView's own setup, so the library dimension
     * values replace any elevation and radius the XML attributes set.
     */
    public void init(Context context) {
        setCardElevation(getCardElevation(context));
        setRadius(getCardRadius(context));
    }

    public void setDisableAdTag(boolean disable) {
        mDisableAdTag = disable;
    }

    /**
     * Uses getDimensionPixelSize, so the elevation is rounded to whole pixels, unlike the radius,
     * which keeps getDimension's fractional value.
     */
    public float getCardElevation(@NonNull Context context) {
        return context.getResources().getDimensionPixelSize(com.obtetix.lib.R.dimen.card_view_elevation);
    }

    public float getCardRadius(@NonNull Context context) {
        return context.getResources().getDimension(com.obtetix.lib.R.dimen.card_view_corner_radius);
    }

    /**
     * The setResource and two-argument buildResUi overloads all route to the three-argument
     * buildResUi; without a useGif argument the still image is loaded.
     */
    public void setResource(@NonNull Recommend recommend) {
        buildResUi(recommend, null, false);
    }

    public void setResource(@NonNull Recommend recommend, boolean useGif) {
        buildResUi(recommend, null, useGif);
    }

    public void setResource(@NonNull Recommend recommend, @Nullable ResourceReadyListener resReadyListener) {
        buildResUi(recommend, resReadyListener, false);
    }

    public void setResource(@NonNull Recommend recommend, @Nullable ResourceReadyListener resReadyListener, boolean useGif) {
        buildResUi(recommend, resReadyListener, useGif);
    }

    public void buildResUi(Recommend recommend, @Nullable ResourceReadyListener resReadyListener) {
        buildResUi(recommend, resReadyListener, false);
    }

    /**
     * The badge is set after either branch, whether or not the image load later succeeds.
     */
    public void buildResUi(Recommend recommend, @Nullable ResourceReadyListener resReadyListener, boolean useGif) {
        if(useGif) {
            Object objectTag = mImageView.getTag();
            // A Glide request held in the image view's tag is cleared when the card's tag does not
            // match this recommendation's image URL, so a load started for an earlier
            // recommendation on a reused card cannot land afterwards; when the URLs match it is
            // kept and setGif may reuse the still image already shown.
            if(objectTag instanceof Request && (getTag() == null || !getTag().equals(recommend.image))) {
                ((Request)objectTag).clear();
            }
            setGif(recommend.imgPreviewGif, recommend.image, resReadyListener);
        } else {
            setImage(recommend.image, resReadyListener);
        }
        setTagImage(recommend.subScript);
    }

    /**
     * resId stays 0 for unknown codes, and since valid resource ids are positive, the check below
     * hides the badge for them. Example: subScript 2 selects the hot drawable and makes the view
     * visible; subScript 0 or 9 sets it GONE.
     */
    public void setTagImage(int subScript) {
        if(mTagImageView != null) {
            int resId = 0;
            switch (subScript) {
                case SUB_SCRIPT_NEW:
                    resId = com.obtetix.lib.nxn.R.drawable.mnxn_ic_script_new;
                    break;

                case SUB_SCRIPT_HOT:
                    resId = com.obtetix.lib.nxn.R.drawable.mnxn_ic_script_hot;
                    break;

                case SUB_SCRIPT_3D:
                    resId = com.obtetix.lib.nxn.R.drawable.mnxn_ic_script_3d;
                    break;

                case SUB_SCRIPT_LIVE:
                    resId = com.obtetix.lib.nxn.R.drawable.mnxn_ic_script_live;
                    break;

                case SUB_SCRIPT_AWESOME:
                    resId = com.obtetix.lib.nxn.R.drawable.mnxn_ic_script_awesome;
                    break;

                default:
                    resId = 0;
                    break;
            }

            if (resId > 0) {
                mTagImageView.setImageResource(resId);
                mTagImageView.setVisibility(View.VISIBLE);

            } else {
                mTagImageView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Loads imageUrl centre-cropped, with the placeholder colour shown while loading and on error,
     * and caches the transformed result on disk.
     */
    public void setImage(final String imageUrl, @Nullable final ResourceReadyListener resReadyListener) {
        // Hidden first so a label left from an earlier load does not sit over an image that is
        // still loading or fails.
        if(mTextAdTag != null) mTextAdTag.setVisibility(View.GONE);
        if(mImageView == null) return;

        DrawableRequestBuilder<String> requestBuilder = Glide.with(getContext()).
                load(imageUrl).
                diskCacheStrategy(DiskCacheStrategy.RESULT).
                error(com.obtetix.lib.R.color.image_place_holder).
                placeholder(com.obtetix.lib.R.color.image_place_holder).
                centerCrop().
                listener(new MNXNGlideImageResultListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        if(mTextAdTag != null) mTextAdTag.setVisibility(View.GONE);
                        return super.onException(e, model, target, isFirstResource);
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        if(mTextAdTag != null) {
                            // The label appears only after success; colour, size in sp and
                            // background come from Config and each is applied only when non-null,
                            // leaving the view's current styling otherwise.
                            mTextAdTag.setVisibility(mDisableAdTag ? View.GONE : View.VISIBLE);
                            if(Config.getAdTextColor() != null) mTextAdTag.setTextColor(Config.getAdTextColor());

                            Float adTextSize = Config.getAdTextSize();
                            if(adTextSize != null) mTextAdTag.setTextSize(TypedValue.COMPLEX_UNIT_SP, adTextSize);

                            Integer bgResId = Config.getAdTextBgResId();
                            if(bgResId != null) mTextAdTag.setBackgroundResource(bgResId);
                        }

                        // Recording the URL only after success is what lets setGif later reuse
                        // this bitmap as its placeholder, and lets buildResUi keep rather than
                        // clear a request for the same image.
                        AbsCardView.this.setTag(imageUrl);
                        if(resReadyListener != null)
                            resReadyListener.onResourceReady(resource);

                        return super.onResourceReady(resource, model, target, isFromMemoryCache, isFirstResource);
                    }
                });

            if(mHeight != Config.NO_SIZE && mWidth != Config.NO_SIZE) {
                requestBuilder.override(mWidth, mHeight);
            }

            requestBuilder.into(mImageView);
    }

    /**
     * Loads the animated preview into the image view, showing the still image as placeholder or
     * thumbnail until the preview arrives.
     */
    private void setGif(final String imageGifUrl, final String imageUrl, @Nullable final ResourceReadyListener resReadyListener) {
        if(mTextAdTag != null) mTextAdTag.setVisibility(View.GONE);
        if(mImageView == null) return;

        try {
            DrawableRequestBuilder<String> requestBuilder = Glide.with(getContext())
                    .load(imageGifUrl).dontAnimate().dontTransform()
                    .error(com.obtetix.lib.R.color.image_place_holder);

            boolean hasSetImage = false;

            // Reuse the still image already shown for this card as the placeholder
            Object curTag = AbsCardView.this.getTag();
            // Reuse needs the card's tag to equal imageUrl, meaning setImage succeeded for this
            // same URL, and the drawable to be a Glide bitmap that is not recycled, since drawing
            // a recycled bitmap throws.
            if(curTag != null && curTag.equals(imageUrl)) {
                Drawable drawable = mImageView.getDrawable();
                if(drawable instanceof GlideBitmapDrawable) {
                    Bitmap bitmap = ((GlideBitmapDrawable) drawable).getBitmap();
                    if(bitmap != null && !bitmap.isRecycled()) {
                        requestBuilder.placeholder(drawable);
                        hasSetImage = true;
                    }
                }
            }

            // Otherwise the still image is requested as a thumbnail of the preview request, so it
            // can fill the view over a colour placeholder while the larger preview loads.
            if(!hasSetImage) {
                DrawableRequestBuilder<String> imageRequestBuilder = Glide.with(getContext())
                        .load(imageUrl).
                                diskCacheStrategy(DiskCacheStrategy.RESULT).
                                dontAnimate().
                                dontTransform().
                                centerCrop();
                requestBuilder.placeholder(com.obtetix.lib.R.color.image_place_holder).thumbnail(imageRequestBuilder);
            }

            // skipMemoryCache keeps the decoded preview out of Glide's memory cache, while the
            // disk cache still stores the result.
            requestBuilder.centerCrop().
                            diskCacheStrategy(DiskCacheStrategy.RESULT).
                            skipMemoryCache(true).
                            listener(new MNXNGlideImageResultListener<String, GlideDrawable>() {
                                @Override
                                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                    if(mTextAdTag != null) mTextAdTag.setVisibility(View.GONE);
                                    return super.onException(e, model, target, isFirstResource);
                                }

                                @Override
                                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                    if(mTextAdTag != null) {
                                        mTextAdTag.setVisibility(mDisableAdTag ? View.GONE : View.VISIBLE);
                                        if(Config.getAdTextColor() != null) mTextAdTag.setTextColor(Config.getAdTextColor());

                                        Float adTextSize = Config.getAdTextSize();
                                        if(adTextSize != null) mTextAdTag.setTextSize(TypedValue.COMPLEX_UNIT_SP, adTextSize);

                                        Integer bgResId = Config.getAdTextBgResId();
                                        if(bgResId != null) mTextAdTag.setBackgroundResource(bgResId);

                                    }

                                    // Unlike setImage, this callback leaves the card's tag
                                    // unchanged, so the tag keeps naming the last still image
                                    // loaded by setImage.
                                    if(resReadyListener != null)
                                        resReadyListener.onResourceReady(resource);

                                    return super.onResourceReady(resource, model, target, isFromMemoryCache, isFirstResource);
                                }
                            });

            // Same size rule as setImage: the override applies only when both dimensions are set.
            if(mHeight != Config.NO_SIZE && mWidth != Config.NO_SIZE) {
                requestBuilder.override(mWidth, mHeight);

            }

            requestBuilder.into(mImageView);

        } catch (IllegalArgumentException e) {
            // IllegalArgumentException and OutOfMemoryError raised while building or starting the
            // request are reported to the tracker and swallowed, so a failed preview load does not
            // propagate to the caller.
            MNLibTracker.getInstance().reportError(e);
        } catch (OutOfMemoryError e) {
            MNLibTracker.getInstance().reportError(e);
        }
    }

    /**
     * Receives the loaded drawable after the card has updated its ad label and, for still images,
     * its tag; it is not called when a load fails.
     */
    public interface ResourceReadyListener {
        void onResourceReady(Drawable resource);
    }
}
