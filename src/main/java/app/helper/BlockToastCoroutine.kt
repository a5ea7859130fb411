package app.helper

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity
import androidx.lifecycle.withResumed
import app.ui.util.ToastHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

suspend fun BaseActivity.blockToastCoroutine(message: String?) {
    delay(500)
    // Runs the block once the activity is at least RESUMED
    withResumed {
        ListenerRegistry.listeners.add(message!!)
        ToastHelper.showIconToast(
            this@blockToastCoroutine,
            getString(R.string.can_t_back),
            R.drawable.ic_warning
        )
    }
}

/** [blockToastCoroutine] as a coroutine body for launch(block = ...); [pending] is unused (null). */
class BlockToastCoroutine(
    private val activity: BaseActivity,
    private val message: String?,
    private val pending: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = activity.blockToastCoroutine(message)
}
