package lazyinit

import ai.photo.enhancer.photoclear.newprogress.d_result.AiPortraitResultActivity

/** Whether the portrait result was opened as an already reported result (intent flag "edb_irp"). */
class ReportStateInitializer(private val activity: AiPortraitResultActivity, private val id: Int) : () -> Boolean {
    override fun invoke(): Boolean = activity.intent.getBooleanExtra("edb_irp", false)
}
