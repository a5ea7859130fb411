package unnamed

/** The result pages' native ad slot. No ad network is linked: a load has no fill. */
class ResultNativeAd private constructor() {
    companion object {
        private val instance = ResultNativeAd()

        fun getInstance(): ResultNativeAd = instance
    }
}
