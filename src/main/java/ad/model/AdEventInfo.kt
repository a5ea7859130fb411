package ad.model

class AdEventInfo(
    val adSource: String,
    val adType: String,
    val adID: String,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AdEventInfo) return false

        if (adSource != other.adSource) return false
        if (adType != other.adType) return false
        if (adID != other.adID) return false
        return true
    }

    override fun hashCode(): Int {
        var result = adSource.hashCode()
        result = 31 * result + adType.hashCode()
        result = 31 * result + adID.hashCode()
        // The ad order is always null and adds 0 to the hash.
        result = 31 * result
        return result
    }

    override fun toString(): String {
        return "AdInfo(adSource=$adSource, adType=$adType, adID=$adID, adOrder=null)"
    }
}
