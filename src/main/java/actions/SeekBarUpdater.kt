package actions

import ai.photo.enhancer.photoclear.newprogress.d_edit.bar.DecoratedCenterSeekBar
import androidx.core.content.ContextCompat

/**
 * Bar params of the disabled strength bar: the selected indicator takes the disabled label colour
 * (the one the panel gives its level label) and the bar shows level [index].
 */
class SeekBarUpdater(
    private val seekBar: DecoratedCenterSeekBar,
    private val index: Int,
) : (DecoratedCenterSeekBar.BarParams) -> DecoratedCenterSeekBar.BarParams {
    override fun invoke(cfg: DecoratedCenterSeekBar.BarParams): DecoratedCenterSeekBar.BarParams =
        cfg.copy(
            indicatorSelectedColor = ContextCompat.getColor(seekBar.context, 2131099918),
            toProgress = index,
        )
}
