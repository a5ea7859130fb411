/*
 * Drives a photo-picking screen. initViews copies the process type and process data from the
 * arguments into the view model. setupViews then binds the views, builds the photo grid and the
 * second list, keeps the bottom sheet hidden until a pre-draw pass sizes it, and subscribes
 * handler objects to the view model's live data. Photo clicks, album changes and URI picks go to
 * the view model through dispatchResult or changeAlbum, and results come back through those
 * observers. The left and right face-slot views report value changes here; the confirm button is
 * enabled only while both slots hold a value.
 */
package ai.photo.enhancer.photoclear.newprogress.a_album

import app.actions.PhotoSelectHandler
import app.actions.PreviewActionHandler
import app.actions.ResultActionHandler
import app.actions.SheetActionHandler
import app.actions.ListUpdateCallback as SupportClickHandler
import app.photo.adapter.AlbumAdapter
import app.photo.adapter.PreviewAdapter
import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.view.CenterLoadingView
import ai.photo.enhancer.photoclear.view.MelvoNorView
import app.analytics.EventLogger
import android.animation.ValueAnimator
import android.net.Uri
import android.os.Build
import android.os.Parcelable
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callbacks5.VideoListClickHandler
import com.google.android.material.bottomsheet.BottomSheetBehavior
import app.device.PreferenceKeys
import app.device.setDebouncedClickListener
import app.widget.SpacingItemDecoration
import app.photo.ui2.FaceTipsDialog
import app.photoeditor.view.ActionDispatcher
import app.album.ui.BackClickListener
import handlers.AlbumNameHandler
import handlers.ProgressHandler
import app.helper.LoadMoreScrollListener
import app.util.ImageLoader
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job
import kotlinx.coroutines.suspendCancellableCoroutine
import app.media.model.AlbumModel
import app.media.model.MediaModelState
import app.prefs.PhotoPrefRepository
import app.home.ProcessData
import app.avatar.repo.AnalyticsLogger
import app.avatar.repo.AvatarDataStore
import app.avatar.repo.RemoteConfig
import app.avatar.repo.queue
import app.ui.actions.ResultTargetFunction
import selectphoto.AlbumListObserver
import selectphoto.AlbumLoadMoreHandler
import app.album.ui.ConditionalItemAnimator
import app.album.ui.ListenerState as FaceTipsActionListener
import app.album.ui.FaceTipsDismissListener
import app.album.ui.FaqClickHandler2 as FaqClickHandler
import selectphoto.ProcessDataHelper
import app.album.ui.ProcessTypes
import app.album.ui.ScrollStateListener
import app.album.ui.SheetLayoutDelayRunnable
import app.album.ui.TranslationYListener
import state.AppState
import log.ErrorLog as HashCombiner
import app.db.dao.ImageListUpdater
import ai.portrait.viewmodel.ImagePickerViewModel
import androidx.core.view.OneShotPreDrawListener as PreDrawHelper
import ai.photo.enhancer.photoclear.newprogress.a_album.AiPortraitSelectPhotoFragmentInitPhotoListViewClosure1x3 as PhotoGridLayoutManager

/**
 * Acts as the listener for the album adapter, the preview adapter and both face-slot views, so
 * every click and slot change from those views lands in this class.
 */
class AlbumListActivity : SelectPhotoBaseFragment<ImagePickerViewModel>(), AlbumAdapter.Listener, PreviewAdapter.ItemListener, MelvoNorView.StateChangeListener, MelvoNorView.FaceClickListener {

