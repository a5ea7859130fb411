package ad.layout

import tokens.MetricValue

/**
 * How a native or banner ad is laid out: its layout resource (0 = the loader's default) and the
 * cover width it reserves. The code names that width cover, metric and highECPMStyle.
 */
class AdLayoutConfig {
    @JvmField
    var layoutId: Int = 0

    @JvmField
    var coverWidth: MetricValue? = null

    var cover: MetricValue?
        get() = coverWidth
        set(value) { coverWidth = value }

    var metric: MetricValue?
        get() = coverWidth
        set(value) { coverWidth = value }

    var highECPMStyle: MetricValue?
        get() = coverWidth
        set(value) { coverWidth = value }
}
