package resultui

import android.animation.TimeInterpolator
import kotlin.math.PI
import kotlin.math.sin

/** One shake of the change hint per repeat: an offset of up to [amplitude] pixels each way. */
class HintShakeInterpolator(private val amplitude: Float) : TimeInterpolator {
    override fun getInterpolation(input: Float): Float = (sin(input * 2 * PI) * amplitude).toFloat()
}
