/*
 * Home list title item with a fixed itemType of 8, carrying a process type, id, title and icon.
 */
package app.home

data class HomeAiFaceTitleEntity(
    private val typeArg: Int = 8,
    val processType: Int,
    val id: String,
    val title: String?,
    val iconRes: String?
) : HomeEntity {
    override val itemType: Int get() {
        return 8
    }
}
