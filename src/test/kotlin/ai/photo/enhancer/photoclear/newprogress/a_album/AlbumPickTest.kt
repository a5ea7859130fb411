/*
 * Checks the album screen against the MediaStore: each test grants or withholds media access,
 * inserts one 64x48 JPEG through AlbumPhotos, opens the album for a process type and reads the
 * grid adapter's current list. Tapping the first photo then either starts the preview for a
 * result, whose Intent carries the type and the picked path, or shows an ImageCheckDialog and
 * starts nothing. The permission test takes the other order: access is granted only after the
 * album is open, and the photos load once the permission result callback runs.
 */
package ai.photo.enhancer.photoclear.newprogress.a_album

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.RPreview
import ai.photo.enhancer.photoclear.newprogress.AlbumPhotos
import android.Manifest
import android.graphics.BitmapFactory
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.feedback.dialog.ImageCheckDialog
import app.photo.adapter.AlbumAdapter
import app.preview.PreviewPathData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * J4: the album (RPhotoList) lists the photos of the device's MediaStore, and tapping one hands
 * it on: to the preview (RPreview) for the enhance tool, or, for the AI retouch tool, through the
 * album's face check first.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
class AlbumPickTest {
    @Test
    fun mediaStorePhotoIsListedAndTappingItOpensThePreview() {
        AlbumPhotos.grantMediaAccess()
        val path = AlbumPhotos.insertJpeg(64, 48)
        val album = AlbumPhotos.openAlbum(1023341)

        val grid = AlbumPhotos.photoGrid(album)
        // Only items whose photoItemType is 3 are compared; exactly one must remain, carrying the
        // inserted file's path, so the grid lists that MediaStore photo and no other.
        val rows = (grid.adapter as AlbumAdapter).currentList.filter { it.photoItemType == 3 }
        assertEquals(listOf(path), rows.map { it.photoModel.model.path })
        // The album list the name bar opens: the combined album (shown, index 0) holds the photo.
        val albums = (album.selectFragment!!.viewModel as ai.portrait.viewmodel.BaseSelectViewModel).photoListLiveData.value!!
        assertEquals(0, albums.first)
        assertEquals(1, albums.second[0].photoCount)

        AlbumPhotos.tapFirstPhoto(album)
        val preview = shadowOf(album).nextStartedActivityForResult
        assertEquals(RPreview::class.java.name, preview.intent.component!!.className)
        // The request code and the type extra are both checked, so the preview is started for a
        // result and runs the same tool the album was opened for.
        assertEquals(1000, preview.requestCode)
        assertEquals(1023341, preview.intent.getIntExtra("extra_data_process_type", 0))
        @Suppress("DEPRECATION")
        val picked = preview.intent.getParcelableArrayListExtra<PreviewPathData>("bk_ls_p")!!
        assertEquals(listOf(path), picked.map { it.path })
        // Decoding the handed-on path back to a width of 64 shows it names the inserted image
        // itself, still readable, not just a matching string.
        assertEquals(64, BitmapFactory.decodeFile(picked[0].path).width)
    }

    @Test
    fun accessButtonAsksForPhotoAccessAndOnceGrantedThePhotosLoad() {
        val path = AlbumPhotos.insertJpeg(64, 48)
        val album = AlbumPhotos.openAlbum(1023341) // no photo access yet, none asked
        // Opening the album without access must not prompt on its own; a request appears only
        // after the button click below.
        assertNull(shadowOf(album).lastRequestedPermission)
        album.findViewById<View>(R.id.choice_btn).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // the request waits 500 ms
        val request = shadowOf(album).lastRequestedPermission
        assertTrue(Manifest.permission.READ_MEDIA_IMAGES in request.requestedPermissions)

        AlbumPhotos.grantMediaAccess() // the user allows it
        // A zero-filled IntArray reports every requested permission as PERMISSION_GRANTED,
        // matching the access granted on the line before, so the album reacts as it would after a
        // real grant.
        album.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(request.requestedPermissions.size))
        AlbumPhotos.idle()
        val rows = (AlbumPhotos.photoGrid(album).adapter as AlbumAdapter).currentList.filter { it.photoItemType == 3 }
        assertEquals(listOf(path), rows.map { it.photoModel.model.path })
    }

    @Test
    fun portraitToolsAlbumListsThePhotoAndOneWithoutAFaceStopsAtItsFaceCheck() {
        AlbumPhotos.grantMediaAccess()
        val path = AlbumPhotos.insertJpeg(64, 48)
        val album = AlbumPhotos.openAlbum(1123341)

        val page = album.selectFragment as AlbumListActivity
        assertTrue(page.bottomSheetBehavior != null)
        // A RecyclerView with no size lays out no rows, so the grid is given fixed 320x480 bounds
        // before its list is read and its first row is tapped.
        val grid = page.requireViewById<RecyclerView>(R.id.main_list).apply {
            measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY))
            layout(0, 0, 320, 480)
        }
        AlbumPhotos.idle()
        val rows = (grid.adapter as AlbumAdapter).currentList.filter { it.photoItemType == 3 }
        assertEquals(listOf(path), rows.map { it.photoModel.model.path })

        // A tap on it runs the portrait face check, which finds no face: the album's check dialog ("face").
        AlbumPhotos.tapFirstPhoto(album, R.id.main_list)
        // The face check must stop the flow here: no activity starts, and a dialog of type 101 is
        // left showing.
        assertNull(shadowOf(album).nextStartedActivity)
        val check = ShadowDialog.getLatestDialog() as ImageCheckDialog
        assertTrue(check.isShowing)
        assertEquals(101, check.type)
    }

    @Test
    fun photoWithoutAFaceStopsAtTheAiRetouchFaceCheck() {
        AlbumPhotos.grantMediaAccess()
        AlbumPhotos.insertJpeg(64, 48)
        val album = AlbumPhotos.openAlbum(14731230)

        // This test taps the default grid, not the portrait page's main_list; the dialog's type of
        // 115 tells this tool's face check apart from the portrait one's.
        AlbumPhotos.tapFirstPhoto(album)
        assertNull(shadowOf(album).nextStartedActivity)
        val check = ShadowDialog.getLatestDialog() as ImageCheckDialog
        assertTrue(check.isShowing)
        assertEquals(115, check.type)
    }
}
