/*
 * A suspend function object that ignores its argument and shows a toast with a string resource
 * read through the activity.
 */
package app.editfilter

import ai.photo.enhancer.photoclear.newprogress.d_edit.PhotoEditActivity
import app.ui.util.ToastHelper

class ShowSaveToastCoroutine(val activity: PhotoEditActivity) : suspend (Any?) -> Unit {
    override suspend fun invoke(scope: Any?) {
        ToastHelper.show(activity, activity.getString(2131951996))
    }
}
