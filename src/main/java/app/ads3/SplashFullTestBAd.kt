/*
 * Supplies a test-B splash interstitial to InterstitialAdManager, picking one of four TestB
 * placements from the region code and IapHelper.isNewUser. The region decides the units: the nine
 * listed codes get no partner unit and every other code gets one. The new-user flag only swaps the
 * placement name. All four requests pass null for the first two AdMob units and share the same
 * third AdMob, GAM, slot and placement values.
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
import provider.IapHelper

class SplashFullTestBAd : InterstitialAdManager()
{
    companion object {
        @Volatile
        var instance: SplashFullTestBAd? = null
    }

    override fun buildAdSources(context: Activity): ArrayList<AdLoadParams> {
        val lang = AutoBeautifyState.provider.get(context).languageCode()
        // The flag is read on each call, so the placement follows its current value.
        val isFirst = IapHelper.isNewUser
        val country = RandomUtil.regionCode(context)

        // Example: region IN with a returning user yields I_SplashLowValueTestB, and region DE
        // with a new user yields I_SplashNewUserTestB.
        return when (country) {
            // Regions served with the low-value placements
            "AR", "BD", "CO", "EG", "ID", "IN", "IQ", "PH", "PK" -> {

                // The new-user and returning branches here send the same units and differ only in
                // placement name.
                if (isFirst) {
                    AdRequestFactory.buildInterstitialRequests(
                        context,
                        lang,
                        AdPlacement("I_SplashNewUserLowValueTestB"),
                        null,
                        null,
                        AdmobInterstitialUnit("YOUR_ADMOB_UNIT_ID_3"),
                        GamInterstitialUnit("YOUR_GAM_UNIT_ID"),
                        InterstitialSlot("YOUR_SLOT_ID"),
                        null,
                        InterstitialPlacement("YOUR_PLACEMENT_ID")
                    )
                } else {
                    AdRequestFactory.buildInterstitialRequests(
                        context,
                        lang,
                        AdPlacement("I_SplashLowValueTestB"),
                        null,
                        null,
                        AdmobInterstitialUnit("YOUR_ADMOB_UNIT_ID_3"),
                        GamInterstitialUnit("YOUR_GAM_UNIT_ID"),
                        InterstitialSlot("YOUR_SLOT_ID"),
                        null,
                        InterstitialPlacement("YOUR_PLACEMENT_ID")
                    )
                }
            }

            else -> {
                // Both branches add the partner unit; only the placement name depends on the flag.
                if (isFirst) {

                    AdRequestFactory.buildInterstitialRequests(
                        context,
                        lang,
                        AdPlacement("I_SplashNewUserTestB"),
                        null,
                        null,
                        AdmobInterstitialUnit("YOUR_ADMOB_UNIT_ID_3"),
                        GamInterstitialUnit("YOUR_GAM_UNIT_ID"),
                        InterstitialSlot("YOUR_SLOT_ID"),
                        PartnerInterstitialUnit("YOUR_PARTNER_UNIT_ID"),
                        InterstitialPlacement("YOUR_PLACEMENT_ID")
                    )
                } else {
                    AdRequestFactory.buildInterstitialRequests(
                        context,
                        lang,
                        AdPlacement("I_SplashTestB"),
                        null,
                        null,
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
}
