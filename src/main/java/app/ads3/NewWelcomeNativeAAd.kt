/*
 * Supplies the welcome-screen native card variant A to the shared NativeCardAd base through four
 * overrides. buildAdSources builds the request list, resolveLayoutId and resolveAdSize give the
 * card's layout and size, and load logs an analytics event before handing off to the base load.
 * The region code from RandomUtil picks the list: nine listed regions get a low-value placement
 * with fewer units, and every other region gets the full set. The ad width is min(62% of screen
 * width, dpToPx(300)), computed the same way in buildAdSources and in resolveAdSize's landscape
 * branch.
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
import mathutil.FloatMath
import app.ads.MathUtils
import app.request.StringDecoder
import app.util.ordering.RandomUtil

/**
 * Suppresses Android lint's StaticFieldLeak check for this class, whose instance is held by the
 * static companion field.
 */
@SuppressLint("StaticFieldLeak")
class NewWelcomeNativeAAd : NativeCardAd()
{
    companion object {
        @Volatile
        var instance: NewWelcomeNativeAAd? = null
    }

    override fun buildAdSources(context: Activity): ArrayList<AdLoadParams> {
        // 62% of the screen width capped at 300dp is passed as NativeWidth, as the other native
        // cards send it (resolveAdSize's landscape width).
        val adW = FloatMath.min(ScreenUtils.getScreenWidthPx(context) * 0.62f, ScreenUtils.dpToPx(context, 300f).toFloat())
        val lang = AutoBeautifyState.provider.get(context).countryCode()
        val region = RandomUtil.regionCode(context)

        // The match is on exact strings, so any code outside the nine listed, including a
        // lowercase form of one of them, takes the else branch.
        return when (region) {
            // Regions served with the low-value placements
            "AR", "BD", "CO", "EG", "ID", "IN", "IQ", "PH", "PK" -> {
                // The low-value list passes null for the first two AdMob units and the partner
                // unit, and keeps the third AdMob unit, GAM unit, slot and placement; the layout
                // id passed here is not one of the ids resolveLayoutId returns.
                AdRequestFactory.buildBannerRequests(
                    context,
                    2131558774,
                    lang,
                    AdPlacement("R_N_Welcome_A_LowValue"),
                    NativeWidth(adW),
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
                    2131558774,
                    lang,
                    AdPlacement("R_N_Welcome_A"),
                    NativeWidth(adW),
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

    // Layout resource chosen by card style
    override fun resolveLayoutId(style: Int): Int {
        // Only style 3 picks the alternate layout; any other value, such as 0 or 2, gets the
        // default one.
        return if (style == 3) {
            2131558770
        } else {
            2131558769
        }
    }

    override fun resolveAdSize(portrait: Boolean, context: Activity): Int {
        // Portrait uses a fixed 71dp converted to pixels, while landscape uses the same capped
        // width as buildAdSources, turned into an Int by MathUtils.toSize.
        return if (portrait) {
            ScreenUtils.dpToPx(context, 71f)
        } else {
            val maxW = ScreenUtils.dpToPx(context, 300f)
            val scrW = ScreenUtils.getScreenWidthPx(context) * 0.62f
            MathUtils.toSize(FloatMath.min(scrW, maxW.toFloat()))
        }
    }

    override fun load(context: Activity) {
        val eventKey = StringDecoder.decode(
            "FWQ2biN0UXY2X1xvB2QPYQ1tHGI=",
            "IctiB873"
        )
        // The event is logged before super.load, so it is recorded on every call even if the base
        // load throws.
        EventLogger.logEvent("ads", eventKey, AnalyticsLogger.NONE)
        super.load(context)
    }
}