    var tipTextView: TextView? = null
    var maskView: View? = null
    var thumbnailAdapter: PreviewAdapter? = null
    var pendingJob: Job? = null
    /**
     * Created lazily by animateContentShift and restarted with a new range on later calls rather
     * than rebuilt.
     */
    var slideAnimator: ValueAnimator? = null
    var fadeAnimator: ValueAnimator? = null
    var alphaAnimator: ValueAnimator? = null
    var contextHelper: AvatarDataStore? = null
    var loadingView: CenterLoadingView? = null
    var bottomPanel: View? = null
    var previewImage: ImageView? = null
    var thumbnailList: RecyclerView? = null
    var backButton: View? = null
    var leftMelvoNor: MelvoNorView? = null
    var rightMelvoNor: MelvoNorView? = null
    var footerView: View? = null
    var tipContainer: View? = null
    var confirmButton: View? = null
    var bottomSheetLayout: ConstraintLayout? = null
    var vipBanner: View? = null
    /**
     * Column count passed to the photo grid's layout manager in setupViews.
     */
    val spanCount = 4
    var shouldRefresh = true
    /** Whether the album list (rather than the empty view) is shown. */
    var albumsVisible = false
    /** The paged photo load: whether a page is loading and which page comes next. */
    class PageLoadState {
        var loading = false
        var page = 0
    }
    val pageLoadState = PageLoadState()
    /** The picker's face list; [selected] is the face whose "more" popup was opened. */
    class FacePanel {
        class Entry(val face: app.avatar.model.FaceItem?)
        var selected: Entry? = null
    }
    var facePanel: FacePanel? = null
    /** The faces the user blocked from the face-block dialog; they are no longer offered. */
    class FaceBlockManager {
        val blockedIds = HashSet<String>()
        fun block(id: String) {
            blockedIds.add(id)
        }
    }
    val faceBlockManager: FaceBlockManager? = FaceBlockManager()
    /** The photo grid scrolls only while this is set. */
    var isScrollEnabled = true
    /**
     * One load-more listener shared by the photo grid and the second list; setupViews attaches it
     * to both, so scrolling either list can trigger the next page.
     */
    val scrollSync = LoadMoreScrollListener(AlbumLoadMoreHandler(this))

    // The names the sheet helpers of app.album.ui use for this page's views and steps.
    val isDestroyed: Boolean get() = !isAdded || view == null
    val tipLayout: View? get() = tipContainer
    val previewContainer: View? get() = previewImage
    val hintView: View? get() = tipTextView
    /** The face-slot panel at the top of the sheet; the peek shows down to its bottom. */
    val anchorView: View? get() = bottomPanel
    val loadMoreScrollListener: LoadMoreScrollListener get() = scrollSync
    /** The photo list's adapter, under the name the list-state handlers use. */
    val albumAdapter: AlbumAdapter? get() = photoAdapter
    /** The album list's adapter and the page's view model, as the list-state handlers name them. */
    val previewAdapter: PreviewAdapter? get() = thumbnailAdapter
    val imagePickerViewModel: ImagePickerViewModel? get() = viewModel
    /**
     * Forwards to updateSheetRatio, whose parameters are contentHeight, parentHeight and panelTop
     * in that order; that method only uses the third value to reject a negative one.
     */
    fun updateSheetLayout(bottomY: Int, sheetHeight: Int, peekHeight: Int) = updateSheetRatio(bottomY, sheetHeight, peekHeight)
    fun logSheetShow() = logImageListShow()

    override fun onStateChanged(melvoNorView: MelvoNorView) {
    }

    /**
     * Hands the path to the view model with code 6, the same code onPhotoToggled uses for a grid
     * photo.
     */
    override fun onAlbumSelected(filePath: String) {
        viewModel?.let { vm -> ImagePickerViewModel.dispatchResult(vm, filePath, 6) }
    }

    override fun onFaceDeselected() {
    }

    /**
     * Shows the face tips dialog at most once and suspends the caller until it closes; with no
     * activity it returns at once.
     */
    override suspend fun tryShowSelfDialogFirst() {
        val activity = activity ?: return
        val prefs = PhotoPrefRepository.providerInstance.getInstance(activity)
        // The flag is loaded lazily from the "pb_faft" preference, which defaults to true, so with
        // no stored value the dialog is shown.
        if (prefs.isPrivacyAccepted == null) {
            val context = prefs.appContext
            prefs.isPrivacyAccepted = PreferenceKeys.getBoolean(PreferenceKeys.PrefsInstance.getPrefs(context), "pb_faft", true)
        }
        val accepted = prefs.isPrivacyAccepted
        if (accepted != null && accepted == true) {
            // The flag is cleared both in memory and in preferences before the dialog opens, so it
            // stays off even if the coroutine is cancelled while the dialog is up.
            val ini = PhotoPrefRepository.providerInstance.getInstance(activity)
            ini.isPrivacyAccepted = false
            PreferenceKeys.setBoolean(PreferenceKeys.PrefsInstance.getPrefs(ini.appContext), "pb_faft", false)
            // Suspends until the face tips dialog is closed
            suspendCancellableCoroutine<Unit> { cont ->
                showFaceTipsDialog(activity) { cont.resume(Unit) }
            }
        }
    }

    override fun onPermissionRequired() {
        requestPermissions(initView = false)
    }

