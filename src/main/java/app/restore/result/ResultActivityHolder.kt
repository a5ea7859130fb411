package app.restore.result

import ai.photo.enhancer.photoclear.restore.c_result.RestoreResultActivity
import app.actions.OneArgDispatcher
import app.editfilter.UiActionHandler

/**
 * Holds a reference to the activity and the back banner's actions, which act on the banner the
 * activity keeps in pickerHelper (read on first tap, when the banner exists).
 */
class ResultActivityHolder(val activity: RestoreResultActivity) {
    /** Photo tap: saves the result (pro) or opens the purchase page, then closes the banner. */
    val previewActionLazy: (Any?) -> Any get() = OneArgDispatcher(activity.pickerHelper, 1)

    /** Share tap: the same save as the photo tap. */
    val shareActionLazy: (Any?) -> Any get() = OneArgDispatcher(activity.pickerHelper, 1)

    /** Leaving without saving: detaches the screen's listeners and finishes it. */
    val retryActionLazy: (Any?) -> Unit get() = UiActionHandler(activity.pickerHelper!!, 5)
}
