/*
 * Acts as the click listener for two unrelated targets, chosen by type. For the dialog target, it
 * records the leave choice and logs analytics. It then leaves the edit screen and closes the
 * dialog.
 */
package app.ui.clicklisteners

import ai.photo.enhancer.photoclear.RMain
import ai.photo.enhancer.photoclear.newprogress.d_edit.PhotoEditActivity
import android.content.Intent
import android.view.View
import app.analytics.EventLogger
import app.ui.util.EventKeys
import com.my.target.nativeads.views.PromoCardRecyclerView
import melrono.RetainEditDialog as MelroNo

/**
 * One listener class serves two targets; type 0 means target is a PromoCardAdapter, and any other
 * value means target is a MelroNo.
 */
class ClickHandler(val target: Any, val type: Int) :
    View.OnClickListener {

    override fun onClick(v: View) {
        when (type) {
            0 -> {
                val adapter = target as PromoCardRecyclerView.PromoCardAdapter
                adapter.a(v)
            }
            else -> {
                val melroNo = target as MelroNo
                val flagHolder = melroNo.callback
                // Sets the flag shared through the dialog's callback before the screen is left.
                flagHolder.flag.element = true
                val activity: PhotoEditActivity = flagHolder.activity
                if (activity.isAiRetouchFlow()) {
                    EventLogger.logEvent("airetouch", "airetouch_viewback_exit")
                } else {
                    EventLogger.logEvent("a_retain", "a_retain_leave_click_all")
                    // Logs one a_retain event per key built from the base name, the editor keys
                    // and the keys for the current edit type.
                    for (key in EventKeys.combineEventKeys(
                        "a_retain_leave_click",
                        EventKeys.allKeysFor("editor"),
                        EventKeys.allKeysFor(activity.getEditTypeName())
                    )) {
                        EventLogger.logEvent("a_retain", key)
                    }
                }
                // In the AI retouch flow the user is sent to RMain with an extra. Otherwise the
                // activity simply finishes. The dialog is dismissed in both cases.
                if (activity.isAiRetouchFlow()) {
                    val intent = Intent(activity, RMain::class.java)
                    intent.addFlags(67108864)
                    intent.putExtra("ei_ti", 10)
                    activity.startActivity(intent)
                } else {
                    activity.finish()
                }
                melroNo.dismissDialog()
            }
        }
    }
}
