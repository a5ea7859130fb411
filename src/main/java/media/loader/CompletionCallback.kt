package media.loader

import android.os.Parcelable
import app.enhance.ProcessParams

/**
 * Completion handler of a loader job: kind 0 ends the run through [InvokeEndJob].
 */
class CompletionCallback(
    private val kind: Int,
    private val processor: MediaLoader<*, *>,
    private val params: ProcessParams<*>,
) : (Throwable?) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(error: Throwable?) {
        when (kind) {
            0 -> InvokeEndJob(processor as MediaLoader<Parcelable, Any>, params as ProcessParams<Parcelable>, error)()
        }
    }
}
