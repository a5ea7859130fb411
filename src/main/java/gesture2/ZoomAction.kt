package gesture2

import android.graphics.Path

/**
 * Builds the shared path that the loupe fills with its rounded-corner mask.
 */
class ZoomAction : () -> Path? {
    override fun invoke(): Path? = Path()
}
