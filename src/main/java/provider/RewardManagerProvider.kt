package provider

import app.ads3.ResultFullAd

object RewardManagerProvider {
    fun getRewardManager(): ResultFullAd {
        return ResultFullAd.instance()
    }
}
