/*
 * Cancels the toast's animations when the activity is destroyed because it is finishing; a destroy
 * caused by a configuration change leaves them running. Cancelling goes through the animator
 * listeners, which remove the toast and this observer.
 */
package ai.photo.enhancer.photoclear.util.ext

import ai.photo.enhancer.photoclear.StringFog
import android.animation.AnimatorSet
import android.util.Log
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.fragment.app.FragmentActivity

internal class ToastLifecycleObserver(private val activity: FragmentActivity, private val inSet: AnimatorSet, private val outSet: AnimatorSet) : DefaultLifecycleObserver {
    override fun onDestroy(owner: LifecycleOwner) {
        if (activity.isFinishing) {
            if (inSet.isRunning) {
                inSet.cancel()
            }
            // The exit set can be started but not yet running while it waits on a delay, so
            // isStarted is checked as well.
            if (outSet.isRunning || outSet.isStarted) {
                outSet.cancel()
            }
            Log.d(StringFog.decrypt("", ""), StringFog.decrypt("", ""))
        }
    }
}
