package app.dialog

import android.view.ViewTreeObserver

/**
 * The renew dialog's container layout listener: once the container has its width, the banner is
 * given the same width and the listener removes itself.
 */
class RenewBannerLayoutListener(val dialog: IapRenewDialog) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        val container = dialog.containerView ?: return
        val width = container.width
        if (width <= 0) return
        container.viewTreeObserver.removeOnGlobalLayoutListener(this)
        val banner = dialog.bannerView ?: return
        val params = banner.layoutParams ?: return
        if (params.width != width) {
            params.width = width
            banner.layoutParams = params
        }
    }
}
