/*
 * Loads a native ad through the com.my.target SDK and builds a card view with text, icon and a
 * media view for the mediation layer's NativeAdCallback. load checks its inputs and reads the
 * layout, ad-choices and video-ban options from the config extras. It then creates a NativeAd for
 * the numeric slot id and starts the request. On onLoad it first signals a response, then calls
 * getAdView. getAdView rejects filtered text and, when banned, video ads, then registers the views
 * with the ad. Impression, click and catch-block failure events are reported with the application
 * context.
 */
package vk.mediation;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import ai.photo.enhancer.photoclear.R;

import adcallback.NativeAdCallback;
import adconfig.AdConfigStore;
import ad.model.AdConfig2;
import ad.model.AdError2;
import ad.model.AdEventInfo;
import ad.model.AdLoadParams;
import debuglog.Log;
import logging.Logger;
import mediation.MediationAdapter;
import mediation.NativeCardAdapterBase;

import com.my.target.common.models.IAdLoadingError;
import com.my.target.nativeads.NativeAd;
import com.my.target.nativeads.banners.NativePromoBanner;
import com.my.target.nativeads.factories.NativeViewsFactory;
import com.my.target.nativeads.views.IconAdView;
import com.my.target.nativeads.views.MediaAdView;

import java.util.ArrayList;
import java.util.List;

public final class VKNativeCardAdapter extends NativeCardAdapterBase {

    /**
     * Set by load and read by getAdView. After destroy it is null, and getAdView returns null.
     */
    public NativeAd nativeAd;
    /**
     * Must parse as an int, or load fails through its catch block. Also used in descriptions and
     * event info.
     */
    public String slotId;
    public AdConfig2 adConfig;
    public int adChoicesPosition = 0;
    public int layoutId = R.layout.adapter_native_vk_layout;
    /**
     * When true, ads carrying video are rejected in getAdView. It can be set from the "ban_video"
     * extra.
     */
    public boolean banVideo = false;
    @Override
    public String getDescription() {
        return "VKNativeCard@" + slotId;
    }

    @Override
    public void load(final Activity activity, final AdLoadParams adLoadParams, MediationAdapter.AdLoadCallback callback) {
        Log.d("VKNativeCard:load");

        // Any null input stops the load. A present callback gets onAdFailed, and a missing one
        // causes an IllegalArgumentException. The callback is cast to NativeAdCallback, so it must
        // be one.
        if (activity == null || adLoadParams == null || adLoadParams.config == null || callback == null) {
            if (callback != null) {
                final AdError2 error = new AdError2("VKNativeCard:Please check params is right.");
                ((NativeAdCallback)callback).onAdFailed(activity, error);
            } else {
                throw new IllegalArgumentException("VKNativeCard:Please check MediationListener is right.");
            }
            return;
        }
        VKSdkHelper.init();

        // The ad, the icon and media views, the impression and click events and the catch-block
        // failure all use this application context. Load and view-build results go to the
        // activity.
        final Context appContext = activity.getApplicationContext();
        adConfig = adLoadParams.config;

        try {
            if (adConfig.extras != null) {
                layoutId = adConfig.extras.getInt("layout_id", R.layout.adapter_native_vk_layout);
                adChoicesPosition = adConfig.extras.getInt("ad_choices_position",0);
                // The current field value is the default, so a ban set earlier on this instance
                // persists when the extras omit the key.
                banVideo = adConfig.extras.getBoolean("ban_video", banVideo);
            }



            slotId = adConfig.id;

            // For example, "12345" becomes 12345. A non-numeric id throws and is reported as a
            // load exception.
            int sid = Integer.parseInt(slotId);

            nativeAd = new NativeAd(sid, appContext);
            nativeAd.setCachePolicy(0);
            nativeAd.setAdChoicesPlacement(adChoicesPosition);

            final NativeAdCallback nativeCallback = (NativeAdCallback) callback;

            // The listener is attached before load, so no result is missed.
            nativeAd.setListener(new NativeAd.NativeAdListener() {
                @Override
                public void onLoad(@NonNull NativePromoBanner nativePromoBanner, @NonNull NativeAd ad) {
                    Log.d("VKNativeCard:onLoad");
                        if (nativeCallback != null) {
                            // onAdResponse fires before the view is built, so a response is
                            // signalled even when getAdView then returns null and onAdFailed
                            // follows.
                            nativeCallback.onAdResponse();
                            // Passes -1 as the root layout. This method returns the item view
                            // itself without wrapping it.
                            View adView = getAdView(activity, layoutId, -1);
                            if (adView != null) {
                                nativeCallback.onAdLoaded(activity, adView, new AdEventInfo("VK","NC", slotId));
                            } else {
                                nativeCallback.onAdFailed(activity, new AdError2("VKNativeCard:getAdView failed"));
                            }
                        }
                }

                @Override
                public void onNoAd(@NonNull IAdLoadingError iAdLoadingError, @NonNull NativeAd ad) {
                    if (nativeCallback != null) {
                        AdError2 error = new AdError2("VKNativeCard:onNoAd errorCode:" + iAdLoadingError.getCode() + " " + iAdLoadingError.getMessage());
                        nativeCallback.onAdFailed(activity, error);
                    }
                    // Logged even when no callback is attached.
                    Logger.getInstance().log("VKNativeCard:onNoAd errorCode:" + iAdLoadingError.getCode() + " " + iAdLoadingError.getMessage());
                }

                @Override
                public void onShow(@NonNull NativeAd ad) {
                    Logger.getInstance().log("VKNativeCard:onShow");
                    if (nativeCallback != null) {
                        nativeCallback.onAdImpression(appContext);
                    }
                }

                @Override
                public void onVideoPlay(@NonNull NativeAd ad) {
                    Log.d("VKNativeCard:onVideoPlay");
                }

                @Override
                public void onVideoPause(@NonNull NativeAd ad) {
                    Log.d("VKNativeCard:onVideoPause");
                }

                @Override
                public void onVideoComplete(@NonNull NativeAd ad) {
                    Log.d("VKNativeCard:onVideoComplete");
                }

                @Override
                public void onClick(@NonNull NativeAd ad) {
                    Logger.getInstance().log("VKNativeCard:onClick");
                    if (nativeCallback != null) {
                        nativeCallback.onAdClicked(appContext, new AdEventInfo("VK","NC", slotId));
                    }
                }
            });
            // After this, outcomes arrive only through onLoad or onNoAd.
            nativeAd.load();
        } catch (Throwable error) {
            AdError2 adError2 = new AdError2("VKNativeCard:load exception, please check log");
            ((NativeAdCallback) callback).onAdFailed(appContext, adError2);
            Logger.getInstance().logError(error);
        }
    }