    override fun onResume() {
        super.onResume()
        // The shared flag is reset before logging, so one request to refresh yields one show event
        // even across repeated resumes.
        if (AppState.needRefresh) {
            AppState.needRefresh = false
            logImageListShow()
        }
    }

    /**
     * Logs two events, img_list_show_<tag>_<id> built from the process tag of imageLimit and the
     * remote config id, and img_list_show_all_<id>. Does nothing without a context or a view
     * model.
     */
    fun logImageListShow() {
        if (getContext() == null) return
        viewModel?.let { vm ->
            val tag = ProcessTypes.getProcessTag(vm.imageLimit)
            val id = RemoteConfig.instance.get().getId()
            val eventName = "img_list_show_" + tag + "_" + id
            AnalyticsLogger.logImgList(eventName)
            AnalyticsLogger.logImgList("img_list_show_all_" + RemoteConfig.instance.get().getId())
        }
    }

    /**
     * The two BooleanRefs are shared by the action listener and the dismiss listener, so what
     * happened inside the dialog is visible when it is dismissed; onClose is handed only to the
     * dismiss listener.
     */
    fun showFaceTipsDialog(activity: FragmentActivity, onClose: (Boolean) -> Unit) {
        val shown = Ref.BooleanRef()
        val ctaShown = Ref.BooleanRef()
        EventLogger.logEvent("face_tips", "a_face_tips_show", AnalyticsLogger.NONE)
        val listener = FaceTipsActionListener(this, shown, ctaShown, activity)
        val dialog = FaceTipsDialog(activity)
        // Touching outside cannot close the dialog, so it ends only through its own controls or
        // dismissal.
        dialog.setCanceledOnTouchOutside(false)
        dialog.listenerState = listener
        dialog.initContent()
        dialog.setOnDismissListener(FaceTipsDismissListener(this, shown, onClose, ctaShown))
        dialog.show()
    }

    /**
     * Slides the bottom panel by the gap between the content view's bottom and the panel's top,
     * e.g. bottom 1800 and top 1500 give a 0 to 300 translation over 150 ms.
     */
    fun animateContentShift() {
        val contentView = requireViewById<View>(R.id.contentView)
        val panel = bottomPanel ?: return
        val targetShift = contentView.bottom - panel.top
        val currentAnimator = slideAnimator
        currentAnimator?.cancel()
        // A running slide is always cancelled first, so a zero gap leaves the panel wherever the
        // cancelled animation stopped.
        if (targetShift == 0) return
        // The animator is built only on the first call. Later calls restart that same instance
        // with the current range.
        val animator = slideAnimator ?: run {
            val newAnimator = ValueAnimator.ofFloat(0.0f, targetShift.toFloat())
            newAnimator.duration = 150L
            slideAnimator = newAnimator
            newAnimator.interpolator = AccelerateInterpolator()
            // The update listener is bound to the panel seen on the first call; later calls keep
            // moving that same view.
            newAnimator.addUpdateListener(TranslationYListener(panel))
            newAnimator
        }
        animator.setFloatValues(0.0f, targetShift.toFloat())
        animator.start()
    }

    /**
     * Sets the sheet's half-expanded ratio from the view sizes. Normally the ratio is half the
     * content height over the parent height, e.g. content 1000 in parent 2000 gives 250/1000 =
     * 0.25. A negative panelTop skips the update entirely.
     */
    fun updateSheetRatio(contentHeight: Int, parentHeight: Int, panelTop: Int) {
        if (panelTop < 0) return
        bottomSheetBehavior?.isFitToContents = false
        var panelHeight = 0
        val halfHeight = contentHeight.toFloat() / 2.0f
        val tips = tipContainer
        val panel = bottomPanel
        if (panel != null) panelHeight = panel.height
        bottomSheetBehavior?.let { sheet ->
            val ratio = if (parentHeight == 0 || halfHeight == 0.0f) {
                0.5f
            } else {
                val vm = viewModel
                // In dual-face mode with the tips container present, the ratio leaves half the
                // panel height below, e.g. panel 400 in parent 2000 gives (2000 - 200) / 2000 =
                // 0.9.
                val calculatedRatio = if (vm != null && vm.isDualFaceMode() && tips != null) {
                    (parentHeight.toFloat() - panelHeight.toFloat() / 2.0f) / parentHeight.toFloat()
                } else {
                    halfHeight / parentHeight.toFloat()
                }
                // Capped at 0.85, so the 0.9 above becomes 0.85.
                kotlin.math.min(0.85f, calculatedRatio)
            }
            sheet.halfExpandedRatio = ratio
        }
        if (bottomSheetBehavior?.state == 6) {
            bottomSheetBehavior?.state = 6
        }
        logDebug("current half expanded ratio = " + bottomSheetBehavior?.halfExpandedRatio)
    }

