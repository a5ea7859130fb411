/*
 * Polls the results of the second state's process, using the same processId each time, until the
 * response reports it is finished. For each returned item whose slot in the second state's result
 * map has status 1, it rewrites the slot, saves the filter model and starts a background download.
 * Errors are passed to errorActivity on the main thread; cancellation is only printed.
 */
package beautify2

import ai.photo.enhancer.photoclear.filters.result.FilterResultActivity
import app.enhancer.data.FilterDataRepo
import app.model.CropStateManager
import app.net.FilterResultRepository
import app.util.CoroutineUtils
import editor.error.RetouchException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import log.LogUtil
import app.request.decode as decodeXor

suspend fun processQueryGroupTwo(
    stateManager: CropStateManager,
    activity: FilterResultActivity,
    scopeActivity: FilterResultActivity,
    errorActivity: FilterResultActivity,
    offsetIndex: Boolean
) {
    try {
        // If pollFilterResult returns null, the !! throws NullPointerException, which the final
        // catch reports with code 430.
        var queryResult = FilterResultRepository.pollFilterResult(activity, stateManager.getSecondState().processId)!!
        while (true) {
            val finished = queryResult.finished
            val items = queryResult.items
            items.forEachIndexed { position, request ->
                // With offsetIndex the slots are counted from 1 instead of 0
                var index = position
                if (offsetIndex) {
                    index = position + 1
                }
                // Only slots up to 3 are handled. With offsetIndex, the fourth item, at position
                // 3, becomes index 4 and is skipped.
                if (index <= 3) {
                    val result = stateManager.getSecondState().resultMap[index]
                    if (result != null && result.status == 1) {
                        // The slot is rewritten with status argument 2 and the model is saved
                        // before the download is launched, so neither step waits for the download.
                        stateManager.putSecondItem("", "", true, false, "", index, 2)
                        FilterDataRepo.getInstance(activity).updateFilterModel(stateManager)
                        // The download runs in scopeActivity's scope on IO and is not awaited.
                        // Downloads for several slots can therefore run alongside the polling
                        // loop.
                        scopeActivity.launch(
                            Dispatchers.IO,
                            block = GroupTwoFilterDownload(stateManager, activity, request, index, errorActivity)
                        )
                    }
                }
            }
            // finished was read before the items were processed, so the items of the final
            // response are still handled once before the loop exits.
            if (finished) break
            val next = FilterResultRepository.pollFilterResult(activity, stateManager.getSecondState().processId)!!
            // Only take the new result when the item count changed or all four items are present
            if (queryResult.items.size != next.items.size || next.items.size == 4) {
                queryResult = next
            }
        }
    } catch (e: CancellationException) {
        // This catch only prints the exception and does not rethrow it, so the function returns
        // normally when cancelled.
        e.printStackTrace()
    } catch (e: RetouchException) {
        // A RetouchException reports its own code; any other Throwable reports the fixed code 430.
        LogUtil.logError("I2EzcABndA==".decodeXor("5ImwaVz2"), e)
        CoroutineUtils.withMainContext {
            errorActivity.logQueryError(e.code, e)
        }
    } catch (e: Throwable) {
        LogUtil.logError("O2EkcCtnOzE=".decodeXor("MKleROmQ"), e)
        CoroutineUtils.withMainContext {
            errorActivity.logQueryError(430, e)
        }
    }
}
