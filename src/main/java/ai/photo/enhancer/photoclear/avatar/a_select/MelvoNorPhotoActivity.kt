/*
 * A photo picker screen for avatar generation: it binds its views lazily, reads a
 * MelvoNorProcessData from the launching intent once a style pool is available, and seeds the view
 * model with picked styles and history photos. Each view-model LiveData is routed into one of
 * three adapters or a view. Camera shots are compressed off the main thread and then added and
 * selected through the view model. Media-permission handling is spread across onResume,
 * onWindowFocusChanged, onActivityResult and onRequestPermissionsResult; the view model's
 * isPendingFetch flag keeps the permission check from running while a system prompt is up. The
 * next button either starts processing for VIP users or opens the purchase screen.
 */
package ai.photo.enhancer.photoclear.avatar.a_select

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.RAIAvatarIap
import ai.photo.enhancer.photoclear.RPermission
import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity
import ai.photo.enhancer.photoclear.newprogress.a_album.AvatarSelectPhotoLayoutManager
import ai.photo.enhancer.photoclear.view.ImportLoadingView
import app.actions.DealCameraPhotoCoroutine
import app.actions.SecondaryUnaryDispatcher
import app.actions.SheetActionHandler
import app.actions.UnaryDispatcher
import app.actions.ViewClickDispatcher
import app.ui.SwitchFunction1
import face.FaceProcessData
import app.actions.StyleSpacingDecoration
import app.actions.TryShowDialogCoroutine
import app.avatar.repo.AnalyticsLogger
import app.avatar.repo.AvatarStyleState
import app.avatar.repo.RatePromptManager
import app.device.PermissionUtils
import app.device.setDebouncedClickListener
import app.avatar.model.FaceItem
import face.MelvoNorProcessData
import app.melvonor.PhotoSelectFragment
import app.helper.StencilConfigHelper
import app.facestyle.FaceStyleProcessingHelper
import app.media.model.AlbumModel
import app.media2.PermissionHelper
import app.photo.adapter.PreviewAdapter
import app.photo.files.ImageFileUtils
import avatar.starter.AvatarProcessStarter
import app.prefs.PhotoPrefRepository as PurchaseStore
import app.ui.misc.AvatarSelectPhotoAdapter
import app.ui.misc.MelvoNorAdapter
import app.upload.UploadComponent as UploadHelper
import app.widget.SpacingItemDecoration
import app.model2.AvatarConfigModel
import app.model2.AvatarSourceModel
import log.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.withResumed
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.text.TextUtils
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView
import java.io.File

/**
 * Implements PreviewAdapter.ItemListener so a tapped album row calls onItemSelected, which
 * switches the view model's current album.
 */
open class MelvoNorPhotoActivity : BaseActivity(), PreviewAdapter.ItemListener {
    override fun getLayoutId(): Int {
        return R.layout.activity_face_select
    }

    /**
     * Mirrors the latest processIndexLiveData value and stays null until the first emission.
     */
    private var processIndex: Int? = null
    val titleView: TextView? by bindView(R.id.top_title)
    private val footerView: View? by bindView(R.id.footer_view)
    val backButtonView: Lazy<TextView?> = bindView(R.id.back_btn)
    /**
     * The JvmName on the getter stops the generated getter from clashing on the JVM with the
     * explicit getManagerPhotosView() method, which has the same signature.
     */
    @get:JvmName("getManagerPhotosViewValue") private val managerPhotosView: View? by bindView(R.id.all_photos_layout)
    val confirmButtonView: TextView? by bindView(R.id.confirm_btn)
    private val extraView: View? by bindView(R.id.manage_photos_btn)
    val albumButtonView: View? by bindView(R.id.all_photos_back_btn)
    /**
     * Renamed for the same reason as the panel above, so it does not clash with the explicit
     * getPhotoRecyclerView().
     */
    @get:JvmName("getPhotoRecyclerViewValue") private val photoRecyclerView: RecyclerView? by bindView(R.id.rv_svg)
    val photoListRecyclerView: RecyclerView? by bindView(R.id.avatar_photos_list)
    private val styleRecyclerView: RecyclerView? by bindView(R.id.style_list_rv)
    /** The import overlay: the face check's progress, then its success. */
    val loadingLazy: Lazy<ImportLoadingView?> = bindView(R.id.import_loading_view)
    /** The same overlay, hidden when processing fails. */
    val loadingView: Lazy<View?> get() = loadingLazy
    /** Shown while at least one photo is picked in the picked-photos strip. */
    val emptyView: View? by bindView(R.id.empty_view)
    /** The overlay over the manage-all-photos panel. */
    val overlayLazy: Lazy<View?> = bindView(R.id.manage_photos_overlay)

