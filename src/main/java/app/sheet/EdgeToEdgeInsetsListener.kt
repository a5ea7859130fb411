/*
 * Forwards each insets pass on the dialog's decor view to the dialog's bottom spacer, sized to the
 * bottom inset of type 2 when that is positive. Errors are logged, and the insets are returned
 * unchanged on every path.
 */
package app.sheet

import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import log.LogUtil

class EdgeToEdgeInsetsListener(
    window: Window?,
    private val dialog: BaseBottomSheetDialog,
) : OnApplyWindowInsetsListener {

    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        return try {
            // 2: navigation bar insets
            val navBottom = insets.getInsets(2).bottom
            // A zero inset leaves any earlier spacer at its last height.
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
