/*
 * Maps a seek bar's BarParams to a copy whose progress runs from value to 100 and whose
 * small-thumb flag is set to enabled; all other fields are kept.
 */
package app.editfilter

import ai.photo.enhancer.photoclear.newprogress.d_edit.bar.DecoratedCenterSeekBar

class SeekBarParamsUpdater(val value: Int, val enabled: Boolean) : Function1<Any?, Any?> {
    override fun invoke(obj: Any?): Any? {
        val params = obj as DecoratedCenterSeekBar.BarParams
        return params.copy(maxProgress = 100, minProgress = value, isShowSmallThumb = enabled) // copy$default's mask 2052095 replaces fields 12, 13 and 15
    }
}
