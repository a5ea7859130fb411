/*
 * Immutable value of nine fields describing how one AI tool entry is identified and drawn.
 * textSize is its only nullable field.
 */
package app.home

data class AiToolsEntity(val toolsId: String,
                         val toolsType: Int,
                         val nameRes: Int,
                         val iconRes:Int,
                         val iconFillRes:Int,
                         val maxLine: Int,
                         val textSize: Float?,
                         val isAdType: Boolean,
                         val iconType: Int)
