package app.home

/**
 * Spacer row; item type 9, and emptyHeight defaults to -1.
 */
data class HomeAiFaceEmptyEntity(
    private val itemType: Int = 9,

    private val emptyHeight: Int = -1
) : HomeEntity {

    override fun getItemType(): Int {
        return itemType
    }

}
