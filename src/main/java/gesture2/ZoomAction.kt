package gesture2

import android.graphics.Path

/** Makes the shared scratch path for the loupe's corner mask. */
class ZoomAction : () -> Path? {
    override fun invoke(): Path? = Path()
}
