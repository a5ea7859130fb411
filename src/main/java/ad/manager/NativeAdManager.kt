/*
 * Supplies native card ads by building the ordered list of load requests and answering the base
 * class's size and layout queries. Both the height and the layout resource come from the swappable
 * layoutStrategy, which starts as CompactAdLayout; the five other layout objects are held ready to
 * be assigned to it. buildAdSources starts from a cover request and appends the entries of the
 * remote order. It then lets RequestListBuilder fill native ids from that order, or from a merge
 * of it with the app's custom order. One shared instance is created lazily through
 * NativeAdManagerHolder.
 */
package ad.manager

import ai.photo.enhancer.photoclear.R

import android.annotation.SuppressLint
import android.app.Activity
import android.text.TextUtils
import ads.NativeCardAd
import adconfig.AdConfigStore
import ad.layout.AdLayoutConfig
import ad.model.AdLoadParams
import app.ads.AdRequestHelper
import app.ads.NullSampleStream as AdmobRequestHelper
import ads.MathUtils
import app.ads2.OrderMerger
import app.analytics.EventLogger
import clock.MonotonicClock
import app.config.AppConfig
import app.device.ScreenUtils
import app.preload.RestoreCallback
import app.request.StringDecoder
import app.rewardad.RequestListBuilder
import app.avatar.repo.AnalyticsLogger as LogCallbacks
import tokens.MetricValue

/**
 * Native card ads. Layout heights default to 62% of the screen height
 * with a 300dp minimum.
 */
class NativeAdManager : NativeCardAd() {
    /**
     * Read on every resolveAdSize and resolveLayoutId call, so reassigning it changes the height
     * and the template together for all later queries.
     */
    var layoutStrategy: AdLayoutProvider = CompactAdLayout()

    /**
     * Each of these layout objects implements AdLayoutProvider, and none of them takes effect
     * until it is assigned to layoutStrategy.
     */
    val defaultLayout = DefaultAdLayout()
    val fullScreenLayout = FullScreenAdLayout()
    val tallLayout = TallAdLayout()
    val largeLayout: LargeAdLayout = LargeAdLayout()
    val fixedLayout: FixedAdLayout = FixedAdLayout()

    // 71dp when the flag is set, otherwise 62% of the screen height with a 300dp minimum.
    class CompactAdLayout : AdLayoutProvider {
        // Worked case with the flag off: a 2000 px screen gives 1240 px, while a 1280 px screen
        // gives 793.6 px, which is raised to the 300dp floor (900 px if dpToPx uses a density of
        // 3).
        override fun getAdHeight(backgroundWhiteBg: Boolean, activity: Activity): Int {
            return if (backgroundWhiteBg) {
                ScreenUtils.dpToPx(activity, 71f)
            } else {
                MathUtils.roundFloatToInt(
                    (ScreenUtils.getScreenHeightPx(activity) * 0.62f).coerceAtLeast(
                        ScreenUtils.dpToPx(activity, 300f).toFloat(),
                    ),
                )
            }
        }

        override fun getLayoutId(templateKey: Int): Int {
            // Keys 2 and 3 share the compact card, and every other key, unknown ones included,
            // gets the medium card.
            return if (templateKey == 2 || templateKey == 3) {
                R.layout.ad_native_card_compact
            } else {
                R.layout.ad_native_card_medium
            }
        }
    }

    // Same heights as the compact layout, with a template for keys 2 and 3.
    class DefaultAdLayout : AdLayoutProvider {
        override fun getAdHeight(backgroundWhiteBg: Boolean, activity: Activity): Int {
            return if (backgroundWhiteBg) {
                ScreenUtils.dpToPx(activity, 71f)
            } else {
                MathUtils.roundFloatToInt(
                    (ScreenUtils.getScreenHeightPx(activity) * 0.62f).coerceAtLeast(
                        ScreenUtils.dpToPx(activity, 300f).toFloat(),
                    ),
                )
            }
        }

        override fun getLayoutId(templateKey: Int): Int {
            // Key 2 maps to the high card, key 3 to the plain card, and any other key to the
            // medium app-installs layout.
            return if (templateKey != 2) {
                if (templateKey != 3) {
                    R.layout.ad_medium_app_installs
                } else {
                    R.layout.ad_native_card
                }
            } else {
                R.layout.ad_native_card_high
            }
        }
    }

    // Same heights as the compact layout, with a separate template for key 3.
    class TallAdLayout : AdLayoutProvider {
        override fun getAdHeight(backgroundWhiteBg: Boolean, activity: Activity): Int {
            return if (backgroundWhiteBg) {
                ScreenUtils.dpToPx(activity, 71f)
            } else {
                MathUtils.roundFloatToInt(
                    (ScreenUtils.getScreenHeightPx(activity) * 0.62f).coerceAtLeast(
                        ScreenUtils.dpToPx(activity, 300f).toFloat(),
                    ),
                )
            }
        }

        override fun getLayoutId(templateKey: Int): Int {
            // Only key 3 switches to the plain card; every other key uses the medium card.
            return if (templateKey != 3) {
                R.layout.ad_native_card_medium
            } else {
                R.layout.ad_native_card
            }
        }
    }

