/*
 * Acts as a callback in two roles on one untyped target, which must match the role the caller
 * uses. As a tile listener it treats the target as a compare view and updates it when a tile
 * loads. As a data callback it treats the target as a coroutine continuation. It then resumes it
 * with a count parsed from a JSON reply, or with a negative status code.
 */
package app.ui.callbacks

import ai.photo.enhancer.photoclear.RPhotoCompareView
import log.Logger
import ui.compare.ImageCompareView as CompareImages
import photo.tile.TileListener
import org.json.JSONObject
import app.enhancer.net.DataCallback
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class CompareViewCallback(private val target: Any) : DataCallback, TileListener {
    override fun onTileLoaded() {
        // Throws ClassCastException if this callback was built around anything other than a
        // compare view.
        val view3DModelView = target as RPhotoCompareView
        // A loaded tile marks the view ready only when it has a tile source, and pending images
        // are committed only once the view is attached. Without a source the view is just redrawn.
        if (view3DModelView.tileSource != null) {
            view3DModelView.tileReady = true
            if (view3DModelView.attached) {
                CompareImages.commitPendingImages(view3DModelView)
            }
        } else {
            view3DModelView.invalidate()
        }
    }
    override fun onSuccess2(jsonString: String) {
        @Suppress("UNCHECKED_CAST")
        val cont = target as Continuation<Int>
        Logger.logBeta("response $jsonString")
        try {
            val json = JSONObject(jsonString)
            // Code 200 resumes with data.count, 201 with -2, 202 with -3, and any other code with
            // -1. For example, a reply with code 202 resumes with -3 without reading data.
            when (json.getInt("code")) {
                200 -> {
                    val dataJson = json.getJSONObject("data")
                    val count = dataJson.getInt("count")
                    cont.resume(count)
                }
                201 -> cont.resume(-2)
                202 -> cont.resume(-3)
                else -> cont.resume(-1)
            }

        } catch (e: Throwable) {
            // A reply that is not JSON, or that lacks code, data or count, resumes with -1, the
            // same value as a transport failure.
            cont.resume(-1)
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun onFailure(e: Exception) {
        (target as Continuation<Int>).resume(-1)
    }
}