    override fun getLayoutId(): Int = R.layout.ali_album_list_new

    override fun initViews(activity: FragmentActivity) {
        // The process type defaults to 404 when absent; without arguments imageLimit is 0.
        viewModel?.let { vm ->
            val arguments = arguments
            vm.imageLimit = if (arguments != null) {
                val type = arguments.getInt("extra_data_process_type", 404)
                // Out-of-range types are only logged and still stored. The default 404 is itself
                // below the range, so a missing key is logged as well.
                if (type < 1023341 || type > 9434123) {
                    HashCombiner.logError(type, "There's something wrong, processType is ", " can't found")
                }
                type
            } else {
                0
            }
        }
        viewModel?.let { vm ->
            var result: ProcessData? = null
            val arguments = arguments
            if (arguments != null && arguments.containsKey("bundle_key_process_data")) {
                // From API 33 the typed read goes through the helper; older versions use the
                // untyped getParcelable, and the safe cast yields null for any other type.
                result = if (Build.VERSION.SDK_INT >= 33) {
                    ProcessDataHelper.getParcelableData(arguments)
                } else {
                    arguments.getParcelable<Parcelable>("bundle_key_process_data") as? ProcessData
                }
            }
            vm.selectedSet = result
        }
        // imageLimit and selectedSet must be set before this point because logImageListShow below
        // reads imageLimit through the view model.
        super.initViews(activity)
        contextHelper = AvatarDataStore(activity)
        logImageListShow()
    }

