/*
 * Describes one home-screen row by its name, id and icon path, along with the styles it lists.
 */
package app.model2

data class HomeRowModel(
    val rowName: String,
    val rowId: String,
    val rowIconPath: String,
    val styleList: List<AvatarStyleGenderModel>
)
