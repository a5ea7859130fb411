/*
 * Holds a list of integer-and-rectangle pairs, compared by value.
 */
package app.cache

import android.graphics.RectF

data class FaceData(val faceList: List<Pair<Int, RectF>>)
