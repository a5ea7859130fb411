/*
 * Handles three callbacks by kind: selecting the 1x option in a ViewSaveDialog (imported here as
 * TaskResult), routing a button tap on AIAvatarIapActivity by which option view is selected, and
 * relaunching a face-style job after an error. Each branch casts its argument first and returns
 * Unit.
 */
package app.result.ui

import ai.photo.enhancer.photoclear.avatar.b_iap.AIAvatarIapActivity
import androidx.appcompat.widget.AppCompatTextView
import app.facestyle.FaceStyleProcessingHelper
import app.facestyle.PauseRetryCoroutine
import kotlin.Function1
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.result.ui.ViewSaveDialog as TaskResult

class ViewActionHandler(val target: Any, val kind: Int) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                p1 as AppCompatTextView
                val task = target as TaskResult
                // A dialog flagged wasCancelable ignores the tap, and choosing the option already
                // selected does nothing, so the selection update and the tab log run only on a
                // change.
                if (task.wasCancelable) {
                    return Unit
                }
                if (task.selectedOption == task.fileSizeLabel1x) {
                    return Unit
                }
                task.selectedOption = task.fileSizeLabel1x
                task.updateOptionSelection()
                val tr = task.listener
                tr.logTab("1x")
                return Unit
            }
            1 -> {
                p1 as AppCompatTextView
                val option = AIAvatarIapActivity.defaultIndex
                val btn = target as AIAvatarIapActivity
                // Views are compared by equality: option50 calls startPurchase, option100 and
                // option200 open the style picker with (10, 100) and (20, 200), and any other
                // selection does nothing.
                val selected = btn.selectedOptionView
                if (selected == btn.option50View) {
                    btn.startPurchase()
                } else if (selected == btn.option100View) {
                    btn.showStylePicker(10, 100)
                } else if (selected == btn.option200View) {
                    btn.showStylePicker(20, 200)
                }
                return Unit
            }
            else -> {
                p1 as Throwable
                // The launched block receives the process data, not the throwable, and
                // Dispatchers.Main.immediate runs it without redispatch when the caller is already
                // on the main thread.
                FaceStyleProcessingHelper.scope.launch(
                    Dispatchers.Main.immediate,
                    block = PauseRetryCoroutine(target as FaceStyleProcessingHelper.FaceStyleProcessData)
                )
                return Unit
            }
        }
    }
}
