package ai.photo.enhancer.photoclear.newprogress.b_preview

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.RPhotoCrop
import ai.photo.enhancer.photoclear.RPreview
import ai.photo.enhancer.photoclear.RProcess
import ai.photo.enhancer.photoclear.pages.d_iap.IapActivity
import android.os.Looper
import app.iap.IapRepo
import app.home.ProcessData
import app.model.StencilModel
import app.photo.files.ImageFileUtils
import com.android.billingclient.api.Purchase
import dialog.ProcessErrorDialog
import org.junit.Assert.assertSame
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import ai.photo.enhancer.photoclear.newprogress.AlbumPhotos
import ai.portrait.viewmodel.PhotoSelectionController.FaceDetectResult
import android.app.Activity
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
import org.junit.After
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
 * buttons, the done button's SaveFileCoroutine. The preview's own two buttons verify the signature
 * too (onPrimaryClick, onSecondaryClick), so a tap is the view model call each makes past it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
class PreviewCropTest {
    private val app = RuntimeEnvironment.getApplication()

    /** The preview as the album hands it on for [processType], with its picked photos loaded and shown. */
    private fun preview(processType: Int, paths: List<String>): NewPreviewActivity = AlbumPhotos.preview(Intent(app, RPreview::class.java)
        .putParcelableArrayListExtra("bk_ls_p", ArrayList(paths.map { PreviewPathData(it, false) }))
        .putExtra("extra_data_process_type", processType))

    @Test
    fun pickedPhotoIsCopiedForTheRunAndShown() {
        val picked = AlbumPhotos.insertJpeg(64, 48)
        val preview = preview(1023341, listOf(picked))

        val copy = preview.getViewModel().photoPaths.value!!.single()
        assertNotEquals(picked, copy)
        assertEquals(File(picked).readBytes().size, File(copy).readBytes().size)
        val shown = preview.getMainImageView()!!
        assertEquals(64, shown.shownBitmap!!.width)
        assertEquals(48, shown.shownBitmap!!.height)
        assertEquals(copy, shown.imageUri!!.path)
    }

    @Test
    fun unreadablePhotoIsReportedAndNothingIsShown() {
        val text = File(app.filesDir, "note.jpg").apply { writeText("not a picture") }.path
        val preview = preview(1023341, listOf(text))

        assertEquals(text, preview.getViewModel().errorEvent.value)
        assertTrue(preview.getViewModel().photoPaths.value!!.isEmpty())
        assertEquals(null, preview.getMainImageView()!!.shownBitmap)
    }

    /** The preview's crop tool (request 1001) cuts [preview]'s photo to 1:1, saves it as its done button does and hands it back. */
    private fun cropToSquare(preview: NewPreviewActivity) {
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
    }

    @Test
    fun squareCropSavesTheFrameAndThePreviewShowsTheCut() {
        val preview = preview(1023341, listOf(AlbumPhotos.insertJpeg(64, 48)))
        cropToSquare(preview)
        val cut = BitmapFactory.decodeFile(preview.pendingPath!!)
        assertEquals(48, cut.width)
        assertEquals(48, cut.height)
        assertEquals(48, preview.getMainImageView()!!.shownBitmap!!.width)
    }