    /**
     * Created on first access; the rest of the class reaches it through getViewModel().
     */
    internal val viewModel by lazy { getLazyViewModel<PhotoSelectFragment>() }
    private val autoBeautifyPanel by lazy { AutoBeautifyPanel(this) }
    private val uploadHelper by lazy { UploadHelper() }
    private val iapRepo by lazy { app.iap.IapRepo.getInstance(this.application) }
    /** Opens the app settings for the storage grant and waits in this screen's scope for the user's return. */
    val settingsLauncher: app.helper.LifecycleHelper by lazy { app.helper.LifecycleHelper(this, this) }
    /** Takes a photo with the camera for the picker's camera cell. */
    val cameraLauncher = app.helper2.CameraLauncher()

    var photoAdapter: AvatarSelectPhotoAdapter? = null

    var photoListAdapter: MelvoNorAdapter? = null
    internal var styleAdapter: PreviewAdapter? = null

    /**
     * Base bottom paddings of the grid and the photoListRecyclerView list, read from the layout
     * before any panel offset is added. setBottomPadding always starts from these bases, so
     * repeated layout passes do not make the padding grow.
     */
    private var recyclerBottomPadding: Int = 0
    private var listBottomPadding: Int = 0

    /**
     * Runs on every layout pass of the manage panel. It uses the panel's measured height, or half
     * the display height while the height is still 0. Example: a 600 px panel gives an offset of
     * 600; an unmeasured panel on a 2400 px display gives 1200.
     */
    private val globalLayoutListener by lazy {
        ViewTreeObserver.OnGlobalLayoutListener {
            getManagerPhotosView()?.apply {
                setBottomPadding(if (height > 0) height else getDisplayHeight() / 2)
            }
        }
    }
    /**
     * Requests media permissions first. If a non-empty style pool is already cached, it is applied
     * at once; otherwise the screen waits for the style LiveData.
     */
    override fun initView() {
        PermissionHelper.requestMediaPermissions(this@MelvoNorPhotoActivity)


        val styleConfig = AvatarStyleState.styleLiveData.value

        // A null config and an empty pool both take the observer path.
        if (!styleConfig?.stylePool.isNullOrEmpty()) {
            applyProcessData(styleConfig!!.stylePool)
        } else {
            AvatarStyleState.styleLiveData.observe(this@MelvoNorPhotoActivity, object : Observer<AvatarConfigModel?> {
                override fun onChanged(value: AvatarConfigModel?) {
                    // Null values are ignored and keep the observer attached. The first non-null
                    // value is applied even if its pool is empty.
                    if (value != null) {
                        // Stop listening once the style pool has arrived
                        Handler(Looper.getMainLooper()).post {
                            // The removal is posted to the main looper, so it runs after this
                            // dispatch. applyProcessData below still runs for the current value.
                            AvatarStyleState.styleLiveData.removeObserver(this)
                        }
                        applyProcessData(value.stylePool)
                    }
                }
            })
        }

    }

