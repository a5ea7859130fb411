package ai.photo.enhancer.photoclear.newprogress

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.RPhotoList
import ai.photo.enhancer.photoclear.RPreview
import ai.photo.enhancer.photoclear.newprogress.b_preview.NewPreviewActivity
import ai.photo.enhancer.photoclear.newprogress.a_album.SelectPhotoActivity
import android.Manifest
import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Environment
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowStatFs
import java.io.File

/** Photos the tests put into Robolectric's MediaStore, and the album as the home's tools open it. */
object AlbumPhotos {
    /** Runs the main looper while the album's and the copies' background work finishes. */
    fun idle(rounds: Int = 20) = repeat(rounds) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }

    fun grantMediaAccess() = shadowOf(RuntimeEnvironment.getApplication())
        .grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)

    /** A plain JPEG of [width] x [height] added to the MediaStore; its path on disk. */
    fun insertJpeg(width: Int, height: Int): String {
        val resolver = RuntimeEnvironment.getApplication().contentResolver
        val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, "test.jpg")
            put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
        })!!
        val path = resolver.query(uri, arrayOf(MediaStore.Images.Media.DATA), null, null, null)!!
            .use { it.moveToFirst(); it.getString(0) }
        File(path).apply { parentFile?.mkdirs() }.outputStream().use {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
                .compress(Bitmap.CompressFormat.JPEG, 90, it)
        }
        return path
    }

    /** The album for [processType], opened the way a home tool opens it (Launcher.startPhotoList). */
    fun openAlbum(processType: Int): RPhotoList {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        SelectPhotoActivity.Launcher.startPhotoList(host, processType)
        val album = Robolectric.buildActivity(RPhotoList::class.java, shadowOf(host).nextStartedActivity).setup().get()
        idle()
        return album
    }

    /** The album's photo grid ([gridId]: the photo list page's, or the portrait page's main_list), laid out so its rows exist. */
    fun photoGrid(album: Activity, gridId: Int = R.id.photo_list_albums): RecyclerView = album.findViewById<RecyclerView>(gridId).apply {
        measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY))
        layout(0, 0, 320, 480)
        idle()
    }

    /** Taps the grid's first photo (AlbumAdapter's photo row). */
    fun tapFirstPhoto(album: Activity, gridId: Int = R.id.photo_list_albums) {
        val grid = photoGrid(album, gridId)
        val position = (0 until grid.adapter!!.itemCount).first { grid.adapter!!.getItemViewType(it) == 3 }
        grid.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        idle(30)
    }

    /** The preview [intent] opens, attached, with what initData does past its guard: its picked photos loaded and shown. */
    fun preview(intent: Intent): NewPreviewActivity {
        val preview = Robolectric.buildActivity(RPreview::class.java, intent).visible().get()
        preview.setContentView(preview.getLayoutId())
        @Suppress("DEPRECATION")
        preview.getViewModel().initPhotos(intent.getParcelableArrayListExtra("bk_ls_p")!!, intent.getIntExtra("extra_data_process_type", 0),
            intent.getParcelableExtra("bundle_key_process_data"))
        idle()
        preview.getViewModel().photoPaths.value?.let { preview.photoPaths.addAll(it); preview.showPaths(it) }
        idle()
        return preview
    }

    /** [preview] past its guards as initView and onResume leave it (onResume's subscribe state binds its buttons). */
    fun opened(preview: NewPreviewActivity) = preview.apply {
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100_000, 100_000, 100_000) // free space for the run
        initView()
        getViewModel().refreshPremiumState()
        idle()
    }
}
