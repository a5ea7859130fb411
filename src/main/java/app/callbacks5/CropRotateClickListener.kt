/*
 * Handles a click according to the mode given at construction. Mode 0 passes the target and the
 * clicked view on unchanged. Any other mode treats the target as the crop screen and switches it
 * into rotate mode. That path logs click and show events, each once as an aggregate and once
 * suffixed with the current edit type name. It then swaps the visible panels, shows the slider and
 * ruler, and animates the ruler back to zero.
 */
package app.callbacks5

import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.newprogress.b_crop.PhotoCropActivity

import android.view.View

import com.inmobi.media.ce_2

import editor.step.StepType

import app.splash.ActionRunnable

class CropRotateClickListener(val target: Any?, val mode: Int) : View.OnClickListener {
    override fun onClick(p1: View?): Unit {
        when (mode) {
            0 -> ce_2.b(target as ce_2, p1)
            else -> {
                // The cast throws ClassCastException if the target is not a PhotoCropActivity, so
                // callers must pair any non-zero mode with that activity.
                val self = target as PhotoCropActivity
                self.pendingCrop = false
                EventLogger.logEvent("a_crp1", "a_crp1_rotate_click_all", AnalyticsLogger.NONE)
                EventLogger.logEvent("a_crp1", "a_crp1_rotate_click_" + self.getEditTypeName(), AnalyticsLogger.NONE)
                EventLogger.logEvent("a_crp2", "a_crp2_rotate_show_all", AnalyticsLogger.NONE)
                EventLogger.logEvent("a_crp2", "a_crp2_rotate_show_" + self.getEditTypeName(), AnalyticsLogger.NONE)
                self.currentMode = StepType.ROTATE
                if (self.leftPanel != null) PhotoCropActivity.slideOutToBottom(self, self.leftPanel!!)
                if (self.toolbarPanel != null) PhotoCropActivity.slideInFromBottom(self.toolbarPanel!!)
                if (self.topPanel != null) PhotoCropActivity.slideOutToTop(self.topPanel!!)
                self.hideEditViews()
                if (self.sliderPanel != null) self.sliderPanel!!.setVisibility(View.VISIBLE)
                if (self.rulerView != null) self.rulerView!!.setVisibility(View.VISIBLE)
                if (self.titleText != null) self.titleText!!.setText(self.getString(R.string.rotate_title))
                // Posting runs the runnable on the UI thread after the current message, so it runs
                // after the panel changes above have been requested.
                if (self.toolbarPanel != null) self.toolbarPanel!!.post(ActionRunnable(self, 2))
                // Moves the ruler to 0 with animation (true), so the rotate control starts from no
                // rotation.
                if (self.rulerView != null) self.rulerView!!.applyScaleWithAnimation(0.0f, true)
            }
        }
    }
}