    /**
     * The order matters here: the base paddings are read before the global layout listener is
     * attached, because the listener rewrites those paddings. The observers are bound before the
     * adapters exist. They use safe calls, so a value that arrives while an adapter is still null
     * is skipped.
     */
    override fun applyEdgeToEdge() {
        super.applyEdgeToEdge()

        AnalyticsLogger.logAvatarEvent("a_avatar_img_show")
        // The two format arguments are fixed strings, not values computed from the current
        // selection.
        findViewById<TextView>(R.id.photo_remaining_hint).text = getString(R.string.face_select_max_photo_hint_fmt, "8", "15")

        applyTopInset(R.id.rl_top)
        recyclerBottomPadding = getPhotoRecyclerView()?.paddingBottom ?: 0
        listBottomPadding = photoListRecyclerView?.paddingBottom ?: 0
        getManagerPhotosView()?.viewTreeObserver?.addOnGlobalLayoutListener(globalLayoutListener)
        bindViewModel()
        initListeners()
        initPhotoListView()
    }

    /**
     * Routes each view-model stream to a view or adapter. albumListLiveData feeds the
     * PreviewAdapter shown in photoListRecyclerView, and styleListLiveData feeds the
     * MelvoNorAdapter shown in styleRecyclerView. loadingLiveData has two observers: one toggles
     * the footer, and the other acts only on FaceProcessData values.
     */
    private fun bindViewModel() {
        val viewModel = getViewModel()
        viewModel.photoListLiveData.observe(this) {
            photoAdapter?.submitList(it)
        }
        viewModel.albumListLiveData.observe(this) {
            styleAdapter?.setAlbums(it)
        }
        viewModel.styleListLiveData.observe(this) {
            photoListAdapter?.submitList(it)
        }
        viewModel.selectedCountLiveData.observe(this) {
            // A null count is treated as 0, so the confirm button stays disabled until at least
            // one item is counted.
            confirmButtonView?.isEnabled = (it ?: 0) > 0
        }
        viewModel.processIndexLiveData.observe(this) {
            processIndex = it
        }
        viewModel.currentAlbumLiveData.observe(this) {
            styleAdapter?.notifyDataSetChanged()
        }
        viewModel.loadingLiveData.observe(this) {
            footerView?.visibility = if (it == true) View.VISIBLE else View.GONE
        }
        viewModel.managerPhotosLiveData.observe(this) {
            // A false or null value calls hideManagerAllPhotos, which does nothing unless the
            // panel is currently visible.
            if (it == true) {
                managerPhotosView?.visibility = View.VISIBLE
            } else {
                hideManagerAllPhotos()
            }
        }
        viewModel.albumPanelLiveData.observe(this) {
            albumButtonView?.isSelected = it == true
        }
        viewModel.selectionChangedLiveData.observe(this) {
            photoAdapter?.notifyDataSetChanged()
        }
        viewModel.styleChangedLiveData.observe(this) {
            photoListAdapter?.notifyDataSetChanged()
        }
        viewModel.emptyStateLiveData.observe(this) {
            titleView?.visibility = if (it == true) View.VISIBLE else View.GONE
        }
        viewModel.scrollToTopLiveData.observe(this) {
            getPhotoRecyclerView()?.scrollToPosition(0)
        }
        viewModel.permissionStateLiveData.observe(this) {
            // Every emission is forwarded, but requestMediaPermission acts only when the current
            // state equals 2.
            requestMediaPermission(this)
        }
        viewModel.partialAccessLiveData.observe(this) {
            updatePermissionState()
        }
        // Each value gets a fresh dispatcher instance built from this screen and 0.
        viewModel.toastLiveData.observe(this) { SheetActionHandler(this, 0)(it) }
        viewModel.progressLiveData.observe(this) { UnaryDispatcher(this, 0)(it) }
        viewModel.loadingLiveData.observe(this) { if (it is FaceProcessData) SecondaryUnaryDispatcher(this, 0)(it) }
        viewModel.failItemsLiveData.observe(this) { ViewClickDispatcher(this, 0)(it) }
    }

