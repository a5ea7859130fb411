package actions

import ai.photo.enhancer.photoclear.newprogress.e_result.NewResultShareActivity
import app.errors.ErrorReporter

/**
 * The process type the share page was started for ("extra_data_process_type", 404 when missing).
 * A value outside 1023341..9434123 is reported but still returned.
 */
class ProcessTypeProvider(private val activity: NewResultShareActivity, private val id: Int) : () -> Int {
    override fun invoke(): Int {
        val processType = activity.intent.getIntExtra("extra_data_process_type", 404)
        if (processType < 1023341 || processType > 9434123) {
            ErrorReporter.report(processType, "There's something wrong, processType is ", " can't found")
        }
        return processType
    }
}
