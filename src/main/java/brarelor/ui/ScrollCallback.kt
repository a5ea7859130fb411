/*
 * Function object that, when called with any CreditsSelectView, passes its fixed index to the
 * dialog's setSelectedIndex.
 */
package brarelor.ui

import ai.photo.enhancer.photoclear.brarelor.widght.CreditsSelectView

/**
 * 选中回调：把选中的下标交给对话框。
 */
class ScrollCallback(
    private val dialog: CreditsDialog2,
    private val index: Int
) : (CreditsSelectView) -> Unit {

    override fun invoke(it: CreditsSelectView) {
        dialog.setSelectedIndex(index)
    }
}
