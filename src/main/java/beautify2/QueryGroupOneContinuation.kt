package beautify2

import ai.photo.enhancer.photoclear.filters.result.FilterResultActivity
import app.util.CoroutineUtils
import app.enhancer.data.FilterDataRepo
import app.model.CropStateManager
import app.net.FilterResultRepository
import editor.error.RetouchException
import log.LogUtil
import log.Logger
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.request.StringDecoder as StringCipher

class QueryGroupOneContinuation(
    private val session: CropStateManager,
    private val activity: FilterResultActivity,
    private val groupActivity: FilterResultActivity,
    private val resultActivity: FilterResultActivity,
    private val sequential: Boolean
) {

    suspend fun process() {
        try {

            val firstProcessId = session.getFirstState().processId

            if (firstProcessId.isEmpty()) {
                return
            }

            var filterResult = FilterResultRepository.pollFilterResult(
                activity,
                session.getFirstState().processId
            )!!

            Logger.logBeta(StringCipher.decode("", "") + filterResult)

            while (true) {
                if (filterResult.finished) {
                    filterResult.items.forEachIndexed { index, item ->
                        val i = if (sequential) index + 1 else index
                        if (i <= 3) {
                            val resultState = session.getFirstState().resultMap[i]
                            if (resultState != null && resultState.status == 1) {
                                session.putFirstItem("", "", true, false, "", i, 2)
                                val provider = FilterDataRepo.getInstance(activity)
                                provider.updateFilterModel(session)

                                groupActivity.launch(
                                    context = Dispatchers.IO,
                                    block = { downloadGroupOneFilterResult(
                                        session,
                                        activity,
                                        item,
                                        i,
                                        resultActivity
                                    ) }
                                )
                            }
                        }
                    }
                    break
                }
                Logger.logBeta(StringCipher.decode("", ""))

                filterResult.items.forEachIndexed { index, item ->
                    val i = if (sequential) index + 1 else index
                    if (i <= 3) {
                        var resultState = session.getFirstState().resultMap[i]
                        if (resultState != null && resultState.status == 1) {
                            session.putFirstItem("", "", true, false, "", i, 2)
                            val provider = FilterDataRepo.getInstance(activity)
                            provider.updateFilterModel(session)

                            groupActivity.launch(
                                context = Dispatchers.IO,
                                block = { downloadGroupOneFilterResult(
                                    session,
                                    activity,
                                    item,
                                    i,
                                    resultActivity
                                ) }
                            )
                        }
                    }
                }

                val polledResult = FilterResultRepository.pollFilterResult(
                    activity,
                    session.getFirstState().processId
                )!!
                // Keep the previous result unless the item count changed or all four items arrived
                if (filterResult.items.size == polledResult.items.size && polledResult.items.size != 4) continue
                filterResult = polledResult
            }
        } catch (e: CancellationException) {
            e.printStackTrace()
        } catch (e: RetouchException) {
            LogUtil.logError(StringCipher.decode("", ""), e)
            CoroutineUtils.withMainContext {
                resultActivity.logQueryError(e.code, e)
            }
        } catch (e: Throwable) {
            LogUtil.logError(StringCipher.decode("", ""), e)
            CoroutineUtils.withMainContext {
                resultActivity.logQueryError(430, e)
            }
        }
    }

}
