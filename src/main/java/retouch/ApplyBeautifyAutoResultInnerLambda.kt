package retouch

import editing.Adjustment
import kotlinx.coroutines.CoroutineScope

class ApplyBeautifyAutoResultInnerLambda(
    private val manager: RetouchManager,
    private val maskOption: Int,
    private val params: List<Adjustment>
) {

    suspend operator fun invoke(scope: CoroutineScope): Any? {
        // The mask is applied before the adjustments, and the same params are returned in the
        // result.
        this.manager.applyManualWithMask(this.maskOption, true)
        this.manager.applyAdjustments(this.params)
        return RetouchManager.Result.MultipleAutoResult(this.params)
    }
}
