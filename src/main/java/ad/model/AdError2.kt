package ad.model

/** Why an ad failed to load or show. */
class AdError2(@JvmField val message: String) {
    override fun toString(): String = message
}
