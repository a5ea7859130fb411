package app.model2

import android.util.ArrayMap

/**
 * The lists and maps are untyped, so callers must cast their elements.
 */
data class CommonDecodeModel(
    val resourceUrl: String,
    val slotsModelList: ArrayList<*>,
    val slotMap: ArrayMap<*, *>,
    val templateMap: ArrayMap<*, *>,
)
