/*
 * Holds the suspended state of showEnhanceDialog and re-enters that method when resumed.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.gartavo

import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.jvm.internal.Ref

/**
 * Continuation state of [GartaVoController.showEnhanceDialog].
 */
class ShowEnhanceDialogContinuation(
    val controller: GartaVoController,
    completion: ContinuationImpl
) : ContinuationImpl(completion) {
    var flag: Ref.BooleanRef? = null
    var result: Any? = null
    var labelFlags = 0

    override fun invokeSuspend(resumeData: Any?): Any? {
        result = resumeData
        // Sets the top bit of labelFlags before re-entering, with the resumed value kept in
        // result.
        labelFlags = labelFlags or Int.MIN_VALUE
        return controller.showEnhanceDialog(this)
    }
}
