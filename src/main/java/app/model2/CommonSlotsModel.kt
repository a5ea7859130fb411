package app.model2

/**
 * A page's banner, card and list slots.
 */
data class CommonSlotsModel(
    val pageId: String,
    val bannerModel: ArrayList<SlotConfigModel>,
    val cardModel: ArrayList<SlotConfigModel>,
    val listModel: ArrayList<SlotConfigModel>,
)
