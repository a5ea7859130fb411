/*
 * Drives one looping progress value for registered views from Choreographer frame callbacks. The
 * first addListener starts the frame loop, each frame posts the next one, and removing the last
 * listener stops it. startTime is reset on each start, so progress begins at 0 whenever the loop
 * resumes.
 */
package ai.photo.enhancer.photoclear.brarelor.widght.coveranim

import android.view.Choreographer
import app.cover.animation.WipeTransitionDrawable

class CoverAnimator {
    
    private val listeners = mutableListOf<CoverAnimListener>()
    
    private var startTime = 0L
    
    private var running = false
    
    private val period = WipeTransitionDrawable.totalDuration
    
    fun addListener(view: TemplateCoverAnimView) {
        // Duplicates are skipped so a view is not advanced twice per frame.
        if (view !in listeners) {
            listeners.add(view)
        }
        if (!running) {
            running = true
            startTime = 0L
            Choreographer.getInstance().postFrameCallback(frameCallback)
        }
    }
    
    fun removeListener(view: TemplateCoverAnimView) {
        listeners.remove(view)
        if (listeners.isNotEmpty() || !running) {
            return
        }
        running = false
        Choreographer.getInstance().removeFrameCallback(frameCallback)
    }
    
    private val frameCallback = object : Choreographer.FrameCallback {
        override fun doFrame(frameTimeNanos: Long) {
            if (!running) {
                return
            }
            if (startTime == 0L) {
                startTime = frameTimeNanos
            }
            val elapsed = (frameTimeNanos - startTime) / 1000000f
            // Elapsed time is in ms and wraps every period: with period 1000, 2500 ms elapsed
            // gives 500 / 1000 = 0.5.
            val progress = elapsed % period / period
            // Iterating backwards lets a listener remove itself in onProgress without another
            // listener being skipped.
            for (i in listeners.indices.reversed()) {
                listeners[i].onProgress(progress)
            }
            Choreographer.getInstance().postFrameCallback(this)
        }
    }
    
    fun interface CoverAnimListener {
        fun onProgress(progress: Float)
    }
}
