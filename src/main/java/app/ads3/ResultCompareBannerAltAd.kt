package app.ads3

import ad.model.AdLoadParams
import ads.BannerAd
import ads.request.AdRequestFactory
import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity
import android.annotation.SuppressLint
import android.app.Activity
import android.widget.LinearLayout
import app.analytics.EventLogger
import debug.DebugConfig
import app.request.StringDecoder
import provider.IapHelper
import state.AutoBeautifyState

class ResultCompareBannerAltAd : BannerAd() {
    companion object {
        @Volatile
        @SuppressLint("StaticFieldLeak")
        var instance: ResultCompareBannerAltAd? = null
    }

    override fun buildAdSources(activity: Activity): ArrayList<AdLoadParams> {
        val region = AutoBeautifyState.helper.get(activity).locale()

        val newUser = IapHelper.newUser
        return AdRequestFactory.buildRequestsForRegion(
            activity,
            region,
            newUser
        )
    }

    override fun load(activity: BaseActivity, view: LinearLayout?) {
        val log = StringDecoder.decode("MmQZYhBuHWUYXwVvLWRvYVVtN2I=", "uoOewxSb")
        EventLogger.logEvent(
            "ads", log,
            DebugConfig.isDebugEnable
        )
        super.load(activity, view)
    }
}
