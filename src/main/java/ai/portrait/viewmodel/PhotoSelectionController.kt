package ai.portrait.viewmodel

import android.content.ContentResolver
import android.content.Context
import android.graphics.drawable.Drawable
import kotlinx.coroutines.coroutineScope
import android.graphics.Bitmap
import android.graphics.RectF
import android.net.Uri
import android.util.ArrayMap
import android.util.SparseArray
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.preview.PreviewPathData
import kotlinx.coroutines.launch
import base.AppContext
import app.core.BaseViewModel
import app.face.detect.FaceDetector
import app.face.detect.FaceModel
import app.home.ProcessData
import app.iap.IapRepo
import app.photo.files.ImageFileUtils.copyUriAsync
import app.photo.files.ImageFileUtils.getAlbumDir
import app.photo.files.ImageFileUtils.getDownloadDir
import app.photo.files.ImageFileUtils.getInputDir
import app.photo.files.ImageFileUtils.getOutputDir
import app.photo.files.ImageFileUtils.getProcessDir
import app.album.ui.isBeautify
import app.album.ui.isColorize
import app.album.ui.isFilter
import app.album.ui.isNormalType
import app.stencil.FilterOptions
import kotlinx.coroutines.sync.Mutex
import log.LogUtil
import app.text.StringUtils
import java.io.File

/**
 * Holds the state of the photo selection screen and prepares the selected photos for processing.
 */
