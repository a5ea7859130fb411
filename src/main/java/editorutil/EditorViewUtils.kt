package editorutil

import android.graphics.Bitmap
import android.view.View
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/** Suspends until the view has been laid out (at once if it already is and no layout is pending). */
suspend fun View.awaitLayout() {
    if (isLaidOut && !isLayoutRequested) return
    suspendCancellableCoroutine { cont ->
        val listener = object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View, left: Int, top: Int, right: Int, bottom: Int,
                oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
            ) {
                v.removeOnLayoutChangeListener(this)
                if (cont.isActive) cont.resume(Unit)
            }
        }
        addOnLayoutChangeListener(listener)
        cont.invokeOnCancellation { removeOnLayoutChangeListener(listener) }
    }
}

/** Runs block only with a bitmap that is there and not recycled. */
inline fun Bitmap?.runIfBitmapValid(block: (Bitmap) -> Unit) {
    if (this != null && !isRecycled) block(this)
}

@JvmName("runIfBitmapValidOf")
inline fun runIfBitmapValid(bitmap: Bitmap?, block: (Bitmap) -> Unit) = bitmap.runIfBitmapValid(block)

@JvmName("awaitLayoutOf")
suspend fun awaitLayout(view: View) = view.awaitLayout()
