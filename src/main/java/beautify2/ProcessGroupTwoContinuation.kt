package beautify2

import ai.photo.enhancer.photoclear.filters.result.FilterResultActivity
import app.util.CoroutineUtils
import app.enhancer.data.FilterDataRepo
import app.model.CropStateManager
import app.process2.FilterProgressAdapter
import app.stencil.FilterOptions
import app.preload.FilterUploadUtil
import editor.error.RetouchException
import log.LogUtil
import java.util.concurrent.CancellationException
import app.request.StringDecoder as StringCipher

class ProcessGroupTwoContinuation(
    private val state: CropStateManager,
    private val activity: FilterResultActivity,
    private val options: FilterOptions,
    private val callback: FilterProgressAdapter
) {

    suspend fun process() {
        try {
            val model = state.getSecondState()
            val uploadS3 = model.uploadS3Path
            val stencil = model.stencilId

            val query = FilterUploadUtil.postFilterRequest(activity, uploadS3, options, stencil, 3)

            state.updateSecondState(processId = query)
            state.updateSecondState(resultStatus = 2)

            val provider = FilterDataRepo.getInstance(activity)
            provider.updateFilterModel(state)

            CoroutineUtils.withMainContext {
                callback.onModelProgress(state, 2)
            }
        } catch (e: CancellationException) {
            e.printStackTrace()
        } catch (e: RetouchException) {
            LogUtil.logError(StringCipher.decode("", ""), e)
            CoroutineUtils.withMainContext {
                callback.onError(e.code, e)
                PhotoFileStore.reportFailure(
                    e.code,
                    StringCipher.decode("", ""),
                    callback::onException
                )
            }
        } catch (e: Exception) {
            LogUtil.logError(StringCipher.decode("", ""), e)
            CoroutineUtils.withMainContext {
                callback.onError(430, e)
            }
        }
    }

}
