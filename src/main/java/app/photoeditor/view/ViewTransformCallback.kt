/*
 * Two-argument callback switched by index. Index 0 fits a view onto a visible bitmap frame exactly
 * as ScaleImageView2.onDraw does. Any other index acts as one step of a fold over an emission's
 * coroutine context, counting the elements that match the owning SafeCollector's collectContext.
 * The file-level suppression lets this code reach internal kotlinx.coroutines members such as
 * collectContext and ScopeCoroutine.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.photoeditor.view

import android.graphics.RectF
import android.view.View
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.internal.SafeCollector
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlin.coroutines.CoroutineContext

class ViewTransformCallback(private val owner: Any?, private val index: Int) :
    (Any?, Any?) -> Any {
    override fun invoke(
        first: Any?,
        second: Any?,
    ): Any {
        if (index == 0) {
            // Fits the view onto the visible bitmap frame
            val view = first as View
            val frame = second as RectF
            view.scaleX = frame.width() / view.measuredWidth
            view.scaleY = frame.height() / view.measuredHeight
            val visibleFrame = (owner as ScaleImageView2).visibleFrame
            view.translationX = frame.centerX() - visibleFrame.centerX()
            view.translationY = frame.centerY() - visibleFrame.centerY()
            return Unit
        }
        // first is the running count and second is a context element, and the result is the next
        // count. A mismatch returns Int.MIN_VALUE, which keeps the total for a small context
        // negative. For example, a matching dispatcher followed by a matching job takes the count
        // from 0 to 1 to 2, equal to a two-element collectContext.
        val emittedIndex = first as Int
        val value = second as CoroutineContext.Element
        val key = value.key
        val previousValue = (owner as SafeCollector<*>).collectContext[key]
        return when {
            key === Job.Key -> {
                val collectJob = previousValue as Job?
                var emissionParent: Job? = value as Job
                // Walk up through scope coroutines to the job that emitted the value
                while (true) {
                    if (emissionParent == null) break
                    // Intermediate ScopeCoroutine jobs are skipped, so emitting from inside them
                    // still counts as emitting from the collecting job.
                    if (emissionParent === collectJob || emissionParent !is ScopeCoroutine<*>) break
                    emissionParent = emissionParent.parent
                }

                // The walk either reached a different non-scope job or ran out of parents without
                // meeting the collect job. In that case the emission came from another coroutine,
                // and error() throws IllegalStateException.
                if (emissionParent !== collectJob) {
                    error(
                        "Flow invariant is violated:\n" +
                                "\t\tEmission from another coroutine is detected.\n" +
                                "\t\tChild of $emissionParent, expected child of $collectJob.\n" +
                                "\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n" +
                                "\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'"
                    )
                }
                // A Job adds to the count only when collectContext has one too. With no collect
                // job, the walk must end at null and the count is left unchanged, matching a
                // collectContext that holds no Job entry.
                if (collectJob != null) {
                    emittedIndex + 1
                } else {
                    emittedIndex
                }
            }

            // For any other key, elements are compared by identity, not equals: a different
            // instance is a mismatch, and the identical one counts.
            value !== previousValue -> Int.MIN_VALUE
            else -> emittedIndex + 1
        }
    }

}
