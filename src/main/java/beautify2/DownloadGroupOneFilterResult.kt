package beautify2

import ai.photo.enhancer.photoclear.filters.result.FilterResultActivity
import app.request.StringDecoder
import download.DownloadRequest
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
        val firstName = photoTask.getFirstState().stencilId
        val photoFace = when {
            firstName.startsWith("Age", ignoreCase = false) -> FilterOptions.AGE
            firstName.startsWith("Portrait", ignoreCase = false) -> FilterOptions.PORTRAIT
            firstName.startsWith("Style", ignoreCase = false) -> FilterOptions.STYLE
            else -> return
        }
        withMainContext { lambdaActivity.logMessage(StringDecoder.decode("", "")) }
        val fromMs = MonotonicClock.now()
        val resultImagePath = PhotoFileStore.downloadToFile(activity, photoTask.filterModel.fileDirName, photoFace, filterGroup)
        val exitMs = MonotonicClock.now()
        val duration: Long = (exitMs - fromMs) / 1000
        // Reported in ten-second buckets; very long downloads get a fixed label instead
        withMainContext { lambdaActivity.logTimedProcess(StringDecoder.decode("", ""), if (duration / 10 < 10L) (duration / 10).toString() else StringDecoder.decode("", "")) }
        photoTask.putFirstItem(
            filterGroup.url,
            resultImagePath,
            photoTask.getFirstState().isShowJudge(groupIndex),
            photoTask.getFirstState().isSelectHd(groupIndex),
            photoTask.getFirstState().getResultHdFilePath(groupIndex),
            groupIndex,
            3
        )
        FilterDataRepo.getInstance(activity).updateFilterModel(photoTask)
        val taskFinished = photoTask.getFirstState().resultMap.values.all { it.status == 3 }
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
