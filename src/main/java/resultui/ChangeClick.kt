package resultui

import ai.photo.enhancer.photoclear.newprogress.d_result.NewResultShowActivity
import android.view.View

/** Picks another photo; with the result shown not saved yet it asks first. */
class ChangeClick(private val activity: NewResultShowActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        val path = activity.currentPair?.resultPath
        if (path != null && !activity.savedPaths.contains(path)) {
            activity.showChangeConfirmDialog()
        } else {
            activity.openPhotoList(300)
        }
    }
}
