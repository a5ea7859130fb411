package app.gartavo

import android.content.Context
import app.dialog2.ViewBinder
import app.util.ImageLoader

/** The loading dialog's view is on screen. */
val ViewBinder.isAttached: Boolean
    get() = contentView?.isAttachedToWindow == true

/** Its activity can still show it. */
val ViewBinder.isReady: Boolean
    get() = ImageLoader.isContextAlive(activity)

fun ViewBinder.isShowing(): Boolean = isAttached

/** Shows [state] with [loadingData] in the dialog. */
fun ViewBinder.show(context: Context, state: Int, loadingData: HdVideoController.LoadingData) =
    refresh(context, state, loadingData)
