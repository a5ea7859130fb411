/*
 * Selects the face mask option on the manager, applies the given beauty options, then wraps those
 * same options in a multiple-auto result.
 */
package retouch

import edit.BeautyOption as Adjustment
import kotlinx.coroutines.CoroutineScope

class ApplyBeautifyAutoResultInnerLambda(
    private val manager: RetouchManager,
    private val maskOption: Int,
    private val params: List<Adjustment>
) {

    suspend operator fun invoke(scope: CoroutineScope): Any? {
        this.manager.updateFaceId(this.maskOption, true)
        this.manager.processOptions(this.params)
        return RetouchManager.TaskResult.MultipleAutoResult(this.params)
    }
}
