package app.home

/**
 * Title row; getItemType always returns 8 whatever itemType is passed in.
 */
data class HomeAiFaceTitleEntity(
    private val itemType: Int = 8,
    val processType: Int,
    val id: String,
    val title: String?,
    val iconRes: String?
) : HomeEntity {
    override fun getItemType(): Int {
        return 8
    }
}
