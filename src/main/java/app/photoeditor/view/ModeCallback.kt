package app.photoeditor.view

import android.graphics.Bitmap
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher

// Mode 0 takes a bitmap and does nothing; any other mode narrows a coroutine context element.
class ModeCallback(val mode: Int) : Function1<Any?, Any?> {
    override fun invoke(value: Any?): Any? {
        return when (mode) {
            0 -> {
                // A cast that throws ClassCastException when the value is not a Bitmap.
                value as Bitmap
                Unit
            }
            else -> (value as CoroutineContext.Element?) as? CoroutineDispatcher
        }
    }
}
