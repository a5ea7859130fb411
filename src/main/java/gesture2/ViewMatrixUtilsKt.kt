/*
 * Small helpers for matrix gestures: iterating the objects of a JSON array, running a block only
 * when all arguments are non-null, and nudging a matrix so a mapped bitmap fits a scope rectangle.
 */
@file:JvmName("ViewMatrixUtilsKt")
package gesture2

import android.graphics.Matrix
import android.graphics.RectF
import org.json.JSONArray
import org.json.JSONObject

inline fun JSONArray.forEachJsonObject(action: (JSONObject) -> Unit) {
    for (index in 0 until length()) {
        // Throws if an entry is not a JSON object.
        val jsonObject = getJSONObject(index)!!
        action(jsonObject)
    }
}

fun <A : Any, B : Any, R> ifBothNonNull(first: A?, second: B?, block: (A, B) -> R): R? {
    if (first == null || second == null) {
        return null
    }
    return block(first, second)
}

fun ifAllNonNull(first: Any?, second: Any?, third: Any?, block: (Any, Any, Any) -> Any?): Any? {
    if (first == null || second == null || third == null) {
        return null
    }
    return block(first, second, third)
}

fun fixMatrixToScope(matrix: Matrix, bitmapRectF: RectF, scopeRectF: RectF) {
    val rectF = RectF()
    matrix.mapRect(rectF, bitmapRectF)
    // An axis narrower than the scope is centred; a wider one is pulled so no gap shows at the
    // left or right edge. Example with scope 0..100: mapped 20..150 is wider, so it shifts by -20
    // to 0..130; mapped 10..60 is narrower and shifts by 15 to centre at 50.
    val widthDiff = if (scopeRectF.width() > rectF.width()) {
        scopeRectF.centerX() - rectF.centerX()
    } else if (rectF.left > scopeRectF.left) {
        scopeRectF.left - rectF.left
    } else if (rectF.right < scopeRectF.right) {
        scopeRectF.right - rectF.right
    } else {
        0f
    }
    val heightDiff = if (scopeRectF.height() > rectF.height()) {
        scopeRectF.centerY() - rectF.centerY()
    } else if (rectF.top > scopeRectF.top) {
        scopeRectF.top - rectF.top
    } else if (rectF.bottom < scopeRectF.bottom) {
        scopeRectF.bottom - rectF.bottom
    } else {
        0f
    }
    // Skips the call when the bitmap is already in place.
    if (widthDiff != 0f || heightDiff != 0f) {
        matrix.postTranslate(widthDiff, heightDiff)
    }
}

/** Receiver form of ifBothNonNull: runs block only when this and second are both non-null. */
@JvmName("ifBothNonNullWith")
fun <A : Any, B : Any, R> A?.ifBothNonNull(second: B?, block: (A, B) -> R): R? =
    ifBothNonNull(this, second, block)
