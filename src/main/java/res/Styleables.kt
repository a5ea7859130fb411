package res

import ai.photo.enhancer.photoclear.R

/** The styleable attribute arrays of the seek bars. */
object Styleables {
    @JvmField val centerSeekBar: IntArray = R.styleable.centerSeekBar
}
