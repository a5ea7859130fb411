/*
 * Builds the GL render view inside a TransformLayout so that DrawingOverlayView.applyTransform can
 * scale and move its output to match the zoomed photo. The GL view starts fully transparent and
 * becomes visible only when DrawingOverlayView.showGpuView sets its alpha.
 */
package ui.drawing

import android.annotation.SuppressLint
import android.content.Context
import android.opengl.GLSurfaceView
import android.widget.FrameLayout
import beautify.renderer.GPUPixelGLSurfaceView
import beautify.renderer.GPUPixelRenderer

/**
 * GPU layer container that hosts the GL view and transform layout.
 */
@SuppressLint("ViewConstructor")
class GpuLayerContainer(context: Context) : FrameLayout(context) {
    val transformLayout = TransformLayout(context)
    /**
     * Uses an ES 2.0 context kept across pause, and frames render only when requested rather than
     * continuously.
     */
    val gpuPixelView = GPUPixelGLSurfaceView(context).apply {
        setEGLContextClientVersion(2)
        preserveEGLContextOnPause = true
        pixelRenderer = GPUPixelRenderer(context)
        setRenderer(pixelRenderer)
        renderMode = GLSurfaceView.RENDERMODE_WHEN_DIRTY
    }

    init {
        addView(transformLayout, LayoutParams(-1, -1))
        transformLayout.addView(gpuPixelView, LayoutParams(-1, -1))
        gpuPixelView.alpha = 0f
    }
}
