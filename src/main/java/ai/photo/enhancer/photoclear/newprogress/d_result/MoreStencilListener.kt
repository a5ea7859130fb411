package ai.photo.enhancer.photoclear.newprogress.d_result

import ai.photo.enhancer.photoclear.newprogress.a_album.SelectPhotoActivity
import app.home.ProcessData
import app.model.StencilModel
import faceadapter.MoreStencilAdapter

/** A tap on another stencil under the result: picking photos for that stencil starts a new portrait. */
class MoreStencilListener(private val activity: AiPortraitResultActivity) : MoreStencilAdapter.Listener {
    override fun onStencilClick(stencil: StencilModel) {
        SelectPhotoActivity.Launcher.startPhotoList(activity, 1123341, ProcessData(stencil), 28)
    }
}
