package app.editfilter

import ai.photo.enhancer.photoclear.newprogress.d_edit.bar.DecoratedCenterSeekBar

/**
 * Returns a copy of the bar params with only value and enabled replaced; the mask passed to the
 * copy function keeps every other field.
 */
class SeekBarParamsUpdater(val value: Int, val enabled: Boolean) : Function1<Any?, Any?> {
    override fun invoke(obj: Any?): Any? {
        val params = obj as DecoratedCenterSeekBar.BarParams
        return DecoratedCenterSeekBar.BarParams.`copy$default`(params, 0, 0, null, value, 0, enabled, null, 2052095)
    }
}
