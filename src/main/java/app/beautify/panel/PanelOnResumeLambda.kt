/*
 * Installs an action listener on the editor view, then switches the editor to retouch mode with
 * options built from panel state. On an action, the listener looks up the selected face's rect. If
 * found, it waits for layout, delivers the bitmap, and then either refreshes the image view
 * (manual) or waits again and queues a face action (auto). The listener clears itself in every
 * case, so it serves a single action.
 */
package app.beautify.panel

import ai.photo.enhancer.edit.retouch.view.EPhotoEditorView
import android.graphics.Bitmap
import editor.step.StepType
import editorutil.awaitLayout
import face.FaceRects
import render.BitmapCallback
import retouch.BeautifyOptions as RetouchOption

internal class PanelOnResumeLambda(
    private val editorView: EPhotoEditorView,
    private val panel: AutoOrManualBeautifyPanel,
) : suspend () -> Unit {
    override suspend fun invoke() {
        val view = editorView
        view.setActionListener(object : EPhotoEditorView.ActionListener {
            override suspend fun onAction(callback: BitmapCallback, bitmap: Bitmap) {
                val faces = panel.faceList
                val pair = FaceRects.findFaceRect(panel.selectedFaceId, faces)
                // With no rect for the selected face, the bitmap is never delivered.
                if (pair == null) {
                    view.setActionListener(null)
                    return
                }
                awaitLayout(view)
                callback.onBitmap(bitmap)
                if (!panel.isAutoMode()) {
                    view.imageView.refresh()
                } else {
                    awaitLayout(view)
                    panel.queueFaceAction(pair.second, false)
                }
                view.setActionListener(null)
            }
        })
        // Flags come from panel state: whether selectType is 2, whether there are no faces, the
        // selected face id (-1 without a box view), and whether the edit type is 6.
        val option = RetouchOption(
            panel.editType,
            panel.selectType == 2,
            panel.faceList.isEmpty(),
            true,
            panel.faceBoxView?.selectedFaceId ?: -1,
            panel.editType == 6,
            panel.faceList
        )
        panel.photoEditor.setEditType(StepType.RETOUCH, option)
        // Select type 1 also updates params, with both flags set.
        if (panel.selectType == 1) {
            panel.updateParams(true, true)
        }
    }
}
