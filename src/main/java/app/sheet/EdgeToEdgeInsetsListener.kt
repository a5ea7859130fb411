package app.sheet

import E3.B_2
import E3.y0_2
import android.view.View
import android.view.ViewGroup
import android.view.Window
import log.LogUtil

class EdgeToEdgeInsetsListener(
    window: Window?,
    private val dialog: BaseBottomSheetDialog,
) : B_2 {

    /**
     * Returns the insets unchanged on every path, including failure, so the view's own inset
     * handling is never skipped.
     */
    override fun b(v: View, insets: y0_2): y0_2 {
        return try {
            // 2: navigation bar insets
            val navBottom = insets.a.f(2).d
            // A zero bottom inset adds no spacer.
            if (navBottom > 0) {
                val root = v as? ViewGroup
                dialog.addBottomInsetSpacer(root, navBottom)
            }
            insets
        } catch (e: Throwable) {
            LogUtil.logError("bbsdvs", e)
            insets
        }
    }
}
