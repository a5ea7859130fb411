/*
 * Maps a style id under the base URL to its icon path.
 */
package app.model2

data class FilterStyleModel(
    val resourceUrl: String,
    val styleId: String,
    val styleName: String
) {
    //具体风格的icon
    val iconPath: String = "$resourceUrl$styleId/icon.png"
}
