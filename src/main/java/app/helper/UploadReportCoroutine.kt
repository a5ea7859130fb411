package app.helper

import android.app.Application
import java.io.File
import kotlinx.coroutines.CoroutineScope

/**
 * Sends the report of a generated image: the original photos and the chosen generated image are
 * copied into a report folder of their own, then the ticked reasons, the note, both copied lists
 * and the model go to the report server.
 */
class UploadReportCoroutine(
    private val app: Application,
    private val photoUris: List<String>,
    private val generatedImages: List<String>,
    private val generatedIndex: Int,
    private val reasons: List<String>,
    private val text: String,
    private val model: String,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val dir = File(app.cacheDir, "report_" + System.currentTimeMillis())
        val originals = ReportUploader.copyFilesToDirectory(photoUris, dir)
        val generated = ReportUploader.copyFilesToDirectory(listOfNotNull(generatedImages.getOrNull(generatedIndex)), dir)
        ReportUploader.sendReport(app, REPORT_TYPE, reasons, text, ArrayList(originals), ArrayList(generated), model)
    }

    companion object {
        /** The report type of a generated-image report. */
        const val REPORT_TYPE = 0
    }
}
