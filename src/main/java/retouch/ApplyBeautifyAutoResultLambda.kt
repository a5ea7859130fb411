/*
 * Runs the inner auto-result step on the Default dispatcher with the same manager, mask option and
 * options; the task input argument is unused.
 */
package retouch

import edit.BeautyOption as Adjustment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ApplyBeautifyAutoResultLambda(
    private val manager: RetouchManager,
    private val maskOption: Int,
    private val params: List<Adjustment>
) {

    suspend operator fun invoke(input: RetouchManager.TaskInput): Any? {
        return withContext(Dispatchers.Default) {
            ApplyBeautifyAutoResultInnerLambda(manager, maskOption, params).invoke(this)
        }
    }
}
