/*
 * A seek bar layer that also shows a title: it takes a style, an int value, a formatter for that
 * value and a width-to-height ratio.
 */
package ai.photo.enhancer.photoclear.newprogress.d_edit.bar

import ui.bridge.ValueFormatter

interface TitledBarDecoration : BarDecoration {
    fun updateTextStyle(params: DecoratedCenterSeekBar.BarParams)
    fun setValue(value: Int)
    fun getRatio(): Float
    fun setTitleConverter(converter: ValueFormatter)
    fun onBarParams(params: DecoratedCenterSeekBar.BarParams)
}

/** getRatio() read as a property. */
val TitledBarDecoration.ratio: Float get() = getRatio()
