/*
 * Supplies the result-screen exit native card to NativeCardAd with one fixed request list, with no
 * region or user branching. The ad width is min(62% of screen width, dpToPx(300)), computed the
 * same way in buildAdSources and resolveAdSize so the requested and laid-out sizes agree. The
 * layout id passed to the request factory is also what resolveLayoutId returns for every style.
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
import state.AutoBeautifyState
import app.device.ScreenUtils
import mathutil.FloatMath
import app.ads.MathUtils

class ResultExitNativeAd : NativeCardAd()
{
    companion object {
        @SuppressLint("StaticFieldLeak")
        @Volatile
        var instance: ResultExitNativeAd? = null
    }

    override fun buildAdSources(context: Activity): ArrayList<AdLoadParams> {
        val maxNativeWidth = ScreenUtils.dpToPx(context, 300f)
        val screenWidth = ScreenUtils.getScreenWidthPx(context) * 0.62f
        // Example: a 1080px-wide screen gives 669.6, and if dpToPx(300f) returned 600 the width
        // would be capped at 600.
        val adWidth = FloatMath.min(screenWidth, maxNativeWidth.toFloat())
        val lang = AutoBeautifyState.provider.get(context).countryCode()

        // The AdMob, GAM, slot, partner and placement values are all filled, whatever the region.
        return AdRequestFactory.buildBannerRequests(
            context,
            2131558772,
            lang,
            AdPlacement("R_N_Ex"),
            NativeWidth(adWidth),
            AdmobNativeUnit("YOUR_ADMOB_UNIT_ID_1"),
            AdmobNativeUnit("YOUR_ADMOB_UNIT_ID_2"),
            AdmobNativeUnit("YOUR_ADMOB_UNIT_ID_3"),
            GamNativeUnit("YOUR_GAM_UNIT_ID"),
            NativeSlot("YOUR_SLOT_ID"),
            PartnerNativeUnit("YOUR_PARTNER_UNIT_ID"),
            NativePlacement("YOUR_PLACEMENT_ID")
        )
    }

    // Layout resource of the native card
    override fun resolveLayoutId(style: Int): Int = 2131558772

    override fun resolveAdSize(portrait: Boolean, context: Activity): Int {
        val maxNativeWidth = ScreenUtils.dpToPx(context, 300f)
        val screenWidth = ScreenUtils.getScreenWidthPx(context) * 0.62f
        val targetWidth = FloatMath.min(screenWidth, maxNativeWidth.toFloat())
        // The portrait argument is ignored, so both orientations get the same width, converted to
        // an Int by MathUtils.toSize.
        return MathUtils.toSize(targetWidth)
    }
}
