package helpers

import android.graphics.Color

/** Gradient colours by kind; kind 0 is the pro tag's four-stop gradient. */
class ColorListProvider(private val kind: Int) : () -> IntArray {
    override fun invoke(): IntArray = when (kind) {
        else -> intArrayOf(
            Color.parseColor("#FF78DB"),
            Color.parseColor("#C86DFF"),
            Color.parseColor("#7C7BFF"),
            Color.parseColor("#4FA8FF")
        )
    }
}
