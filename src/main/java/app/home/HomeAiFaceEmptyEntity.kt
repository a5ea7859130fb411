/*
 * Home list item of type 9, and emptyHeight defaults to -1.
 */
package app.home

data class HomeAiFaceEmptyEntity(
    override val itemType: Int = 9,

    private val emptyHeight: Int = -1
) : HomeEntity {

    fun itemType(): Int {
        return itemType
    }

}
