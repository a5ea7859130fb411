/*
 * Runs one of two deferred jobs chosen by kind. Kind 0 renders the owner Bitmap through the beauty
 * pipeline with the BeautyContext arg. Any other kind shows a throttled max-length toast for a
 * TextInputDialog owner, whose last update time it reads and writes.
 */
package app.beautify.task

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.beautylib.strategy.AbBeautifyProcessingStrategy
import android.graphics.Bitmap
import android.os.SystemClock
import androidx.appcompat.widget.AppCompatEditText
import androidx.fragment.app.FragmentActivity
import log.LogUtil
import brarelor.ui.TextInputDialog
import app.ui.util.ToastHelper

class BeautifyTask(
    @JvmField val kind: Int,
    @JvmField val owner: Any?,
    @JvmField val arg: Any?,
) : Function0<Any?> {
    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                val receiver = arg as AbBeautifyProcessingStrategy.BeautyContext
                return AbBeautifyProcessingStrategy.startRenderPipeline(
                    receiver,
                    owner as Bitmap,
                )
            }
            else -> {
                val currentEditText = arg as AppCompatEditText
                val now = SystemClock.elapsedRealtime()
                val owner = owner as TextInputDialog
                // Show the max-length toast at most once every 600 ms.
                if (now - owner.lastUpdateTime < 600) {
                    return Unit
                }
                // The time is stored before the toast is attempted, so a failed or skipped toast
                // still starts a new 600 ms window.
                owner.lastUpdateTime = now
                try {
                    val activity = owner.ownerActivity
                    // If the owning activity is not a FragmentActivity, no toast is shown.
                    val fragmentActivity = activity as? FragmentActivity
                    fragmentActivity?.let {
                        val content =
                            currentEditText.context.getString(R.string.Input_text_max_length_tips, "1000")
                        ToastHelper.showAlternateIconToast(it, content)
                    }
                } catch (e: Throwable) {
                    // Failures are logged, not rethrown, and the job still returns Unit.
                    LogUtil.logError("aemdd_max_len_toast", e)
                }
                return Unit
            }
        }
    }
}
