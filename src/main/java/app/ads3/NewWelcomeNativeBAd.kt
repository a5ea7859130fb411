/*
 * Supplies the welcome-screen native card variant B to NativeCardAd. buildAdSources builds the
 * region-dependent request list, resolveLayoutId and resolveAdSize fix the card's layout and size,
 * and load logs an analytics event and then defers to the base load. Unlike variant A, it sizes
 * the ad at the full screen width, both in the request and in resolveAdSize, and it ignores the
 * style and orientation arguments. The layout id sent with the requests is the same one
 * resolveLayoutId returns.
 */
package app.ads3

import android.annotation.SuppressLint
import android.app.Activity
import ads.NativeCardAd
import app.account.RefreshCallback as NativePlacement
import app.account.ConfigurationException as NativeSlot
import ads.request.AdRequestFactory
import tokens.NameToken as AdmobNativeUnit
import tokens.KeyToken as GamNativeUnit
import tokens.MetricValue as NativeWidth
import tokens.CommentToken as PartnerNativeUnit
import ad.model.AdLoadParams
import placement.AdPlacement
import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger
import state.AutoBeautifyState
import app.device.ScreenUtils
import app.request.StringDecoder
import app.util.ordering.RandomUtil

class NewWelcomeNativeBAd : NativeCardAd()
{
    companion object {
        @SuppressLint("StaticFieldLeak")
        @Volatile
        var instance: NewWelcomeNativeBAd? = null
    }

    override fun buildAdSources(context: Activity): ArrayList<AdLoadParams> {
        // This is the full screen width in pixels with no cap, so a 1080px screen sends 1080f.
        val displayW = ScreenUtils.getScreenWidthPx(context).toFloat()
        val lang = AutoBeautifyState.provider.get(context).countryCode()
        val region = RandomUtil.regionCode(context)

        // These are exact, case-sensitive matches; every other code takes the else branch with the
        // full unit set.
        return when (region) {
            // Regions served with the low-value placements
            "AR", "BD", "CO", "EG", "ID", "IN", "IQ", "PH", "PK" -> {
                // The low-value list passes null for the first two AdMob units and for the partner
                // unit.
                AdRequestFactory.buildBannerRequests(
                    context,
                    2131558775,
                    lang,
                    AdPlacement("R_N_Welcome_B_LowValue"),
                    NativeWidth(displayW),
                    null,
                    null,
                    AdmobNativeUnit("YOUR_ADMOB_UNIT_ID_3"),
                    GamNativeUnit("YOUR_GAM_UNIT_ID"),
                    NativeSlot("YOUR_SLOT_ID"),
                    null,
                    NativePlacement("YOUR_PLACEMENT_ID")
                )
            }

            else -> {
                AdRequestFactory.buildBannerRequests(
                    context,
                    2131558775,
                    lang,
                    AdPlacement("R_N_Welcome_B"),
                    NativeWidth(displayW),
                    AdmobNativeUnit("YOUR_ADMOB_UNIT_ID_1"),
                    AdmobNativeUnit("YOUR_ADMOB_UNIT_ID_2"),
                    AdmobNativeUnit("YOUR_ADMOB_UNIT_ID_3"),
                    GamNativeUnit("YOUR_GAM_UNIT_ID"),
                    NativeSlot("YOUR_SLOT_ID"),
                    PartnerNativeUnit("YOUR_PARTNER_UNIT_ID"),
                    NativePlacement("YOUR_PLACEMENT_ID")
                )
            }
        }
    }

    // Layout resource of the native card
    override fun resolveLayoutId(style: Int): Int = 2131558775

    override fun resolveAdSize(portrait: Boolean, context: Activity): Int {
        // Both arguments are ignored, and the size equals the full screen width in pixels,
        // matching the width sent in buildAdSources.
        return ScreenUtils.getScreenWidthPx(context)
    }

    /**
     * Load ad with logging
     */
    override fun load(context: Activity) {
        val eventKey = StringDecoder.decode(
            "FmQzbg10G3Y2X1xvB2QPYQ1tHGI=",
            "4ywllr7J"
        )
        // The event is logged ahead of super.load, so it is recorded on every call, including one
        // where the base load throws.
        EventLogger.logEvent("ads", eventKey, AnalyticsLogger.NONE)
        super.load(context)
    }
}
