package app.model2

/**
 * Banner, card and list entries are untyped; callers cast them per page.
 */
data class CommonSlotsModel(
    val pageId: String,
    val bannerModel: ArrayList<*>,
    val cardModel: ArrayList<*>,
    val listModel: ArrayList<*>,
)
