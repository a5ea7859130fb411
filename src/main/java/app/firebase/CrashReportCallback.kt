/*
 * Packs three unrelated callbacks into one class that holds an untyped owner. As a Crashlytics
 * task continuation, it deletes a report's file once the report is queued. As a scroll listener,
 * it hides the owner's bottom panel at the end of the scroll range. As an `a3_2.b_2`, it passes a
 * boolean on to the owner. Each role casts the owner to a different type, so an instance works
 * only in the role that matches its owner.
 */
package app.firebase

import ai.photo.enhancer.photoclear.pages.d_iap.IapF3Activity

import android.util.Log
import android.view.View

import androidx.core.widget.NestedScrollView

import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.my.target.a3_2
import com.my.target.r7_2

import com.google.firebase.crashlytics.internal.Logger as CrashLogger
import com.google.firebase.crashlytics.internal.common.CrashlyticsReportWithSessionId as QueuedReport

class CrashReportCallback(val owner: Any) : Continuation<Any?, Boolean>, NestedScrollView.OnScrollChangeListener, a3_2.b_2 {
    override fun a(value: Boolean) {
        (owner as r7_2).b(value)
    }

    /**
     * Returns true whenever the report was queued, even if its file could not be deleted; returns
     * false only when the task failed.
     */
    override fun then(task: Task<Any?>): Boolean? {
        if (task.isSuccessful) {
            val report = task.result as QueuedReport
            val logger = CrashLogger.getLogger()
            logger.d("Crashlytics report successfully enqueued to DataTransport: " + report.sessionId)
            val reportFile = report.getReportFile()
            return if (reportFile.delete()) {
                logger.d("Deleted report file: " + reportFile.path)
                true
            } else {
                logger.w("Crashlytics could not delete report file: " + reportFile.path, null)
                true
            }
        } else {
            Log.w("FirebaseCrashlytics", "Crashlytics report could not be enqueued to DataTransport", task.exception)
            return false
        }
    }

    override fun onScrollChange(v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) = updateBottomPanel(v, scrollY)

    fun updateBottomPanel(scrollView: NestedScrollView, scrollY: Int) {
        // For example, a child 2400 px tall in a 1600 px view gives a range of 800.
        val scrollRange = scrollView.getChildAt(0).measuredHeight - scrollView.measuredHeight
        val holder = (owner as IapF3Activity).bottomPanel
        // The check is exact equality, so the panel is hidden only when scrollY equals the full
        // range, such as 800, and stays visible at 799.
        if (scrollY == scrollRange) {
            holder?.visibility = View.INVISIBLE
        } else {
            holder?.visibility = View.VISIBLE
        }
    }
}
