/*
 * Drives the album picker for enhance modes: it picks preview paths, starts face detection for
 * some modes and feeds listLoader with photos and sample entries. photoType shapes every step: it
 * decides whether a tap starts detection or publishes a path to selectedPathsData, whether
 * loadImagePath copies the file first, which samples are appended and whether try entries show.
 * isEnabled mirrors a per-mode preference, and refreshEnhanceState re-reads it and rebuilds the
 * list when it changes. listLoader reads albumData.photoList, reports through albumListData and is
 * keyed by currentIndexData, so calls that touch it do nothing until an index is set.
 */
package ai.portrait.viewmodel

import android.content.ContentResolver
import android.net.Uri
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import base.AppContext
import app.album.ui.ListViewState
import app.device.PermissionUtils
import app.photo.PhotoListState
import app.photo.PhotoUiModel
import app.photo.files.ImageFileUtils
import app.prefs.PhotoPrefRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import log.LogUtil
import text.BracketUtil
import hashing.HashCombiner
import java.io.File

class EnhanceSelectViewModel : BaseSelectViewModel() {

    companion object {
        const val DEFAULT_MODE = 0
    }

    val selectedPathsData = MutableLiveData<List<String>>()
    val albumListData = MutableLiveData<PhotoListState>()
    val countData = MutableLiveData<Int>()
    val loadingData = MutableLiveData<Boolean>()
    var photoType = DEFAULT_MODE

    /** Process data handed to the album screen; null when it came without one. */
    var sharedSettings: app.home.ProcessData? = null
    /**
     * Read once at construction, while photoType is still DEFAULT_MODE; it defaults to true when
     * no application context exists.
     */
    var isEnabled: Boolean = AppContext.instance?.let { PhotoPrefRepository.getInstance(it).getIsShowTry(photoType) } ?: true


    /**
     * Flips isEnabled only when the stored value differs, then rebuilds the list with reset so the
     * try entries appear or vanish; without an application context it returns silently.
     */
    override fun refreshEnhanceState() {
        val isTryOn = PhotoPrefRepository.getInstance(AppContext.instance ?: return).getIsShowTry(photoType)
        if (isTryOn != isEnabled) {
            isEnabled = isEnabled.not()
            updateAlbumNameState(reset = true, showList = false)
        }
    }

    override fun onStateChanged(
        isOpen: Boolean,
        isTapped: Boolean
    ) {
        // isTapped is not used, and nothing happens until currentIndexData has a value.
        val numberModel = currentIndexData.value ?: return
        listLoader.updateState(numberModel, isOpen)
    }

