package clicks

import ai.photo.enhancer.photoclear.newprogress.d_result.NewResultShowActivity
import ai.photo.enhancer.photoclear.newprogress.d_edit.PhotoEditActivity
import android.view.View

/** Opens the photo editor on the result shown (request 206 brings the edited picture back). */
class EditorClick(private val activity: NewResultShowActivity, private val kind: Int) : (View) -> Unit {
    override fun invoke(view: View) {
        val path = activity.currentPair?.resultPath ?: return
        if (path.isEmpty()) return
        PhotoEditActivity.openEditor(activity.showType, 206, activity, path)
    }
}
