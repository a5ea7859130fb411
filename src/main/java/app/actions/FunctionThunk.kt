/*
 * Another kind-dispatched invokable that casts its receiver the same way ActionThunk does. Branch
 * 2 logs share analytics and then hands the share itself to ActionThunk kind 1. Branch 3 makes
 * sure an action runs on the main thread. The final branch converts 100 density-independent units
 * to pixels using the fragment's display metrics.
 */
package app.actions

import ai.photo.enhancer.photoclear.brarelor.a_miroto.MiroToActivity
import ai.photo.enhancer.photoclear.avatar.a_select.MelvoNorPhotoActivity
import ai.photo.enhancer.photoclear.avatar.d_result.AvatarStyleResultActivity
import android.os.Looper
import androidx.appcompat.widget.AppCompatTextView
import com.lanbetec.photoeditor.view.PhotoEditorView
import com.inmobi.media.lj
import app.analytics.EventLogger
import app.helper.LifecycleHelper
import app.home.HomeFragment
import report.EventReporter
import app.exif.MainHandler
import app.util.ViewUtils
import retouch.RetouchManager

class FunctionThunk(@JvmField val receiver: Any, @JvmField val kind: Int) : () -> Any {
    override fun invoke(): Any = when (kind) {
        // The same activity is passed as both constructor arguments.
        0 -> (receiver as MelvoNorPhotoActivity).let { activity -> LifecycleHelper(activity, activity) }
        1 -> (receiver as PhotoEditorView).run {
            ViewUtils.reset(IMGView)
            // Alpha zero hides these views but leaves them in the layout, and they can still
            // receive touches.
            imageView.alpha = 0f
            textStickerView.alpha = 0f
        }
        2 -> (receiver as AvatarStyleResultActivity).run {
            AvatarStyleResultActivity.logEvent("a_avatar_view_share")
            EventLogger.application?.let { EventReporter.report(it, "share_show") }
            // The path and file checks happen inside ActionThunk kind 1, not here.
            runIfReady { ActionThunk(this, 1).invoke() }
            Unit
        }
        3 -> (receiver as RetouchManager).run {
            val action = ActivityClickLambda(this, 3)
            val appCtx = this.appContext
            // Run right away on the main thread, otherwise post to it
            if (Looper.getMainLooper() == Looper.myLooper()) {
                action.invoke(appCtx)
            } else {
                // When the action is posted, it runs later, after this branch has already returned
                // Unit.
                MainHandler.handler.post { action.invoke(appCtx) }
            }
            Unit
        }
        4 -> lj.b(receiver as lj)
        5 -> ((receiver as MiroToActivity).run {
            arrayOf<AppCompatTextView>(
                findViewById(2131363933),
                findViewById(2131363937),
                findViewById(2131363936),
                findViewById(2131363935)
            )
        }).let { views -> views.toList() }
        else -> (receiver as HomeFragment).run {
            (100 * requireContext().resources.displayMetrics.density).toInt()
        }
    }
}
