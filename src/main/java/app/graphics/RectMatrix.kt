/*
 * Maps normalized rectangles into bitmap pixel space, picks one rectangle from a list of
 * candidates, and builds a Matrix that fits content into a target rectangle. The functions share
 * no state and can be called in any order.
 */
package app.graphics

import android.graphics.Matrix
import android.graphics.RectF
import kotlin.math.max
import kotlin.math.min

fun expandRect(normalized: RectF, bitmapRectF: RectF): RectF {
    val expanded = RectF(
        normalized.left * bitmapRectF.width(),
        normalized.top * bitmapRectF.height(),
        normalized.right * bitmapRectF.width(),
        normalized.bottom * bitmapRectF.height()
    )

    expanded.set(expanded.left, expanded.top, expanded.right, expanded.bottom)
    // A negative inset grows each side by 37.5% of the size, so a rect 100 wide becomes 175 wide
    // before clamping.
    expanded.inset(-expanded.width() * 0.375f, -expanded.height() * 0.375f)

    expanded.left = max(0f, expanded.left)
    expanded.top = max(0f, expanded.top)
    expanded.right = min(bitmapRectF.width(), expanded.right)
    expanded.bottom = min(bitmapRectF.height(), expanded.bottom)
    return expanded
}

fun <T> pickLargestItem(selectedIndex: Int, items: List<Pair<T, RectF>>): Pair<T, RectF>? {
    // -1 means auto-pick, and any other out-of-range index returns null.
    if (selectedIndex < -1 || selectedIndex >= items.size) return null
    if (items.isEmpty()) return null

    // -1 selects the first item with the largest positive area, falling back to index 0
    val targetIndex = if (selectedIndex != -1) {
        selectedIndex
    } else {
        items
            .mapIndexed { index, pair ->
                val area = pair.second.width() * pair.second.height()
                index to area
            }
            .filter { it.second > 0f }
            .maxByOrNull { it.second }
            ?.first ?: 0
    }

    // Returns null when the chosen rect has zero width or height, including the index 0 fallback.
    return items[targetIndex].takeIf {
        it.second.width() != 0f && it.second.height() != 0f
    }
}

fun fitCenterMatrix(scopeRectF: RectF, content: RectF): Matrix {
    val matrix = Matrix()

    matrix.setTranslate(scopeRectF.centerX() - content.centerX(), scopeRectF.centerY() - content.centerY())

    // The smaller ratio keeps all of the content inside scope, e.g. scope 200x100 with content
    // 50x50 gives scale 2.
    val scale = min(
        scopeRectF.width() / content.width(),
        scopeRectF.height() / content.height()
    )

    matrix.postScale(scale, scale, scopeRectF.centerX(), scopeRectF.centerY())

    return matrix
}
