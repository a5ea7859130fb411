/*
 * Base fragment for picking photos or videos from an album list in a bottom sheet, or for taking a
 * new one with the camera. Subclasses supply the view model class, a media type and a handler for
 * a picked path. The base fragment wires the lifecycle: onAttach creates the view models,
 * initViews reads arguments and the permission state, and setupViews observes LiveData and starts
 * the init coroutine. Storage permission runs as one job at a time through requestPermissions and
 * ensurePermission, and camera results come back through coroutines held in cameraJob. Many
 * members are aliases that forward to the same few fields, so each page can use its own names.
 */
package ai.photo.enhancer.photoclear.newprogress.a_album

import app.photo.actions.LambdaDispatcher
import app.photo.adapter.AlbumAdapter
import ai.photo.enhancer.photoclear.RClearSetting
import ai.photo.enhancer.photoclear.RPermission
import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity
import app.analytics.EventLogger
import base.AppContext as App
import app.sheet.BaseFragment
import app.helper2.CameraLauncher
import app.security.SignatureVerifier as ActivityCheck
import app.feedback.dialog.ImageCheckDialog
import androidx.core.content.ContextCompat as DrawableLoader
import app.photo.files.ImageFileUtils
import app.photo.files.PhotoUploadParams
import app.guard.SignatureGuard
import log.LogUtil
import app.result.ui.BarActionFunction
import app.result.ui.ViewActionFunction
import app.device.PrefStore as AppPreferences
import app.device.PermissionUtils
import selectphoto.BottomPaddingFunction
import app.album.ui.DealImageCaptureCoroutine
import app.album.ui.DealVideoCaptureCoroutine
import app.album.ui.InitViewCoroutine
import app.album.ui.RequestStoragePermissionAction
import ai.photo.enhancer.photoclear.newprogress.a_album.StartCameraCoroutine
import app.album.ui.WaitPermissionAction
import viewext.setDrawables
import ai.portrait.viewmodel.BaseSelectPhotoViewModel
import ai.portrait.viewmodel.PreviewEventsViewModel
import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.util.UUID
import kotlin.coroutines.coroutineContext

/**
 * 选择照片/视频页面的基类.
 */
abstract class SelectPhotoBaseFragment<T : BaseSelectPhotoViewModel> : BaseFragment() {

    /**
     * Taken in onAttach from the host activity's ViewModelProvider, so every fragment of that
     * activity gets the same instance; onViewCreated observes its paddingLiveData.
     */
    var vm: PreviewEventsViewModel? = null

    /**
     * The photo list. onViewCreated reads its paddingBottom once, and that value is the base
     * handed to BottomPaddingFunction.
     */
    var libRv: RecyclerView? = null

    var contentView: View? = null

    /**
     * The list's adapter. openCamera reaches the adapter's permissionHolder through it to open the
     * settings item.
     */
    var albumListView: AlbumAdapter? = null

    /**
     * Set by subclasses; while it is null, changeBottomSheetState only logs.
     */
    var bottomSheetBehavior: BottomSheetBehavior<View>? = null

    var imageCheckDialog: ImageCheckDialog? = null

    /**
     * Created in onAttach from this fragment's own ViewModelProvider, using getViewModelClass;
     * before that it is null, so every use goes through a safe call.
     */
    var viewModel: T? = null

    /**
     * The wait started by onSetAllowClick after sending the user to settings; onHidden cancels it.
     */
    var permissionJob: Job? = null

    /**
     * The latest camera-result job. dealCameraPhotoPath refuses to start while it is active, and
     * both camera handlers overwrite it.
     */
    var cameraJob: Job? = null

    /**
     * Starts the system camera writing into a file, shared through the package's ".provider"
     * authority (see openCamera).
     */
    val fileProviderHelper = CameraLauncher()

    /**
     * The running permission flow. requestPermissions drops new calls while this job is active.
     */
    var job: Job? = null
    abstract fun getViewModelClass(): Class<T>

    /**
     * openCamera and hasMediaPermission treat 0 as photos and any other value as video; the value
     * is also sent to the permission screen under "key_media_type".
     */
    abstract fun getMediaType(): Int

