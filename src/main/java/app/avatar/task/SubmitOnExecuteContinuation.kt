/*
 * Keeps the working state of uploadImagesAndSave between suspensions: the items, callback, start
 * time, deadline, iteration position and source id.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.avatar.task

import app.facestyle.FaceStyleProcessingHelper
import app.model.ImageMapModel
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

private class SubmitOnExecuteContinuation(
    private val task: ImageUploadTask,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {
    var items: MutableList<ImageMapModel>? = null

    var callback: FaceStyleProcessingHelper.FaceStyleProcessData? = null

    var startTime: Long = 0

    var iterator: MutableIterator<Any>? = null

    var index: Int = 0

    var count: Int = 0

    var sourceId: String? = null

    var deadline: Long = 0

    var result: Any? = null

    var stateFlags: Int = 0

    /**
     * The result is stored and the sign bit of stateFlags is set before uploadImagesAndSave is
     * re-entered with this object. The null and 0 arguments carry no data.
     */
    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        this.stateFlags = this.stateFlags or Int.MIN_VALUE
        return task.uploadImagesAndSave(null, 0, this)
    }
}
