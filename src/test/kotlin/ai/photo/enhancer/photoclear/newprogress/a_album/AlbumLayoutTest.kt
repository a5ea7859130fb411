package ai.photo.enhancer.photoclear.newprogress.a_album

import ai.photo.enhancer.photoclear.PhoneWindow
import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.RPhotoList
import ai.photo.enhancer.photoclear.newprogress.AlbumPhotos
import album.AlbumStore
import android.app.Activity
import android.graphics.Rect
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.feedback.dialog.ImageCheckDialog
import app.media.model.MediaModel
import app.media.model.MediaModelState
import com.google.android.material.bottomsheet.BottomSheetBehavior
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/**
 * For the albums (J4, J11, J15) in a 720x1280 phone window: each album opened as its tool
 * opens it, with a photo or clip to list, shows its title, page and sheet inside the window; the sheet,
 * dragged up as the user does to reach the whole grid, shows the grid and its first row.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
@Config(qualifiers = PhoneWindow.QUALIFIERS)
class AlbumLayoutTest {
    /** Runs the page's delayed sheet set-up (posted 350 ms after the first draw) and its settling. */
    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

    private fun outside(album: Activity, vararg ids: Int) = PhoneWindow.outside(album.window.decorView, *ids)

    /** The sheet dragged up to its full height; then [ids] of the page and of the grid's first row ([rowIds]). */
    private fun outsideExpanded(album: RPhotoList, grid: Int, ids: IntArray, rowIds: IntArray): List<String> {
        album.selectFragment!!.bottomSheetBehavior!!.state = BottomSheetBehavior.STATE_EXPANDED
        settle()
        val row = album.findViewById<RecyclerView>(grid).findViewHolderForAdapterPosition(0)!!.itemView
        return outside(album, grid, *ids) + PhoneWindow.outside(row, *rowIds)
    }

    @Test
    fun enhanceAlbumsPageSheetAndPhotoRow() {
        AlbumPhotos.grantMediaAccess()
        AlbumPhotos.insertJpeg(64, 48)
        val album = AlbumPhotos.openAlbum(1023341)
        settle()
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, album.selectFragment!!.bottomSheetBehavior!!.state)
        assertEquals(emptyList<String>(), outside(album, R.id.title_view, R.id.select_photo_root_view, R.id.back_iv,
            R.id.scroll_card, R.id.delete_restore_video, R.id.select_what_photo_text, R.id.content,
            R.id.drag_photo_guide_layout, R.id.no_permission_layout, R.id.choice_btn))

        assertEquals(emptyList<String>(), outsideExpanded(album, R.id.photo_list_albums,
            intArrayOf(R.id.constraintLayout, R.id.no_permission_layout, R.id.choice_btn),
            intArrayOf(R.id.a_album_photo_result_card, R.id.iv_photo)))
    }

    @Test
    fun portraitAlbumsSheetFacesAndPhotoRow() {
        AlbumPhotos.grantMediaAccess()
        AlbumPhotos.insertJpeg(64, 48)
        val album = AlbumPhotos.openAlbum(1123341)
        settle()
        assertEquals(emptyList<String>(), outside(album, R.id.title_view, R.id.select_photo_root_view, R.id.iv_back,
            R.id.tips_container, R.id.tip_text_view, R.id.preview_image, R.id.bottom_panel, R.id.left_select_face,
            R.id.right_select_face, R.id.back_btn, R.id.support_btn, R.id.confirm_btn))

        assertEquals(emptyList<String>(), outsideExpanded(album, R.id.main_list,
            intArrayOf(R.id.bottom_sheet_content, R.id.left_select_face, R.id.right_select_face, R.id.magic_list,
                R.id.sv_filter, R.id.contentView, R.id.confirm_btn),
            intArrayOf(R.id.a_album_photo_result_card, R.id.iv_photo)))
    }

    /** A photo with no face stops at the album's check dialog (AlbumPickTest), the portrait tool's (101) and the AI retouch tool's (115); its title, text, picture and action lie in the window, each below the one before. */
    @Test
    fun faceCheckDialogReadsTitleTextPictureAction() {
        AlbumPhotos.grantMediaAccess()
        AlbumPhotos.insertJpeg(64, 48)
        val ids = intArrayOf(R.id.title, R.id.text, R.id.image, R.id.action)
        for ((tool, grid) in listOf(1123341 to R.id.main_list, 14731230 to R.id.photo_list_albums)) {
            AlbumPhotos.tapFirstPhoto(AlbumPhotos.openAlbum(tool), grid)
            val check = ShadowDialog.getLatestDialog() as ImageCheckDialog
            assertEquals(emptyList<String>(), PhoneWindow.outside(check.window!!.decorView, *ids))
            val rects = ids.map { id -> Rect().also { check.findViewById<View>(id).getGlobalVisibleRect(it) } }
            assertEquals("${check.type}: $rects", listOf(true, true, true), rects.zipWithNext { above, below -> above.bottom <= below.top })
            check.dismiss()
        }
    }

    @Test
    fun hdVideoAlbumsGridAndClipRow() {
        AlbumPhotos.grantMediaAccess()
        val album = AlbumPhotos.openAlbum(13431230) // as HdVideoController opens it from the home's HD video tool
        // The album scan's result, as VideoEnhanceSelectTest hands it: one clip in "Camera" and in all videos.
        val clip = File(RuntimeEnvironment.getApplication().filesDir, "DCIM/clip.avi").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(16)) }
        val item = MediaModelState(0, false, MediaModel(type = 1, duration = 2000L, albumName = "Camera", path = clip.path, suffix = "avi"))
        val scan = mapOf<String?, List<MediaModelState>>(null to listOf(item), "Camera" to listOf(item))
        // The album's own scan of the MediaStore (.mp4 only) may end later and replace it, so it is given again until the row shows;
        // the grid's list is diffed off the main thread, so the wait also lets real time pass (up to 10 s, as AiLayoutTest waits).
        var holder: RecyclerView.ViewHolder? = null
        for (i in 1..100) {
            if (AlbumStore.albumsByName?.get("Camera") == null) AlbumStore.setAlbumsByName(scan)
            settle()
            holder = album.findViewById<RecyclerView>(R.id.fs_recycler_photo).findViewHolderForAdapterPosition(0)
            if (holder != null) break
            Thread.sleep(100)
        }
        val row = holder!!.itemView
        assertEquals(emptyList<String>(), outside(album, R.id.title_view, R.id.select_photo_root_view, R.id.fs_tv_title,
            R.id.fs_tv_tip, R.id.fs_recycler_photo, R.id.fs_tv_done) + PhoneWindow.outside(row, R.id.a_album_photo_result_card,
            R.id.iv_photo, R.id.a_processor_image_icon, R.id.process_result_processed_text))
    }
}
