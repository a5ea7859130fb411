package ai.photo.enhancer.photoclear

import android.app.Activity
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog

/**
 * The result editor's save sheet: watch an ad to save, or go ad-free; opened from back ([type] 10
 * with the rewarded ad, 12 without) it also offers to leave; [type] 11 is the save click.
 */
class ExitSaveDialog private constructor(activity: Activity, var type: Int, private val listener: Listener) : AlertDialog(activity) {
    interface Listener {
        fun onExitClick()
        fun onAdFreeClick()
        fun onWatchAdClick()
        fun onDismiss()
    }

    private val watchAdButton = Button(activity).apply { setText(R.string.p15e_watch_ad) }
    private val adFreeButton = Button(activity).apply { setText(R.string.p15e_ad_free) }
    private val exitButton = Button(activity).apply { setText(R.string.p15e_exit) }

    init {
        setTitle(R.string.p15e_save_title)
        val column = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL }
        column.addView(watchAdButton)
        column.addView(adFreeButton)
        column.addView(exitButton)
        setView(column)
        watchAdButton.setOnClickListener { listener.onWatchAdClick() }
        adFreeButton.setOnClickListener { listener.onAdFreeClick() }
        exitButton.setOnClickListener { listener.onExitClick() }
        setOnDismissListener { listener.onDismiss() }
    }

    /** Shows the sheet with the choices of [type]; a page that forbids screenshots keeps the sheet secure too. */
    fun setup(type: Int, singleResult: Boolean, captureAllowed: Boolean) {
        this.type = type
        exitButton.visibility = if (type == 11) View.GONE else View.VISIBLE
        refreshState(captureAllowed)
        show()
    }

    fun refreshState(captureAllowed: Boolean) {
        watchAdButton.isEnabled = true
        watchAdButton.visibility = if (type == 12) View.GONE else View.VISIBLE
        if (captureAllowed) window?.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        else window?.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)
    }

    /** The rewarded ad is loading: the button waits. */
    fun showLoading() {
        watchAdButton.isEnabled = false
    }

    companion object {
        fun create(activity: Activity, type: Int, listener: Listener): ExitSaveDialog = ExitSaveDialog(activity, type, listener)
    }
}
