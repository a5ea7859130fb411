/*
 * Shows a dialog in the photo edit screen for a model download, with two visual modes. Mode 1
 * shows a percentage that never decreases; at 100 it runs onDone and dismisses itself. Mode 2
 * hides the percentage and swaps the image and texts. The collectors in this package feed progress
 * into updateProgress, and they switch the dialog to mode 2 when the download state becomes IDLE.
 * Every mode change and button press is logged under a prefix chosen by modelCode.
 */
package app.ui.beautydialog

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.newprogress.d_edit.PhotoEditActivity
import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger
import app.device.setDebouncedClickListener
import app.model.ModelDownloadManager
import app.photo.actions.MixedActionTask
import app.sheet.BaseDialogController
import kotlinx.coroutines.Job

/**
 * onDone may be null; it is invoked by either button and when progress reaches 100.
 */
class BeautyModelDialog(
    override val activity: PhotoEditActivity,
    val modelCode: Int,
    val onDone: MixedActionTask?
) : BaseDialogController(activity) {

    var imageView: AppCompatImageView? = null
    var percentView: AppCompatTextView? = null
    var titleView: AppCompatTextView? = null
    var subtitleView: AppCompatTextView? = null
    var leftButton: AppCompatTextView? = null
    var rightButton: AppCompatTextView? = null

    /**
     * Cancelled when the dialog is dismissed, and cancelled and cleared by EditStateCollector on
     * IDLE.
     */
    var job: Job? = null
    val mode = 1
    /**
     * The highest percentage seen so far, so the displayed value never goes backwards.
     */
    var maxProgress = 0
    /**
     * The collectors act only while this is 1.
     */
    var currentMode = 1

    override fun getLayoutId(): Int = 2131558563

    override fun bindContent(view: View) {
        imageView = view.findViewById(R.id.ivSmile)
        percentView = view.findViewById(R.id.tvProgress)
        titleView = view.findViewById(R.id.tvTitle)
        subtitleView = view.findViewById(R.id.tvMessage)
        leftButton = view.findViewById(R.id.tvCancel)
        rightButton = view.findViewById(R.id.tvConfirm)

        // Both buttons return the dialog to mode 1 and invoke onDone; neither dismisses the
        // dialog.
        leftButton?.setDebouncedClickListener { logEvent("modelwrong_back");setMode(1);onDone?.invoke() }
        rightButton?.setDebouncedClickListener {
            logEvent("modelwrong_download");
            setMode(1);
            onDone?.invoke()
        }

        addDismissListener { job?.cancel(null) }

        // mode is always 1, so the dialog opens in progress mode.
        setMode(mode)
    }

    fun setMode(v: Int) {
        this.currentMode = v
        when (v) {
            1 -> {
                imageView?.updateLayoutParams {
                    width = activity.resources.getDimensionPixelSize(2131165728)
                    height = activity.resources.getDimensionPixelSize(2131165728)
                }
                imageView?.setImageResource(2131231749)
                percentView?.isVisible = true
                // Redraws from the current shared progress; if that is already 100, the dialog
                // runs onDone and dismisses during setMode.
                updateProgress(ModelDownloadManager.progress.value.toInt())
                titleView?.text = activity.getString(2131951978)
                subtitleView?.text = activity.getString(2131951977)
                leftButton?.text = activity.getString(2131953227)
                rightButton?.text = activity.getString(2131951649)
            }
            2 -> {
                // Mode 2 uses different width and height dimensions, so the image need not be
                // square.
                imageView?.updateLayoutParams {
                    width = activity.resources.getDimensionPixelSize(2131165758)
                    height = activity.resources.getDimensionPixelSize(2131165734)
                }
                imageView?.setImageResource(2131231748)
                percentView?.isVisible = false
                titleView?.text = activity.getString(2131952445)
                subtitleView?.text = activity.getString(2131952503)
                leftButton?.text = activity.getString(2131953012)
                rightButton?.text = activity.getString(2131952285)
            }
        }
        // Any value other than 2 logs modellod_show, even a value that matches neither branch and
        // changes only currentMode.
        logEvent(if (v == 2) "modelwrong_show" else "modellod_show")
    }

    fun updateProgress(progress: Int) {
        // For example, 40 followed by 35 keeps showing 40%.
        if (progress >= maxProgress)
            maxProgress = progress

        val text = "$maxProgress%"
        percentView?.text = text

        // This check uses the incoming value, not maxProgress, so only an actual report of 100 or
        // more finishes the dialog.
        if (progress >= 100) {
            onDone?.invoke()
            dismissDialog()
        }
    }

    fun logEvent(action: String) {
        // For example, the action modelwrong_back becomes airetouch_modelwrong_back for the
        // matching code and retouch1_modelwrong_back otherwise.
        val itemId: String = if(modelCode == 14731230) "airetouch_$action" else "retouch1_$action"
        val event: String = if(modelCode == 14731230) "airetouch" else "editor"
        EventLogger.logEvent(event, itemId, AnalyticsLogger.debugEnabled)
    }

}
