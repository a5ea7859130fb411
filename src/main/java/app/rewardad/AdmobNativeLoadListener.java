/*
 * Turns a freshly loaded AdMob native ad into a banner view for a NativeBannerSlot and reports the
 * outcome to the slot's BannerCallback. It stores the ad on the slot, inflates the slot's content
 * layout, binds the headline, body, call-to-action and icon into a NativeAdView, and wraps that in
 * the slot's container layout. If AdConfigStore blocks the ad's text, or building throws, no view
 * is produced and the callback gets onAdFailedToLoad instead. On success, a paid-event listener
 * forwards revenue data to AdEventReporter with the slot's ad unit and placement. Icons without a
 * ready drawable are fetched through ImageLoader, which reports back to IconLoadCallback.
 */
package app.rewardad;

import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import ad.model.AdError2;
import ad.model.AdEventInfo;
import ads.BannerAd.BannerCallback;
import app.iap.Log2;
import adconfig.AdConfigStore;
import crash.CrashReporter;
import image.ImageLoader;

public final class AdmobNativeLoadListener implements NativeAd.OnNativeAdLoadedListener {
    public final NativeBannerSlot slot;
    public final Context context;
    public final BaseActivity activity;

    public AdmobNativeLoadListener(NativeBannerSlot slot, Context context, BaseActivity activity) {
        this.slot = slot;
        this.context = context;
        this.activity = activity;
    }

    @Override // com.google.android.gms.ads.nativead.NativeAd.OnNativeAdLoadedListener
    public final void onNativeAdLoaded(NativeAd nativeAd) {
        // The ad is stored on the slot first so that the build step and the paid-event listener
        // below read the same ad from the slot.
        this.slot.nativeAd = nativeAd;
        Log2.logMessage("AdmobNativeBanner:onNativeAdLoaded");
        NativeBannerSlot slot = this.slot;
        BaseActivity activity = this.activity;
        int layoutRes = slot.layoutRes;
        NativeAd ad = slot.nativeAd;
        View adView;
        // The view is built while holding the slot's monitor. adView stays null unless every step
        // succeeds.
        synchronized (slot) {
            Context applicationContext = activity.getApplicationContext();
            adView = null;
            try {
                // The layout is inflated with a null parent, so its root layout params are not
                // applied. The NativeAdView gives it match-parent width and wrap-content height
                // instead.
                View content = LayoutInflater.from(activity).inflate(layoutRes, null);
                // ads whose headline and body text are filtered out get no view
                if (ad != null && !AdConfigStore.isTextBlocked(ad.getHeadline() + " " + ad.getBody())) {
                    NativeAdView nativeAdView = new NativeAdView(applicationContext);
                    nativeAdView.addView(content, new ViewGroup.LayoutParams(-1, -2));
                    nativeAdView.setHeadlineView(content.findViewById(2131361893));
                    nativeAdView.setBodyView(content.findViewById(2131361883));
                    nativeAdView.setCallToActionView(content.findViewById(2131361869));
                    nativeAdView.setIconView(content.findViewById(2131361887));
                    ((TextView) nativeAdView.getHeadlineView()).setText(ad.getHeadline());
                    ((TextView) nativeAdView.getBodyView()).setText(ad.getBody());
                    ((TextView) nativeAdView.getCallToActionView()).setText(ad.getCallToAction());
                    // Icons are handled in order: a ready drawable is set directly, otherwise a
                    // URI is loaded asynchronously, and if there is neither the icon view is
                    // hidden.
                    NativeAd.Image icon = ad.getIcon();
                    if (icon != null) {
                        if (icon.getDrawable() != null) {
                            ((ImageView) nativeAdView.getIconView()).setImageDrawable(icon.getDrawable());
                        } else if (ad.getIcon().getUri() != null) {
                            // The bitmap arrives later through IconLoadCallback, possibly after
                            // the finished view has already been handed to the listener.
                            ImageLoader.loadBitmap(activity, ad.getIcon().getUri().toString(), new IconLoadCallback(nativeAdView));
                        } else {
                            ((ImageView) nativeAdView.getIconView()).setVisibility(8);
                        }
                    } else {
                        ((ImageView) nativeAdView.getIconView()).setVisibility(8);
                    }
                    // setNativeAd comes after all asset views are assigned, so the SDK sees the
                    // headline, body, call-to-action and icon views.
                    nativeAdView.setNativeAd(ad);
                    View container = LayoutInflater.from(activity).inflate(slot.containerLayoutRes, null);
                    ((LinearLayout) container.findViewById(2131361890)).addView(nativeAdView);
                    adView = container;
                }
            } catch (Throwable e) {
                // Any failure, such as a cast error when a found view is not the expected widget
                // type, is only logged. adView then stays null and the failure path below runs.
                CrashReporter.getInstance();
                CrashReporter.logException(e);
            }
        }
        NativeBannerSlot slot2 = this.slot;
        BannerCallback listener = slot2.listener;
        // With no listener, the built view is discarded and no paid-event listener is attached.
        if (listener != null) {
            if (adView != null) {
                listener.onAdLoaded(this.activity, adView, new AdEventInfo("A", "NB", slot2.adUnitId));
                if (this.slot.nativeAd != null) {
                    // The revenue listener is attached only after onAdLoaded, so only ads that
                    // produced a view report paid events.
                    this.slot.nativeAd.setOnPaidEventListener(new OnPaidEventListener() {
                        @Override // com.google.android.gms.ads.OnPaidEventListener
                        public final void onPaidEvent(AdValue adValue) {
                            String str;
                            Context context = AdmobNativeLoadListener.this.context;
                            NativeBannerSlot slot3 = AdmobNativeLoadListener.this.slot;
                            String str2 = slot3.adUnitId;
                            // An ad without response info is reported with an empty adapter class
                            // name.
                            if (slot3.nativeAd.getResponseInfo() != null) {
                                str = AdmobNativeLoadListener.this.slot.nativeAd.getResponseInfo().getMediationAdapterClassName();
                            } else {
                                str = "";
                            }
                            AdEventReporter.report(context, adValue, str2, str, "AdmobNativeBanner", AdmobNativeLoadListener.this.slot.placement);
                        }
                    });
                    return;
                }
                return;
            }
            // Both a blocked ad text and a failed build end here with the same error message.
            listener.onAdFailedToLoad(this.context, new AdError2("AdmobNativeBanner:getAdView failed"));
        }
    }
}
