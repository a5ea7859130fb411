package app.ads3

import ad.model.AdLoadParams
import ads.BannerAd
import ads.request.AdRequestFactory
import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity
import android.annotation.SuppressLint
import android.app.Activity
import android.widget.LinearLayout
import app.account.InvalidInputException
import app.account.LoginCallback
import app.analytics.EventLogger
import app.util.ordering.RandomUtil
import debug.DebugConfig
import app.request.StringDecoder
import placement.AdPlacement
import provider.IapHelper
import state.AutoBeautifyState
import tokens.CommentToken
import tokens.LabelToken
import tokens.NameToken
import tokens.NumberToken
import tokens.TagToken

class MainBottomNativeBannerAd : BannerAd() {
    companion object {
        @Volatile
        @SuppressLint("StaticFieldLeak")
        var instance: MainBottomNativeBannerAd? = null
    }

    override fun buildAdSources(activity: Activity): ArrayList<AdLoadParams> {
        val sb = AutoBeautifyState.helper.get(activity)
        val region: String = sb.locale()
        val newUser = IapHelper.newUser
        val layoutId: Int
        val placement1: String
        val placement2: String
        val placement3: String

        // Low-value regions use their own set of ad units
        when (RandomUtil.countryCode(activity)) {
            "AR", "BD", "CO", "EG", "ID", "IN", "IQ", "PH", "PK" -> {
                layoutId = 2131558767
                if (newUser) {
                    placement1 = "YOUR_ADMOB_AD_UNIT_ID_1"
                    placement2 = "YOUR_ADMOB_AD_UNIT_ID_2"
                    placement3 = "YOUR_ADMOB_AD_UNIT_ID_3"
                    return AdRequestFactory.buildNativeRequests(
                        activity, layoutId, region,
                        AdPlacement("B_MainNewUserLowValue"),
                        NameToken(placement1),
                        NameToken(placement2),
                        NameToken(placement3),
                        NumberToken(
                            "YOUR_ADMOB_AD_UNIT_ID_4"
                        ),
                        NumberToken(
                            "YOUR_ADMOB_AD_UNIT_ID_5"
                        ),
                        NumberToken(
                            "YOUR_ADMOB_AD_UNIT_ID_6"
                        ),
                        null, LabelToken("YOUR_AD_MANAGER_AD_UNIT_1"),
                        InvalidInputException("YOUR_PLACEMENT_ID_1"), null,
                        null,
                        null,
                        null,
                        LoginCallback("YOUR_PLACEMENT_ID_2")
                    )
                } else {
                    placement1 = "YOUR_ADMOB_AD_UNIT_ID_7"
                    placement2 = "YOUR_ADMOB_AD_UNIT_ID_8"
                    placement3 = "YOUR_ADMOB_AD_UNIT_ID_9"
                    return AdRequestFactory.buildNativeRequests(
                        activity, layoutId, region,
                        AdPlacement("B_MainLowValue"),
                        NameToken(placement1),
                        NameToken(placement2),
                        NameToken(placement3),
                        NumberToken(
                            "YOUR_ADMOB_AD_UNIT_ID_10"
                        ),
                        NumberToken(
                            "YOUR_ADMOB_AD_UNIT_ID_11"
                        ),
                        NumberToken(
                            "YOUR_ADMOB_AD_UNIT_ID_12"
                        ),
                        null,
                        LabelToken("YOUR_AD_MANAGER_AD_UNIT_2"),
                        InvalidInputException("YOUR_PLACEMENT_ID_3"),
                        null,
                        null,
                        null,
                        null,
                        LoginCallback("YOUR_PLACEMENT_ID_4")
                    )
                }
            }

            else -> {
                layoutId = 2131558767
                if (newUser) {
                    placement1 = "YOUR_ADMOB_AD_UNIT_ID_13"
                    placement2 = "YOUR_ADMOB_AD_UNIT_ID_14"
                    placement3 = "YOUR_ADMOB_AD_UNIT_ID_15"
                    return AdRequestFactory.buildNativeRequests(
                        activity, layoutId, region,
                        AdPlacement("B_MainNewUser"),
                        NameToken(placement1), NameToken(placement2),
                        NameToken(placement3),
                        NumberToken(
                            "YOUR_ADMOB_AD_UNIT_ID_16"
                        ),
                        NumberToken(
                            "YOUR_ADMOB_AD_UNIT_ID_17"
                        ),
                        NumberToken(
                            "YOUR_ADMOB_AD_UNIT_ID_18"
                        ),
                        null, LabelToken("YOUR_AD_MANAGER_AD_UNIT_3"),
                        InvalidInputException("YOUR_PLACEMENT_ID_5"), null,
                        CommentToken(
                            "YOUR_PLACEMENT_ID_6"
                        ),
                        TagToken("YOUR_PLACEMENT_ID_7"),
                        null,
                        LoginCallback("YOUR_PLACEMENT_ID_8")
                    )
                } else {
                    placement1 = "YOUR_ADMOB_AD_UNIT_ID_19"
                    placement2 = "YOUR_ADMOB_AD_UNIT_ID_20"
                    placement3 = "YOUR_ADMOB_AD_UNIT_ID_21"
                    return AdRequestFactory.buildNativeRequests(
                        activity, layoutId, region,
                        AdPlacement("AD_B"),
                        NameToken(placement1), NameToken(placement2),
                        NameToken(placement3),
                        NumberToken(
                            "YOUR_ADMOB_AD_UNIT_ID_22"
                        ),
                        NumberToken(
                            "YOUR_ADMOB_AD_UNIT_ID_23"
                        ),
                        NumberToken(
                            "YOUR_ADMOB_AD_UNIT_ID_24"
                        ),
                        null, LabelToken("YOUR_AD_MANAGER_AD_UNIT_4"),
                        InvalidInputException("YOUR_PLACEMENT_ID_9"), null,
                        CommentToken(
                            "YOUR_PLACEMENT_ID_10"
                        ),
                        TagToken("YOUR_PLACEMENT_ID_11"),
                        null,
                        LoginCallback("YOUR_PLACEMENT_ID_12")
                    )
                }
            }
        }
    }

    override fun load(activity: BaseActivity, view: LinearLayout?) {
        val log = StringDecoder.decode("KmQOYjtuIWUbXxxvCWRqYRxtFWI=", "zXjhgfiU")
        EventLogger.logEvent(
            "ads",
            log,
            DebugConfig.isDebugEnable
        )
        super.load(activity, view)
    }
}
