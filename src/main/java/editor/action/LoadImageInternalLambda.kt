/*
 * Waits for layout so the view's measured size is known, then loads at that size on the IO
 * dispatcher. A non-null result loaded without skipCache is cached under the first step.
 */
package editor.action

import android.graphics.Bitmap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import editorutil.awaitLayout

internal suspend fun EditorCore.loadImageInternalLambda(skipCache: Boolean): Bitmap? {
    view.awaitLayout()
    val viewWidth = view.measuredWidth
    val viewHeight = view.measuredHeight
    val result = withContext(Dispatchers.IO) { loadBitmapLambda(skipCache, viewWidth, viewHeight) }
    if (!skipCache && result!=null){
        bitmapCache[taskProcessor.steps.first()] = result
    }
    return result
}
