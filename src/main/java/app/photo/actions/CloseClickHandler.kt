package app.photo.actions

import ai.photo.enhancer.photoclear.pages.d_iap.IapActivity

/** A close tap on a paywall page; kind 1 is the renewal page's close area, which closes it. */
class CloseClickHandler(private val target: Any, private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            1 -> (target as IapActivity).onCloseClick()
        }
    }
}
