// Stand-in for the rewarded-ad loader's state: no ad network is linked in, so nothing is loading.
package rewardstate

class RewardState private constructor() {
    val isLoading: Boolean get() = false

    companion object {
        private val instance = RewardState()

        @JvmStatic
        fun get(): RewardState = instance
    }
}
