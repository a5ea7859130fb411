package app.render

import android.content.Context
import android.graphics.Bitmap
import app.filter.FilterProperty
import gpu.FilterGroup

object FilterPipelineBuilder {

    /** The GPU filter chain that renders property's adjustments. */
    fun buildFilterChain(property: FilterProperty, context: Context): FilterGroup =
        property.buildFilterGroup(context)

    /** Scales bitmap down to at most maxPixels pixels and maxSide per side; unchanged if within. */
    fun scaleToFit(bitmap: Bitmap, maxPixels: Int, maxSide: Int): Bitmap =
        bitmap.limitSize(maxPixels, maxSide)

    /** Runs block only when both values are present, and returns its result; otherwise null. */
    inline fun <A : Any, B : Any, R> runIfBothNonNull(first: A?, second: B?, block: (A, B) -> R): R? {
        if (first == null || second == null) return null
        return block(first, second)
    }
}
