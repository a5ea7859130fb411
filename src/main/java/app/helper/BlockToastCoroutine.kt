package app.helper

import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity
import app.ui.util.ToastHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * Shows [message] as a text toast and keeps it in [ListenerRegistry.listeners] while it is on
 * screen, so the same message is not toasted again meanwhile. [pending] is unused (always null).
 */
class BlockToastCoroutine(
    private val activity: BaseActivity,
    private val message: String,
    private val pending: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        ListenerRegistry.listeners.add(message)
        try {
            ToastHelper.showTextToast(activity, message)
            delay(2000L)
        } finally {
            ListenerRegistry.listeners.remove(message)
        }
    }
}
