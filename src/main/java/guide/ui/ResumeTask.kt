package guide.ui

import ai.photo.enhancer.photoclear.pages.a_splash.guide.NewGuideCActivity
import android.view.KeyEvent
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.media2.JudgeHelper
import app.ui.util.TextFitter
import ui.drawing.DrawingOverlayView

class ResumeTask(
    val target: KeyEvent.Callback,
    val action: Int
) : Runnable {
    override fun run() {
        when (action) {
            0 -> {
                val adapter = (target as NewGuideCActivity).guideAdapter
                if (adapter != null) {
                    val activity = adapter.activity
                    (activity?.lifecycleScope)?.let { scope ->
                        scope.launchWhenResumed {
                            StartBackgroundCoroutine(adapter).invoke()
                        }
                    }
                }
            }
            1 -> {
                val layer = (target as DrawingOverlayView).gpuLayer
                if (layer != null) {
                    layer.transformLayout.run {
                        setTransformOptionally(transform, true)
                    }
                    layer.post { (target as DrawingOverlayView).showGpuView() }
                }
            }
            else -> {
                val textView = target as TextView
                if (TextFitter.isTextFitting(textView).not()) {
                    JudgeHelper.TextAutoSizer.autoSizeText(textView)
                }
            }
        }
    }
}
