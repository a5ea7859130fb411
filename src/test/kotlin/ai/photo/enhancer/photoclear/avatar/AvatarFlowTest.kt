package ai.photo.enhancer.photoclear.avatar

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.RAIAvatarIap
import ai.photo.enhancer.photoclear.RAIAvatarProcess
import ai.photo.enhancer.photoclear.RAvatar
import ai.photo.enhancer.photoclear.RFacePhotoList
import android.content.Intent
import android.os.Looper
import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import ai.photo.enhancer.photoclear.newprogress.AlbumPhotos
import app.avatar.repo.AvatarStyleState
import app.photo.ui2.AvatarGuideFragment
import app.prefs.PhotoPrefRepository
import config.decoder.AvatarStyleDecoder
import org.json.JSONObject
import avatar.starter.AvatarProcessStarter
import face.MelvoNorProcessData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowDialog
import avatar.AvatarDetectDialog
import androidx.collection.ArrayMap
import app.avatar.task.FaceStyleProcessor
import app.avatar.task.TaskResult
import app.enhancer.data.ImageMapDbRepository
import app.facestyle.FaceStyleProcessingHelper.FaceStyleProcessData
import app.model.ImageMapModel
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import processingserver.LocalServer
import java.io.File

/**
 * The avatar photo screen with [photos] photos in the MediaStore, free space and a network, started with
 * the intent RSelect's last page hands on (ActionClickHandler kind 1: male, one style); RSelect itself
 * stops at its signature guard.
 */
internal fun openPhotoScreen(photos: Int): RFacePhotoList {
    val app = RuntimeEnvironment.getApplication()
    AlbumPhotos.grantMediaAccess()
    repeat(photos) { AlbumPhotos.insertJpeg(64, 64) }
    org.robolectric.shadows.ShadowStatFs.registerStats(android.os.Environment.getDataDirectory(), 100_000, 100_000, 100_000) // free space, else the low-storage notice takes the tap
    val net = app.getSystemService(android.net.ConnectivityManager::class.java)
    val internet = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance()
    shadowOf(internet).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET)
    shadowOf(net).setNetworkCapabilities(net.activeNetwork, internet)
    // The avatar style config, as the home's config load leaves it.
    AvatarStyleState.styleLiveData.value = AvatarStyleDecoder.parseAvatarStyleConfig(JSONObject(
        """{"style_pool_config":[{"style_id":"s1","style_name":"One","other_gender":1}],"avatar_style_config":{"male":["s1"],"female":[],"other":[]},"avatar_style_home_config":[]}""")).model
    val intent = Intent(app, RFacePhotoList::class.java)
        .putExtra("key_face_process_data", MelvoNorProcessData(1, arrayListOf("s1"), null)).putExtra("key_origin", 0)
    val screen = Robolectric.buildActivity(RFacePhotoList::class.java, intent).setup().get()
    // The window manager shows the app's window, as on a device (Robolectric's leaves it hidden,
    // and a hidden window's animations wait for it to show).
    (screen.window.decorView.parent as android.view.ViewRootImpl).dispatchAppVisibility(true)
    return screen
}