    /**
     * Also reached through setFilePath, for paths that come from the camera or recorder rather
     * than the list.
     */
    abstract fun onAlbumSelected(path: String)

    val locationOnScreen = IntArray(2)

    val bounds = Rect()

    // The host activity's names for the bottom panel and its hit-test buffers.
    val sheetView: View? get() = contentView
    val locationBuffer: IntArray get() = locationOnScreen
    val sheetRect: Rect get() = bounds
    val sheetBehavior: BottomSheetBehavior<View>? get() = bottomSheetBehavior

    // The album pages' names for the photo list, its adapter and the sheet content.
    var recyclerView: RecyclerView?
        get() = libRv
        set(value) { libRv = value }
    /**
     * Shares libRv with recyclerView, so setting either replaces the list for both names; dialog
     * and photoAdapter likewise share albumListView.
     */
    var photoRecyclerView: RecyclerView?
        get() = libRv
        set(value) { libRv = value }
    var dialog: AlbumAdapter?
        get() = albumListView
        set(value) { albumListView = value }
    var photoAdapter: AlbumAdapter?
        get() = albumListView
        set(value) { albumListView = value }
    var containerView: View?
        get() = contentView
        set(value) { contentView = value }
    /** The view shown in place of the lists while there is nothing to list. */
    val emptyView: View? get() = view?.findViewById(ai.photo.enhancer.photoclear.R.id.emptyView)

    /**
     * Final and only delegates, so no subclass can change how the view is made.
     */
    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    abstract fun hasSelectedItems(): Boolean

    fun requestPermissions(
        onPermissionDenied: Boolean = true,
        initView: Boolean,
        isCamera: Boolean = false,
        callback: () -> Unit = {}
    ) {
        // A request made while a flow is still running is dropped along with its callback, which
        // then never runs.
        job?.apply {
            if (isActive) {
                return
            }
        }
        // Runs in the view's lifecycle scope, so it is cancelled when the view is destroyed;
        // viewLifecycleOwner throws if there is no view yet.
        job = viewLifecycleOwner.lifecycleScope.launch {
            ensurePermission(initView, onPermissionDenied, isCamera, callback)
        }
    }

