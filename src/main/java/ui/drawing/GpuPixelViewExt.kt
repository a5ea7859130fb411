package ui.drawing

import beautify.renderer.GPUPixelGLSurfaceView
import beautify.renderer.GPUPixelRenderer

/** The view's pixel renderer; set before setRenderer, so read back non-null. */
var GPUPixelGLSurfaceView.pixelRenderer: GPUPixelRenderer
    get() = renderer!!
    set(value) {
        renderer = value
    }
