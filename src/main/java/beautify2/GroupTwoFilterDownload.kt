package beautify2

import ai.photo.enhancer.photoclear.filters.result.FilterResultActivity
import app.request.StringDecoder
import download.DownloadRequest
import editor.error.RetouchException
import app.stencil.FilterOptions
import kotlinx.coroutines.CoroutineScope
import log.LogUtil
import app.model.CropStateManager
import app.enhancer.data.FilterDataRepo
import clock.MonotonicClock
import app.util.CoroutineUtils

/** Downloads a group-two filter result and reports its progress to the activity. */
class GroupTwoFilterDownload(
    private val task: CropStateManager,
    private val activity: FilterResultActivity,
    private val request: DownloadRequest,
    private val groupId: Int,
    private val activityRef: FilterResultActivity,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val filterName = task.getSecondState().stencilId
            val category = when {
                filterName.contains("Age", false) -> FilterOptions.AGE
                filterName.contains("Portrait", false) -> FilterOptions.PORTRAIT
                filterName.contains("Style", false) -> FilterOptions.STYLE
                else -> return
            }

            CoroutineUtils.withMainContext {
                activityRef.logMessage(StringDecoder.decode("", ""))
            }

            // Timestamps from the shared clock never repeat or go backwards
            val startedAt = MonotonicClock.next()
            val outputPath = PhotoFileStore.downloadToFile(
                activity,
                task.filterModel.fileDirName,
                category,
                request,
            )
            val finishedAt = MonotonicClock.next()
            val durationSeconds = (finishedAt - startedAt) / 1_000

            CoroutineUtils.withMainContext {
                val processText = StringDecoder.decode("", "")
                val tens = durationSeconds / 10
                val secondText = if (tens >= 10) StringDecoder.decode("", "") else tens.toString()
                activityRef.logTimedProcess(processText, secondText)
            }

            task.putSecondItem(
                request.url,
                outputPath,
                task.getSecondState().isShowJudge(groupId),
                task.getSecondState().isSelectHd(groupId),
                task.getSecondState().getResultHdFilePath(groupId),
                groupId,
                3,
            )
            FilterDataRepo.getInstance(activity).updateFilterModel(task)

            val allSucceeded = task.getSecondState().resultMap.all { it.value.status == 3 }
            CoroutineUtils.withMainContext {
                if (allSucceeded) {
                    activityRef.onQueryResultEnd(1, groupId)
                } else {
                    activityRef.onQueryResultUpdate(1, groupId)
                }
            }
        } catch (error: RetouchException) {
            LogUtil.logError(StringDecoder.decode("", ""), error)
            CoroutineUtils.withMainContext {
                val code = error.code
                activityRef.logQueryError(code, error)
                PhotoFileStore.reportFailure(
                    code,
                    StringDecoder.decode("", ""),
                    activityRef::logExceptionMessage,
                )
            }
        } catch (error: Throwable) {
            LogUtil.logError(StringDecoder.decode("", ""), error)
            CoroutineUtils.withMainContext {
                activityRef.logQueryError(430, error)
            }
        }
    }
}
