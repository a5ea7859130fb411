/*
 * Picks one of four small actions by kind and returns its result as Any?. Kind 0 runs an
 * unlock-and-save step on a portrait result activity and returns Unit. Kind 1 returns true. Kind 2
 * returns a view's pixel size for a dimension resource. Any other kind reads the process data
 * extra from a process activity's intent and returns its user images.
 */
package app.ui.actions

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.newprogress.c_process.NewProcessActivity
import ai.photo.enhancer.photoclear.newprogress.d_result.AiPortraitResultActivity
import android.os.Build
import android.os.Parcelable
import android.view.KeyEvent
import android.view.View
import app.album.ui.IntentCompat
import app.home.ProcessData
import app.sheet.EdgeToEdgeBottomSheet

/**
 * Small action whose behaviour is chosen by [kind]; [target] is the
 * object the action works on.
 */
class DispatchAction(
    @JvmField val target: KeyEvent.Callback,
    @JvmField val kind: Int
) : Function0<Any?> {

    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                val activity = target as AiPortraitResultActivity
                // Set first, before applyUnlock, dismissal and logging run.
                activity.awaitingUnlock = true
                activity.applyUnlock(19, false)
                activity.dismissUnlockDialog()
                activity.logProSaveClick()
                return Unit
            }
            1 -> {
                // The cast only checks the type and throws ClassCastException for any other
                // target; otherwise the result is always true.
                target as EdgeToEdgeBottomSheet
                return true
            }
            2 -> {
                val view = target as View
                return view.context.resources.getDimensionPixelSize(R.dimen.dp_336)
            }
            else -> {
                val activity = target as NewProcessActivity
                val intent = activity.intent
                val processData: ProcessData?
                if (intent.hasExtra("bundle_key_process_data")) {
                    // On API 33 and above the extra is read through IntentCompat. Below that it is
                    // read with getParcelableExtra, where a value of another type becomes null.
                    val parcelable: Parcelable? = if (Build.VERSION.SDK_INT >= 33) {
                        IntentCompat.getProcessData(intent) as Parcelable?
                    } else {
                        intent.getParcelableExtra<Parcelable>("bundle_key_process_data") as? ProcessData
                    }
                    processData = parcelable as ProcessData?
                } else {
                    processData = null
                }
                // Returns null when the intent has no process data extra.
                return processData?.userImages
            }
        }
    }
}
