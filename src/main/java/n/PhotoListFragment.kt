package n

import ai.photo.enhancer.photoclear.R
import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.sheet.BaseFragment
import com.bumptech.glide.Glide

/**
 * Photo grid of the legacy main and photo-list screens: the device's photos, newest first, once
 * the storage permission is granted. Argument "mode" ([mode]) is the flow the picked photo goes to.
 */
class PhotoListFragment : BaseFragment() {

    /**
     * Host sheet callbacks: changeMode(mode) when the grid asks the sheet for a mode, lockSheet() to lock it,
     * isCartoonFlow() whether the flow is a cartoon one, expandSheet() to open the sheet, isSheetExpanded()
     * whether it is open, withSheetOffset(onProgress) for its offset.
     */
    interface SheetCallback {
        fun changeMode(toMode: Int)
        fun lockSheet()
        fun isCartoonFlow(): Boolean
        fun expandSheet()
        fun isSheetExpanded(): Boolean
        fun withSheetOffset(onProgress: (Float) -> Unit)
    }

    @JvmField
    var sheetCallback: SheetCallback? = null

    /** Flow the picked photo goes to. */
    @JvmField
    var mode = 0

    /** The photo grid. */
    @JvmField
    var photoGrid: RecyclerView? = null

    /** The grid's adapter. */
    @JvmField
    var photoAdapter: PhotoAdapter? = null

    private val photos = ArrayList<String>()
    private var onPhotoPicked: ((String) -> Unit)? = null

    override fun getLayoutId(): Int = R.layout.screens_photo_list

    override fun initViews(context: FragmentActivity) {
        mode = arguments?.getInt(ARG_MODE, 0) ?: 0
        photoGrid = findViewOrNull(R.id.screens_photo_grid)
        photoGrid?.layoutManager = GridLayoutManager(context, 3)
        photoAdapter = PhotoAdapter()
        photoGrid?.adapter = photoAdapter
    }

    override fun setupViews(context: FragmentActivity) {
        if (hasPermission()) loadPhotos() else requestPermissions(arrayOf(permission()), REQUEST_STORAGE)
    }

    private fun permission(): String =
        if (Build.VERSION.SDK_INT >= 33) Manifest.permission.READ_MEDIA_IMAGES else Manifest.permission.READ_EXTERNAL_STORAGE

    private fun hasPermission(): Boolean {
        val ctx = context ?: return false
        return ContextCompat.checkSelfPermission(ctx, permission()) == PackageManager.PERMISSION_GRANTED
    }

    /** Reads the photo paths from the media store, newest first. */
    fun loadPhotos() {
        val ctx = context ?: return
        photos.clear()
        ctx.contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            arrayOf(MediaStore.Images.Media.DATA),
            null, null,
            MediaStore.Images.Media.DATE_ADDED + " DESC"
        )?.use { cursor ->
            while (cursor.moveToNext()) cursor.getString(0)?.let { photos.add(it) }
        }
        photoGrid?.adapter?.notifyDataSetChanged()
    }

    fun setOnPhotoPicked(action: (String) -> Unit) {
        onPhotoPicked = action
    }

    fun handleActivityResult(requestCode: Int, resultCode: Int) {
        if (requestCode == REQUEST_STORAGE || hasPermission()) loadPhotos()
    }

    fun handlePermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode == REQUEST_STORAGE && grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) loadPhotos()
    }

    /** Whether the storage permission can no longer be asked for (denied for good): only the settings page grants it. */
    fun isPermissionDeniedForGood(activity: FragmentActivity): Boolean =
        !hasPermission() && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission())

    /** Asks for the storage permission again. */
    fun requestPermissionAgain(activity: FragmentActivity) = requestPermissions(arrayOf(permission()), REQUEST_STORAGE)

    /** A photo taken with the camera is picked as a listed one would be. */
    fun pickCameraPhoto(path: String) {
        onPhotoPicked?.invoke(path)
    }

    /** The grid has no inner navigation, so back goes to the host. */
    fun handleBackPressed(): Boolean = false

    inner class PhotoAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /** The grid now picks for another flow. */
        fun changeMode(newMode: Int) {
            mode = newMode
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int = photos.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.screens_item_photo, parent, false)
            return object : RecyclerView.ViewHolder(view) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val path = photos[position]
            val image = holder.itemView as ImageView
            Glide.with(image).load(path).centerCrop().into(image)
            image.setOnClickListener { onPhotoPicked?.invoke(path) }
        }
    }

    companion object {
        const val ARG_MODE = "mode"
        private const val REQUEST_STORAGE = 1201

        /** Reloads [fragment]'s photos, then runs [callback]. */
        @JvmStatic
        fun reload(fragment: PhotoListFragment, scrollTop: Boolean, callback: Runnable?, flags: Int) {
            fragment.loadPhotos()
            if (scrollTop) fragment.photoGrid?.scrollToPosition(0)
            callback?.run()
        }
    }
}
