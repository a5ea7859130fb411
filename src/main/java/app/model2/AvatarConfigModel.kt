/*
 * Holds the avatar configuration: a style pool keyed by string, per-gender style lists and home
 * rows.
 */
package app.model2

data class AvatarConfigModel(
    val stylePool      : Map<String, AvatarSourceModel>,
    val maleStyleList  : List<AvatarStyleModel>,
    val femaleStyleList: List<AvatarStyleModel>,
    val otherStyleList : List<AvatarStyleModel>,
    val homeRowList    : ArrayList<*>
)
