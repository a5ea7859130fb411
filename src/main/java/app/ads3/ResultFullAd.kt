/*
 * Supplies the result-screen interstitial to InterstitialAdManager; its only override builds the
 * request list from the stored language code and the region code. A lazily created shared instance
 * is reached through getInstance, which uses double-checked locking so that concurrent callers all
 * get one object.
 */
package app.ads3

import android.app.Activity
import ads.InterstitialAdManager
import app.account.LogoutCallback as InterstitialPlacement
import app.account.MissingDataException as InterstitialSlot
import ads.request.AdRequestFactory
import tokens.StringToken as AdmobInterstitialUnit
import tokens.ValueToken as GamInterstitialUnit
import tokens.AttrToken as PartnerInterstitialUnit
import ad.model.AdLoadParams
import placement.AdPlacement
import state.AutoBeautifyState
import app.util.ordering.RandomUtil

class ResultFullAd : InterstitialAdManager()
{
    companion object {
        @Volatile
        @get:JvmName("getInstanceValue") var instance: ResultFullAd? = null

        /** The one result-screen interstitial, made on first use. */
        @JvmStatic
        fun getInstance(): ResultFullAd = instance ?: synchronized(this) {
            instance ?: ResultFullAd().also { instance = it }
        }
    }

    override fun buildAdSources(context: Activity): ArrayList<AdLoadParams> {
        val prefs = AutoBeautifyState.provider.get(context)
        // This uses languageCode, whereas the native cards pass countryCode in this position.
        val lang = prefs.languageCode()
        val loader = RandomUtil.regionCode(context)

        // These are exact matches only, so unlisted or lowercase codes take the full branch.
        return when (loader) {
            // Regions served with the low-value placements
            "AR", "BD", "CO", "EG", "ID", "IN", "IQ", "PH", "PK" -> {
                // Unlike the share interstitials, this low-value list keeps all three AdMob units
                // and drops only the partner unit.
                AdRequestFactory.buildInterstitialRequests(
                    context,
                    lang,
                    AdPlacement("I_Result_LowValue"),
                    AdmobInterstitialUnit("YOUR_ADMOB_UNIT_ID_1"),
                    AdmobInterstitialUnit("YOUR_ADMOB_UNIT_ID_2"),
                    AdmobInterstitialUnit("YOUR_ADMOB_UNIT_ID_3"),
                    GamInterstitialUnit("YOUR_GAM_UNIT_ID"),
                    InterstitialSlot("YOUR_SLOT_ID"),
                    null,
                    InterstitialPlacement("YOUR_PLACEMENT_ID")
                )
            }

            else -> {
                AdRequestFactory.buildInterstitialRequests(
                    context,
                    lang,
                    AdPlacement("I_Result"),
                    AdmobInterstitialUnit("YOUR_ADMOB_UNIT_ID_1"),
                    AdmobInterstitialUnit("YOUR_ADMOB_UNIT_ID_2"),
                    AdmobInterstitialUnit("YOUR_ADMOB_UNIT_ID_3"),
                    GamInterstitialUnit("YOUR_GAM_UNIT_ID"),
                    InterstitialSlot("YOUR_SLOT_ID"),
                    PartnerInterstitialUnit("YOUR_PARTNER_UNIT_ID"),
                    InterstitialPlacement("YOUR_PLACEMENT_ID")
                )
            }
        }
    }
}
