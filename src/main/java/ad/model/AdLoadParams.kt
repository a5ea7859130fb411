package ad.model

/** One ad request: its source (network/format), placement key and unit settings. */
class AdLoadParams(@JvmField val source: Any?, @JvmField val key: String, @JvmField val adConfig: AdConfig2?) {
    @JvmField
    val config: AdConfig2? = adConfig

    /** The source's adapter class name, and the placement key it serves. */
    val sourceKind: String get() = source?.toString() ?: ""
    val placement: String get() = key
}
