/*
 * Supplies a second share-screen interstitial to InterstitialAdManager, built the same way as the
 * share interstitial but under its own placement names and its own logged event. The region code
 * from RandomUtil chooses between a low-value list, which carries only the third AdMob unit with
 * the GAM unit, slot and placement, and a full list with every unit. load logs the event, then
 * calls the base load with the same listener.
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
import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger
import state.AutoBeautifyState
import app.callback2.DefaultActivityStateListener
import app.request.StringDecoder
import app.util.ordering.RandomUtil

class ShareFullNatureAd : InterstitialAdManager()
{
    companion object {
        @Volatile
        var instance: ShareFullNatureAd? = null
    }

    override fun buildAdSources(context: Activity): ArrayList<AdLoadParams> {
        val prefs = AutoBeautifyState.provider.get(context)
        val lang = prefs.languageCode()
        val loader = RandomUtil.regionCode(context)

        // The match is exact and case-sensitive, so only the nine listed codes reach the low-value
        // branch.
        return when (loader) {
            // Regions served with the low-value placements
            "AR", "BD", "CO", "EG", "ID", "IN", "IQ", "PH", "PK" -> {
                // The first two AdMob units and the partner unit are null in this list.
                AdRequestFactory.buildInterstitialRequests(
                    context,
                    lang,
                    AdPlacement("I_ShareLowValue"),
                    null,
                    null,
                    AdmobInterstitialUnit("YOUR_ADMOB_UNIT_ID_3"),
                    GamInterstitialUnit("YOUR_GAM_UNIT_ID"),
                    InterstitialSlot("YOUR_SLOT_ID"),
                    null,
                    InterstitialPlacement("YOUR_PLACEMENT_ID")
                )
            }

            else -> {
                // The full list fills all three AdMob units and the partner unit.
                AdRequestFactory.buildInterstitialRequests(
                    context,
                    lang,
                    AdPlacement("I_Share"),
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

    /**
     * The listener, which may be null, is forwarded untouched to the base load.
     */
    override fun load(context: Activity, listener: DefaultActivityStateListener?) {
        val eventKey = StringDecoder.decode(
            "KmQOaTR0KnIadBl0AWFZXxRvG2QFYQVtXmI=",
            "JsTe1pdu"
        )
        // The event is logged before super.load, so every call records it, even one where the base
        // load throws.
        EventLogger.logEvent("ads", eventKey, AnalyticsLogger.NONE)
        super.load(context, listener)
    }
}
