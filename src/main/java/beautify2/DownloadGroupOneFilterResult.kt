package beautify2

import ai.photo.enhancer.photoclear.filters.result.FilterResultActivity
import app.request.StringDecoder
import app.download.DownloadRequest
import app.enhancer.data.FilterDataRepo
import app.model.CropStateManager
import app.stencil.FilterOptions
import clock.MonotonicClock
import app.ui.actions.ResultProgressListener
import app.util.withMainContext
import editor.error.RetouchException
import log.LogUtil

suspend fun downloadGroupOneFilterResult(
    photoTask: CropStateManager,
    activity: FilterResultActivity,
    filterGroup: DownloadRequest,
    groupIndex: Int,
    lambdaActivity: FilterResultActivity
) {
    try {
        val firstName = photoTask.firstState.name
        val photoFace = when {
            firstName.startsWith("Age", ignoreCase = false) -> FilterOptions.AGE
            firstName.startsWith("Portrait", ignoreCase = false) -> FilterOptions.PORTRAIT
            firstName.startsWith("Style", ignoreCase = false) -> FilterOptions.STYLE
            else -> return
        }
        withMainContext { lambdaActivity.logMessage(StringDecoder.decode("", "")) }
        val fromMs = MonotonicClock.now()
        val resultImagePath = PhotoFileStore.downloadToFile(activity, photoTask.sourceImage.path, photoFace, filterGroup)
        val exitMs = MonotonicClock.now()
        val duration: Long = (exitMs - fromMs) / 1000
        // Reported in ten-second buckets; very long downloads get a fixed label instead
        withMainContext { lambdaActivity.logTimedProcess(StringDecoder.decode("", ""), if (duration / 10 < 10L) (duration / 10).toString() else StringDecoder.decode("", "")) }
        photoTask.putFirstItem(
            filterGroup.filterId,
            resultImagePath,
            photoTask.firstState.idAt(groupIndex),
            photoTask.firstState.labelAt(groupIndex),
            photoTask.firstState.keyAt(groupIndex),
            groupIndex,
            3
        )
        FilterDataRepo.provider.getInstance(activity).updateFilterModel(photoTask)
        val taskFinished = photoTask.firstState.items.values.all { it.status == 3 }
        withMainContext { if (taskFinished) lambdaActivity.onQueryResultEnd(0, groupIndex) else lambdaActivity.onQueryResultUpdate(0, groupIndex) }
    } catch (retouchEx: RetouchException) {
        LogUtil.logError(StringDecoder.decode("", ""), retouchEx)
        withMainContext {
            val code = retouchEx.code
            lambdaActivity.logQueryError(code, retouchEx)
            PhotoFileStore.reportFailure(code, StringDecoder.decode("", ""), ResultProgressListener(lambdaActivity, 1))
        }
    } catch (th: Throwable) {
        LogUtil.logError(StringDecoder.decode("", ""), th)
        withMainContext { lambdaActivity.logQueryError(430, th) }
    }
}
