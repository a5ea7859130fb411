package extras

import ai.photo.enhancer.photoclear.brarelor.result.BrareLorResultActivity

/** The origin the BrareLor result page was opened for ("ae_o", put by the process page); null when absent. */
class IntentExtraFunction(private val activity: BrareLorResultActivity, private val kind: Int) : () -> String? {
    override fun invoke(): String? = activity.intent.getStringExtra("ae_o")
}
