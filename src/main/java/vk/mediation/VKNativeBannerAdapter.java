/*
 * Loads one native ad through the com.my.target SDK and hands a finished banner view to the
 * mediation layer's BannerCallback. load checks its inputs, reads layout overrides from the config
 * extras, creates a NativeAd for the numeric slot id, attaches a listener and starts the request.
 * From then on the SDK listener drives the flow. On onLoad, getAdView fills the item layout with
 * the ad's title, description, call-to-action and an SDK icon view, registers those views with the
 * ad and wraps them in the root layout. Bad input, parse or cast errors, an empty response,
 * filtered text and view-building errors all end in onAdFailed.
 */
package vk.mediation;

import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import ai.photo.enhancer.photoclear.R;

import adcallback.BannerCallback;
import adconfig.AdConfigStore;
import ad.model.AdConfig2;
import ad.model.AdError2;
import ad.model.AdEventInfo;
import ad.model.AdLoadParams;
import debuglog.Log;
import logging.Logger;
import mediation.BannerAdapterBase;
import mediation.MediationAdapter;

import com.my.target.common.models.IAdLoadingError;
import com.my.target.nativeads.NativeAd;
import com.my.target.nativeads.banners.NativeBanner;
import com.my.target.nativeads.banners.NativePromoBanner;
import com.my.target.nativeads.factories.NativeViewsFactory;
import com.my.target.nativeads.views.IconAdView;

import java.util.ArrayList;
import java.util.List;

public final class VKNativeBannerAdapter extends BannerAdapterBase {

    /**
     * Created anew by each load call and read by getAdView when the SDK reports a load. destroy
     * sets it to null, and after that getAdView returns null.
     */
    public NativeAd nativeAd;
    /**
     * Comes from the config id and must parse as an int. Otherwise load reports a load exception
     * from its catch block. Also tags the description and every AdEventInfo.
     */
    public String slotId;
    public AdConfig2 adConfig;
    /**
     * These defaults hold until a load finds non-null extras. Values set by one load stay on the
     * instance for later loads whose extras are null.
     */
    public int adChoicesPosition = 0;
    public int layoutId = R.layout.adapter_nativebanner_vk_layout;
    public int rootLayoutId = R.layout.adapter_root_vk_layout;

    @Override
    public String getDescription() {
        return "VKNativeBanner@" + slotId;
    }

