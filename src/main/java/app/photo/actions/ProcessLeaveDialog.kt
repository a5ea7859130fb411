package app.photo.actions

import ai.photo.enhancer.photoclear.newprogress.a_album.SelectPhotoActivity
import ai.photo.enhancer.photoclear.newprogress.e_result.NewResultShareActivity
import kotlin.Function0

/**
 * The beautify card of the result page (FeatureClickLambda tool type 1): kind 0 opens the photo
 * list for beautify (2134523, ProcessTypes' "beautify") and then closes the result page, as the
 * other tool cards do for their own types.
 */
class ProcessLeaveDialog(@JvmField val receiver: Any, @JvmField val caseIndex: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        val activity = receiver as NewResultShareActivity
        SelectPhotoActivity.Launcher.startPhotoList(activity, 2134523, null, 28)
        activity.closeScreen()
        return Unit
    }
}
