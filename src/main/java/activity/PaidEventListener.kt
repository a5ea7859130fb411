package activity

import android.content.Context
import androidx.media3.common.util.ListenerSet
import androidx.media3.exoplayer.source.MediaLoadData
import app.rewardad.AdEventReporter
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.OnPaidEventListener

class PaidEventListener(val adLoader: Any, val context: Any) : OnPaidEventListener, ListenerSet.Event<Any> {
    override fun onPaidEvent(adValue: AdValue) {
        val extraInfo = context as PhotoStorage
        AdEventReporter.report(
            adLoader as Context, adValue,
            extraInfo.adCacheKey, extraInfo.sourceKey?.responseInfo?.mediationAdapterClassName,
            extraInfo.displayArea, extraInfo.routeKey
        )
    }

    override fun invoke(listener: Any) {
        (listener as m4.b_2).c(adLoader as m4.b_2.a_2, context as MediaLoadData)
    }
}
