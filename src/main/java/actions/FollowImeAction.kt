package actions

import app.sheet.EdgeToEdgeBottomSheet
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * Run on every keyboard inset pass of an edge-to-edge sheet: the sheet stays fully expanded while
 * it follows the keyboard, so it never settles half open.
 */
class FollowImeAction(private val sheet: EdgeToEdgeBottomSheet, private val kind: Int) : () -> Unit {
    override fun invoke() {
        if (sheet.behavior.state != BottomSheetBehavior.STATE_EXPANDED) {
            sheet.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }
}
