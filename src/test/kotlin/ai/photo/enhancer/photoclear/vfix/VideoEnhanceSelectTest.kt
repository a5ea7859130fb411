package ai.photo.enhancer.photoclear.vfix

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.RPhotoList
import ai.photo.enhancer.photoclear.RVideoSelectDetail
import ai.photo.enhancer.photoclear.newprogress.a_album.SelectPhotoActivity
import android.app.Activity
import android.graphics.Color
import android.os.Looper
import android.widget.TextView
import album.AlbumStore
import app.adapter.VideoSelectFragment
import app.media.model.MediaModel
import app.media.model.MediaModelState
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import processingserver.ProcessingServer
import java.awt.image.BufferedImage
import java.io.File
import java.time.Duration

/**
 * J15 video enhance: the HD video album (type 13431230) lists the phone's videos in its
 * VideoSelectFragment; picking one opens its detail screen (RVideoSelectDetail), whose player
 * reads the clip and shows its length.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
class VideoEnhanceSelectTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun pickedVideoOpensItsDetailScreenWithItsLength() {
        // A two-second clip on the phone (ten frames at five a second).
        val photo = BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB).apply { graphics.apply { color = java.awt.Color(200, 80, 40); fillRect(0, 0, 64, 48) } }
        val clip = File(app.filesDir, "DCIM/clip.avi").apply { parentFile!!.mkdirs(); writeBytes(ProcessingServer.zoomVideo(photo)) }

        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        SelectPhotoActivity.Launcher.startPhotoList(host, 13431230)
        val album = Robolectric.buildActivity(RPhotoList::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val page = album.selectFragment as VideoSelectFragment
        // The album scan's result: one video in the "Camera" album.
        val item = MediaModelState(0, false, MediaModel(type = 1, duration = 2000L, albumName = "Camera", path = clip.path, suffix = "avi"))
        AlbumStore.setAlbumsByName(mapOf<String?, List<MediaModelState>>("Camera" to listOf(item)))

        page.onPhotoSelected(item)
        val intent = shadowOf(album).nextStartedActivity
        assertEquals(RVideoSelectDetail::class.java.name, intent.component!!.className)
        assertEquals(clip.path, intent.getStringExtra("key_albumName"))
        val detail = Robolectric.buildActivity(RVideoSelectDetail::class.java, intent).setup().get()
        assertEquals("1/1", detail.findViewById<TextView>(R.id.source_format).text.toString())

        val time = detail.findViewById<TextView>(R.id.current_time)
        for (i in 0 until 60) {
            if (time.text.endsWith("/00:02")) break
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
            Thread.sleep(20)
        }
        assertEquals("00:02", time.text.split("/").last()) // the player read the clip's length
    }
}