    /**
     * For the storage case, access is granted when the media permission for the API level is held.
     * On Android 14, selected-photos access alone counts as granted. When access is missing and a
     * request is allowed, the page either opens the permission screen once or schedules the
     * request action. When access is held, the callback runs. When access is missing and neither
     * request condition holds, nothing happens.
     */
    private suspend fun ensurePermission(initView: Boolean,
        onPermissionDenied: Boolean, isCamera: Boolean, callback: () -> Unit) {
        val context = activity ?: return
        // Runs first so that a page's own explanation dialog is closed before any check or system
        // prompt.
        if (initView) tryShowSelfDialogFirst()
        if(!isCamera){
            val granted = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                PermissionUtils.hasAllPermissions(context, arrayOf(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED))||
                    PermissionUtils.hasAllPermissions(context, arrayOf(Manifest.permission.READ_MEDIA_IMAGES))
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                PermissionUtils.hasAllPermissions(context, arrayOf(Manifest.permission.READ_MEDIA_IMAGES))
            } else PermissionUtils.hasAllPermissions(context, PermissionUtils.storagePermissions)
            // A request is allowed when the system would show a rationale, or when the stored long
            // under "pl_prf_rst" is still 0 or less (0 is the default when it was never written).
            if(!granted&&(PermissionUtils.shouldShowRationale(context, PermissionUtils.storagePermissions)
                || AppPreferences.getInstance(context).getLong("pl_prf_rst", 0L) <= 0L)){
                if(initView){
                    // hasSavedPhotoState makes the permission screen open only once for each view
                    // model. After that, later calls with initView fall through to scheduleLoad.
                    viewModel?.let {if(!it.hasSavedPhotoState){
                        it.hasSavedPhotoState=true
                        activity?.let { activity ->
                            val intent = Intent(activity, RPermission::class.java)
                            intent.putExtra("key_media_type", getMediaType())
                            // The result is delivered to the activity, not to this fragment,
                            // because the activity starts the screen.
                            activity.startActivityForResult(intent, 20001)
                            return
                        }
                    }
                    }
                }
                scheduleLoad(context,onPermissionDenied)
            } else if (granted) {
                callback()
            }
        }else{
            // The camera path skips every check and always schedules the request action.
            scheduleLoad(context, onPermissionDenied)
            coroutineContext[Job]?.cancel()
        }
    }

    /**
     * After half a second, RequestStoragePermissionAction runs each time the fragment reaches
     * RESUMED and is cancelled when it drops below. repeatOnLifecycle returns only when the
     * lifecycle is destroyed, so the caller's job stays active until then.
     */
    suspend fun scheduleLoad(context:FragmentActivity,onPermissionDenied:Boolean){
        delay(500)
        lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED,
            RequestStoragePermissionAction(this@SelectPhotoBaseFragment, context, onPermissionDenied))
    }

    /** A page's own explanation shown before the system permission request; suspends until closed. */
    open suspend fun tryShowSelfDialogFirst() = awaitResult()
    /**
     * The default returns at once, so tryShowSelfDialogFirst does not suspend unless a page
     * overrides this.
     */
    open suspend fun awaitResult() {}

    /** The list asked for storage access (its permission item was tapped). */
    open fun onPermissionRequired() = requestPermissions(initView = true)

    /**
     * Hook that prepareVideo awaits on the IO dispatcher before the captured video is processed.
     */
    open suspend fun prepareMedia() {

    }

    /**
     * Maps access to a state code for the view model: 0 for full access and 1 for partial access.
     * Without access it gives 3 when no rationale would show and the stored "pl_prf_rst" value is
     * above 0, and 2 otherwise. For example, denied with rationale false and a stored value of 5
     * gives 3, while the same denial with the stored value 0 gives 2.
     */
    fun refreshPermissionState(invalidate: Boolean) {
        val context = activity ?: return
        viewModel?.let { viewModel ->
            val state = if (PermissionUtils.hasMediaAccess(context)) {
                if (PermissionUtils.hasPartialMediaAccess(context)) 1 else 0
            } else {
                if (!PermissionUtils.shouldShowRationale(context, PermissionUtils.storagePermissions)
                    && AppPreferences.getInstance(context).getLong("pl_prf_rst", 0L) > 0L){
                    3
                }else{
                    2
                }
            }
            viewModel.onPermissionResultChanged(state, invalidate)
        }
    }

    /**
     * Empty by default.
     */
    open suspend fun afterPermissionGranted() {

    }

    /**
     * Also makes saveState and restoreState work, since both go through viewModel and do nothing
     * while it is null.
     */
    final override fun onAttach(context: FragmentActivity) {
        super.onAttach(context)
        val factory1 = ViewModelProvider(this)
        viewModel = factory1.get(getViewModelClass())
        activity?.run {
            val factory = ViewModelProvider(this)
            vm = factory.get(PreviewEventsViewModel::class.java)
        }
    }

    /**
     * Does not call super; only the view model writes to the bundle.
     */
    final override fun onSaveInstanceState(outState: Bundle) {
        viewModel?.saveState(outState)
    }

    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // savedInstanceState is null on a fresh start; restoreState receives it as is.
        viewModel?.restoreState(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        iAmShowing("select photo fragment onResume")
    }

    /**
     * Values are BottomSheetBehavior state constants, passed straight to the behavior.
     */
    fun changeBottomSheetState(newState: Int) {
        bottomSheetBehavior?.state=newState
        iAmShowing("changeBottomSheetState $newState")
    }

    /** The pages' name for [changeBottomSheetState]. */
    fun setSheetState(state: Int) = changeBottomSheetState(state)
    fun onSheetStateChanged(state: Int) = changeBottomSheetState(state)

    /** Whether the page shows a preview above the sheet that shrinks as the sheet slides up. */
    open val hasPreviewEnabled: Boolean get() = false
    /**
     * Inverse of hasPreviewEnabled, so pages without a preview skip the scaling.
     */
    val skipPreviewScale: Boolean get() = !hasPreviewEnabled

    /**
     * The bottom padding is captured here, at view creation, so later padding changes are computed
     * from this first value rather than from an already adjusted one.
     */
    final override fun onViewCreated(view: View) {
        val bottom = libRv?.paddingBottom ?: 0
        vm?.paddingLiveData?.observe(viewLifecycleOwner, Observer(BottomPaddingFunction(this, bottom)))
    }

    /** Reads the page's arguments into the view model; runs first in initViews. */
    open fun readArguments(context: FragmentActivity) {}

    /** A photo was taken or picked outside the list (camera, recorder): the page handles its path. */
    fun setFilePath(path: String) = onAlbumSelected(path)

    /** Whether the camera's temporary file goes once the photo is saved to the gallery. */
    open fun shouldDeleteTempFile(): Boolean = true

    /** Photos of the shown album, as loaded into the view model. */
    open fun getPhotoCount(): Int = viewModel?.albumData?.let { it.photoList?.size ?: it.photos?.size } ?: 0

    /** Shortly after the page opens, the album turned out empty. */
    open fun onNoPhotos() {
        iAmShowing("album empty")
    }

    /** Shortly after the page opens, the album has photos. */
    open fun onPhotosLoaded(arg: Any?) {
        iAmShowing("album loaded")
    }

    /**
     * Arguments are read before initialize so the view model starts from them; the permission
     * state is then published without invalidating the list.
     */
    override fun initViews(context: FragmentActivity) {
        readArguments(context)
        viewModel?.initialize()
        refreshPermissionState(invalidate = false)
    }

    /**
     * startObserver is added to the activity lifecycle here and removed in onStop.
     * InitViewCoroutine runs in the fragment's lifecycle scope, not the view's.
     */
    override fun setupViews(context: FragmentActivity) {
        viewModel?.run {
            countLiveData.observe(viewLifecycleOwner, Observer { LambdaDispatcher(this@SelectPhotoBaseFragment, 2)(it) })
            titleLiveData.observe(viewLifecycleOwner, Observer { ViewActionFunction(this@SelectPhotoBaseFragment, 3)(it) })
            permissionStateLiveData.observe(viewLifecycleOwner, Observer { BarActionFunction(this@SelectPhotoBaseFragment, 3)(it) })
        }
        activity?.lifecycle?.addObserver(startObserver)
        lifecycleScope.launch(block=InitViewCoroutine(this@SelectPhotoBaseFragment))
    }

    /**
     * When this callback runs, any settings wait is cancelled and the permission state is read
     * again. A new permission flow starts only if the view model has no fetch pending.
     */
    final override fun onHidden(context: FragmentActivity) {
        super.onHidden(context)
        iAmShowing("iAmShowing")
        permissionJob?.cancel()
        viewModel?.onResumed()
        refreshPermissionState(invalidate = false)
        viewModel?.let { if(!it.isPendingFetch) { requestPermissions(initView = false) } }
    }

    /** The album list's permission item asks to open the app settings. */
    open fun onAction1() = onSetAllowClick()

    open fun onAction2() {
        openCamera()
    }

    /**
     * Needs an attached activity; the flow opens the permission screen on its first run.
     */
    open fun onAction3() {
        activity?.let {
            requestPermissions(initView = true)
            EventLogger.logEvent("img_list", "a_img_list_ask_allow_click", App.instance)
        }
    }

    /** No album list item sends this one. */
    open fun onAction4() {}

    /** ImageListFragment's name for [onSetAllowClick] (its permission item's settings button). */
    fun resetSelection() = onSetAllowClick()

    /** The grid reached its end; the pages that page their photos answer how many more they load. */
    open fun onBottomReached(): Int = 0

    /**
     * The settings screens and the wait job start only for a BaseActivity host. The wait job gets
     * the time settings were opened. The click is logged for any host.
     */
    open fun onSetAllowClick() {
        activity?.let { activity ->
            if (activity is BaseActivity) {
                RClearSetting.Launcher.start(activity, false)
                PermissionUtils.openAppSettings(activity)
                val currentTimeMillis = System.currentTimeMillis()
                permissionJob = lifecycleScope.launch(block = WaitPermissionAction(this, activity, currentTimeMillis))
            }
            EventLogger.logEvent("img_list", "a_img_list_set_allow_click", App.instance)
        }
    }

    /**
     * Only logs. The early return skips the second log when the activity has no window focus while
     * the view model is refreshing.
     */
    val startObserver = object: DefaultLifecycleObserver {
        override fun onStart(owner: LifecycleOwner) {
            iAmShowing("activity onStart")
            activity?.let {
                if (!it.hasWindowFocus()) {
                    viewModel?.let { it2 -> if(it2.isRefreshing){
                        iAmShowing("onStart dontShowOpenAdThisBack true")
                        return
                    } }
                }
            }
            viewModel?.let { if(it.isRefreshing){
                iAmShowing("onStart hasFocus true")
            } }
        }
    }

    final override fun onStop() {
        super.onStop()
        activity?.lifecycle?.removeObserver(startObserver)
    }

    /**
     * Below Android Q, missing media access sends the user to the adapter's settings item instead
     * of the camera. For photos, a file named by a random UUID is made, and its name is kept in
     * the view model for dealCameraPhotoPath. For video, StartCameraCoroutine takes over.
     */
    fun openCamera(){
        val context=activity ?: return
        SignatureGuard.validateAppSignature(context)
        ActivityCheck.check(context)
        EventLogger.logEvent("img_list", "a_img_list_camera_click", App.instance)
        if (Build.VERSION.SDK_INT<Build.VERSION_CODES.Q) {
            if (!PermissionUtils.hasMediaAccess(context)) {
                albumListView?.permissionHolder?.let {
                    (it as AlbumAdapter.SettingsAction).openSettings()
                }
                return
            }
        }
        if(getMediaType()==0) {
            val imageFileName =  ImageFileUtils.getImagePath(context, UUID.randomUUID().toString())
            // Read from ImageFileUtils after getImagePath, so it must come after that call.
            viewModel?.cameraFileName=ImageFileUtils.currentFileName
            val providerFile = context.packageName.plus(".provider")
            fileProviderHelper.launchCameraCapture(context, imageFileName, providerFile)
        }else{
            lifecycleScope.launch(block=StartCameraCoroutine(context,this@SelectPhotoBaseFragment))
        }
    }

    /**
     * Checks the permission for the page's media type: images or video on Android 13 and later,
     * and the general storage permissions before that.
     */
    fun hasMediaPermission(context:BaseActivity):Boolean{
        return if(getMediaType()==0){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                PermissionUtils.hasAllPermissions(context, arrayOf(Manifest.permission.READ_MEDIA_IMAGES))
            } else {
                PermissionUtils.hasAllPermissions(context, PermissionUtils.storagePermissions)
            }
        }else{
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                PermissionUtils.hasAllPermissions(context, arrayOf(Manifest.permission.READ_MEDIA_VIDEO))
            } else {
                PermissionUtils.hasAllPermissions(context, PermissionUtils.storagePermissions)
            }
        }

    }

    /**
     * On the IO dispatcher, the saved camera file is looked up by the name kept in the view model.
     * A non-empty file is handed to DealImageCaptureCoroutine. An empty file is deleted, so a
     * cancelled capture leaves nothing behind.
     */
    fun dealCameraPhotoPath(){
        context?.let { context ->
            if(cameraJob?.isActive==true){
                LogUtil.d("selectStartCamera","is running camera")
                return
            }
            val iapJob=viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                viewModel?.cameraFileName?.let {
                    val path=ImageFileUtils.getCameraFilePath(context,it)
                    val file=File(path)
                    if(file.exists()&&file.length()!=0L){
                        cameraJob=viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO,
                            block = DealImageCaptureCoroutine(file, this@SelectPhotoBaseFragment, path))
                    }else if(file.exists()){
                        file.delete()
                    }
                }
            }
            // Set right after launch, so a second call made while the file is still being checked
            // sees an active job and returns.
            cameraJob=iapJob
        }
    }

    /** The recorder (request 7935) returned: the video at the given or pre-made uri is taken. */
    fun handleCameraUri(data: Uri?) = dealCameraVideoPath(data)

    /** The camera returned a photo into the pre-made file. */
    fun handleDefaultResult() = dealCameraPhotoPath()

    fun updatePermissionState(invalidate: Boolean) = refreshPermissionState(invalidate)

    /** Back from the permission screen: the permission state is read again and, when [force] is set, the albums reload. */
    open fun reloadPhotos(force: Boolean, onDone: (() -> Unit)?) {
        refreshPermissionState(force)
        onDone?.invoke()
    }

    /**
     * When the recorder returns a uri and the stored params have none, the params are rebuilt with
     * that uri and the same enabled flag and file name. The video is then prepared on IO.
     */
    fun dealCameraVideoPath(data:Uri?){
        context?.let { context ->
            viewModel?.videoData?.let {
                if (data != null&&it.uri==null) {
                    viewModel?.videoData = PhotoUploadParams(
                        it.enabled, data, it.fileName
                    )
                }
            }
            cameraJob=viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                prepareVideo(context)
            }
        }
    }

    /**
     * Returns false when there is no video data or uri; otherwise returns whatever
     * DealVideoCaptureCoroutine yields.
     */
    private suspend fun prepareVideo(context: Context):Any {
        val it=viewModel?.videoData?: return false
        if(it.uri==null)return false
        val enabled=it.enabled
        prepareMedia()
        return withContext(Dispatchers.IO,
            DealVideoCaptureCoroutine(it, enabled, context, this@SelectPhotoBaseFragment))
    }

    open fun logDebug(msg: String) { LogUtil.d(TAG, msg) }

    companion object {
        private const val TAG = "SelectPhotoFragment"

        /** The callers' names for [updateAlbumName]. */
        fun showAlbumName(context: Context?, view: TextView?, albumNameState: BaseSelectPhotoViewModel.AlbumNameState) = updateAlbumName(context, view, albumNameState)
        fun bindAlbumName(context: Context?, view: TextView?, albumNameState: BaseSelectPhotoViewModel.AlbumNameState) = updateAlbumName(context, view, albumNameState)

        /** The permission flow of [host], as its helpers start it. */
        suspend fun ensurePermission(host: SelectPhotoBaseFragment<*>, initView: Boolean, onPermissionDenied: Boolean, isCamera: Boolean, callback: () -> Unit) =
            host.ensurePermission(initView, onPermissionDenied, isCamera, callback)

        /**
         * Does nothing without a context or when the state equals the one kept in the view's tag.
         * The tag holds the last state shown, so later calls compare only against that.
         */
        fun updateAlbumName(context: Context?, view: TextView?, albumNameState: BaseSelectPhotoViewModel.AlbumNameState) {
            if (context == null) {
                return
            }
            val oldState = view?.tag as? BaseSelectPhotoViewModel.AlbumNameState
            if (albumNameState == oldState) {
                return
            }
            view?.text = albumNameState.name
            view?.tag = albumNameState
            val isSelected = albumNameState.isSelected
            // White when selected and grey otherwise; the arrow icon is tinted the same way.
            val color = if (isSelected) "#FFFFFF" else "#89909C"
            view?.setTextColor(Color.parseColor(color))
            val isExpanded = albumNameState.isExpanded
            // isExpanded picks one of two drawables for the arrow.
            val drawable = DrawableLoader.getDrawable(context, if (isExpanded) 2131231409 else 2131231408)
            if (drawable != null) {
                drawable.setTint(Color.parseColor(color))
                drawable.setTintMode(PorterDuff.Mode.SRC_IN)
                if (view != null) {
                    // 箭头方向或选中状态变化时才重新设置图标
                    if (oldState == null || isExpanded != oldState.isExpanded || isSelected != oldState.isSelected) {
                        view.setDrawables(end = drawable)
                    }
                    // A new name resets the width to WRAP_CONTENT, and the icon is set again after
                    // the next layout pass through post, so it sits at the end of the resized
                    // text.
                    if (albumNameState.name != oldState?.name) {
                        val layoutParams = view.layoutParams as ViewGroup.LayoutParams
                        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                        view.layoutParams = layoutParams
                        view.post {
                            view.setDrawables(end = drawable)
                        }
                    }
                }
            }
        }
    }

    /** The activity this page is attached to, or null once detached. */
    fun getHostActivity(): FragmentActivity? = activity
    fun safeActivity(): FragmentActivity? = activity

    /**
     * Logs under TAG; the lifecycle callbacks and sheet changes above call it.
     */
    fun iAmShowing(info: String){
        LogUtil.d(TAG,info)
    }

}
