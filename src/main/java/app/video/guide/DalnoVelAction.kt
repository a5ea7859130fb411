/*
 * A callable whose kind picks the job. Kind 0 re-prepares a failed player once a network is
 * available, and any other kind returns a matrix fitting a rect onto the zoom controller's bitmap
 * rect. The first and second fields carry each kind's arguments and are cast on every call, so a
 * mismatched pairing fails with a ClassCastException.
 */
package app.video.guide

import ai.photo.enhancer.photoclear.video.view.AiDalnoVelDisplayView
import ai.photo.enhancer.photoclear.video.a_list.AiDalnoVelListActivity
import android.graphics.Matrix
import android.graphics.RectF
import androidx.media3.ui.PlayerView
import app.device.NetworkUtils
import geometry.RectMatrixUtils as MatrixUtils
import gesture2.ZoomController

internal class DalnoVelAction(
    private val kind: Int,
    val first: Any,
    val second: Any,
) : (Any?) -> Any {
    override fun invoke(target: Any?): Any = when (kind) {
        // 播放失败且网络可用时重新 prepare 播放器
        0 -> {
            val playerViewInternal = target as PlayerView
            val view = first as AiDalnoVelDisplayView
            view.exoPlayer?.let { player ->
                if (!player.isPlaying && view.playbackFailed && NetworkUtils.hasActiveNetworkCapability(second as AiDalnoVelListActivity)) {
                    player.prepare()
                }
            }
            Unit
        }

        else -> {
            // The incoming matrix is only cast; the value returned is fitMatrix's result, and
            // target is not changed here.
            val matrix = target as Matrix
            val first = first as RectF
            val zoomController = second as ZoomController
            // The controller's bitmap rect is its view's bitmap rect.
            val bitmapRect = zoomController.getBitmapRectF()

            // Fits the rect onto the bitmap rect, centred (as setRectToRect with CENTER).
            MatrixUtils.fitMatrix(
                bitmapRect,
                first
            )
        }
    }
}
