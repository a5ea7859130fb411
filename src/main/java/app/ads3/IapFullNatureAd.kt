package app.ads3

import ad.model.AdLoadParams
import ads.InterstitialAdManager
import ads.request.AdRequestFactory
import android.app.Activity
import app.account.LogoutCallback
import app.account.MissingDataException
import app.analytics.EventLogger
import app.callback2.DefaultActivityStateListener
import app.util.ordering.RandomUtil
import debug.DebugConfig
import app.request.StringDecoder
import placement.AdPlacement
import state.AutoBeautifyState
import tokens.AttrToken
import tokens.StringToken
import tokens.ValueToken

class IapFullNatureAd : InterstitialAdManager() {
    companion object {
        @Volatile
        @get:JvmName("getInstanceValue") var instance: IapFullNatureAd? = null
            private set

        fun getInstance(): IapFullNatureAd {
            if (instance == null) {
                synchronized(
                    this
                ) {
                    if (instance == null) {
                        instance =
                            IapFullNatureAd()
                    }
                }
            }
            return instance!!
        }
    }

    override fun buildAdSources(activity: Activity): ArrayList<out AdLoadParams?> {
        val sb = AutoBeautifyState.helper.get(activity)
        val region: String = sb.currency()
        val placement1: String
        val placement2: String
        val placement3: String

        // Low-value regions use their own set of ad units
        when (RandomUtil.countryCode(activity)) {
            "AR", "BD", "CO", "EG", "ID", "IN", "IQ", "PH", "PK" -> {
                placement1 = "YOUR_ADMOB_AD_UNIT_ID_1"
                placement2 = "YOUR_ADMOB_AD_UNIT_ID_2"
                placement3 = "YOUR_ADMOB_AD_UNIT_ID_3"
                return AdRequestFactory.buildInterstitialRequests(
                    activity,
                    region,
                    AdPlacement(
                        "I_IapAd_LowValue"
                    ),
                    StringToken(placement1),
                    StringToken(placement2),
                    StringToken(placement3),
                    ValueToken(
                        "YOUR_AD_MANAGER_AD_UNIT_1"
                    ),
                    MissingDataException("YOUR_PLACEMENT_ID_1"), null,
                    LogoutCallback("YOUR_PLACEMENT_ID_2")
                )
            }

            else -> {
                placement1 = "YOUR_ADMOB_AD_UNIT_ID_4"
                placement2 = "YOUR_ADMOB_AD_UNIT_ID_5"
                placement3 = "YOUR_ADMOB_AD_UNIT_ID_6"
                return AdRequestFactory.buildInterstitialRequests(
                    activity,
                    region,
                    AdPlacement(
                        "I_IapAd"
                    ),
                    StringToken(placement1),
                    StringToken(placement2),
                    StringToken(placement3),
                    ValueToken(
                        "YOUR_AD_MANAGER_AD_UNIT_2"
                    ),
                    MissingDataException("YOUR_PLACEMENT_ID_3"),
                    AttrToken(
                        "YOUR_PLACEMENT_ID_4"
                    ),
                    LogoutCallback("YOUR_PLACEMENT_ID_5")
                )
            }

        }
    }

    override fun load(activity: Activity, note: DefaultActivityStateListener?) {
        val log = StringDecoder.decode("MmQZaR90FnIZdAB0JWFcX11vOWQJYSxtXGI=", "3h8nFUFS")
        EventLogger.logEvent(
            "ads",
            log,
            DebugConfig.isDebugEnable
        )

        super.load(activity, note)
    }
}
