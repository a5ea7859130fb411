/*
 * Builds the multi-face chooser once the face container has been laid out. Each face box is given
 * as fractions of the page, so it is scaled to pixels and turned into a clickable
 * RoundedFrameView. This runnable and every click handler share selectIndex and selectView, so a
 * later click can clear the frame chosen here. Every run that passes the first checks reports one
 * face through onFaceSelected.
 */
package app.preview

import ai.photo.enhancer.photoclear.newprogress.b_preview.NewPreviewActivity
import android.view.View
import android.widget.RelativeLayout
import app.device.ScreenUtils
import app.device.setDebouncedClickListener
import app.effects.gradient.RoundedFrameView
import app.face.detect.FaceModel
import ai.portrait.viewmodel.PhotoSelectionController
import kotlin.jvm.internal.Ref

/**
 * Face chooser overlay. Does nothing if the layout's tag has changed or the chooser
 * was already shown for this index. For multiple faces it adds a [RoundedFrameView]
 * per face, wires select handlers and selects the previously chosen or the largest face.
 * For one or no faces, hides the container and selects the single face, if any.
 */
internal class FaceChooseLayoutRunnable(
    private val tag: Any?,
    private val layout: RelativeLayout,
    private val activity: NewPreviewActivity,
    private val index: Int,
    private val faceMode: PhotoSelectionController.FaceDetectResult?,
) : Runnable {

    override fun run() {
        val currentTag = layout.tag
        if (tag != currentTag || activity.faceChooserShown.contains(index)) return
        val faces = faceMode?.faceList ?: return
        // With fewer than two faces nothing is drawn and faceChooserShown is not updated.
        if (faces.size < 2) {
            val content = activity.getFaceLayout(index)
            content?.visibility = View.INVISIBLE
            if (faces.size == 1) {
                activity.onFaceSelected(index, faces[0], 0)
            }
            return
        }
        val content = activity.getFaceLayout(index)
        // Falls back to screen size when the container is missing. For example, a box 0.25 wide on
        // a 1080 px container gives a 270 px frame.
        val width = content?.width ?: ScreenUtils.getScreenWidthPx(activity)
        val height = content?.height ?: ScreenUtils.getScreenHeightPx(activity)
        // These are Ref cells because each MelvoNorHandler built below keeps them and updates them
        // on click, long after this method returns.
        val selectIndex = Ref.IntRef()
        val selectView = Ref.ObjectRef<RoundedFrameView?>()
        val selectLayoutParams = ArrayList<Pair<RoundedFrameView, RelativeLayout.LayoutParams>>()
        val lastFaceData =
            activity.faceModels.getOrNull(index)
        var isOrigin = true
        var bigAreas = 0f
        faces.forEachIndexed { i, faceData: FaceModel ->
            val faceView = RoundedFrameView(activity)
            val faceWidth = (faceData.boundingBox.width() * width).toInt()
            val faceHeight = (faceData.boundingBox.height() * height).toInt()
            faceView.setDebouncedClickListener(
                onClick = MelvoNorHandler(
                    activity,
                    index,
                    selectIndex,
                    i,
                    faceView,
                    faceData,
                    selectView
                )
            )
            // A frame that fails fitsBounds gets no layout params and is never added, but it keeps
            // its click handler and can still be the selected face.
            if (faceView.fitsBounds(faceWidth, faceHeight)) {
                val faceLayout = RelativeLayout.LayoutParams(faceWidth, faceHeight)
                faceLayout.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                faceLayout.addRule(RelativeLayout.ALIGN_PARENT_TOP)
                // For example, a left of 0.5 on a 1080 px width places the frame 540 px from the
                // left edge.
                faceLayout.leftMargin = (faceData.boundingBox.left * width).toInt()
                faceLayout.topMargin = (faceData.boundingBox.top * height).toInt()
                selectLayoutParams.add(
                    Pair(
                        faceView,
                        faceLayout
                    )
                )
            }
            // A face whose area equals the previously chosen one wins over the largest face. The
            // last such match is kept, and once isOrigin is false, later larger faces are ignored.
            if (lastFaceData != null) {
                if (faceData.area() == lastFaceData.area()) {
                    selectIndex.element = i
                    selectView.element = faceView
                    isOrigin = false
                }
            }
            // Without a match, the largest area so far is taken. For example, areas 0.02, 0.05 and
            // 0.03 select index 1.
            if (isOrigin && faceData.area() > bigAreas) {
                bigAreas = faceData.area()
                selectIndex.element = i
                selectView.element = faceView
            }
        }
        val group = activity.getFaceLayout(index)
        // Frames are added only when at least two passed fitsBounds. Otherwise the container stays
        // empty, but a face is still selected below.
        if (selectLayoutParams.size > 1) {
            selectLayoutParams.forEach {
                group?.addView(it.first, it.second)
            }
        }
        selectView.element?.setIsSelect(true)
        activity.onFaceSelected(index, faces[selectIndex.element], selectIndex.element)
        activity.faceChooserShown.add(index)
    }
}
