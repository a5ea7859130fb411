/*
 * Supplies the splash-screen interstitial to InterstitialAdManager, choosing one of four
 * placements from two inputs: whether the region code is one of nine listed codes, and
 * IapHelper.isNewUser. The new-user flag changes only the placement name, so within a region group
 * both requests send identical units. Every variant leaves the first two AdMob units null, and
 * only regions outside the list add the partner unit.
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

class SplashFullNatureAd : InterstitialAdManager()
{
    companion object {
        @Volatile
        var instance: SplashFullNatureAd? = null
    }

    override fun buildAdSources(context: Activity): ArrayList<AdLoadParams> {
        val lang = AutoBeautifyState.provider.get(context).languageCode()
        // The flag is read once per call, so a change to isNewUser takes effect on the next
        // buildAdSources.
        val isFirst = IapHelper.isNewUser
        val country = RandomUtil.regionCode(context)

        // Example: region PK with a new user yields I_SplashAdNewUserLowValue, and region FR with
        // a returning user yields I_SplashAd.
        return when (country) {
            // Regions served with the low-value placements
            "AR", "BD", "CO", "EG", "ID", "IN", "IQ", "PH", "PK" -> {
                // The two branches differ only in the placement name; both send the third AdMob
                // unit, GAM unit, slot and placement, with no partner unit.
                if (isFirst) {
                    AdRequestFactory.buildInterstitialRequests(
                        context,
                        lang,
                        AdPlacement("I_SplashAdNewUserLowValue"),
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
                        AdPlacement("I_SplashAdLowValue"),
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
                // Outside the listed regions the partner unit is added, while AdMob units one and
                // two stay null, as in the low-value lists.
                if (isFirst) {
                    AdRequestFactory.buildInterstitialRequests(
                        context,
                        lang,
                        AdPlacement("I_SplashAdNewUser"),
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
                        AdPlacement("I_SplashAd"),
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
