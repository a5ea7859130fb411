package ai.photo.enhancer.photoclear.util.ext

import ai.photo.enhancer.photoclear.StringFog
import ai.photo.enhancer.photoclear.kw0
import ai.photo.enhancer.photoclear.xn2
import android.animation.AnimatorSet
import android.util.Log
import androidx.fragment.app.FragmentActivity

internal class ToastLifecycleObserver(private val activity: FragmentActivity, private val inSet: AnimatorSet, private val outSet: AnimatorSet) : kw0 {
    override fun f(owner: xn2) {
        if (activity.isFinishing) {
            if (inSet.isRunning) {
                inSet.cancel()
            }
            if (outSet.isRunning || outSet.isStarted) {
                outSet.cancel()
            }
            Log.d(StringFog.decrypt("", ""), StringFog.decrypt("", ""))
        }
    }
}
