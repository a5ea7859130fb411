package gesture2

import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode

/**
 * Builds the shared paint that clears the corners outside the loupe's rounded rect.
 */
class FitAction : () -> Paint? {
    override fun invoke(): Paint? = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
    }
}
