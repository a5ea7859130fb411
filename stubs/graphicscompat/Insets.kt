// Stand-in for the shrunk AndroidX class androidx.core.graphics.Insets under the name the code
// uses (not served under this name).
package graphicscompat

data class Insets(val left: Int, val top: Int, val right: Int, val bottom: Int) {
    fun toCompat(): androidx.core.graphics.Insets = androidx.core.graphics.Insets.of(left, top, right, bottom)

    companion object {
        @JvmField
        val NONE = Insets(0, 0, 0, 0)

        @JvmStatic
        fun of(insets: androidx.core.graphics.Insets) = Insets(insets.left, insets.top, insets.right, insets.bottom)
    }
}
