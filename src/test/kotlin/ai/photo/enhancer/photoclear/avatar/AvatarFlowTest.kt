package ai.photo.enhancer.photoclear.avatar

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.RAIAvatarIap
import ai.photo.enhancer.photoclear.RAIAvatarProcess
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
import app.avatar.model.FaceItem
import app.avatar.repo.AvatarStyleState
import config.decoder.AvatarStyleDecoder
import org.json.JSONObject
import app.media2.StyleJson
import app.melvonor.SubmitJob
import app.melvonor.PhotoSelectFragment
import app.model.FaceStyleProcessModel
import app.model2.AvatarSourceModel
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
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * J12 AI avatar: the task the photo screen (RFacePhotoList) stores for the chosen gender, styles and
 * photos goes on to the avatar paywall (no store: the user stays unpaid) and, once a pack is
 * bought, to the queued process screen. Face detection here is the ML Kit stand-in on the
 * platform detector, which finds no face off-device, so the task is stored as SubmitJob stores
 * it after its check.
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

    @Test
    fun genderStylesAndPhotosBecomeATaskThatGoesToThePaywallThenTheProcessQueue() {
        // As the gender and style pages hand them on (male, one style picked)
        val config = MelvoNorProcessData(1, arrayListOf("s1"), null)
        val intent = Intent(app, RFacePhotoList::class.java).putExtra("key_face_process_data", config).putExtra("key_origin", 3)
        val screen = Robolectric.buildActivity(RFacePhotoList::class.java, intent).get()
        val styles = arrayListOf(AvatarSourceModel("s1", "Knight"))
        val viewModel = PhotoSelectFragment(app)
        var taskId = 0L
        runIo {
            taskId = viewModel.databaseLazy.value.insertFaceStyle(FaceStyleProcessModel(processId = 0, gender = config.gender,
                styleListJsonArrayContent = StyleJson.toJson(styles), uploadImageJsonArrayContent = (1..8).joinToString(",") { "$it" },
                resultJsonArrayContent = null, processStatus = 0, createTime = System.currentTimeMillis(), requestId = "Knight",
                remoteDataEnd = 0, newStatus = 1, styleCoverPath = null, orderType = null, backupLong1 = 0L, backupLong2 = 0L,
                backupString2 = "", backupString3 = ""))
        }

        // Unpaid: the next step is the avatar paywall with the task's id.
        screen.goNextProcessPage(3, taskId)
        val iap = shadowOf(screen).nextStartedActivity
        assertEquals(RAIAvatarIap::class.java.name, iap.component!!.className)
        assertEquals(taskId, iap.getLongExtra("bkl_pi", 0L))
        // The paywall with its own layout (its initView holds the signature guard; the page's setup past it): the 50 pack is preselected.
        val paywall = Robolectric.buildActivity(RAIAvatarIap::class.java, iap).get()
        paywall.setContentView(paywall.getLayoutId())
        paywall.applyEdgeToEdge()
        assertTrue(paywall.option50View!!.isSelected)
        assertFalse(paywall.option100View!!.isSelected)

        // A bought 50-avatar pack queues the task for processing: five styles, the user's gender.
        runIo { AvatarProcessStarter.startProcess(taskId, screen, "ai_avatar_50") }
        val process = shadowOf(screen).nextStartedActivity
        assertEquals(RAIAvatarProcess::class.java.name, process.component!!.className)
        assertEquals(5, process.getIntExtra("bki_ss", 0))
        assertEquals(1, process.getIntExtra("bki_ug", -1))
    }

    @Test
    fun thePhotoScreenResumesAndItsNextTapWithTooFewPhotosAsksForEight() {
        // The previous screen (RSelect) stops at its signature guard, so this one is started with the
        // intent its last page hands on (ActionClickHandler kind 1).
        AlbumPhotos.grantMediaAccess()
        AlbumPhotos.insertJpeg(32, 32)
        org.robolectric.shadows.ShadowStatFs.registerStats(android.os.Environment.getDataDirectory(), 100_000, 100_000, 100_000) // free space, else the low-storage notice takes the tap
        // The avatar style config, as the home's config load leaves it.
        AvatarStyleState.styleLiveData.value = AvatarStyleDecoder.parseAvatarStyleConfig(JSONObject(
            """{"style_pool_config":[{"style_id":"s1","style_name":"One","other_gender":1}],"avatar_style_config":{"male":["s1"],"female":[],"other":[]},"avatar_style_home_config":[]}""")).model
        val intent = Intent(app, RFacePhotoList::class.java)
            .putExtra("key_face_process_data", MelvoNorProcessData(1, arrayListOf("s1"), null)).putExtra("key_origin", 0)
        val screen = Robolectric.buildActivity(RFacePhotoList::class.java, intent).setup().get()
        AlbumPhotos.idle()
        assertEquals(Lifecycle.State.RESUMED, screen.lifecycle.currentState)

        // One photo picked in the grid, then the confirm button: the code asks for eight.
        val grid = screen.findViewById<RecyclerView>(R.id.rv_svg)
        repeat(2) { // laid out, then again once its thumbnail has loaded (a card takes taps once it shows)
            grid.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY))
            grid.layout(0, 0, 320, 480)
            AlbumPhotos.idle()
        }
        grid.getChildAt(0).findViewById<View>(R.id.mcv_container).performClick()
        AlbumPhotos.idle()
        assertEquals(1, screen.getViewModel().selectedPhotosLiveData.value!!.size)
        screen.findViewById<View>(R.id.confirm_btn).performClick()
        assertTrue(texts(screen.window.decorView).contains(app.getString(R.string.avatar_need_reselect, "8"))) // its toast, laid over the window
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun photosWithoutAFaceStoreNoTaskAndComeBackAsFailures() {
        // The detector stand-in finds no face off-device: SubmitJob's own no-face branch.
        val photos = (1..8).map { i ->
            val file = File(app.filesDir, "p$i.jpg")
            file.outputStream().use { Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
            FaceItem("$i", file.path, 0)
        }
        val net = app.getSystemService(android.net.ConnectivityManager::class.java)
        val internet = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance()
        shadowOf(internet).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(net).setNetworkCapabilities(net.activeNetwork, internet)
        val viewModel = PhotoSelectFragment(app)
        runIo { SubmitJob(viewModel, app, photos, arrayListOf(AvatarSourceModel("s1", "Knight")), MelvoNorProcessData(0, arrayListOf("s1"), null)).run() }
        assertEquals(photos, viewModel.failItemsLiveData.value)
        assertFalse(viewModel.loadingLiveData.value is face.FaceProcessData) // no task handed on
    }

    @Test
    fun anUnknownPackQueuesNothing() {
        val screen = Robolectric.buildActivity(RFacePhotoList::class.java).get()
        runIo { AvatarProcessStarter.startProcess(1L, screen, "ai_avatar_7") }
        assertEquals(null, shadowOf(screen).nextStartedActivity)
    }
}
