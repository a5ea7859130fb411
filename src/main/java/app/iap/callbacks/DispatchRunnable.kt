/*
 * Runs one of four actions picked by type, casting the untyped callback to the class its branch
 * expects, so a mismatched pair throws ClassCastException. Type 0 sets an AIapActivity's result, 1
 * asks ProcessLifecycleOwner to dispatch pause and stop if needed, 2 sets a ColorOverlayFilter
 * uniform, and any other value builds an abort IllegalStateException for the o5.r0_2 callback.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE") // ProcessLifecycleOwner's internal dispatch

package app.iap.callbacks

import ai.photo.enhancer.photoclear.pages.d_iap.AIapActivity
import android.opengl.GLES20
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.media3.effect.DebugTraceUtil
import app.helper.MainActivityLauncher
import gpu.ColorAdjustFilter as ColorOverlayFilter

class DispatchRunnable(private val callback: Any, private val type: Int) : Runnable {
    override fun run() {
        when (type) {
            0 -> {
                val activity = callback as AIapActivity
                // Source type 9 gets result 210 and hands off to launchEntrance instead of
                // finishing here; every other source gets 200 and finishes.
                if (activity.sourceType == 9) {
                    activity.setResult(210)
                    MainActivityLauncher.launchEntrance(activity, null, null, 10)
                } else {
                    activity.setResult(200)
                    activity.finish()
                }
            }

            1 -> {
                val owner = callback as ProcessLifecycleOwner
                owner.dispatchPauseIfNeeded()
                owner.dispatchStopIfNeeded()
            }

            2 -> {
                val op = callback as ColorOverlayFilter
                val r = 0
                val g = 0
                val b = 0
                // Each channel is 0 / 255f = 0f, so black is uploaded; the filter's GL context
                // must be current on this thread.
                GLES20.glUniform3f(op.colorLocation, r / 255f, g / 255f, b / 255f)
            }

            else -> {
                val eventHandler = callback as o5.r0_2
                val message = "Abort: no output sample written in the last ${eventHandler.a.e} " +
                        "milliseconds. DebugTrace: " + DebugTraceUtil.generateTraceSummary()
                eventHandler.a.s.g(o5.Z_2.d(IllegalStateException(message), 7002))
            }
        }
    }
}