/**
 * J12 AI avatar: the photo screen (RFacePhotoList) checks the picked photos for faces, stores the
 * task for the chosen gender, styles and photos, and its import overlay hands on to the avatar
 * paywall (no store: the user stays unpaid); once a pack is bought, the task goes to the queued
 * process screen. Face detection is the ML Kit stand-in on the platform detector, whose native
 * part is missing off-device, so it finds no face unless a test gives it [OneFacePerPhoto].
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
class AvatarFlowTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun runIo(step: suspend () -> Unit) {
        var done = false
        GlobalScope.launch(Dispatchers.IO) { try { step() } finally { done = true } }
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done) return shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }

    /**
     * The photo screen ([openPhotoScreen]) with [photos] photos; the first [picked] are then picked in the grid.
     */
    private fun photoScreen(photos: Int, picked: Int): RFacePhotoList {
        val screen = openPhotoScreen(photos)
        val grid = screen.findViewById<RecyclerView>(R.id.rv_svg)
        waitFor { (grid.adapter?.itemCount ?: 0) >= photos }
        repeat(2) { // laid out, then again once the thumbnails have loaded (a card takes taps once it shows)
            grid.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY))
            grid.layout(0, 0, 320, 1600)
            AlbumPhotos.idle()
        }
        for (i in 0 until picked) grid.getChildAt(i).findViewById<View>(R.id.mcv_container).performClick()
        AlbumPhotos.idle()
        assertEquals(picked, screen.getViewModel().selectedPhotosLiveData.value!!.size)
        return screen
    }

    /** Runs the main looper (and its clock, for the overlay's animations) until [done]. */
    private fun waitFor(done: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
            if (done()) return
            Thread.sleep(50)
        }
    }

    @Test
    @Config(shadows = [OneFacePerPhoto::class])
    fun eightPhotosWithAFaceBecomeATaskThatTheOverlayHandsOnToThePaywallThenTheProcessQueue() {
        val screen = photoScreen(8, 8)
        // The crop screen's once-shown save toast has been seen: that flag is no purchase.
        PhotoPrefRepository.getInstance(screen).isUserVip = true
        screen.findViewById<View>(R.id.confirm_btn).performClick()

        // The face check finds a face in each photo and stores the task; the import overlay shows
        // its success and, when that animation ends, hands on: unpaid, to the avatar paywall.
        var iap: Intent? = null
        waitFor { iap = shadowOf(screen).nextStartedActivity; iap != null }
        assertEquals(RAIAvatarIap::class.java.name, iap!!.component!!.className)
        assertEquals(View.GONE, screen.loadingLazy.value!!.visibility)
        val taskId = iap!!.getLongExtra("bkl_pi", 0L)
        assertTrue(taskId > 0)
        // The paywall with its own layout (its initView holds the signature guard; the page's setup past it): the 50 pack is preselected.
        val paywall = Robolectric.buildActivity(RAIAvatarIap::class.java, iap).get()
        paywall.setContentView(paywall.getLayoutId())
        paywall.applyEdgeToEdge()
        assertTrue(paywall.option50View!!.isSelected)
        assertFalse(paywall.option100View!!.isSelected)

        // A bought 50-avatar pack queues the stored task for processing: five styles, the user's gender.
        runIo { AvatarProcessStarter.startProcess(taskId, screen, "ai_avatar_50") }
        val process = shadowOf(screen).nextStartedActivity
        assertEquals(RAIAvatarProcess::class.java.name, process.component!!.className)
        assertEquals(5, process.getIntExtra("bki_ss", 0))
        assertEquals(1, process.getIntExtra("bki_ug", -1))
    }

    @Test
    fun thePhotoScreenResumesAndItsNextTapWithTooFewPhotosAsksForEight() {
        // One photo picked in the grid, then the confirm button: the code asks for eight.
        val screen = photoScreen(1, 1)
        assertEquals(Lifecycle.State.RESUMED, screen.lifecycle.currentState)
        screen.findViewById<View>(R.id.confirm_btn).performClick()
        assertTrue(texts(screen.window.decorView).contains(app.getString(R.string.avatar_need_reselect, "8"))) // its toast, laid over the window
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun eightPhotosWithoutAFaceStoreNoTaskAndTheDetectionErrorSheetListsThem() {
        // The detector stand-in finds no face off-device: SubmitJob's own no-face branch.
        val screen = photoScreen(8, 8)
        screen.findViewById<View>(R.id.confirm_btn).performClick()
        waitFor { ShadowDialog.getLatestDialog() is AvatarDetectDialog }

        val sheet = ShadowDialog.getLatestDialog() as AvatarDetectDialog
        assertTrue(sheet.isShowing)
        assertEquals(List(8) { 1 }, sheet.dataList.map { it.type }) // each photo, as "no face"
        val title = sheet.findViewById<TextView>(R.id.tv_faces_error_title)!! // the sheet is set up: its title, and a row a photo
        assertTrue(title.isShown && title.text.isNotEmpty())
        val list = sheet.findViewById<RecyclerView>(R.id.rv_faces_error_photo_list)
        waitFor { list.adapter?.itemCount == 8 } // its adapter comes once the rows' text is measured
        assertEquals(8, list.adapter!!.itemCount)
        val (titleTop, listTop) = listOf(title, list).map { IntArray(2).also(it::getLocationInWindow)[1] }
        assertTrue("title ${titleTop}+${title.height}, list at $listTop", title.height > 0 && titleTop + title.height <= listTop) // the title lies above its rows
        assertEquals(View.GONE, screen.loadingLazy.value!!.visibility)
        assertEquals(null, shadowOf(screen).nextStartedActivity) // no task handed on
    }

    @Test
    fun aPollSavesEachResultImageItDownloadsSoAReloadStillShowsIt() {
        // One generated image of a finished task waits in the storage; its row is not saved yet.
        val url = LocalServer.pointAppAt(app).baseUrl() + "storage/result/a1.jpg"
        LocalServer.http(Request.Builder().url(url).put(byteArrayOf(1, 2, 3).toRequestBody()).build())
        val repo = ImageMapDbRepository()
        val local = File(app.cacheDir, "avatar/1/s1/a1.jpg").path
        var result: TaskResult? = null
        var stored: ImageMapModel? = null
        runIo {
            val image = ImageMapModel(null, url, "a1", local, local, 0).let { it.copy(id = repo.insertModel(it)) }
            result = FaceStyleProcessor().processRequest(FaceStyleProcessData(1L, 3, emptyList(), ArrayMap(),
                mapOf("s1" to mapOf(url to image)), "r1", System.currentTimeMillis(), true, null, 1, null), 3)
            stored = repo.loadModels(listOf(image.id!!)).single() // the row that a restart reads
        }
        assertEquals(1, result!!.taskStatus) // every image is on disk
        assertEquals(3L, File(local).length())
        assertEquals(1, stored!!.saveStatus)
    }

    @Test
    fun theAvatarGuideStopsItsSpotAnimationWhenLeftAndRunsItAgainWhenShown() {
        // The hooks BaseFragment calls as the page is left and shown again (the guide's own views
        // sit behind the signature guard in its initViews).
        val guide = AvatarGuideFragment()
        val host = Robolectric.buildActivity(RAvatar::class.java).get()
        guide.onHidden(host)
        assertFalse(guide.animController.animatorSet!!.isStarted)
        guide.onShown(host)
        assertTrue(guide.animController.animatorSet!!.isStarted)
    }

    @Test
    fun anUnknownPackQueuesNothing() {
        val screen = Robolectric.buildActivity(RFacePhotoList::class.java).get()
        runIo { AvatarProcessStarter.startProcess(1L, screen, "ai_avatar_7") }
        assertEquals(null, shadowOf(screen).nextStartedActivity)
    }
}

/** The platform face detector (the ML Kit stand-in's), finding one face in the middle of each photo. */
@Implements(android.media.FaceDetector::class)
class OneFacePerPhoto {
    @RealObject
    lateinit var detector: android.media.FaceDetector

    @Implementation
    protected fun __constructor__(width: Int, height: Int, maxFaces: Int) {}

    @Implementation
    protected fun findFaces(bitmap: Bitmap, faces: Array<android.media.FaceDetector.Face?>): Int {
        val face = android.media.FaceDetector.Face::class.java.getDeclaredConstructor(android.media.FaceDetector::class.java)
            .apply { isAccessible = true }.newInstance(detector)
        for ((field, value) in listOf("mConfidence" to 1f, "mMidPointX" to bitmap.width / 2f, "mMidPointY" to bitmap.height / 2f, "mEyesDist" to bitmap.width / 6f)) {
            android.media.FaceDetector.Face::class.java.getDeclaredField(field).apply { isAccessible = true }.setFloat(face, value)
        }
        faces[0] = face
        return 1
    }
}
