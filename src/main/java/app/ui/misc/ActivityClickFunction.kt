/*
 * Click handler that picks one of three screen actions by kind and casts the stored activity
 * object to the type each branch needs. Kind 0 opens the settings screen and the app settings,
 * then starts a coroutine that waits for a permission result. Kind 1 applies an option tapped in a
 * filter purchase screen. Any other kind toggles face selection in a retouch panel and refreshes
 * its UI. Only kind 1 reads the click argument p1, and every branch returns Unit.
 */
package app.ui.misc

import ai.photo.enhancer.photoclear.RClearSetting
import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity
import ai.photo.enhancer.photoclear.pages.d_iap.IapActivity
import ai.photo.enhancer.photoclear.pages.d_iap.IapFilterBActivity
import android.content.Intent
import androidx.appcompat.widget.AppCompatTextView
import app.device.PermissionUtils
import kotlinx.coroutines.launch
import app.beautify.panel.RetouchEditPanel as RetouchController
import app.helper.waitPermission

class ActivityClickFunction(val activity: Any, val kind: Int) :
    Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val launcher = (activity as PhotoSelectAdapter).activity.settingsLauncher
                val host = launcher.activity
                // Only a BaseActivity host goes on. Otherwise the click does nothing and still
                // returns Unit.
                if (host is BaseActivity) {
                    host.startActivity(Intent(host, RClearSetting::class.java))
                    PermissionUtils.openAppSettings(host)
                    // The click time is handed to waitPermission. The job is kept in pendingJob,
                    // so the launcher holds a reference to the running wait.
                    val currentTimeMillis = System.currentTimeMillis()
                    launcher.pendingJob = launcher.scope.launch(
                        block = { waitPermission(host, currentTimeMillis, launcher) }
                    )
                }
                return Unit
            }
            1 -> {
                val view = p1 as AppCompatTextView
                val filterActivity = activity as IapFilterBActivity
                // The shared selection is cleared before the tapped view is marked.
                // updateNoteVisibility runs last, after the selection has changed.
                IapActivity.clearSelection()
                filterActivity.selectOption(view, false)
                filterActivity.updateNoteVisibility()
                return Unit
            }
            else -> {
                val controller = activity as RetouchController
                val faceToggleView = controller.toggleButton
                // A null toggle button counts as not selected, so the branch below runs as if
                // turning on, while the ?. on the next line skips the write.
                val wasSelected = faceToggleView != null && faceToggleView.isSelected
                controller.toggleButton?.isSelected = !wasSelected
                if (!wasSelected) {
                    // Restore the face box selection when no face was chosen yet
                    if (controller.lastFaceIndex == -1) {
                        val faceBoxView = controller.faceBoxView
                        if (faceBoxView != null) {
                            val faceState = faceBoxView.boxData
                            val selectedIndex = faceBoxView.selectIndex
                            // The bounds check only re-applies an index inside rectList. For
                            // example, with 3 rects only 0 to 2 are re-applied and -1 is skipped.
                            if (selectedIndex >= 0 && selectedIndex < faceState.rectList.size) {
                                faceBoxView.setSelectIndex(faceBoxView.selectIndex)
                            }
                        }
                    }
                    controller.activePanel?.setVisible(true, controller.faceBoxView)
                    controller.faceGuide.show()
                } else {
                    controller.faceGuide.hide()
                }
                // This runs on both paths, so the panel always reflects the new toggle state.
                controller.updateUi(controller.uiMode, controller.uiState)
                return Unit
            }
        }
    }
}
