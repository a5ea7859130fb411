package ai.photo.enhancer.photoclear.newprogress.a_album

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.RPhotoList
import android.app.Activity
import android.view.View
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * J4: the enhance tool opens the album (RPhotoList) with its process type; the album screen is
 * created with its layout and picks the photo-list page for that type. The page itself is not
 * attached here: its view model opens the app's Room database, whose generated AppDatabase_Impl
 * is not in the build (no Room compiler), so the album's photos cannot be listed yet.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
class SelectPhotoTest {
    @Test
    fun enhanceToolOpensTheAlbumScreen() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        SelectPhotoActivity.Launcher.startPhotoList(host, 1023341)
        val intent = shadowOf(host).nextStartedActivity
        assertEquals(RPhotoList::class.java.name, intent.component!!.className)
        assertEquals(1023341, intent.getIntExtra("extra_data_process_type", 0))

        val album = Robolectric.buildActivity(RPhotoList::class.java, intent).create().get()
        assertNotNull(album.findViewById<View>(R.id.select_photo_root_view))
        assertNotNull(album.findViewById<View>(R.id.fragment_container))
        assertNotNull(album.titleView)
        assertNotNull(album.viewModel)
        val page = album.selectFragment
        assertTrue(page is ImageListFragment)
        assertEquals(1023341, page!!.requireArguments().getInt("extra_data_process_type"))
        assertEquals(4, page.requireArguments().getInt("bundle_key_init_state"))
    }
}
