/*
 * Receives a Bitmap and stores it in the shared Ref holder, so the caller can read it afterwards.
 */
package ai.photo.enhancer.photoclear.beautylib.strategy

import android.graphics.Bitmap
import kotlin.jvm.internal.Ref

internal class BitmapResultCallback(
    private val element: Ref.ObjectRef<Bitmap>
) : (Bitmap) -> Unit {
    override fun invoke(result: Bitmap) {
        element.element = result
    }
}