class PhotoSelectionController :
  BaseViewModel<PhotoSelectionController.ViewState, PhotoSelectionController.PageEvent>() {
  var isLoaded = false

  var cropParams: ProcessData? = null
  val scope = Mutex()
  var processType = 0
  val resultLiveData = MutableLiveData<Pair<Int, FaceDetectResult>?>(null)
  var photoPathList = ArrayList<String>()
  val bitmapCache = ArrayMap<CropFileKey, Bitmap>()
  val cropKeys = arrayOfNulls<CropFileKey>(2)
  val cropPathCache = ArrayMap<CropFileKey, String>()
  val faceCache = SparseArray<List<FaceModel>>()

  suspend fun loadCroppedPath(uriString: String?, processType: Int): String? {
    try {
      // Returns an empty string when there is no context, but null when copying fails.
      val ctx = AppContext.context ?: return ""
      // Branches are checked in order, so a type matching several predicates uses the first
      // matching directory.
      val dstDir = if (processType.isNormalType()) {
        getInputDir(ctx)
      } else if (processType.isBeautify()) {
        getDownloadDir(ctx)
      } else if (processType.isColorize()) {
        getProcessDir(ctx)
      } else if (processType == 1123341) {
        getAlbumDir(ctx)
      } else if (processType.isFilter()) {
        getOutputDir(ctx)
      } else {
        getInputDir(ctx)
      }
      val uri = if (uriString != null) Uri.parse(uriString) else null
      // Content and android.resource URIs are kept as they are. Any other string is treated as a
      // file path, and a null one ends in the catch and returns null.
      val u = if (uri != null && (uri.scheme == ContentResolver.SCHEME_CONTENT || uri.scheme == ContentResolver.SCHEME_ANDROID_RESOURCE)
      ) {
        Uri.parse(uriString)
      } else {
        Uri.fromFile(File(uriString))
      }
      return copyUriAsync(ctx, u, dstDir)
    } catch (t: Exception) {
      LogUtil.logError("pvmgpu", t)
      return null
    }
  }

  /**
   * 1123341 always needs enhancing. 11431230 needs it only when a filter type is set and is not
   * STYLE. Missing crop params give false.
   */
  fun needsEnhance(): Boolean {
    return when (processType) {
      1123341 -> {
        true
      }

      11431230 -> {
        cropParams?.filtersProcessData?.filterType
          ?: return false
        cropParams?.filtersProcessData?.filterType != FilterOptions.STYLE
      }

      else -> {
        false
      }
    }
  }

  data class FaceDetectResult(
    val isFace: Boolean,
    val photoPath: String,
    val faceList: List<FaceModel>
  )

  /**
   * Used as a key in bitmapCache and cropPathCache, so equality covers all three fields. A
   * boundingBox changed after insertion changes the hash and strands the entry.
   */
  class CropFileKey(val urlString: String, val boundingBox: RectF, val index: Int) {
    override fun equals(other: Any?): Boolean {
      if (this === other) {
        return true
      }
      if (other !is CropFileKey) {
        return false
      }
      val that = other
      if (urlString != that.urlString) {
        return false
      }
      if (boundingBox != that.boundingBox) {
        return false
      }
      return index == that.index
    }

    override fun hashCode(): Int {
      var result: Int
      result = urlString.hashCode()
      // Standard 31-multiplier combination, kept consistent with equals.
      result = 31 * result + boundingBox.hashCode()
      result = 31 * result + index
      return result
    }

    override fun toString(): String {
      return "CropFileKey(urlString=$urlString, boundingBox=$boundingBox, index=$index)"
    }
  }

  sealed interface ViewState {
    sealed class UiCommand : ViewState {
      object Loading : UiCommand()
      object Failed : UiCommand()
      object Done : UiCommand()
    }

    /**
     * Represents the state of the photo to preview.
     *
     * @property photoPathList Full path of the photo to preview.
     * @property fileNotSupported True if the file is in an unsupported format.
     * @property isInit True if the file is in an initialization process.
     * */
    data class PreviewPhoto(
      val photoPathList: List<String>,
      val fileNotSupported: Boolean = false,
      val isInit: Boolean = false
    ) : ViewState {
      /** As PhotoSelectionTask posts it: status 4 when a photo could not be loaded, 2 when loaded. */
      constructor(status: Int, photoPathList: List<String>, isInit: Boolean) :
        this(photoPathList, fileNotSupported = status == 4, isInit = isInit)
    }

    /**
     * Represents States related to billing
     *
     * @property isSubscribed True if the user is subscribed.
     * */
    data class SubscribeState(val isSubscribed: Boolean) : ViewState
  }

  sealed interface PageEvent {
    object Idle : PageEvent

    sealed interface EnhanceAction : PageEvent {
      data class StartEnhance(
        val toProcessType: Int
      ) : EnhanceAction

      data class StartTripleEnhance(
        val toProcessType: Int
      ) : EnhanceAction

      object EnhanceCancel : EnhanceAction
      object EnhanceSingle : EnhanceAction
      object EnhanceBatch : EnhanceAction
      object EnhanceDone : EnhanceAction
      object EnhanceNone : EnhanceAction
    }

    data class GotoSubscribePage(val fromProClick: Boolean = true) : PageEvent
  }

  fun startProcessing() {
    // Repeated calls while already Loading are ignored, so Loading is posted once per run.
    if (uiState.value == ViewState.UiCommand.Loading) return
    isLoaded = true
    postEffect(ViewState.UiCommand.Loading)
  }

  /** One-off requests to the preview screen (start the run, open the subscribe page). */
  val pageEvent = MutableLiveData<PageEvent>(PageEvent.Idle)

  /** Progress of the reward ad that the ad button waits for. */
  val adEvent = MutableLiveData<Event.AdEvent?>(null)

  /** Ad button: the run of [processType] waits for the reward ad; startProcess follows it. */
  fun startWithAd(processType: Int) {
    this.processType = processType
    adEvent.postValue(Event.AdEvent.Loading)
    // No run started within the ad timeout (AdTimeoutContinuation): the wait ends as a timeout.
    isLoaded = false
    adWait = viewModelScope.launch {
      AdTimeoutContinuation(this@PhotoSelectionController).run()
      if (uiState.value == ViewState.UiCommand.Failed) adEvent.postValue(Event.AdEvent.Timeout)
    }
  }

  private var adWait: kotlinx.coroutines.Job? = null

  /** Pro button: a subscriber's run starts at once; anyone else is sent to the subscribe page. */
  fun startWithPro(processType: Int) {
    this.processType = processType
    val context = AppContext.context
    val isSubscribed = context != null &&
      IapRepo.getInstance(context).isPro()
    if (isSubscribed) {
      startProcess(processType)
    } else {
      pageEvent.postValue(PageEvent.GotoSubscribePage(true))
    }
  }

  /** The reward ad was watched, closed or failed: the ad button is no longer waiting. */
  fun onAdFinished() {
    adWait?.cancel()
    adEvent.postValue(Event.AdEvent.Finished)
  }

  /** Starts the run of [processType] on the selected photos. */
  fun startProcess(processType: Int) {
    this.processType = processType
    startProcessing()
    pageEvent.postValue(PageEvent.EnhanceAction.StartEnhance(processType))
  }

  var pendingCount = 0

  /**
   * Finds the faces in the photo shown at [index] (portrait and filter runs use the detector for
   * larger faces), keeps them in faceCache and posts the result on resultLiveData.
   */
  fun detectFaces(path: String, index: Int) {
    viewModelScope.launch {
      try {
        val ctx = AppContext.context ?: return@launch
        val detector = FaceDetector.getInstance()
        val faces: List<FaceModel> = (if (processType == 1123341 || processType == 11431230) {
          detector.detectFacesLive(ctx, path)
        } else {
          detector.detectFaces(ctx, path)
        }) ?: emptyList()
        faceCache.put(index, faces)
        resultLiveData.postValue(Pair(index, FaceDetectResult(faces.isNotEmpty(), path, faces)))
      } catch (t: Exception) {
        LogUtil.logError("pvmdf", t)
        resultLiveData.postValue(Pair(index, FaceDetectResult(false, path, emptyList())))
      }
    }
  }

  /**
   * Cuts the chosen face out of each photo: the preview gets each cut as a bitmap (from the
   * loaded picture) through [onFaceCropped], and the returned list holds, in photo order, the
   * saved crop file of each (empty when the crop failed).
   */
  suspend fun cropFaces(
    paths: ArrayList<String>,
    faces: ArrayList<FaceModel?>,
    onFaceCropped: (Int, Bitmap) -> Unit,
    drawables: SparseArray<out Drawable?>,
    context: Context?
  ): List<String?> = coroutineScope {
    @Suppress("UNCHECKED_CAST")
    val lambda = CropAndSaveFaceLambda(paths, faces, this@PhotoSelectionController, onFaceCropped,
      drawables as SparseArray<Drawable?>, context)
    with(lambda) { invoke() }
  }

  /** The face crops of the selected photos, for a run that starts from them (cropFaces). */
  suspend fun exportImages(
    drawables: SparseArray<out Drawable?>,
    paths: ArrayList<String>,
    faces: ArrayList<FaceModel?>,
    onFaceCropped: (Int, Bitmap) -> Unit,
    context: Context?
  ): List<String?> = cropFaces(paths, faces, onFaceCropped, drawables, context)

  /** Posts whether the user is subscribed now, e.g. when the screen returns from the purchase page. */
  fun refreshPremiumState() {
    val context = AppContext.context
    val isSubscribed = if (context != null) {
      IapRepo.getInstance(context).isPro()
    } else {
      false
    }
    postEffect(ViewState.SubscribeState(isSubscribed))
  }

  /** The photos of the run, as copied into the run's directory; what the preview shows. */
  val photoPaths = MutableLiveData<List<String>>()

  /** The picked path of a photo that could not be copied (unreadable or unsupported). */
  val errorEvent = MutableLiveData<String>()

  /**
   * Takes the photos picked for a run: keeps the run's type and data, and loads the photos through
   * PhotoSelectionTask (each copied into the type's directory). The loaded copies are published on
   * photoPaths; when a photo could not be loaded, the first such picked path goes to errorEvent.
   */
  fun initPhotos(pathList: List<PreviewPathData>, processType: Int, processData: ProcessData?) {
    this.processType = processType
    cropParams = processData
    viewModelScope.launch {
      postEffect(ViewState.UiCommand.Loading)
      PhotoSelectionTask(processType, this@PhotoSelectionController, processData, pathList, false).run()
      val copies = ArrayList(photoPathList)
      if (copies.size < pathList.size) {
        errorEvent.postValue(pathList[copies.size].path)
      }
      isLoaded = true
      photoPaths.postValue(copies)
    }
  }

  /** AI portrait: every selected photo must show a face. */
  fun isFaceMode(): Boolean = processType == 1123341

  val photoCount: Int get() = photoPathList.size

  /** What the preview screen is told to show: button state, loaded paths, ad progress. */
  sealed class Event {
    data class ButtonUpdate(val showMainEntry: Boolean) : Event()
    data class PathsLoaded(
      val paths: List<String>,
      val isReset: Boolean = false,
      val shouldShowDialog: Boolean = false
    ) : Event()
    sealed class AdEvent : Event() {
      object Loading : AdEvent()
      object Finished : AdEvent()
      object Timeout : AdEvent()
    }
  }

  /** A choice made on the preview screen; Launch.Data carries the process mode to start. */
  interface SelectionAction {
    interface Launch : SelectionAction {
      interface Data : Launch {
        val mode: Int
      }
    }
  }
}
