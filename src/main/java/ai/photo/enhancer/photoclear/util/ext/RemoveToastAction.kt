/*
 * Tears a shown toast down when invoked as a function. It first unregisters its lifecycle observer
 * from the activity and then removes the toast view from its parent. Any exception is printed and
 * logged instead of being thrown, so an animator callback that invokes it is not interrupted.
 */
package ai.photo.enhancer.photoclear.util.ext

import ai.photo.enhancer.photoclear.Logger
import ai.photo.enhancer.photoclear.StringFog
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity

internal class RemoveToastAction(private val activity: FragmentActivity, private val observer: ToastLifecycleObserver,
                                 private val group: ViewGroup, private val view: View) : () -> Unit {
    override fun invoke() {
        try {
            activity.lifecycle.removeObserver(observer)
            group.removeView(view)
            Log.d(StringFog.decrypt("", ""), StringFog.decrypt("", ""))
        } catch (e: Exception) {
            e.printStackTrace()
            Logger.logException(StringFog.decrypt("", ""), e)
        }
    }
}
