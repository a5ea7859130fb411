/*
 * Lifecycle observer that, each time its owner starts, writes a debug log entry and posts a
 * TickRunnable for the dialog to the main thread's message queue.
 */
package ai.photo.enhancer.photoclear.newprogress.d_result.dialog

import logging.DebugLog
import app.dialog.DiscountDialog
import ai.photo.enhancer.photoclear.OwnerScope
import ai.photo.enhancer.photoclear.StateObserver
import app.request.StringDecoder
import ai.photo.enhancer.photoclear.TickRunnable

import android.os.Handler
import android.os.Looper

class IapDiscountDialogMayNeedObserveTickClosure2(val dialog: DiscountDialog) : StateObserver {
    override fun onStart(owner: OwnerScope) {
        // Tag and message are decoded at runtime, each from an encoded string with its own key.
        val tag = StringDecoder.decode("ZWEBTxdmGmkOax9lWHBdcg==", "AVbDTsjD")
        val message = StringDecoder.decode("GGE1IBRlBm8gZQFpHXRRbi9y", "ua8QXUfr")
        DebugLog.log(tag, message)
        // Posted rather than run inline, so the tick waits until the main looper reaches it in its
        // queue.
        Handler(Looper.getMainLooper()).post(TickRunnable(dialog, 0))
    }
}
