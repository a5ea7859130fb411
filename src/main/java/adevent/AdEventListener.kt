package adevent

import ad.model.AdError2
import ad.model.AdEventInfo
import android.content.Context
import mediation.MediationAdapter

/** Hears one rewarded ad: failed, shown, clicked, closed, rewarded. Each event defaults to nothing. */
interface AdEventListener : MediationAdapter.AdLoadCallback {
    fun onLoad(context: Context?, info: AdEventInfo) {}
    fun onShow(context: Context?) {}
    fun onClick(context: Context?, info: AdEventInfo) {}
    fun onClose(context: Context?) {}
    fun onReward(context: Context?) {}
}