    override fun setupViews(activity: FragmentActivity) {
        super.setupViews(activity)
        requireViewById<TextView>(R.id.num_selected_sum).text = getString(R.string.ali_str_help_max_select_num, "2")
        requireViewById<View>(R.id.iv_back).setOnClickListener(BackClickListener(this))
        recyclerView = requireViewById<RecyclerView>(R.id.main_list)
        thumbnailList = requireViewById<RecyclerView>(R.id.magic_list)
        tipContainer = requireViewById<View>(R.id.tips_container)
        bottomPanel = requireViewById<View>(R.id.bottom_panel)
        previewImage = requireViewById<ImageView>(R.id.preview_image)
        requireViewById<TextView>(R.id.notice_tip)
        backButton = requireViewById<View>(R.id.back_btn)
        // Debounced click on the support button; the handler gets this page and the mode value 2.
        setDebouncedClickListener(requireViewById<View>(R.id.support_btn), 0L, SupportClickHandler(this, 2), 3)
        confirmButton = requireViewById<View>(R.id.confirm_btn)
        footerView = requireViewById<View>(R.id.footer_view)
        bottomSheetLayout = requireViewById<ConstraintLayout>(R.id.bottom_sheet_content)
        leftMelvoNor = requireViewById<MelvoNorView>(R.id.left_select_face)
        // The left slot starts in the light style and the right one does not; onSelectValueChanged
        // later lights the right slot once either slot has a value.
        leftMelvoNor?.let { selectView ->
            selectView.showLightStyle = true
            selectView.waitReplace = false
            selectView.stateChangeListener = this
            selectView.faceClickListener = this
        }
        rightMelvoNor = requireViewById<MelvoNorView>(R.id.right_select_face)
        rightMelvoNor?.let { selectView ->
            selectView.showLightStyle = false
            selectView.waitReplace = false
            selectView.stateChangeListener = this
            selectView.faceClickListener = this
        }
        loadingView = requireViewById<CenterLoadingView>(R.id.loading)
        tipTextView = requireViewById<TextView>(2131363682)
        maskView = requireViewById<View>(R.id.edit_mask)
        vipBanner = requireViewById<View>(R.id.ali_vip_banner)
        vipBanner?.visibility = if (viewModel?.isDualFaceMode() == true) View.VISIBLE else View.GONE
        recyclerView?.let { list ->
            val adapter = AlbumAdapter(this, this)
            // The same adapter instance is stored in the inherited dialog field and set on the
            // grid.
            dialog = adapter
            list.adapter = adapter
            // Both animator choices use zero add and remove durations, so grid updates from paging
            // and selection appear instantly.
            if (viewModel?.isDualFaceMode() == true) {
                val animator = ConditionalItemAnimator()
                animator.removeDuration = 0L
                animator.addDuration = 0L
                list.itemAnimator = animator
            } else {
                val animator = DefaultItemAnimator()
                animator.removeDuration = 0L
                animator.addDuration = 0L
                list.itemAnimator = animator
            }
            // The grid's layout manager receives the adapter and this page, and uses spanCount (4)
            // columns.
            list.layoutManager = PhotoGridLayoutManager(adapter, this, list.context, spanCount)
            list.addItemDecoration(SpacingItemDecoration(list.context))
        }
        thumbnailList?.let { list ->
            thumbnailAdapter = PreviewAdapter(list.context, ArrayList(), this)
            list.adapter = thumbnailAdapter
            // Nested scrolling is off for the second list, which has a plain vertical
            // LinearLayoutManager.
            list.isNestedScrollingEnabled = false
            list.layoutManager = LinearLayoutManager(list.context)
        }
        bottomSheetLayout?.let { layout ->
            bottomSheetBehavior = BottomSheetBehavior.from(layout)
        }
        contentView = requireViewById<View>(2131364271)
        // Confirm starts disabled at 30% alpha, matching the state onSelectValueChanged sets while
        // either face slot is empty.
        confirmButton?.let { button ->
            button.isEnabled = false
            button.alpha = 0.3f
        }
        bottomSheetBehavior?.let { behavior ->
            contentView?.let {
                // The sheet starts with zero peek, state 5 and dragging off until the pre-draw
                // runnable lays it out.
                behavior.setPeekHeight(0, false)
                changeBottomSheetState(5)
                behavior.isDraggable = false
                // With no arguments the start state is 6; with arguments but no key it is 4.
                val initState = arguments?.getInt("bundle_key_init_state", 4) ?: 6
                val rootView = requireViewById<View>(2131362149)
                // Deferred to the root view's first pre-draw so the runnable sees measured view
                // sizes before configuring the sheet.
                PreDrawHelper.add(rootView, SheetLayoutDelayRunnable(rootView, rootView, this, behavior, initState))
            }
        }
        viewModel?.let { vm ->
            vm.selectedSet?.let { processData ->
                vipBanner?.visibility = if (vm.isDualFaceMode()) View.VISIBLE else View.GONE
                processData.aiFaceModel?.let { faceModel ->
                    if (vm.isDualFaceMode() && faceModel.faceImgList.size == 2) {
                        leftMelvoNor?.setLeftImageUrl(faceModel.faceImgList[0])
                        rightMelvoNor?.setLeftImageUrl(faceModel.faceImgList[1])
                        val existingPaths = vm.selectedPaths?.asList()?.filterNotNull()
                        // Pre-select the user's own faces when nothing is selected yet
                        if (processData.userImages.size == 2 && existingPaths.isNullOrEmpty()) {
                            vm.handleSelectedPath(processData.userImages[0].faceCropPath, false, true)
                            vm.handleSelectedPath(processData.userImages[1].faceCropPath, false, true)
                        }
                    }
                }
            }
        }
        recyclerView?.let { list ->
            thumbnailList?.let { thumbs ->
                list.addOnScrollListener(ScrollStateListener(this))
                // Both lists share scrollSync, and only the grid also gets the scroll-state
                // listener; nothing is attached unless both lists exist.
                scrollSync.attach(list)
                scrollSync.attach(thumbs)
            }
        }
        viewModel?.let { vm ->
            vm.selectedSet?.aiFaceModel?.resourcePath?.let { path ->
                previewImage?.let { image ->
                    ImageLoader.loadUrl(image, path)
                }
            }
        }
        backButton?.let { setDebouncedClickListener(it, 0L, FaqClickHandler(this), 3) }
        tipTextView?.let { setDebouncedClickListener(it, 0L, ResultTargetFunction(this, 2), 3) }
        confirmButton?.let { setDebouncedClickListener(it, 0L, ActionDispatcher(this, 2), 3) }
        // Every observer uses viewLifecycleOwner, so the subscriptions end with the view rather
        // than the fragment.
        viewModel?.let { vm ->
            vm.dialogLive.observe(viewLifecycleOwner, Observer(PhotoSelectHandler(this, 2)))
            vm.albumNameLiveData.observe(viewLifecycleOwner, Observer(AlbumNameHandler(this, 1)))
            vm.photoListLiveData.observe(viewLifecycleOwner, Observer { ResultActionHandler(this, 4)(it) })
            vm.progressLive.observe(viewLifecycleOwner, Observer { SheetActionHandler(this, 4)(it) })
            vm.previewLive.observe(viewLifecycleOwner, Observer { PreviewActionHandler(this, 3)(it) })
            vm.isEnableLiveData.observe(viewLifecycleOwner, Observer(ProgressHandler(this, 1)))
            vm.updateSignalView.observe(viewLifecycleOwner, Observer(AlbumListObserver(vm, this)))
            // One BooleanRef is shared by every call of the queue observer, so state can carry
            // over between emissions.
            val listUpdated = Ref.BooleanRef()
            // The queue is looked up once at setup, so it is observed only if the process task and
            // its queue already exist at this moment.
            vm.processTask.value?.queue?.value?.let { changeHandler ->
                changeHandler.observe(viewLifecycleOwner, Observer { ImageListUpdater(1, this, listUpdated)(it) })
            }
            vm.loadingLive.observe(viewLifecycleOwner, Observer { VideoListClickHandler(this, 1)(it) })
        }
    }

