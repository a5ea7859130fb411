package viewmodel

import album.AlbumRepo
import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.ContentUris
import android.content.pm.PackageManager
import android.os.Build
import android.provider.MediaStore
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import model.PhotoItem

/** The debug album page's photos: the device's images (AlbumRepo), newest first. */
class PhotoListViewModel(application: Application) : AndroidViewModel(application), AlbumRepo.Listener {
    @JvmField
    val photoList = MutableLiveData<List<PhotoItem>>()

    /** The enhance type the page was opened for. */
    var type: Int = 0
    /** Set once the page has shown its first photos. */
    var listReady = false

    private val repo: AlbumRepo get() = AlbumRepo.getInstance(getApplication())

    /** Loads the photos for the page opened for [type]. */
    fun loadPhotos(type: Int) {
        this.type = type
        loadDefault()
    }

    /** Loads what can be read now. */
    fun loadDefault() {
        if (!repo.albums.contains(this)) repo.albums.add(this)
        if (!repo.startRefresh() && !repo.isLoading) onAlbumPhotoLoadFinished()
    }

    /** Asks the page for the photo permission when it lacks it, then loads. */
    fun loadWithActivity(activity: Activity) {
        val permission = if (Build.VERSION.SDK_INT >= 33) Manifest.permission.READ_MEDIA_IMAGES else Manifest.permission.READ_EXTERNAL_STORAGE
        if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, arrayOf(permission), 0)
        }
        loadDefault()
    }

    override fun onAlbumPhotoLoadFinished() {
        photoList.value = repo.filterAlbums("").map {
            PhotoItem(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, it.model.mediaId), it.model.path)
        }
    }

    fun onListReady() {
        listReady = true
    }

    /** Runs a set-up step of the page in this model's scope. */
    fun launch(task: PrepareTask) {
        viewModelScope.launch { task.run() }
    }

    override fun onCleared() {
        repo.albums.remove(this)
    }
}
