package app.helper

import app.request.StringDecoder
import app.upgrade.UpgradeDialog
import kotlinx.coroutines.cancel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

class UpgradeDialogCoroutine {

    suspend fun showUpgradeDialog(homeDialogHelper: HomeShowDialogHelper) {
        homeDialogHelper.apply {
            delay(1000L)
            val mainActivity = mainHost.activity
            mainActivity.updateDialogShowing = true
            mainActivity.canShowUpgrade = false
            coroutineScope  {
                delay(500L)
                StringDecoder.decodeString("", "")
                suspendCancellableCoroutine<Unit> {
                    val updateDialog = UpgradeDialog(activity, object : UpgradeDialogCallback(homeDialogHelper) {
                        override fun onDismiss() {
                            StringDecoder.decodeString("", "")
                            val sCoroutineContext = this@coroutineScope.coroutineContext
                            sCoroutineContext.cancel()
                            lifecycleScope.apply {
                                if (canShowRateDialog() && !isSmallScreen()) {
                                    launch {
                                        delay(100L)
                                        tryShowDialogByPriorityAsync()
                                    }
                                } else if (dialogHost.hasPendingPrompt()) {
                                    launch {
                                        delay(100L)
                                        tryShowVideoPicErrorDialog()
                                    }
                                } else if (dialogHost.hasGuideState()) {
                                    launch {
                                        delay(100L)
                                        tryShowVideoReadyDialog()
                                    }
                                }
                            }
                        }
                    })
                    updateDialog.prepare()
                    updateDialog.show()
                }
            }
        }
    }
}
