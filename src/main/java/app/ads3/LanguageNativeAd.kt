package app.ads3

import ad.model.AdLoadParams
import ads.NativeCardAd
import ads.request.AdRequestFactory
import android.annotation.SuppressLint
import android.app.Activity
import app.account.ConfigurationException
import app.account.RefreshCallback
import app.ads.MathUtils
import app.analytics.EventLogger
import app.device.ScreenUtils
import app.util.ordering.RandomUtil
import debug.DebugConfig
import app.request.StringDecoder
import mathutil.FloatMath
import placement.AdPlacement
import state.AutoBeautifyState
import tokens.CommentToken
import tokens.KeyToken
import tokens.MetricValue
import tokens.NameToken

@SuppressLint("StaticFieldLeak")
class LanguageNativeAd : NativeCardAd() {
    companion object {
        @Volatile
        var instance: LanguageNativeAd? =
            null
    }

    override fun resolveAdSize(useNativeCardStyle: Boolean, context: Activity): Int {
        return if (useNativeCardStyle) {
            ScreenUtils.dpToPx(context, 71F)
        } else {
            MathUtils.resolveHeight(
                FloatMath.min(
                    ScreenUtils.getScreenWidthPx(context) * 0.62f,
                    ScreenUtils.dpToPx(context, 300F).toFloat()
                )
            )
        }
    }

    // Layout resource ids by ad type
    override fun resolveLayoutId(adType: Int): Int {
        return when (adType) {
            2 -> 2131558771
            3 -> 2131558770
            else -> 2131558766
        }
    }

    override fun buildAdSources(activity: Activity): ArrayList<AdLoadParams> {
        val minHeight = FloatMath.min(
            ScreenUtils.getScreenWidthPx(activity) * 0.62f,
            ScreenUtils.dpToPx(activity, 300F).toFloat()
        )
        val sb = AutoBeautifyState.helper.get(activity)
        val region: String = sb.language()
        val layoutId: Int
        val placement1: String
        val placement2: String
        val placement3: String

        // Low-value regions use their own set of ad units
        when (RandomUtil.countryCode(activity)) {
            "AR", "BD", "CO", "EG", "ID", "IN", "IQ", "PH", "PK" -> {
                layoutId = 2131558771
                placement1 = "YOUR_ADMOB_AD_UNIT_ID_1"
                return AdRequestFactory.buildBannerRequests(
                    activity,
                    layoutId,
                    region,
                    AdPlacement(
                        "R_N_LanguageLowValue01"
                    ),
                    MetricValue(minHeight),
                    null, null,
                    NameToken(placement1),
                    KeyToken(
                        "YOUR_AD_MANAGER_AD_UNIT_1"
                    ),
                    ConfigurationException("YOUR_PLACEMENT_ID_1"), null,
                    RefreshCallback("YOUR_PLACEMENT_ID_2")
                )
            }

            else -> {
                layoutId = 2131558771
                placement1 = "YOUR_ADMOB_AD_UNIT_ID_2"
                placement2 = "YOUR_ADMOB_AD_UNIT_ID_3"
                placement3 = "YOUR_ADMOB_AD_UNIT_ID_4"
                return AdRequestFactory.buildBannerRequests(
                    activity,
                    layoutId,
                    region,
                    AdPlacement(
                        "R_N_Language01"
                    ),
                    MetricValue(minHeight),
                    NameToken(placement1), NameToken(placement2),
                    NameToken(placement3),
                    KeyToken(
                        "YOUR_AD_MANAGER_AD_UNIT_2"
                    ),
                    ConfigurationException("YOUR_PLACEMENT_ID_3"),
                    CommentToken(
                        "YOUR_PLACEMENT_ID_4"
                    ), RefreshCallback("YOUR_PLACEMENT_ID_5")
                )
            }

        }
    }

    override fun load(activity: Activity) {
        val log = StringDecoder.decode("MmQZbhB0GnYPXwVvLWRvYVVtN2I=", "nDCV0CXY")
        EventLogger.logEvent(
            "ads",
            log,
            DebugConfig.isDebugEnable
        )
        super.load(activity)
    }
}