    private fun initListeners() {
        backButtonView.value?.setOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }
        findViewById<View>(R.id.next_btn).setDebouncedClickListener {
            // More than one picked item uses option index 2 with the long style id; zero or one
            // uses PAGE_INDEX (0) with the short id. Example: three picked items go to option 2,
            // and a single item goes to option 0.
            if (getViewModel().pickedItems.size > 1) {
                goNextProcessPage(2, AvatarScrollingOptionsActivity.STYLE_ID_LONG)

            } else {
                goNextProcessPage(PAGE_INDEX, AvatarScrollingOptionsActivity.STYLE_ID_SHORT)
            }
        }
        extraView?.setDebouncedClickListener {
            hideManagerAllPhotos()
        }
        confirmButtonView?.setDebouncedClickListener(action = SwitchFunction1(this, 1))
    }

    /**
     * Builds the three lists: the selectable photo grid, the vertical album list, and the
     * horizontal style strip. It then shows the stencil only if media access is already held.
     */
    private fun initPhotoListView() {
        Logger.d("MelvoNorPhotoActivity_data","initPhotoListView")
        val selectPhotoAdapter = AvatarSelectPhotoAdapter(this)
        photoAdapter = selectPhotoAdapter
        getPhotoRecyclerView()?.apply {
            // The custom layout manager receives the adapter as well as the context.
            layoutManager = AvatarSelectPhotoLayoutManager(this@MelvoNorPhotoActivity, selectPhotoAdapter)
            addItemDecoration(SpacingItemDecoration(this@MelvoNorPhotoActivity))
            adapter = selectPhotoAdapter

            val itemAnimator = DefaultItemAnimator()
            // Change animations are switched off and their duration is 0, so the
            // notifyDataSetChanged calls that follow selection changes redraw items without a
            // cross-fade.
            itemAnimator.supportsChangeAnimations = false
            itemAnimator.changeDuration = 0
            this.itemAnimator = itemAnimator
        }



        // Starts with an empty list that setAlbums fills later. This activity is the adapter's
        // item listener.
        val previewAdapter = PreviewAdapter(this@MelvoNorPhotoActivity, ArrayList(), this)
        styleAdapter = previewAdapter

        photoListRecyclerView?.layoutManager = LinearLayoutManager(this@MelvoNorPhotoActivity)
        photoListRecyclerView?.adapter = previewAdapter

        val melvoNorAdapter = MelvoNorAdapter(this)
        photoListAdapter = melvoNorAdapter


        styleRecyclerView?.layoutManager = LinearLayoutManager(this@MelvoNorPhotoActivity, LinearLayoutManager.HORIZONTAL, false) // RecyclerView.HORIZONTAL=0
        // The direction comes from the configuration's primary locale, not from the view, and is
        // passed to the spacing decoration.
        val isRtl = TextUtils.getLayoutDirectionFromLocale(resources.configuration.locales[0]) == View.LAYOUT_DIRECTION_RTL
        styleRecyclerView?.addItemDecoration(StyleSpacingDecoration(isRtl, this@MelvoNorPhotoActivity))
        styleRecyclerView?.adapter = melvoNorAdapter

        if (PermissionUtils.hasMediaAccess(this)) {
            StencilConfigHelper.showStencilIfEligible(this)

        }
    }

    /**
     * Returns false in three cases: a previous camera job is still active, no camera file name is
     * stored, or the file is missing or empty. An empty file is also deleted. On success, the item
     * id is registered first by the file name without its extension, for example "IMG_1.jpg"
     * becomes "IMG_1". Compression then starts on IO, and the method returns true before that work
     * finishes.
     */
    fun handleCameraResult(): Boolean {
        val job = cameraJob
        if (job != null) {
            if (job.isActive) {
                Logger.d("selectStartCamera", "is running camera")
                return false
            }
        }
        val photoName = getViewModel().cameraFileName ?: return false
        val photoPath = ImageFileUtils.getCameraPhotoFilePath(this, photoName)
        Logger.d("selectStartCamera", "getCameraPhotoFilePath $photoPath")
        val cameraPhoto = File(photoPath)
        Logger.d("selectStartCamera", "handelOnActivityResult ${cameraPhoto.path}")
        if (cameraPhoto.exists() && cameraPhoto.length() != 0L) {
            getViewModel().addItemId(cameraPhoto.nameWithoutExtension)
            // Kept so a second result that arrives while this file is still being compressed is
            // rejected by the isActive check.
            cameraJob = lifecycleScope.launch(Dispatchers.IO) {
                processCameraFile(cameraPhoto)
            }
            return true
        } else {
            Logger.d("selectStartCamera", "${cameraPhoto.path} ${cameraPhoto.exists()}")
            if (cameraPhoto.exists()) {
                cameraPhoto.delete()
            }
            return false
        }
    }

    private var cameraJob: Job? = null
    /**
     * compressJpgSuspend yields a Result. Both branches switch to the main thread in the view
     * model's scope, so the follow-up is tied to the view model's lifetime rather than this
     * activity's. Success adds the path and selects it; failure deletes the file and removes the
     * item by its full file name.
     */
    private suspend fun processCameraFile(file: File) {
        ImageFileUtils.compressJpgSuspend(file)
            .onSuccess { _ ->
                getViewModel().viewModelScope.launch(Dispatchers.Main) {
                    // The atomic in-progress counter brackets the add-and-select step.
                    getViewModel().inProgressCount.incrementAndGet()
                    //添加item且选中
                    getViewModel().addPhotoItem(file.path).apply {
                        getViewModel().setItemSelected(this, true)
                    }
                    getViewModel().inProgressCount.decrementAndGet()
                }
            }
            .onFailure { _ ->
                getViewModel().viewModelScope.launch(Dispatchers.Main) {
                    file.delete()
                    getViewModel().removePhotoItem(file.name)
                }
            }
    }

    fun getManagerPhotosView(): View? {
        return managerPhotosView
    }

    /** Height of the manage panel last applied as the lists' bottom padding. */
    var managerPhotosViewHeight = 0

    fun getManageAllPhotosLayout(): View? = getManagerPhotosView()

    fun getPhotoRecyclerView(): RecyclerView? {
        return photoRecyclerView
    }

    override fun onItemSelected(albumModel: AlbumModel) {
        getViewModel().changeAlbum(albumModel)
    }

    fun getViewModel() = viewModel



    /**
     * For VIP users, processing starts on IO, and the screen finishes on the main thread only
     * after startProcess returns. Everyone else is sent to the purchase screen with the process id
     * and option index as extras, and this screen stays open.
     */
    fun goNextProcessPage(optionIndex: Int, processId: Long) {
        if (PurchaseStore.getInstance(this).isVip()) {
            lifecycleScope.launch(Dispatchers.IO) {
                AvatarProcessStarter.startProcess(processId, this@MelvoNorPhotoActivity, "ai_avatar_50")
                withContext(Dispatchers.Main) {
                    finish()
                }
            }
        } else {
            val intent = Intent(this, RAIAvatarIap::class.java)
            intent.putExtra("bkl_pi", processId)
            intent.putExtra("bkl_o", optionIndex)
            startActivity(intent)
        }
    }

    /** The next button at the bottom is enabled only while the grid has photos. */
    fun updateBottomBar(enabled: Boolean) {
        findViewById<View>(R.id.next_btn)?.isEnabled = enabled
    }

    /**
     * The early return makes repeated hide requests harmless. Only the visibility changes here;
     * the bottom paddings are only logged.
     */
    fun hideManagerAllPhotos() {
        val managerView = getManagerPhotosView()
        if (managerView == null || managerView.visibility != View.VISIBLE) {
            return
        }
        getManagerPhotosView()?.visibility = View.GONE
        Logger.d("MelvoNorPhotoActivity_data","hideManagerAllPhotos current bottom padding $recyclerBottomPadding $listBottomPadding")
    }

    /**
     * Nothing is set up when the intent has no MelvoNorProcessData. Style ids missing from
     * styles are skipped, so pickedItems can end up with fewer entries than styleIds.
     */
    private fun applyProcessData(styles: Map<String, AvatarSourceModel>) {
        val viewModel = getViewModel()
        @Suppress("DEPRECATION")
        val processData = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra("key_face_process_data", MelvoNorProcessData::class.java)
        } else {
            intent.getParcelableExtra<Parcelable>("key_face_process_data") as? MelvoNorProcessData
        } ?: return

        viewModel.faceDetector = processData
        val styleIds = processData.styleIds
        // Picked items are cleared and rebuilt only when styleIds is non-empty; otherwise the
        // existing picks are kept. Example: ids [a, b, c] with styles holding a and c give picked
        // items [a, c].
        if (styleIds.isNotEmpty()) {
            val pickedItems = viewModel.pickedItems
            pickedItems.clear()
            styleIds.forEach { id ->
                styles[id]?.let { pickedItems.add(it) }
            }
        }
        val selfHistoryPhotos = processData.historyPhotoList
        if (selfHistoryPhotos != null) {
            viewModel.logMessage("setHistoryPhotoList")
            val historyItems = ArrayList<FaceItem>()
            for (path in selfHistoryPhotos) {
                // Each history path is used as both the first and the second FaceItem argument,
                // with 1 as the third.
                historyItems.add(FaceItem(path, path, 1))
            }
            viewModel.setHistoryPhotos(historyItems)
        }
        // Initialization runs after the detector data, picks and history are in place. The
        // camera-photo coroutine is launched after that.
        getViewModel().initialize()
        lifecycleScope.launch {
            DealCameraPhotoCoroutine(this@MelvoNorPhotoActivity).invoke()
        }
        // A refresh runs only when processing is not currently allowed.
        if (FaceStyleProcessingHelper.isProcessingAllowed()) {
            return
        }
        FaceStyleProcessingHelper.checkAndRefresh()
    }

    /**
     * The grid gets its base padding plus the offset plus the space_rv_padding dimension.
     * styleView here is photoListRecyclerView, and it gets its base padding plus the offset.
     * Example: grid base 40, offset 600 and dimension 16 give 656; list base 0 gives 600. All
     * three lists must be bound, otherwise nothing is padded, although styleRecyclerView itself is
     * never padded.
     */
    fun setBottomPadding(offset: Int) {
        val targetBottomPadding = recyclerBottomPadding + offset + resources.getDimensionPixelSize(R.dimen.space_rv_padding)
        val targetListPadding = listBottomPadding + offset
        Logger.d("MelvoNorPhotoActivity_data","setBottomPadding current bottom padding $targetBottomPadding $targetListPadding")

        val photoView = getPhotoRecyclerView() ?: return
        val styleView = photoListRecyclerView ?: return
        val listView = styleRecyclerView ?: return

        photoView.setPadding(
            photoView.paddingLeft, photoView.paddingTop, photoView.paddingRight, targetBottomPadding
        )
        styleView.setPadding(
            styleView.paddingLeft, styleView.paddingTop, styleView.paddingRight, targetListPadding
        )
    }

    private var permissionJob: Job? = null
    /**
     * Runs one check at a time: while an earlier check is still active, a new request is dropped
     * instead of queued.
     */
    private fun launchPermissionCheck() {
        val job = permissionJob
        if (job != null) {
            if (job.isActive) {
                return
            }
        }

        permissionJob = lifecycleScope.launch {
            TryShowDialogCoroutine(this@MelvoNorPhotoActivity).invoke()
        }
    }

    override fun onBackPressed() {
        val viewModel = getViewModel()
        // While the view model holds the back lock, this override swallows the press and logs
        // nothing.
        if (viewModel.isBackLocked) {
            return
        }
        AnalyticsLogger.logAvatarEvent("a_avatar_img_back")
        super.onBackPressed()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 20001 is the request code that requestMediaPermission uses to start RPermission. Every
        // other result is handed to the camera handler.
        if (requestCode == 20001) {
            launchPermissionCheck()
            return
        }
        handleCameraResult()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // An empty permissions array means the request was interrupted, so nothing is recorded.
        if (permissions.isEmpty()) {
            return
        }
        // Counts an app open only when the view model had no photo permission and the system now
        // grants media access.
        if (getViewModel().hasPhotoPermission.not()) {
            if (PermissionUtils.hasMediaAccess(this)) {
                RatePromptManager.getInstance(this).incrementAppOpen()
            }
        }
        PermissionUtils.onPermissionsResult(this, permissions, grantResults)
        // The new state is pushed with recordRequest set, unlike the refreshes from onResume and
        // partialAccessLiveData.
        updatePermissionState(true)
        if (requestCode != 102) {
            return
        }
        val permissionState = getViewModel().permissionStateLiveData.value ?: return
        if (permissionState != 1) {
            return
        }
        // indexOfFirst gives -1 when the permission is absent, and getOrNull(-1) is null, so no
        // refresh happens. 0 is PackageManager.PERMISSION_GRANTED.
        permissions.indexOfFirst { it == "android.permission.READ_MEDIA_VISUAL_USER_SELECTED" }.let {
            if (grantResults.getOrNull(it) == 0) {
                getViewModel().scheduleRefresh()
            }
        }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        getViewModel().restoreState(savedInstanceState)
    }

    /**
     * The permission state is refreshed on every resume. The permission check is skipped while a
     * storage request is pending, so it does not run right after returning from the system prompt.
     */
    override fun onResume() {
        super.onResume()
        updatePermissionState()
        if (getViewModel().isPendingFetch.not()) {
            launchPermissionCheck()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        getViewModel().saveState(outState)
    }

    /**
     * When focus returns while a fetch is pending, it waits one second and then clears the flag
     * once the screen is resumed; withResumed waits if the screen is not resumed. This lets the
     * next onResume run the permission check again.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus.not()) {
            return
        }
        if (getViewModel().isPendingFetch.not()) {
            return
        }
        lifecycleScope.launch {
            delay(1000)
            lifecycle.withResumed {
                getViewModel().isPendingFetch = false
            }
        }
    }

    /**
     * The state is read from the system each time and handed to the view model, which decides what
     * changed.
     */
    private fun updatePermissionState(recordRequest: Boolean = false) {
        getViewModel().onPermissionResultChanged(PermissionUtils.getPermissionState(this), recordRequest)
    }

    companion object {

        /**
         * Option index for the path with zero or one picked item.
         */
        private val PAGE_INDEX: Int = 0
        @JvmStatic
        fun requestMediaPermission(activity: MelvoNorPhotoActivity) {
            if (activity.getViewModel().permissionStateLiveData.value == 2) {
                if (activity.getViewModel().hasSavedPhotoState.not()) {
                    activity.getViewModel().hasSavedPhotoState = true
                    val intent = Intent(activity, RPermission::class.java)
                    intent.putExtra("key_media_type", 0)
                    activity.startActivityForResult(intent, 20001)
                    return
                }
                activity.requestStoragePermission(false)
            }
        }
    }

    /**
     * Asks only when media access is missing or only partial. isPendingFetch is set before the
     * request, so onResume skips the permission check until onWindowFocusChanged clears the flag.
     */
    fun requestStoragePermission(hasImageVideoPermission: Boolean) {
        if (PermissionUtils.hasMediaAccess(this@MelvoNorPhotoActivity).not() || PermissionUtils.hasPartialMediaAccess(this@MelvoNorPhotoActivity)) {
            getViewModel().isPendingFetch = true
            PermissionUtils.requestStoragePermissions(hasImageVideoPermission, this@MelvoNorPhotoActivity)
        }
    }
}
