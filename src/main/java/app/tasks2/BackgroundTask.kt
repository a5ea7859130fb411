/*
 * Runs one of four actions chosen by targetId, casting both extras to what that action needs.
 * Target 0 swaps the view model's surface texture, 1 and 2 forward the extras to library helpers,
 * and every other value cancels a work chain by id.
 */
package app.tasks2

import android.graphics.SurfaceTexture
import android.net.Uri
import android.view.Surface
import android.widget.ImageView
import app.state.WorkUtils
import com.applovin.impl.sdk.utils.ImageViewUtils
import com.ironsource.c3_2
import com.ironsource.mediationsdk.logger.IronSourceError
import java.util.UUID
import work.WorkRunContext

class RunnableTask(
    val targetId: Int,
    val extra1: Any?,
    val extra2: Any?
) : Runnable {

    override fun run() {
        when (targetId) {
            0 -> {
                val viewModel = extra1 as EnhanceSelectViewModel
                val oldSurfaceTexture = viewModel.surfaceTexture
                val oldSurface = viewModel.surface

                val newSurfaceTexture = extra2 as SurfaceTexture
                val newSurface = Surface(newSurfaceTexture)

                // The new pair is stored and sent to every listener before the old pair is
                // released. On the first swap both old values are null, so nothing is released.
                viewModel.surfaceTexture = newSurfaceTexture
                viewModel.surface = newSurface

                viewModel.listeners.forEach {
                    it.onSurfaceAvailable(newSurface)
                }
                oldSurfaceTexture?.release()
                oldSurface?.release()
            }

            1 -> {
                ImageViewUtils.c(extra2 as Uri?, extra1 as ImageView?)
            }

            2 -> {
                c3_2.b(extra1 as IronSourceError?, extra2 as c3_2?)
            }

            else -> {
                // extra2 must be a UUID, and its string form is the id passed to cancelWorkChain.
                val workId = extra2 as UUID
                WorkUtils.cancelWorkChain(extra1 as WorkRunContext?, workId.toString())
            }
        }
    }
}
