package ai.photo.enhancer.photoclear

import android.animation.TimeInterpolator
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.sin

/** One hop of [height] px up and back (the 3x hint bubble's bounce). */
class BubbleBounceInterpolator(private val height: Float) : TimeInterpolator {
    override fun getInterpolation(input: Float): Float = -height * abs(sin(input * PI.toFloat()))
}
