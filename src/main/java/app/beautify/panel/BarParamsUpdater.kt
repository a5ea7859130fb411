/*
 * Returns a copy of the seek bar's params with three changes: the edit thumb drawable, the main
 * color for the selected indicator, and toProgress set to barIndex. All other fields pass through
 * copy unchanged.
 */
package app.beautify.panel

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.newprogress.d_edit.bar.DecoratedCenterSeekBar
import androidx.core.content.ContextCompat

internal class BarParamsUpdater(
    private val seekBar: DecoratedCenterSeekBar,
    private val barIndex: Int
) : (DecoratedCenterSeekBar.BarParams) -> DecoratedCenterSeekBar.BarParams{
    override fun invoke(cfg: DecoratedCenterSeekBar.BarParams): DecoratedCenterSeekBar.BarParams {
        // The drawable and color are resolved from the seek bar's context on every call.
        val thumb = ContextCompat.getDrawable(
            seekBar.context,
            R.drawable.ic_new_edit_thumb
        )
        return cfg.copy(
            indicatorSelectedColor = ContextCompat.getColor(
                seekBar.context,
                R.color.mainColor
            ),
            indicatorThumbDrawable = thumb,
            toProgress = barIndex
        )
    }

}
