/*
 * Serves two roles through one untyped target. As a DataCallback, it reads a pay-status response
 * and calls onPaid or onNotPaid on target as a PayStatusHelper.Listener. As a click handler, it
 * routes a tapped queue row of an AiAvatarQueueFragment target to a toast, a retry or the result
 * screen, logging analytics events along the way. Each role casts target when used, so a target of
 * the other type fails with ClassCastException.
 */
package app.iap2

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.avatar.d_result.AvatarResultActivity
import app.enhancer.net.DataCallback
import app.iap.PayStatusHelper
import avatar.queue.AiAvatarQueueFragment
import app.facestyle.FaceStyleProcessingHelper
import app.ui.util.ToastHelper
import contextutil.ColorUtils
import model.UiState
import log.Logger
import org.json.JSONObject

class TaskCallback(val target: Any) : DataCallback {

    override fun onSuccess2(jsonString: String) {
        // The cast sits outside the try, so a wrong target type propagates instead of being
        // reported as not paid.
        val socketPayStatusinterface = target as PayStatusHelper.Listener
        Logger.logBeta("response $jsonString")
        try {
            val jsonObject = JSONObject(jsonString)
            if (jsonObject.getInt("code") == 200) {
                val status = jsonObject.optString("paystatus")
                // Paid only when paystatus is present and is neither JSON null nor empty.
                // optString turns a JSON null into the text "null", hence the extra string check.
                // For {"code":200,"paystatus":null} the result is onNotPaid.
                if (!jsonObject.isNull("paystatus") && status.isNotEmpty() && status != "null") {
                    socketPayStatusinterface.onPaid()
                } else {
                    socketPayStatusinterface.onNotPaid()
                }
            } else {
                socketPayStatusinterface.onNotPaid()
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            socketPayStatusinterface.onNotPaid()
        }
    }

    override fun onFailure(e: Exception) {
        e.printStackTrace()
        (target as PayStatusHelper.Listener).onNotPaid()
    }


    /** A queue row was clicked: type 1 is the server's running task. */
    fun onClick(data: UiState, holder: Any?, action: app.result.ui2.ClickAction) = handleResult(data.type == 1, data)

    /**
     * Handles a row in order. Status 4 fires onPaySuccess while paySuccessHandled is still false.
     * A removed item only logs and toasts. A server task whose helper status is 4 or 3 triggers a
     * retry or a timeout toast. Anything else opens AvatarResultActivity.
     */
    fun handleResult(isServerTask: Boolean, data: UiState) {
        val fragment = target as AiAvatarQueueFragment
        val context = fragment.context ?: return
        var source = fragment.getTaskSource()
        AiAvatarQueueFragment.logEvent("a_avatar_line_task_all")

        if (data.status == 4 && !fragment.paySuccessHandled) {
            fragment.paySuccessHandled = true
            fragment.onPaySuccess()
        }

        val itemId = data.id
        val isRemove = data.isRemoved
        val expired = data.isExpired
        if (isRemove) {
            // Analytics events are skipped when the fragment reports a null or empty source; the
            // suffix is "expired" or "done" depending on isExpired.
            source?.let { if (!it.isEmpty()) AiAvatarQueueFragment.logEvent(if (expired) "a_avatar_line_task_${source}_expired" else "a_avatar_line_task_${source}_done") }
            fragment.activity?.let {
                ToastHelper.showAlternateIconToast(it, ColorUtils.getString(context, R.string.tiktok_favoritessuccess))
            }
        } else {
            if (isServerTask && FaceStyleProcessingHelper.currentStatus == 4) {
                source?.let { if (!it.isEmpty()) AiAvatarQueueFragment.logEvent("a_avatar_line_task_${source}_service") }
                FaceStyleProcessingHelper.resumeFail()
            } else if (isServerTask && FaceStyleProcessingHelper.currentStatus == 3) {
                source?.let { if (!it.isEmpty()) AiAvatarQueueFragment.logEvent("a_avatar_line_task_${source}_neterror") }
                fragment.activity?.let {
                    ToastHelper.showAlternateIconToast(it, fragment.resources.getString(R.string.iap_quest_timeout))
                }
            } else {
                // After the result screen opens, local tasks are marked viewed through
                // onTaskViewed, while server tasks only log a ready event.
                AvatarResultActivity.start(context, itemId, 1)
                if (!isServerTask) {
                    source?.let { if (!it.isEmpty()) AiAvatarQueueFragment.logEvent(if (expired) "a_avatar_line_task_${source}_expired" else "a_avatar_line_task_${source}_done") }
                    fragment.onTaskViewed(itemId)
                } else {
                    source?.let { if (!it.isEmpty()) AiAvatarQueueFragment.logEvent("a_avatar_line_task_${source}_ready") }
                }

            }
        }
    }

}