    override fun getViewModelClass(): Class<ImagePickerViewModel> {
        return ImagePickerViewModel::class.java
    }

    override fun getMediaType(): Int = 0

    /**
     * Always reports a selection, whatever the view model holds.
     */
    override fun hasSelectedItems(): Boolean = true

    /** The album adapter's photo click (AlbumAdapter calls onPhotoSelected): picks the photo. */
    override fun onPhotoSelected(photoModel: MediaModelState) = onPhotoToggled(photoModel, true)

    /**
     * isMark is not used; each toggle sends the photo's path to the view model with code 6.
     */
    override fun onPhotoToggled(photoModel: MediaModelState, isMark: Boolean) {
        viewModel?.let { ImagePickerViewModel.dispatchResult(it, photoModel.model.path, 6) }
    }

    /**
     * Switches the view model to the album, then logs the album-change click.
     */
    override fun onItemSelected(albumModel: AlbumModel) {
        viewModel?.changeAlbum(albumModel)
        EventLogger.logEvent("img_list", "a_img_list_album_change_click", AnalyticsLogger.NONE)
    }

    override fun onSelectValueChanged(melvoNorView: MelvoNorView) {
        // Whichever slot changed is cleared at its index (0 for left, 1 for right) in
        // selectedPaths once its value is no longer a String; a slot that still has a value is
        // left as is.
        if (melvoNorView == leftMelvoNor) {
            if (leftMelvoNor?.selectValue as? String == null) {
                viewModel?.selectedPaths?.set(0, null)
            }
        } else {
            if (rightMelvoNor?.selectValue as? String == null) {
                viewModel?.selectedPaths?.set(1, null)
            }
        }
        leftMelvoNor?.let { left ->
            rightMelvoNor?.let { right ->
                left.showLightStyle = true
                // The left slot always keeps the light style, while the right one is lit if either
                // slot has a value. Confirm turns on only when both slots have values, e.g. left
                // filled and right empty leaves it disabled at 0.3 alpha.
                right.showLightStyle = right.hasSelectValue() || left.hasSelectValue()
                val shouldEnable = left.hasSelectValue() && right.hasSelectValue()
                confirmButton?.let { button ->
                    button.isEnabled = shouldEnable
                    button.alpha = if (shouldEnable) 1.0f else 0.3f
                }
            }
        }
    }

    override fun onFaceClicked(melvoNorView: MelvoNorView) {
        EventLogger.logEvent("img_list", "a_img_list_face_click", AnalyticsLogger.NONE)
    }

    /**
     * Logs img_list_try_click_<tag>_<id> and img_list_try_click_all_<id>, then sends the URI
     * string with code 4, unlike the code 6 that photo and album picks use.
     */
    override fun onUriSelected(position: Int, uri: Uri) {
        if (uri == null) return
        viewModel?.let { vm ->
            val tag = ProcessTypes.getProcessTag(vm.imageLimit)
            val id = RemoteConfig.instance.get().getId()
            AnalyticsLogger.logImgList("img_list_try_click_" + tag + "_" + id)
            AnalyticsLogger.logImgList("img_list_try_click_all_" + RemoteConfig.instance.get().getId())
            ImagePickerViewModel.dispatchResult(vm, uri.toString(), 4)
        }
    }
}
