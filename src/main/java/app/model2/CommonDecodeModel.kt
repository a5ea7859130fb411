package app.model2

import android.util.ArrayMap

/**
 * Slots and templates by id, the resource base URL, and the pages with their slots.
 */
data class CommonDecodeModel(
    val slotMap: ArrayMap<String, SlotConfigModel>,
    val templateMap: ArrayMap<String, TemplateConfigModel>,
    val resourceUrl: String,
    val slotsModelList: ArrayList<CommonSlotsModel>,
)
