package ai.photo.enhancer.photoclear.newprogress.b_preview

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.RPhotoCrop
import ai.photo.enhancer.photoclear.RPreview
import ai.photo.enhancer.photoclear.newprogress.AlbumPhotos
import ai.portrait.viewmodel.PhotoSelectionController.FaceDetectResult
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.RectF
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.effects.gradient.RoundedFrameView
import app.face.detect.FaceModel
import app.preview.FaceDetectResultHandler
import app.preview.PreviewCropClickListener
import app.preview.PreviewPathData
import history.EditHistoryProvider
import kotlinx.coroutines.launch
import melrono.SaveFileCoroutine
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * J5: the preview (RPreview), its face check and its crop (RPhotoCrop). Both screens open with a
 * signature guard (NewPreviewActivity.initData, PhotoCropActivity.initData, and the crop's done
 * button) that ends the process under Robolectric, so each is attached with the Intent the code
 * hands it, given its layout (what onCreate does before initData), and the work the code reaches
 * past the guard is run: the picked photos go to the view model, the crop screen's initView and
 * buttons, the done button's SaveFileCoroutine.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
class PreviewCropTest {
    private val app = RuntimeEnvironment.getApplication()

    /** The preview as the album hands it on for [processType], with its picked photos loaded and shown. */
    private fun preview(processType: Int, paths: List<String>): NewPreviewActivity {
        val intent = Intent(app, RPreview::class.java)
            .putParcelableArrayListExtra("bk_ls_p", ArrayList(paths.map { PreviewPathData(it, false) }))
            .putExtra("extra_data_process_type", processType)
        val preview = Robolectric.buildActivity(RPreview::class.java, intent).visible().get()
        preview.setContentView(preview.getLayoutId())
        @Suppress("DEPRECATION")
        preview.getViewModel().initPhotos(intent.getParcelableArrayListExtra("bk_ls_p")!!, processType, null)
        AlbumPhotos.idle()
        preview.getViewModel().photoPaths.value?.let { preview.photoPaths.addAll(it); preview.showPaths(it) }
        AlbumPhotos.idle()
        return preview
    }

    @Test
    fun pickedPhotoIsCopiedForTheRunAndShown() {
        val picked = AlbumPhotos.insertJpeg(64, 48)
        val preview = preview(1023341, listOf(picked))

        val copy = preview.getViewModel().photoPaths.value!!.single()
        assertNotEquals(picked, copy)
        assertEquals(File(picked).readBytes().size, File(copy).readBytes().size)
        val shown = preview.getMainImageView()!!
        assertEquals(64, shown.j0!!.width)
        assertEquals(48, shown.j0!!.height)
        assertEquals(copy, shown.k0!!.path)
    }

    @Test
    fun unreadablePhotoIsReportedAndNothingIsShown() {
        val text = File(app.filesDir, "note.jpg").apply { writeText("not a picture") }.path
        val preview = preview(1023341, listOf(text))

        assertEquals(text, preview.getViewModel().errorEvent.value)
        assertTrue(preview.getViewModel().photoPaths.value!!.isEmpty())
        assertEquals(null, preview.getMainImageView()!!.j0)
    }

    @Test
    fun squareCropSavesTheFrameAndThePreviewShowsTheCut() {
        val preview = preview(1023341, listOf(AlbumPhotos.insertJpeg(64, 48)))
        PreviewCropClickListener(preview).onClick(View(preview))
        val request = shadowOf(preview).nextStartedActivityForResult
        assertEquals(RPhotoCrop::class.java.name, request.intent.component!!.className)
        assertEquals(1001, request.requestCode)

        val crop = Robolectric.buildActivity(RPhotoCrop::class.java, request.intent).visible().get()
        crop.setContentView(crop.getLayoutId())
        crop.filePath = request.intent.getStringExtra("es_fp")!!
        crop.editStepManager = EditHistoryProvider.instance.getEditStep(crop.filePath)
        crop.initView()
        AlbumPhotos.idle()
        crop.findViewById<View>(R.id.photo_crop_activity_046a).performClick() // crop tool
        AlbumPhotos.idle()
        val ratios = crop.filterList!!
        ratios.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(80, View.MeasureSpec.EXACTLY))
        ratios.scrollToPosition(2)
        ratios.layout(0, 0, 320, 80)
        ratios.findViewHolderForAdapterPosition(2)!!.itemView.performClick() // 1:1
        crop.findViewById<View>(R.id.photo_crop_activity_033f).performClick() // keep the crop
        AlbumPhotos.idle()
        crop.launch { SaveFileCoroutine.run(this, crop) } // the done button's work
        AlbumPhotos.idle(40)

        assertEquals(400, shadowOf(crop).resultCode)
        assertTrue(crop.isFinishing)
        shadowOf(preview).receiveResult(request.intent, 400, null)
        AlbumPhotos.idle()
        val cut = BitmapFactory.decodeFile(preview.pendingPath!!)
        assertEquals(48, cut.width)
        assertEquals(48, cut.height)
        assertEquals(48, preview.getMainImageView()!!.j0!!.width)
    }

    @Test
    fun photoWithoutAFaceLeavesThePortraitRunWaiting() {
        val preview = preview(1123341, listOf(AlbumPhotos.insertJpeg(64, 48)))
        val copy = preview.getViewModel().photoPaths.value!!.single()
        preview.getViewModel().detectFaces(copy, 0)
        AlbumPhotos.idle(40)

        val result = preview.getViewModel().resultLiveData.value!!
        assertFalse(result.second.isFace)
        FaceDetectResultHandler(preview)(result)
        AlbumPhotos.idle()
        assertTrue(preview.faceModels.isEmpty())
        assertFalse(preview.checkFaceCount())
        assertTrue(shownTexts(preview.window.decorView).contains(app.getString(R.string.portrait_detecting_wait)))
    }

    @Test
    fun severalFacesAreFramedAndTheLargestIsChosen() {
        val preview = preview(1123341, listOf(AlbumPhotos.insertJpeg(64, 48)))
        val copy = preview.getViewModel().photoPaths.value!!.single()
        val container = preview.getFaceLayout(0)!!
        container.layoutParams = container.layoutParams.apply { height = 400 }
        container.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY))
        container.layout(0, 0, 400, 400)
        val small = FaceModel().apply { boundingBox = RectF(0.1f, 0.1f, 0.3f, 0.3f) }
        val large = FaceModel().apply { boundingBox = RectF(0.5f, 0.4f, 0.9f, 0.8f) }

        FaceDetectResultHandler(preview)(Pair(0, FaceDetectResult(true, copy, listOf(small, large))))
        AlbumPhotos.idle()
        assertEquals(2, (0 until container.childCount).count { container.getChildAt(it) is RoundedFrameView })
        assertEquals(large, preview.faceModels[0])
        assertTrue(preview.checkFaceCount())
    }

    /** The texts on screen; the preview's toasts are views laid over the window (ToastHelper). */
    private fun shownTexts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { shownTexts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
