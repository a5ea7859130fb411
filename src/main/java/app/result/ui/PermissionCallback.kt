package app.result.ui

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.newprogress.a_album.ImageListFragment
import androidx.core.content.res.ResourcesCompat

/**
 * Lazy supplier picked by kind; kind 0 is the save pop-up's unselected size option typeface
 * (ViewSaveDialog), set in the regular face; kind 2 is ImageListFragment's after-permission step.
 */
class PermissionCallback(private val target: Any, private val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        // Kind 2: photo access was already granted when the image list asked; the list re-reads
        // the permission state and reloads its albums.
        2 -> (target as ImageListFragment).reloadPhotos(true, null)
        else -> ResourcesCompat.getFont((target as ViewSaveDialog).activity, R.font.regular)
    }
}
