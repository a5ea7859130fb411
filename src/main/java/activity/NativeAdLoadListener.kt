/*
 * Turns a loaded native ad into a finished view for a slot, then tells the slot's listener whether
 * that worked. The ad is stored on the slot first, and its headline and body are checked against a
 * block filter. If the ad passes, the slot's item layout is wrapped in a NativeAdView, filled with
 * the ad's texts and icon, and placed inside the slot's container layout. The paid-event listener
 * is attached only after onAdLoaded, so revenue is reported only for ads that were handed out.
 */
package activity

import ai.photo.enhancer.photoclear.R

import logging.Logger
import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity
import ad.model.AdError2
import ad.model.AdEventInfo
import adcallback.BannerCallback
import adconfig.AdConfigStore as QualityFilter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView

class NativeAdLoadListener(
    private val slot: NativeAdSlot,
    private val context: Context,
    private val activity: BaseActivity,
) : NativeAd.OnNativeAdLoadedListener {
    override fun onNativeAdLoaded(ad: NativeAd) {
        slot.nativeAd = ad
        Logger.getInstance().log("${slot.tag}:onNativeAdLoaded")
        val lid = slot.layoutId
        val loadedAd = slot.nativeAd
        // The view is built while holding the slot's lock. Only a fully built container returns
        // early. A null ad, a blocked ad or a thrown error all fall through to null.
        val view = synchronized(slot) obj@ {
            try {
                val infl = LayoutInflater.from(activity).inflate(lid, null)
                if (loadedAd != null) {
                    // Ads whose headline and body are blocked are not shown
                    if (!QualityFilter.isBlocked("${loadedAd.headline} ${loadedAd.body}")) {
                        val adView = NativeAdView(activity.applicationContext)
                        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the layout fills the
                        // width and wraps its height.
                        adView.addView(infl, ViewGroup.LayoutParams(-1, -2))
                        val headlineView = infl.findViewById<View>(R.id.tvTitle)
                        val bodyView = infl.findViewById<View>(R.id.tvDesc)
                        val ctaView = infl.findViewById<View>(R.id.tvCTA)
                        val iv = infl.findViewById<View>(R.id.imgIcon)
                        adView.headlineView = headlineView
                        adView.bodyView = bodyView
                        adView.callToActionView = ctaView
                        adView.iconView = iv
                        (adView.headlineView as TextView).text = loadedAd.headline
                        (adView.bodyView as TextView).text = loadedAd.body
                        (adView.callToActionView as TextView).text = loadedAd.callToAction
                        val icon = loadedAd.icon
                        // With no icon, the image view is hidden rather than left empty.
                        if (icon != null) {
                            (adView.iconView as ImageView).setImageDrawable(icon.drawable)
                        } else {
                            (adView.iconView as ImageView).visibility = View.GONE
                        }
                        adView.setNativeAd(loadedAd)
                        val contl = LayoutInflater.from(activity).inflate(slot.containerLayoutId, null)
                        val adContai = contl.findViewById<LinearLayout>(R.id.ll_ad_container)
                        adContai.addView(adView)
                        return@obj contl
                    }
                }
            } catch (th: Throwable) {
                // Errors such as a failed TextView cast on an unsuitable layout are logged and not
                // rethrown, so they end in onAdFailed.
                Logger.getInstance().logError(th)
            }
            null
        }
        if (view != null) {
            slot.listener.onAdLoaded(activity, view, AdEventInfo("AM", "NB", slot.adId))
            slot.nativeAd?.setOnPaidEventListener(AdPaidEventListener(context, slot))
        } else {
            slot.listener.onAdFailed(context, AdError2("${slot.tag}:getAdView failed"))
        }
    }
}