    @Override
    public void load(Activity activity, AdLoadParams adLoadParams, MediationAdapter.AdLoadCallback callback) {
        Log.d("VKNativeBanner:load");

        // Any null input stops the load. With a callback present, the failure is reported through
        // onAdFailed. With no callback there is nowhere to report, so an IllegalArgumentException
        // is thrown. The callback is cast to BannerCallback, so it must be one.
        if (activity == null || adLoadParams == null || adLoadParams.config == null || callback == null) {
            if (callback != null) {
                final AdError2 error = new AdError2("VKNativeBanner:Please check params is right.");
                ((BannerCallback)callback).onAdFailed(activity, error);
            } else {
                throw new IllegalArgumentException("VKNativeBanner:Please check MediationListener is right.");
            }
            return;
        }
        // The SDK helper is initialised before any NativeAd is constructed.
        VKSdkHelper.init();

        this.adConfig = adLoadParams.config;

        try {
            if (adConfig.extras != null) {
                layoutId = adConfig.extras.getInt("layout_id", R.layout.adapter_nativebanner_vk_layout);
                adChoicesPosition = adConfig.extras.getInt("ad_choices_position",0) ;
                rootLayoutId = adConfig.extras.getInt("root_layout_id", R.layout.adapter_root_vk_layout);
            }

            slotId = adConfig.id;

            // For example, "12345" becomes 12345. A value such as "abc" throws
            // NumberFormatException, which the catch below reports as a load exception before any
            // request starts.
            int sid = Integer.parseInt(slotId);

            // The ad gets the application context, not the activity.
            nativeAd = new NativeAd(sid, activity.getApplicationContext());
            nativeAd.setCachePolicy(0);
            nativeAd.setAdChoicesPlacement(adChoicesPosition);

            // Requires the activity to be a BaseActivity. Any other activity fails the cast, which
            // the catch turns into onAdFailed.
            final BaseActivity baseActivity = (BaseActivity) activity;
            final BannerCallback bannerCallback =(BannerCallback) callback;

            nativeAd.setListener(new NativeAd.NativeAdListener() {
                @Override
                public void onLoad(@NonNull NativePromoBanner nativePromoBanner, @NonNull NativeAd ad) {
                    // The view is built only once the SDK has data. A null result, from filtered
                    // text or a thrown error inside getAdView, is reported as "getAdView failed"
                    // instead of a load.
                    View adView = getAdView(baseActivity, layoutId);

                    if (bannerCallback != null) {
                        if(adView != null){
                            bannerCallback.onAdLoaded(baseActivity, adView, new AdEventInfo("VK","NB", slotId));
                            Logger.getInstance().log("VKNativeBanner:onLoad");
                        }else {
                            bannerCallback.onAdFailed(baseActivity, new AdError2("VKNativeBanner:getAdView failed"));
                        }
                    }
                }

                @Override
                public void onNoAd(@NonNull IAdLoadingError iAdLoadingError, @NonNull NativeAd ad) {
                    if (bannerCallback != null) {
                        AdError2 error = new AdError2("VKNativeBanner:onNoAd errorCode:" + iAdLoadingError.getCode() + " " + iAdLoadingError.getMessage());
                        bannerCallback.onAdFailed(baseActivity, error);
                    }
                    // Logged whether or not a callback exists.
                    Logger.getInstance().log("VKNativeBanner:onNoAd errorCode:" + iAdLoadingError.getCode() + " " + iAdLoadingError.getMessage());
                }

                @Override
                public void onShow(@NonNull NativeAd ad) {
                    Logger.getInstance().log("VKNativeBanner:onShow");
                    if (bannerCallback != null) {
                        bannerCallback.onAdImpression(baseActivity);
                    }
                }

                @Override
                public void onVideoPlay(@NonNull NativeAd ad) {
                    Log.d("VKNativeBanner:onVideoPlay");
                }

                @Override
                public void onVideoPause(@NonNull NativeAd ad) {
                    Log.d("VKNativeBanner:onVideoPause");
                }

                @Override
                public void onVideoComplete(@NonNull NativeAd ad) {
                    Log.d("VKNativeBanner:onVideoComplete");
                }

                @Override
                public void onClick(@NonNull NativeAd ad) {
                    Logger.getInstance().log("VKNativeBanner:onClick");
                    if (bannerCallback != null) {
                        bannerCallback.onAdClicked(baseActivity, new AdEventInfo("VK","NB", slotId));
                    }
                }
            });
            // The listener is set before load, so every outcome after this point arrives through
            // onLoad or onNoAd rather than the catch block.
            nativeAd.load();
        } catch (Throwable error) {
            AdError2 adError2 = new AdError2("VKNativeBanner:load exception, please check log");
            ((BannerCallback) callback).onAdFailed(activity, adError2);
            Logger.getInstance().logError(error);
        }
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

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

    /**
     * Returns the wrapped banner view, or null when no ad exists, when the text is filtered or
     * when any step throws. The caller treats null as a failure.
     */
    private synchronized View getAdView(Activity activity, int layout) {

        if (nativeAd == null) {
            return null;
        }
                try {
                    NativeBanner banner = nativeAd.getBanner();

                    String bannerTitle = banner.getTitle();
                    String bannerDescription = banner.getDescription();

                    // Title and description are checked as one string. For example, "Sale" and
                    // "Today" are tested as "SaleToday", and a match rejects the ad.
                    if (AdConfigStore.isFiltered(bannerTitle + bannerDescription)) {
                        return null;
                    }

                    View child = LayoutInflater.from(activity).inflate(layout, null);

                    TextView titleTextView = child.findViewById(R.id.title_text);
                    TextView desTextView = child.findViewById(R.id.description_text);
                    Button cta = child.findViewById(R.id.cta_text);
                    ImageView imageView = child.findViewById(R.id.media_image);
                    // The static media image is hidden and media_layout is shown, so the SDK icon
                    // view added below takes the image's place.
                    imageView.setVisibility(View.GONE);

                    LinearLayout mediaLinearLayout = child.findViewById(R.id.media_layout);
                    mediaLinearLayout.setVisibility(View.VISIBLE);

                    titleTextView.setText(bannerTitle);
                    desTextView.setText(bannerDescription);
                    cta.setText(banner.getCtaText());

                    IconAdView iconAdView = NativeViewsFactory.getIconAdView(activity);
                    // The icon is a square whose side is read in pixels from a dimension resource.
                    int iconSize = activity.getResources().getDimensionPixelSize(R.dimen.coM18);
                    mediaLinearLayout.addView(iconAdView, new LinearLayout.LayoutParams(iconSize, iconSize));

                    List<View> foregroundViews = new ArrayList<>();

                    foregroundViews.add(titleTextView);
                    foregroundViews.add(desTextView);
                    foregroundViews.add(cta);
                    foregroundViews.add(iconAdView);


                    // Registers the container together with the title, description, button and
                    // icon, tying interaction on them to this ad. Clicks then surface through the
                    // listener's onClick.
                    nativeAd.registerView(child, foregroundViews);


                    // The item view goes into root_linear of a separately inflated root layout,
                    // and the root is what the callback receives.
                    View rootView = LayoutInflater.from(activity).inflate(rootLayoutId, null);
                    LinearLayout rootLinear = rootView.findViewById(R.id.root_linear);

                    rootLinear.addView(child);
                    return rootView;
                } catch (Throwable error) {
                    Logger.getInstance().logError(error);
                }
        // Reached only when a step above threw.
        return null;
    }
}
