package actions

import ai.photo.enhancer.photoclear.newprogress.d_edit.PhotoEditActivity
import prefs.UserPrefs

/** Whether the editor window may be captured: only for premium users (others get FLAG_SECURE). */
class AllowScreenshotFactory(private val activity: PhotoEditActivity, private val id: Int) : () -> Boolean {
    override fun invoke(): Boolean = UserPrefs.getInstance(activity).isPremium()
}
