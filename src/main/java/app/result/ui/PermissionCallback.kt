package app.result.ui

import ai.photo.enhancer.photoclear.R
import androidx.core.content.res.ResourcesCompat

/**
 * Lazy supplier picked by kind; kind 0 is the save pop-up's unselected size option typeface
 * (ViewSaveDialog), set in the regular face.
 */
class PermissionCallback(private val target: Any, private val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        else -> ResourcesCompat.getFont((target as ViewSaveDialog).activity, R.font.regular)
    }
}
