/*
 * One skin tone option: its id, its name and image resources, and its free-trial flag.
 */
package beautify

data class BeautifySkin(
    val id: Int,
    val nameRes: Int,
    val imgRes: Int?,
    val isShowFreeTrail: Boolean,
    val coverBg: Int,
    val selectBgColorRes: Int
)
