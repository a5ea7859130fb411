package ad.model

import android.os.Bundle

/** Ad unit id plus the extra settings a network adapter reads. */
class AdConfig2(@JvmField val id: String) {
    @JvmField
    val extras: Bundle = Bundle()
    val bundle: Bundle get() = extras
    val params: Bundle get() = extras
    val adUnitId: String get() = id
    val unitId: String get() = id
}
