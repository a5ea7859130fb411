/*
 * Supplies the share-screen native card to NativeCardAd with a single request list for every
 * region, always carrying all the AdMob, GAM, slot, partner and placement values. The width
 * min(62% of screen width, dpToPx(300)) is computed the same way in buildAdSources and
 * resolveAdSize. The layout id sent with the request is the one resolveLayoutId returns for any
 * style.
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

class ShareNativeAd : NativeCardAd()
{
    companion object {
        @SuppressLint("StaticFieldLeak")
        @Volatile
        var instance: ShareNativeAd? = null
    }
    override fun buildAdSources(context: Activity): ArrayList<AdLoadParams> {
        val maxW = ScreenUtils.dpToPx(context, 300f)
        val scrW = ScreenUtils.getScreenWidthPx(context) * 0.62f
        // Example: a 1080px-wide screen gives 669.6, and if dpToPx(300f) returned 600 the width
        // would be capped at 600.
        val adW = FloatMath.min(scrW, maxW.toFloat())
        val country = AutoBeautifyState.provider.get(context).countryCode()

        return AdRequestFactory.buildBannerRequests(
            context,
            2131558773,
            country,
            AdPlacement("R_N_sh"),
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

    // Layout resource of the native card
    override fun resolveLayoutId(style: Int): Int = 2131558773

    override fun resolveAdSize(portrait: Boolean, context: Activity): Int {
        val maxW = ScreenUtils.dpToPx(context, 300f)
        val scrW = ScreenUtils.getScreenWidthPx(context) * 0.62f
        // Orientation is ignored; MathUtils.toSize turns the capped float width into the Int size.
        return MathUtils.toSize(FloatMath.min(scrW, maxW.toFloat()))
    }
}
