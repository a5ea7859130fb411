package editor.action

/** How a Blur2 effect blurs: evenly, along its angle, or with a bokeh shape. */
enum class BlurType {
    GAUSSIAN,
    MOTION,
    BOKEH
}

/** The pixel size a blur effect is rendered at. */
data class Resolution(val width: Int, val height: Int)
