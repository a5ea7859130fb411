package ai.photo.enhancer.photoclear.newprogress.d_result

import ai.photo.enhancer.photoclear.newprogress.d_edit.bar.DecoratedCenterSeekBar
import android.widget.SeekBar

/**
 * The result pages' strength slider is a plain SeekBar; this feeds its events to the listener
 * type the pages use (drag start, value changes as (max, progress), drag end).
 */
internal fun SeekBar.setOnProgressChangeListener(listener: DecoratedCenterSeekBar.OnProgressChangeListener) {
    setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(bar: SeekBar, progress: Int, fromUser: Boolean) =
            listener.onProgressChanged(bar.max, progress)

        override fun onStartTrackingTouch(bar: SeekBar) = listener.onStartTracking(bar.width, bar.max)

        override fun onStopTrackingTouch(bar: SeekBar) = listener.onStopTracking()
    })
}
