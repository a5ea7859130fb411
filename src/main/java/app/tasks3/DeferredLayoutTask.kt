/*
 * Runs one of six deferred actions chosen by kind; kinds 1 to 4 and the default make a single call
 * on the cast target. Kind 0 repositions a NativeGuideAnimView's image once its anchor view has
 * been laid out.
 */
package app.tasks3

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.pages.a_splash.welcomex.NativeGuideAnimView
import brarelor.ui.ResolutionDialog
import android.widget.Space
import androidx.constraintlayout.widget.ConstraintLayout
import app.device.ScreenUtils
import com.ironsource.Va_2
import scheduler.TaskScheduler

class DeferredLayoutTask(
    private val target: Any,
    private val kind: Int
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> with(target as NativeGuideAnimView) {
                val buttonTop = anchorView?.top ?: return
                val spaceBottom = rootView.findViewById<Space>(R.id.space)?.bottom ?: 0
                // A space view that is absent or has bottom 0 falls back to 320/375 of the screen
                // width. For example, 1080 px gives 1080*320/375 = 921 px.
                val targetBottom = spaceBottom.takeIf { it != 0 }
                    ?: (ScreenUtils.getScreenWidthPx(context) * 320 / 375)
                // An anchor starting above that line pins the image to the space's bottom with a
                // 0.2 vertical bias.
                if (buttonTop < targetBottom) {
                    imageView?.let { targetView ->
                        val params = targetView.layoutParams as ConstraintLayout.LayoutParams
                        params.bottomToBottom = R.id.space
                        params.verticalBias = 0.2f
                        targetView.layoutParams = params
                    }
                }
            }
            1 -> com.applovin.impl.sdk.l_2.c(target as com.applovin.impl.sdk.l_2)
            2 -> Va_2.j(target as Va_2)
            3 -> with(target as androidx.media3.exoplayer.a_2) { a.unregisterReceiver(b) }
            4 -> (target as TaskScheduler.ScheduledTask).cancel()
            else -> (target as ResolutionDialog).clearPendingCallbacks()
        }
    }
}
