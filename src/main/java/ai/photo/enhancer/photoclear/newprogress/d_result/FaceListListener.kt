package ai.photo.enhancer.photoclear.newprogress.d_result

import faceadapter.FaceItem
import faceadapter.StencilFaceAdapter

/**
 * A tap on a face of the portrait result's stencil row. A stencil already generated is shown
 * right away; one still to be generated waits as the pending stencil behind its unlock sheet
 * (the face sheet for multi-face stencils).
 */
class FaceListListener(private val activity: AiPortraitResultActivity) : StencilFaceAdapter.Listener {
    override fun onFaceItemClick(item: FaceItem, position: Int) {
        val adapter = activity.faceAdapter ?: return
        if (position == adapter.selectedIndex && !item.needsGenerate) return
        val stencil = item.stencil
        adapter.selectedIndex = position
        adapter.notifyDataSetChanged()
        if (!item.needsGenerate) {
            activity.pendingStencil = null
            activity.setCurrentStencil(stencil)
            val path = activity.aiPortraitModel?.resultPathOf(stencil) ?: return
            activity.resultPath = path
            activity.showResult(path, false)
            return
        }
        activity.pendingStencil = stencil
        if (stencil.isMultiFace()) {
            activity.showFaceUnlockDialog(stencil, activity.userImages ?: emptyList())
        } else {
            activity.showUnlockDialog(stencil.previewPath, activity.currentPath ?: "")
        }
    }
}