    @Override
    public synchronized void destroy(Activity activity) {
        try {
            if (nativeAd != null) {
                nativeAd.setListener(null);
                nativeAd = null;
            }
        } catch (Throwable error) {
            Logger.getInstance().logError(error);
        }

    }

    @Override
    public synchronized View getAdView(Activity activity, int layout, int rootLayoutId) {
        final Context context = activity.getApplicationContext();

                Logger.getInstance().log("VKNativeCard:getAdView");
                if (nativeAd == null) {
                    return null;
                }
                try {
                    NativePromoBanner banner = nativeAd.getBanner();

                    if (banner == null) {
                        return null;
                    }
                    String bannerTitle = banner.getTitle();
                    String bannerDescription = banner.getDescription();

                    // Title and description are tested as one concatenated string. For example,
                    // "Big" and "Deal" are checked as "BigDeal".
                    if(AdConfigStore.isFiltered(bannerTitle + bannerDescription)){
                        return null;
                    }

                    // Only ads with video are checked. Either banVideo being true or the stored
                    // "ban_native_video" value being 1 rejects them. The default of 0 allows them.
                    // For example, with banVideo false and a stored value of 1, the result is
                    // null.
                    if (banner.hasVideo()) {

                        if (banVideo || AdConfigStore.getInt(context, null, "ban_native_video", 0) == 1) {
                            return null;
                        }
                    }

                    View child = LayoutInflater.from(activity).inflate(layout, null);

                    TextView titleTextView = child.findViewById(R.id.title_text);
                    TextView desTextView = child.findViewById(R.id.description_text);
                    Button cta = child.findViewById(R.id.cta_text);
                    ImageView imageView = child.findViewById(R.id.media_image);
                    // media_image is hidden and media_layout is shown to hold the icon added
                    // below.
                    imageView.setVisibility(View.GONE);
                    LinearLayout mediaLinearLayout = child.findViewById(R.id.media_layout);
                    mediaLinearLayout.setVisibility(View.VISIBLE);

                    titleTextView.setText(bannerTitle);
                    desTextView.setText(bannerDescription);
                    cta.setText(banner.getCtaText());

                    IconAdView iconAdView = NativeViewsFactory.getIconAdView(context);
                    // The icon is a square whose pixel size is read from a dimension resource.
                    int iconSize = context.getResources().getDimensionPixelSize(R.dimen.coM18);
                    mediaLinearLayout.addView(iconAdView, new LinearLayout.LayoutParams(iconSize, iconSize));

                    List<View> foregroundViews = new ArrayList<>();

                    foregroundViews.add(titleTextView);
                    foregroundViews.add(desTextView);
                    foregroundViews.add(cta);
                    foregroundViews.add(iconAdView);


                    ((ImageView) child.findViewById(2131361879)).setVisibility(View.GONE);
                    // The SDK media view is placed into video_layout, which is made visible, and
                    // it joins the registered views.
                    MediaAdView mediaAdView = NativeViewsFactory.getMediaAdView(context);
                    LinearLayout videoView = child.findViewById(R.id.video_layout);
                    videoView.setVisibility(View.VISIBLE);
                    videoView.addView(mediaAdView);

                    foregroundViews.add(mediaAdView);

                    // Registers the card and all five foreground views with the ad, so
                    // interactions on them reach onClick.
                    nativeAd.registerView(child, foregroundViews);
                    // The bare item view is returned with no root wrapper.
                    return child;
                } catch (Throwable error) {
                    Logger.getInstance().logError(error);
                }
        return null;
    }
}
