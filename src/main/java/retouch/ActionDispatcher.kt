/*
 * Bundles several unrelated zero-argument actions into one Function0, choosing the branch by the
 * integer action code and casting target to the type that branch needs. Code 0 builds a drawing
 * overlay subscribed to a RetouchManager, code 1 returns a forwarded static call, code 2 logs a
 * change and opens photo selection, and any other code logs a credits click and opens the list
 * screen.
 */
package retouch

import ai.photo.enhancer.photoclear.brarelor.a_miroto.MiroToActivity
import ai.photo.enhancer.photoclear.brarelor.a_miroto.MiroToListActivity
import ai.photo.enhancer.photoclear.newprogress.a_album.SelectPhotoActivity
import ai.photo.enhancer.photoclear.restore.c_result.RestoreResultActivity

import app.analytics.EventLogger

import android.content.Context
import android.content.Intent
import android.view.View

import events.EventParams

import com.inmobi.media.Nc_2

import ui.drawing.DrawingOverlayView

import kotlin.Function0

import kotlinutil.UnitValue

class ActionDispatcher(val target: Any, val action: Int) : Function0<Any?> {

    override fun invoke(): Any? {
        when (action) {
            0 -> {
                // Each code must come with a target of the matching type, or these casts throw.
                val controller = target as RetouchManager
                val overlay = DrawingOverlayView(controller.appContext)
                overlay.indicatorView.visibility = if (controller.showIndicator) View.VISIBLE else View.GONE
                val listeners = overlay.listeners
                // register the controller only once
                if (!listeners.contains(controller)) {
                    listeners.add(controller)
                }
                return overlay
            }
            1 -> return Nc_2.b(target as Nc_2)
            2 -> {
                val activity = target as RestoreResultActivity
                RestoreResultActivity.logAction("change")
                SelectPhotoActivity.start(activity)
                return UnitValue.VALUE
            }
            else -> {
                EventLogger.log("credits", "credits_moredetails_click", EventParams.DEFAULT)
                val context: Context = target as MiroToActivity
                context.startActivity(Intent(context, MiroToListActivity::class.java))
                return UnitValue.VALUE
            }
        }
    }
}
