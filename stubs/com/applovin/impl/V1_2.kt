// Stand-in for an obfuscated AppLovin class (not served) into which R8 merged the app's reward
// callback for Ad Manager rewarded video: the earned reward goes to the adapter's listener.
package com.applovin.impl

import activity.AdManagerRewardedVideo
import android.content.Context
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem

class V1_2(private val context: Context, private val adapter: AdManagerRewardedVideo) : OnUserEarnedRewardListener {
    override fun onUserEarnedReward(rewardItem: RewardItem) {
        adapter.listener?.onReward(context)
    }
}
