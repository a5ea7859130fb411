package ui.cover

import ai.photo.enhancer.photoclear.filters.result.FilterResultActivity
import android.app.Dialog
import filterui.FilterResultFragment

/** A dialog over the filter result, bound to its two result pages ("f0" and "f1"). */
class CoverDialog(activity: FilterResultActivity) : Dialog(activity) {
    var fragment0: FilterResultFragment? = null
    var fragment1: FilterResultFragment? = null
}