    /** Rebuilds the page's list for the current page type (the permission state). */
    override fun refreshPhotoList(reset: Boolean, notify: Boolean) {
        currentIndexData.value?.let { listLoader.reload(it, reset) }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    /**
     * Modes 11431230, 12431230 and 14731230 go to face detection when isVip is false, and every
     * other case publishes a path. Example: photoType 12431230 with isVip true skips detection,
     * and loadImagePath copies the file before the path is published.
     */
    fun tryGoImgPreview(path: String, isVip: Boolean) {
        val photoType = this.photoType
        if ((photoType == 11431230
                || photoType == 12431230
                || photoType == 14731230)
            && !isVip
        ) {
            val f = loadingData.value
            // Repeated taps do not start a second detection while loadingData is true.
            if (f == true) {
                return
            }
            loadingData.value = true
            viewModelScope.launch(Dispatchers.IO) {
                FaceDetectCoroutine(photoType, this@EnhanceSelectViewModel, path).detect()
            }
        } else {
            viewModelScope.launch(Dispatchers.IO) {
                var newPath = path
                if (this@EnhanceSelectViewModel.photoType == 12431230
                    || this@EnhanceSelectViewModel.photoType == 14731231
                ) {
                    // Falls back to the original path when the copy returns null.
                    newPath = loadImagePath(this@EnhanceSelectViewModel.photoType, path) ?: path
                }
                // LiveData.value may only be set on the main thread, so the result switches back
                // from IO first.
                withContext(Dispatchers.Main) {
                    selectedPathsData.value = listOf(newPath)
                }
            }
        }
    }

    /**
     * Each loaded list is mapped with toListState and posted to albumListData through the
     * callback.
     */
    val listLoader = object : ListViewState(viewModelScope, { albumListData.value = it.toListState() }) {

        override fun isNotLoaded() : Boolean {
            // Stays unloaded until albumData.photoList has been set, for example by
            // faceDetectLoop.
            return albumData.photoList == null
        }

        override suspend fun loadData(): List<PhotoUiModel>?{
            val photoList = albumData.photoList
            return if (photoList != null) {
                mapToUiModels(photoList)
            } else {
                null
            }
        }

        override fun onDataListLoaded(dataList: ArrayList<PhotoUiModel>) {
            
        }

        // Appends three sample entries for each mode, and modes not listed reuse the first set;
        // 2134523 and 14731230 share one set. Ids are a fixed base plus the index, so index 2 gets
        // 4503599627370500.
        override fun ArrayList<PhotoUiModel>.addSamplePhotos() {
            // sample drawables shown for each edit mode
            val drawableResIds = when (photoType) {
                1023341 -> arrayOf(2131231904, 2131231905, 2131231906)
                2134523 -> arrayOf(2131231895, 2131231896, 2131231897)
                9434123 -> arrayOf(2131231898, 2131231899, 2131231900)
                3632424 -> arrayOf(2131231907, 2131231908, 2131231909)
                4331414 -> arrayOf(2131231901, 2131231902, 2131231903)
                5343125 -> arrayOf(2131231910, 2131231911, 2131231912)
                14431230 -> arrayOf(2131231892, 2131231893, 2131231894)
                14731230 -> arrayOf(2131231895, 2131231896, 2131231897)
                else -> arrayOf(2131231904, 2131231905, 2131231906)
            }
            val models = drawableResIds.mapIndexed { index, resId ->
                PhotoUiModel(id = index.toLong() + 4503599627370498,
                    photoItemType = 2,
                    tryImageResIdPair = index to resId,
                    placeholder = null,
                    tryImageBgRes = null)
            }
            addAll(models)
        }

        // These three modes never show try entries, whatever the preference says.
        override fun shouldShowTry(): Boolean {
            return isEnabled && photoType != 11431230
                && photoType != 12431230 && photoType != 14731231
        }

        override fun hasLimitedAccess(): Boolean {
            return PermissionUtils.hasPartialMediaAccess(AppContext.instance ?: return false)
        }
    }

    /**
     * Returns what copyUriAsync returns, an empty string when there is no application context, and
     * null after logging any exception.
     */
    internal suspend fun loadImagePath(mode: Int, path: String?): String? {
        return try {
            val context = AppContext.instance ?: return ""
            val result = if (mode == 12431230) {
                // The name to clear is derived from the target directory and fixed strings, and
                // deleteRecursively also removes it if it is a directory.
                val srcFile = File(BracketUtil.appendDecoded(HashCombiner.of(ImageFileUtils.getVideoRootDir(context)), "fHQjbXA=", "VKIsqu5h"))
                // remove the existing file before copying
                if (srcFile.exists()) {
                    srcFile.deleteRecursively()
                }
                ImageFileUtils.getVideoRootDir(context)
            } else if (mode == 14731230) {
                val srcFile = File(BracketUtil.appendDecoded(HashCombiner.of(ImageFileUtils.getBackupDir(context)), "ZHQ0bXA=", "bLzbAxfg"))
                if (srcFile.exists()) {
                    srcFile.deleteRecursively()
                }
                ImageFileUtils.getBackupDir(context)
            } else if (mode == 14731231) {
                ImageFileUtils.getDraftDir(context)
            } else {
                ImageFileUtils.getVideoRootDir(context)
            }
            val srcPath = if (path == null) null else Uri.parse(path)
            // Resource URIs and schemes accepted by Jf.n_2.n are copied as parsed, and anything
            // else is wrapped as a local file path.
            val copyUri = if (path != null && srcPath != null && (Jf.n_2.n(srcPath.scheme) || srcPath.scheme == ContentResolver.SCHEME_ANDROID_RESOURCE)) {
                Uri.parse(path)
            } else {
                Uri.fromFile(File(path))
            }

            ImageFileUtils.copyUriAsync(context, copyUri, result)
        } catch (t: Exception) {
            LogUtil.logError("esvmgpu", t)
            null
        }
    }
}