    // Uses the full screen height.
    class FullScreenAdLayout : AdLayoutProvider {
        /**
         * Ignores the flag, so the height is the full screen height whichever background is
         * requested.
         */
        override fun getAdHeight(backgroundWhiteBg: Boolean, activity: Activity): Int {
            return ScreenUtils.getScreenHeightPx(activity)
        }

        override fun getLayoutId(templateKey: Int): Int {
            return R.layout.ad_native_banner
        }
    }

    // Large layout: 62% of screen, 300dp minimum.
    class LargeAdLayout : AdLayoutProvider {
        /**
         * Ignores the flag, unlike the compact, default and tall layouts, so a white background
         * still gets the tall height.
         */
        override fun getAdHeight(backgroundWhiteBg: Boolean, activity: Activity): Int {
            return MathUtils.roundFloatToInt(
                (ScreenUtils.getScreenHeightPx(activity) * 0.62f).coerceAtLeast(
                    ScreenUtils.dpToPx(activity, 300f).toFloat(),
                ),
            )
        }

        /**
         * Returns the same template for every key.
         */
        override fun getLayoutId(templateKey: Int): Int {
            return R.layout.ad_medium_app_installs_2
        }
    }

    // Fixed layout: 62% of screen, 300dp minimum, one template.
    class FixedAdLayout : AdLayoutProvider {
        /**
         * Uses the same height rule as LargeAdLayout; only the template differs.
         */
        override fun getAdHeight(backgroundWhiteBg: Boolean, activity: Activity): Int {
            return MathUtils.roundFloatToInt(
                (ScreenUtils.getScreenHeightPx(activity) * 0.62f).coerceAtLeast(
                    ScreenUtils.dpToPx(activity, 300f).toFloat(),
                ),
            )
        }

        override fun getLayoutId(templateKey: Int): Int {
            return R.layout.ad_native_card_large
        }
    }

    override fun buildAdSources(activity: Activity): ArrayList<AdLoadParams> {
        // Kept as an unrounded float, unlike in the layout classes, and carried into the layout
        // config through MetricValue.
        val adHeight = (ScreenUtils.getScreenHeightPx(activity) * 0.62f).coerceAtLeast(
            ScreenUtils.dpToPx(activity, 300f).toFloat(),
        )
        val customOrder: String? = AppConfig.get(activity).customNativeOrder()
        val metric = MetricValue(adHeight)
        // Callback for the cover request, bound to the native ad unit id.
        val callback = RestoreCallback("YOUR_NATIVE_AD_UNIT_ID")
        val layoutConfig = AdLayoutConfig().apply {
            // Every request built from layoutConfig receives the compact card, whatever
            // layoutStrategy currently holds.
            layoutId = R.layout.ad_native_card_compact
            this.metric = metric
        }
        val requests = ArrayList<AdLoadParams>()
        // Added first so it leads the list; "r" is its request label.
        AdmobRequestHelper.addCoverRequest(
            requests,
            callback,
            layoutConfig,
            "r",
        )
        // Remote order for the native placement; parseRequests appends its entries after the cover
        // request.
        val order = AdConfigStore.getOrder(activity, "Max_R_N_Global")
        AdRequestHelper.parseRequests(requests, order, layoutConfig)
        // With no custom order, the remote order alone drives the id fill; with one, OrderMerger
        // combines the two first.
        if (TextUtils.isEmpty(customOrder)) {
            // When MonotonicClock reports stale, everything built so far is discarded, the cover
            // request included, and the list is refilled only by fillNativeIds.
            if (MonotonicClock.isStale(activity)) {
                requests.clear()
            }
            RequestListBuilder.fillNativeIds(order, requests)
        } else {
            RequestListBuilder.fillNativeIds(
                OrderMerger.merge(customOrder, order),
                requests,
            )
        }
        return requests
    }

    /**
     * Both resolvers delegate to whatever layoutStrategy holds at call time.
     */
    override fun resolveAdSize(backgroundWhiteBg: Boolean, activity: Activity): Int {
        return layoutStrategy.getAdHeight(backgroundWhiteBg, activity)
    }

    override fun resolveLayoutId(templateKey: Int): Int {
        return layoutStrategy.getLayoutId(templateKey)
    }

    override fun load(activity: Activity) {
        // Logs an "ads" event, whose name StringDecoder produces, before the base class loads.
        EventLogger.logEvent(
            "ads",
            StringDecoder.decodeString("MmQZbhB0GnYPXwVvLWRvbVB4", "T5uJjpUB"),
            LogCallbacks.NONE,
        )
        super.load(activity)
    }

    /**
     * Double-checked lazy creation: the volatile field is read without a lock, and only when it is
     * null is it re-read and, if still null, set inside synchronized on this holder, so concurrent
     * first callers share one instance.
     */
    class NativeAdManagerHolder {
        val instance: NativeAdManager
            get() {
                val current = NativeAdManager.instance
                return current ?: synchronized(this) {
                    NativeAdManager.instance.let {
                        if (it == null) {
                            NativeAdManager().also { res -> NativeAdManager.instance = res }
                        } else {
                            it
                        }
                    }
                }
            }
    }

    companion object {
        @SuppressLint("StaticFieldLeak")
        @Volatile
        @JvmField
        var instance: NativeAdManager? = null

        /**
         * Shared holder; because the holder locks on itself, routing every access through this one
         * object keeps creation under a single lock.
         */
        @JvmField
        val INSTANCE: NativeAdManagerHolder = NativeAdManagerHolder()
    }
}