    @Test
    fun afterEarlierResultsTheNewCutIsTheOneShown() {
        // 200 earlier 10x10 results in the result folder: the listing order (hash order on ext4) puts the new
        // cut first about once in 201 runs, so only taking the newest file shows it
        val old = File(AlbumPhotos.insertJpeg(10, 10)).readBytes()
        val results = File(ImageFileUtils.getResultDir(app))
        repeat(200) { File(results, "old$it.jpg").apply { writeBytes(old); setLastModified(1_000_000_000_000L) } }
        val preview = preview(1023341, listOf(AlbumPhotos.insertJpeg(64, 48)))
        cropToSquare(preview)
        assertEquals(48, BitmapFactory.decodeFile(preview.pendingPath!!).width)
        assertEquals(48, preview.getMainImageView()!!.shownBitmap!!.width)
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

    @After
    fun unpaid() {
        IapRepo.getInstance(app).updatePurchases(emptyList()) // the saved purchase type outlives the test
        IapRepo.instance = null
    }

    /** Makes the user a subscriber: the store's answer to a bought yearly plan, as a test's own call. */
    private fun subscribe() = IapRepo.getInstance(app).updatePurchases(listOf(Purchase(
        """{"orderId":"GPA.t","packageName":"${app.packageName}","productId":"ai.photo.enhancer.photoclear.subyearly1",""" +
            """"purchaseTime":1700000000000,"purchaseState":0,"purchaseToken":"t","acknowledged":false}""", "signature")))

    /** The preview the album's tap opens for [processType]. */
    private fun previewFromAlbum(processType: Int): NewPreviewActivity {
        AlbumPhotos.grantMediaAccess()
        AlbumPhotos.insertJpeg(64, 48)
        val album = AlbumPhotos.openAlbum(processType)
        AlbumPhotos.tapFirstPhoto(album)
        return AlbumPhotos.opened(AlbumPhotos.preview(shadowOf(album).nextStartedActivityForResult.intent))
    }

    @Test
    fun aSubscribersProTapStartsTheRunOfItsType() {
        subscribe()
        val preview = previewFromAlbum(1023341)
        // the subscribe state bound the buttons to the screen: the pro button is shown
        assertSame(preview, preview.previewButton!!.listener)
        assertEquals(View.VISIBLE, preview.previewButton!!.secondaryButton.visibility)
        preview.getViewModel().startWithPro(1023341) // the pro tap (onSecondaryClick) past its guard
        AlbumPhotos.idle()
        val run = shadowOf(preview).nextStartedActivityForResult
        assertEquals(RProcess::class.java.name, run.intent.component!!.className)
        assertEquals(273, run.requestCode)
        assertEquals(preview.photoPaths.single(), run.intent.getStringExtra("es_fp"))
        assertEquals(1023341, run.intent.getIntExtra("ei_em", 0))
        assertTrue(run.intent.getBooleanExtra("eb_iep", false) && run.intent.getBooleanExtra("eb_ifp", false))

        // a face type: the portrait album hands the photo on with the chosen template (launchList);
        // the run starts from the chosen face, cut out of the photo
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        NewPreviewActivity.launchList(host, listOf(AlbumPhotos.insertJpeg(64, 48)), 1123341, 1000, StencilModel("t7", "Retro", "", "", 1, "", emptyList()), null, 0)
        val portrait = AlbumPhotos.opened(AlbumPhotos.preview(shadowOf(host).nextStartedActivityForResult.intent))
        assertFalse(portrait.previewButton!!.titleText.text.contains("%")) // the subscriber's button title
        val face = FaceModel().apply { boundingBox = RectF(0.2f, 0.2f, 0.6f, 0.6f) }
        FaceDetectResultHandler(portrait)(Pair(0, FaceDetectResult(true, portrait.photoPaths.single(), listOf(face))))
        AlbumPhotos.idle(40)
        portrait.getViewModel().startWithPro(1123341)
        AlbumPhotos.idle(60)
        val faceRun = shadowOf(portrait).nextStartedActivityForResult.intent
        assertEquals(RProcess::class.java.name, faceRun.component!!.className)
        assertEquals(1123341, faceRun.getIntExtra("ei_em", 0))
        @Suppress("DEPRECATION")
        assertEquals("t7", faceRun.getParcelableExtra<ProcessData>("bundle_key_process_data")!!.stencil!!.stencilId)
        val cut = faceRun.getStringExtra("es_fp")!!
        assertNotEquals(portrait.photoPaths.single(), cut)
        assertTrue(BitmapFactory.decodeFile(cut).width < 64)
    }

    @Test
    fun withoutASubscriptionTheProTapOpensThePaywallAndAnAdThatNeverFillsTimesOut() {
        val preview = previewFromAlbum(1023341)
        assertEquals(View.VISIBLE, preview.previewButton!!.primaryButton.visibility) // the ad button
        preview.getViewModel().startWithPro(1023341)
        AlbumPhotos.idle()
        val paywall = shadowOf(preview).nextStartedActivityForResult
        assertTrue(IapActivity::class.java.isAssignableFrom(Class.forName(paywall.intent.component!!.className)))
        assertEquals(2, paywall.intent.getIntExtra("e_i", 0))
        assertEquals(1023341, paywall.intent.getIntExtra("ei_pt", 0))

        preview.isLoading = true
        preview.getViewModel().startWithAd(1023341) // the ad tap (onPrimaryClick) past its guard
        AlbumPhotos.idle()
        assertEquals(View.VISIBLE, preview.previewButton!!.loadingView.visibility)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6)) // the ad timeout
        // no ad: the wait ends in the retry dialog, the button leaves its loading, and no run starts
        assertTrue(ShadowDialog.getLatestDialog() is ProcessErrorDialog && ShadowDialog.getLatestDialog().isShowing)
        assertEquals(View.GONE, preview.previewButton!!.loadingView.visibility)
        assertEquals(View.VISIBLE, preview.previewButton!!.primaryButton.visibility)
        assertTrue(generateSequence { shadowOf(preview).nextStartedActivity }.none { it.component!!.className == RProcess::class.java.name })
    }

    /** The texts on screen; the preview's toasts are views laid over the window (ToastHelper). */
    private fun shownTexts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { shownTexts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
