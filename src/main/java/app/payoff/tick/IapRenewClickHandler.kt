/*
 * Handles a click according to PayOffTickHelper.state. State 2 runs the ClickFuncCoroutine. State
 * 5 calls onRenewed and opens the renewal screen for a result with request code 1001. Other states
 * do nothing.
 */
package app.payoff.tick

import ai.photo.enhancer.photoclear.RIapRenew
import android.content.Intent
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.helper.HomeShowDialogHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.withLock

class IapRenewClickHandler(private val clickListener: MainToolbarHelper, private val onRenewed: () -> Unit, private val activity: FragmentActivity, private val clickFunc: ClickFuncCoroutine) :
    (View) -> Unit {
    override fun invoke(it: View) {
        val state = PayOffTickHelper.state
        if (state == 2) {
            if (clickListener.toolbarIndex == 100) {
                // 如果操作正在进行，不处理
                if (clickListener.renewJob?.isActive == true) return

                clickListener.renewJob = MainScope().launch {
                    // Suspends until homeReadyLiveData holds a value, observing it with the
                    // activity as lifecycle owner; ProObserver resumes the coroutine and removes
                    // itself.
                    HomeShowDialogHelper.homeReadyLiveData.value ?: suspendCancellableCoroutine { con ->
                        HomeShowDialogHelper.homeReadyLiveData.observe(activity, ProObserver(con))
                    }

                    // The dialog mutex serialises this dialog with any other code locking the same
                    // mutex.
                    HomeShowDialogHelper.dialogMutex.withLock {
                        clickFunc()
                    }
                }
            } else MainScope().launch(Dispatchers.Main.immediate) {
                clickFunc()
            }
        } else if (state == 5) {
            onRenewed()
            activity.startActivityForResult(Intent(activity, RIapRenew::class.java).apply { putExtra("origin", 4) }, 1001)
        }
    }
}
