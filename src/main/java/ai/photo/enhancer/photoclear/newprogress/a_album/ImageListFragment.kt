/*
 * Shows the photo picker page of a processing flow: a grid of the current album's photos, a bottom
 * sheet with the album list, and a header whose text and image depend on the process type.
 * newInstance writes the arguments, and readArguments copies them into the view model's photoType
 * and sharedSettings. setupViews relies on those values: it builds both lists, sets up the sheet
 * from the saved start state and subscribes to the view model's LiveData. Taps on photos, albums
 * and sample images go to the view model (tryGoImgPreview, changeAlbum) or start a preview
 * activity, and type 12431230 first needs a network. Analytics events record when the list is
 * shown and when items are clicked.
 */
package ai.photo.enhancer.photoclear.newprogress.a_album

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.RPreview
import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity
import ai.photo.enhancer.photoclear.restore.a_preview.RestorePreviewActivity
import ai.photo.enhancer.photoclear.view.CenterLoadingView
import ai.portrait.viewmodel.EnhanceSelectViewModel
import app.actions.OneArgDispatcher
import app.album.ui.BackClickListener
import app.album.ui.DelayedSheetShowRunnable
import app.album.ui.FaqClickHandler
import app.album.ui.PhotoListScrollListener
import app.album.ui.ProcessCloseDismissListener
import app.album.ui.ProcessTypes
import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger
import app.avatar.repo.FilterConfigData
import app.avatar.repo.RemoteConfig
import app.config2.defaultRes
import app.config2.getErrorRes
import base.AppContext
import app.device.PermissionUtils
import app.device.PreferenceKeys
import app.device.isNetworkConnected
import app.device.setDebouncedClickListener
import app.editfilter.ClickDispatcher
import app.editfilter.UiActionHandler
import app.editfilter.UiEventHandler
import app.editfilter.ViewActionDispatcher
import app.effects.gradient.BindingLambda
import app.effects.gradient.HighlightOverlayView
import app.enhance.processor.ResultActionHandler
import contextutil.ColorUtils
import app.guide.ViewCallback
import app.helper.LoadMoreScrollListener
import app.home.ProcessData
import log.ErrorLog
import app.media.model.AlbumModel
import app.media.model.MediaModelState
import app.photo.adapter.AlbumAdapter
import app.photo.adapter.PreviewAdapter
import app.photo.ui.ActionFunction
import app.prefs.PhotoPrefRepository
import app.preview.PreviewPathData
import app.result.ui.ResultActionHandler2
import app.result.ui.ResultClickAction
import state.AppState
import app.stencil.FilterOptions
import app.ui.util.TextFitter
import app.util.ViewExtensions
import app.util.isContextAlive
import app.util.loadUrl
import app.util.loadUrlWithSignature
import androidx.core.view.OneShotPreDrawListener as OneShotPreDraw
import app.widget.SpacingItemDecoration
import ui.listeners.ProgressController
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.toColorInt
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.media3.effect.t0_2
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

/**
 * The picker fragment is both the photo grid's AlbumAdapter.Listener and the album list's
 * PreviewAdapter.ItemListener, so taps from either list arrive here.
 */
class ImageListFragment : SelectPhotoBaseFragment<EnhanceSelectViewModel>(),
    AlbumAdapter.Listener,
    PreviewAdapter.ItemListener {
    /**
     * Column count of the photo grid, passed to SelectPhotoLayoutManager in setupViews.
     */
    val spanCount: Int = 4
    var tipView: View? = null
    var albumAdapter: PreviewAdapter? = null
    var albumRecyclerView: RecyclerView? = null
    var submitButton: TextView? = null
    var bottomSheetLayout: ConstraintLayout? = null
    var statusImageView: ImageView? = null
    var retryView: View? = null
    var statusTextView: TextView? = null
    var headerView: View? = null
    var bottomSheetView: View? = null
    var closeView: View? = null
    var previewContainer: View? = null
    /**
     * Attached to both lists in setupViews; its callback forwards each event to a
     * ResultActionHandler2 built with this fragment.
     */
    val scrollSync = LoadMoreScrollListener { ResultActionHandler2(this, 4)(it) }
    /**
     * Cleared when the sheet starts expanded. While it is false, updatePeekHeight returns at once,
     * so a sheet that starts expanded never gets a computed peek.
     */
    var peekEnabled = true
    var initState = 0
    var loadingView: CenterLoadingView? = null
    var albumNameView: TextView? = null
    var albumChangeView: View? = null
    var subtitleView: TextView? = null
    var previewImageView: ImageView? = null
    var hintView: View? = null

    override fun getViewModelClass(): Class<EnhanceSelectViewModel> =
        EnhanceSelectViewModel::class.java

    /** Photos only: the camera takes a still picture. */
    override fun getMediaType(): Int = 0

    /** Always true, as on the portrait picker. */
    override fun hasSelectedItems(): Boolean = true

    override fun getLayoutId(): Int = R.layout.layout_select_photo

    override suspend fun awaitResult() {
    }

    override val hasPreviewEnabled: Boolean = true
    /**
     * This must run before setupViews reads photoType and sharedSettings. The arguments are read
     * in two passes, first the process type and then the optional parcelable settings. The base
     * readArguments runs only after both are stored, and then the show events are logged.
     */
    override fun readArguments(context: FragmentActivity) {
        viewModel?.let { viewModel ->
            val bundle = arguments
            // The read defaults to 404 when the key is missing; with no arguments bundle at all,
            // the elvis gives 0.
            val value = bundle?.getInt(
                "extra_data_process_type",
                404
            )?.also {
                // An out-of-range value is only logged and never rejected, so the type is stored
                // as read.
                if (it < 1023341 || it > 9434123) {
                    ErrorLog.logError(it, "There's something wrong, processType is ", " can't found")
                }
            } ?: 0
            viewModel.photoType = value
        }
        viewModel?.let { viewModel ->
            val bundle = arguments
            var processData: ProcessData? = null
            if (bundle != null && bundle.containsKey("bundle_key_process_data")) {
                // From Android 13 the typed getParcelable is used. Older releases read an untyped
                // Parcelable and cast it, so a value of another class becomes null.
                processData = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    bundle.getParcelable("bundle_key_process_data", ProcessData::class.java)
                } else {
                    bundle.getParcelable<Parcelable>("bundle_key_process_data") as? ProcessData
                }
            }
            // This is null when the key was absent, which is what newInstance produces when it
            // gets null processData.
            viewModel.sharedSettings = processData
        }
        super.readArguments(context)
        logListShow()
    }

    override fun setupViews(context: FragmentActivity) {
        super.setupViews(context)
        bottomSheetView = requireView().findViewById(R.id.bottom_sheet)
        headerView = requireView().findViewById(R.id.scroll_card)
        hintView = requireView().findViewById(R.id.hint_group)
        // Hides the hint group for types matching isBrareLorType.
        if (ProcessTypes.isBrareLorType(viewModel?.photoType)) {
            hintView?.visibility = View.GONE
        }
        closeView = requireView().findViewById(R.id.close_view)
        val layout = requireView().findViewById<ConstraintLayout>(R.id.constraintLayout)
        // The behaviour is bound to the constraintLayout view, which also becomes
        // bottomSheetLayout for the position maths in updatePeekHeight.
        bottomSheetBehavior = BottomSheetBehavior.from(layout)
        bottomSheetLayout = layout
        retryView = requireView().findViewById(R.id.delete_restore_video)
        requireView().findViewById<View>(R.id.back_iv).setOnClickListener(
            BackClickListener(this)
        )
        photoRecyclerView = requireView().findViewById(R.id.photo_list_albums)
        albumRecyclerView = requireView().findViewById(R.id.albums_rcv)
        submitButton = requireView().findViewById(R.id.choice_btn)
        previewContainer = requireView().findViewById(R.id.constraintLayout2)
        statusImageView = requireView().findViewById(R.id.right_image)
        statusTextView = requireView().findViewById(R.id.select_photo_text)

        // Filter flows force the preview area to a square. Type 14431230 instead fits the status
        // text between the sp_19 and sp_15 sizes through TextFitter.
        if (ProcessTypes.isFilter(viewModel?.photoType)) {
            previewContainer?.let { view ->
                view.layoutParams = (view.layoutParams as ConstraintLayout.LayoutParams).apply {
                    dimensionRatio = "1:1"
                }
            }
        } else if (viewModel?.photoType == 14431230) {
            statusTextView?.let { textView ->
                val initialSize = context.resources.getDimensionPixelSize(R.dimen.sp_19)
                val minSize = context.resources.getDimensionPixelSize(R.dimen.sp_15)
                TextFitter.applyTruncation(
                    textView,
                    initialSize,
                    minSize,
                    12
                )
            }
        }

        albumNameView = requireView().findViewById(R.id.select_photo_text2)
        tipView = requireView().findViewById(R.id.select_what_photo_text)
        albumChangeView = requireView().findViewById(R.id.tv_myAlbums)

        photoRecyclerView?.apply {

            // The grid adapter is stored as photoAdapter in the base class and is also handed to
            // the layout manager together with the span count.
            val albumAdapter = AlbumAdapter(this@ImageListFragment, null)
            this@ImageListFragment.photoAdapter = albumAdapter

            adapter = albumAdapter
            layoutManager = SelectPhotoLayoutManager(context, spanCount, albumAdapter)
            addItemDecoration(SpacingItemDecoration(context))
            // Zero add and remove durations make grid changes appear at once instead of animating.
            itemAnimator = DefaultItemAnimator().apply {
                removeDuration = 0
                addDuration = 0
            }
        }
        albumRecyclerView?.apply {
            // The album list starts empty; rows arrive later through albumListData. With nested
            // scrolling off, the list takes no part in nested scrolling with its parent.
            albumAdapter = PreviewAdapter(context, ArrayList(), this@ImageListFragment)
            adapter = albumAdapter
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(context)
        }

        containerView = requireView().findViewById(R.id.expand_group)
        subtitleView = requireView().findViewById(R.id.select_video_text)
        previewImageView = requireView().findViewById(R.id.iv_thumbnail)
        loadingView = requireView().findViewById(R.id.progress_center)
        // Configure BottomSheetBehavior
        val sheet = bottomSheetBehavior
        val container = containerView
        // The sheet is configured only when both the behaviour and the expand_group view exist.
        if (sheet != null && container != null) {
            // 根据传入的状态决定初始展开情况
            val state = arguments?.getInt(
                "bundle_key_init_state",
                BottomSheetBehavior.STATE_COLLAPSED
            ) ?: BottomSheetBehavior.STATE_COLLAPSED
            // An expanded start gives a sheet that can be dragged but not hidden. Any other start
            // gives a hideable sheet the user can't drag, left hidden for the runnable below. For
            // example, the default STATE_COLLAPSED gives isHideable true, isDraggable false and a
            // HIDDEN state.
            sheet.isHideable = state != BottomSheetBehavior.STATE_EXPANDED
            sheet.isDraggable = state == BottomSheetBehavior.STATE_EXPANDED
            sheet.isFitToContents = true
            // Start without a peek height
            sheet.setPeekHeight(0, false)
            if (state == BottomSheetBehavior.STATE_EXPANDED) {

                peekEnabled = false
                sheet.state = BottomSheetBehavior.STATE_EXPANDED
            } else {
                setSheetState(BottomSheetBehavior.STATE_HIDDEN)
            }

            bottomSheetView?.let {
                // This is deferred to the sheet view's first pre-draw, when layout sizes are
                // known; the runnable receives the requested start state.
                OneShotPreDraw.add(
                    it,
                    DelayedSheetShowRunnable(it, this, sheet, it, state)
                )
            }
        }
        val rv = photoRecyclerView
        val albumRv = albumRecyclerView
        if (rv != null && albumRv != null) {
            // The same listener instance watches both lists.
            scrollSync.attach(rv)
            scrollSync.attach(albumRv)

            // This extra listener is added to the photo grid only.
            rv.addOnScrollListener(PhotoListScrollListener(this))
        }
        viewModel?.let { viewModel ->
            val type = viewModel.photoType
            run selection@{
                // The when takes the first branch that matches, so this order decides the outcome
                // for a type that passes several checks. Each branch sets the header text and, in
                // most branches, its image.
                when {
                    ProcessTypes.isEnhance(type) -> {
                        statusTextView?.text = getString(R.string.show_modification_effects)
                        statusImageView?.setImageResource(R.drawable.ic_enhance_full)
                    }

                    ProcessTypes.isBeautify(type) -> {
                        statusTextView?.text = getString(R.string.select_photo_beautify)
                        statusImageView?.setImageResource(R.drawable.ic_portrait_full)
                    }

                    type == 9434123 -> {
                        statusTextView?.text = getString(R.string.select_photo_style)
                        statusImageView?.setImageResource(R.drawable.ic_style_full)
                    }

                    ProcessTypes.isClarity(type) -> {
                        statusTextView?.text = getString(R.string.select_photo_clarity)
                        statusImageView?.setImageResource(R.drawable.ic_clarity_full)
                    }

                    ProcessTypes.isDescratch(type) -> {
                        statusTextView?.text = getString(R.string.select_photo_descratch)
                        statusImageView?.setImageResource(R.drawable.ic_descratch_full)
                    }

                    ProcessTypes.isRestore(type) -> {
                        statusTextView?.text = getString(R.string.select_photo_restore)
                        statusImageView?.setImageResource(R.drawable.ic_restore_full)
                    }
                    // The icon comes from compareUrl when that is set; a null or empty URL falls
                    // back to the bundled drawable.
                    type == 14431230 -> {
                        statusTextView?.text = getString(R.string.tools_remove_obj_name)
                        val icon = viewModel.sharedSettings?.aiRestoreProcessData?.compareUrl
                        if (icon.isNullOrEmpty()){
                            statusImageView?.setImageResource(R.drawable.ic_remove_obj)
                        }else{
                            statusImageView?.loadUrl(icon)
                        }
                    }

                    ProcessTypes.isFilter(type) -> {
                        retryView?.isVisible = true
                        // Without filter data, return@selection skips the rest of this branch.
                        // retryView stays shown and tipView is still updated below.
                        val d = viewModel.sharedSettings?.filtersProcessData ?: return@selection
                        val config = FilterConfigData.getStencilData(d.filterStencilId)
                        // An unknown stencil id finishes the activity when the fragment is
                        // attached and the context is alive, and return@let then also skips the
                        // tipView line below. In every other case only this branch ends.
                        if (config == null) {
                            val currentActivity = activity
                            if (isAdded && currentActivity != null && currentActivity.isContextAlive()) {
                                activity?.finish()
                                return@let
                            }
                            return@selection
                        }

                        albumNameView?.apply {
                            isVisible = true
                            text = config.coverName
                            // Locked stencils get the VIP background drawable beside the name,
                            // tinted white at alpha 0xB3 (179 of 255, about 70%), and the
                            // albumChangeView is shown below.
                            if (!config.isAccessible()) {
                                val viewContext = context ?: return@selection
                                val drawable = ColorUtils.getDrawable(
                                    viewContext,
                                    R.drawable.ic_vip_bg
                                )
                                if (drawable != null) {
                                    val tint = "#B3FFFFFF".toColorInt()
                                    drawable.setTint(tint)
                                }
                                ViewExtensions.setDrawablesRtlAware(
                                    this@apply,
                                    drawable,
                                    null
                                )
                            }
                        }

                        statusImageView?.scaleType =
                            ImageView.ScaleType.CENTER_CROP
                        statusImageView?.loadUrlWithSignature(
                            config.splitCoverPath,
                            errorRes = defaultRes
                        )

                        albumChangeView?.isVisible = !config.isAccessible()
                    }

                    // Shows the video model's guide title and icon in the subtitle and thumbnail
                    // views, which other types leave as laid out.
                    type == 12431230 -> {
                        subtitleView?.isVisible = true
                        previewImageView?.isVisible = true
                        subtitleView?.text = viewModel.sharedSettings?.aiVideoModel?.guideTitleText
                        previewImageView?.loadUrlWithSignature(
                            viewModel.sharedSettings?.aiVideoModel?.iconUrl,
                            errorRes = getErrorRes(),
                        )
                    }

                    type == 14731230 -> {
                        statusTextView?.text = getString(R.string.video_title)
                        statusImageView?.setImageResource(R.drawable.bg_restore_video)
                    }

                    ProcessTypes.isBrareLorType(type) -> {

                        statusTextView?.text = getString(R.string.select_photo)
                    }

                    else -> {
                        statusTextView?.text = getString(R.string.show_modification_effects)
                        statusImageView?.setImageResource(R.drawable.ic_enhance_full)
                    }
                }
            }
            // INVISIBLE rather than GONE keeps the tip's space in the layout for non-enhance
            // types.
            tipView?.visibility = if (ProcessTypes.isEnhance(type)) View.VISIBLE else View.INVISIBLE
        }

        submitButton?.setDebouncedClickListener(listener = ResultClickAction(this, 2))
        tipView?.setDebouncedClickListener(listener = FaqClickHandler(this))
        retryView?.setDebouncedClickListener(listener = OneArgDispatcher(this, 2))
        // The observers are bound to viewLifecycleOwner, so they stop when the view is destroyed
        // even if the fragment itself lives on.
        viewModel?.apply {
            albumListData.observe(
                viewLifecycleOwner,
                Observer(UiActionHandler(this@ImageListFragment, 6))
            )
            albumNameLiveData.observe(
                viewLifecycleOwner,
                Observer(UiEventHandler(this@ImageListFragment, 4))
            )
            photoListLiveData.observe(
                viewLifecycleOwner,
                Observer(ClickDispatcher(this@ImageListFragment, 4))
            )
            isEnableLiveData.observe(viewLifecycleOwner, Observer(ViewActionDispatcher(this@ImageListFragment, 2)))
            countData.observe(viewLifecycleOwner, Observer { BindingLambda(this@ImageListFragment, 3)(it) })
            // A new ResultActionHandler is made for each emission, from the fragment, the view
            // model and the emitted paths.
            selectedPathsData.observe(
                viewLifecycleOwner,
                Observer { ResultActionHandler(this@ImageListFragment, this, it) }
            )
            loadingData.observe(viewLifecycleOwner, Observer(ActionFunction(this@ImageListFragment, 2)))
        }
    }


    /**
     * An album row tap switches the album in the view model; the new photos then arrive through
     * photoListLiveData.
     */
    override fun onItemSelected(albumModel: AlbumModel) {
        viewModel?.changeAlbum(albumModel)
        EventLogger.logContent("img_list", "a_img_list_album_change_click", AnalyticsLogger.context)
    }

    /**
     * For needStyle, ?: binds tighter than ||, so this reads "STYLE filter type, or isDefaultType
     * with null counted as false". For example, no filter data and a null aiVideoModel give false.
     */
    override fun onAlbumSelected(filePath: String) {
        viewModel?.let { viewModel ->

            val needStyle = viewModel.sharedSettings?.filtersProcessData?.filterType == FilterOptions.STYLE
                    || viewModel.sharedSettings?.aiVideoModel?.isDefaultType ?: false
            viewModel.tryGoImgPreview(filePath, needStyle)
        }
    }

    override fun onResume() {
        super.onResume()
        // The flag works once per setting: it is cleared before logging, so each time it is set
        // yields one batch of show events.
        if (AppState.needRefresh) {
            AppState.needRefresh = false
            logListShow()
        }
    }

    /** The album adapter's photo click (AlbumAdapter calls onPhotoSelected): picks the photo. */
    override fun onPhotoSelected(photoModel: MediaModelState) = onPhotoToggled(photoModel, true)

    /**
     * The selected flag is not used, so selecting and toggling both take the preview path. Type
     * 12431230 needs a network; offline, the method shows the video error and stops.
     */
    override fun onPhotoToggled(photoModel: MediaModelState, selected: Boolean) {
        val activity = activity ?: return
        if (viewModel?.photoType == 12431230 && !activity.isNetworkConnected()) {
            showVideoError()
            return
        }
        viewModel?.let {
            val needStyle = it.sharedSettings?.filtersProcessData?.filterType == FilterOptions.STYLE
                    || it.sharedSettings?.aiVideoModel?.isDefaultType ?: false
            it.tryGoImgPreview(
                photoModel.model.path,
                needStyle
            )
        }
    }

    /**
     * Logs the error event, then shows a ProgressController dialog whose dismissal goes to
     * ProcessCloseDismissListener.
     */
    fun showVideoError() {
        val activity = activity ?: return
        EventLogger.logContent("process", "process_error_show_video_img", AnalyticsLogger.context)
        ProgressController.create(activity, false, ProcessCloseDismissListener())
            .show(0, true)
    }

    /**
     * Applies the same network rule as onPhotoToggled before running the default action.
     */
    override fun onAction2() {
        val activity = activity ?: return
        val type = viewModel?.photoType
        if (type == 12431230 && !activity.isNetworkConnected()) {
            showVideoError()
        } else {
            onDefaultAction()
        }
    }

    override fun onAction1() {
        resetSelection()
    }

    /**
     * True only when photoType is 11431230, and false when there is no view model.
     */
    fun isTargetProcessType(): Boolean {
        return viewModel?.photoType == 11431230
    }

    /** The filters flow: its list shows the report and more menus with their own events. */
    fun isSpecialProcess(): Boolean = isTargetProcessType()

    override fun logDebug(msg: String) { log.Logger.logWithTag("ImageListFragment", msg) }
    /** The sheet callbacks' name for [logDebug]. */
    fun log(msg: String) = logDebug(msg)
    /** The page's root layout, which holds the list and the drag guide. */
    val recyclerContainer: ViewGroup? get() = view as? ViewGroup

    // Shows the album guide overlay once, when the sheet is expanded and photo access is granted
    fun showAlbumGuide() {
        // Needs a BaseActivity host; with any other host nothing happens.
        val activity = activity as? BaseActivity ?: return
        val prefs = PhotoPrefRepository.getInstance(activity)
        // The cached flag is filled once from the stored value under key pb_ifsag, default true,
        // before it is read. A null still counts as enabled.
        if (prefs.albumGuideEnabled == null) {
            prefs.albumGuideEnabled = t0_2.a(PreferenceKeys, prefs.context, "pb_ifsag", true)
        }
        if (prefs.albumGuideEnabled ?: true) {
            if (PermissionUtils.hasPhotoPermission(activity)) {
                // The guide shows only with photo permission and an expanded sheet. Otherwise the
                // flag stays set, so a later call can still show it.
                if (bottomSheetBehavior?.state == BottomSheetBehavior.STATE_EXPANDED) {
                    val repository = PhotoPrefRepository.getInstance(activity)
                    // The flag is cleared in both the repository and the key store before the
                    // overlay appears, so later calls do nothing.
                    repository.albumGuideEnabled = false
                    PreferenceKeys.getInstance(repository.context).putBoolean("pb_ifsag", false)
                    val overlay = HighlightOverlayView(activity, ViewCallback())
                    // The overlay is anchored on the submit button.
                    overlay.show(requireView().findViewById(R.id.choice_btn))
                    EventLogger.logContent("img_list", "a_img_list_album_guide_show", AnalyticsLogger.context)
                }
            }
        }
    }


    /**
     * Handles a tap on a sample image. Click events are logged before the position check, so taps
     * at any position are counted.
     */
    override fun onUriSelected(position: Int, uri: Uri) {
        viewModel?.let { viewModel ->
            val process = viewModel.photoType
            val tag = ProcessTypes.getProcessTag(process)
            val remote = RemoteConfig.instance
            AnalyticsLogger.logImgList("img_list_try_click_${tag}_${remote.groupTag()}")
            AnalyticsLogger.logImgList("img_list_try_click_all_${remote.groupTag()}")

            // Only the first three samples act. The index is 1-based, so position 0 sends index 1.
            if (position !in 0..2) return
            val index = position + 1
            when (process) {
                // This type opens RestorePreviewActivity in example mode with only the index; the
                // uri is not passed.
                14431230 -> {
                    val activity = activity ?: return
                    val intent = Intent(activity, RestorePreviewActivity::class.java)
                    intent.putExtra("is_example", true)
                    intent.putExtra("index", index)
                    activity.startActivity(intent)
                }

                // This type treats the sample like a picked photo, with needStyle false.
                14731230 -> {
                    viewModel.tryGoImgPreview(uri.toString(),false)
                }

                else -> {
                    val activity = activity ?: return
                    val filePath = uri.toString()
                    val intent = Intent(activity, RPreview::class.java)
                    // Every other type sends the uri to RPreview as a single example path,
                    // together with the type, the example flag and the index.
                    intent.putParcelableArrayListExtra("bk_ls_p", arrayListOf(PreviewPathData(filePath, true)))
                    if (process < 1023341 || process > 9434123) {
                        ErrorLog.logError(process, "There's something wrong, processType is ", " can't found")
                    }
                    intent.putExtra("extra_data_process_type", process)
                    intent.putExtra("extra_boolean_is_example", true)
                    intent.putExtra("extra_int_photo_index", index)
                    activity.startActivity(intent)
                }
            }
        }
    }

    override fun onBottomReached(): Int {
        return 0
    }

    /**
     * Logs, then forwards the value; nothing changes when there is no behaviour.
     */
    fun setPeekHeight(height: Int, animation: Boolean) {
        logDebug("update setBottomSheetPeekHeight $height")
        bottomSheetBehavior?.setPeekHeight(height, animation)
    }

    /**
     * Raises the peek so the collapsed sheet shows everything down to the bottom of
     * no_permission_layout, plus the space_16 padding. Both positions are screen coordinates, so
     * their difference is the header's offset inside the sheet. For example, a sheet top at y=800
     * and a header top at 850, 200 tall, with 40 px padding, give 850 − 800 + 200 + 40 = 290.
     */
    fun updatePeekHeight() {
        if (!peekEnabled) return
        val sheet = bottomSheetBehavior ?: return
        val sheetHeight = sheet.peekHeight
        val layout = bottomSheetLayout ?: return
        val header = view?.findViewById<View>(R.id.no_permission_layout) ?: return

        val sheetLoc = IntArray(2).also { layout.getLocationOnScreen(it) }
        val headerLoc = IntArray(2).also { header.getLocationOnScreen(it) }

        val headerBottomRelativeToSheet = headerLoc[1] - sheetLoc[1] + header.height
        val padding = AppContext.appContext?.resources?.getDimensionPixelSize(R.dimen.space_16) ?: 0
        val peekHeight = headerBottomRelativeToSheet + padding

        // The peek is never lowered; a result equal to or below the current peek is ignored.
        if (peekHeight > sheetHeight) {
            logDebug("update calculateNoPermissionPeekHeight $peekHeight")
            setPeekHeight(peekHeight, true)
            // If currently expanded, it will stay expanded; otherwise show partial.
            if (bottomSheetBehavior?.state != BottomSheetBehavior.STATE_EXPANDED) {
                setSheetState(BottomSheetBehavior.STATE_COLLAPSED)
            }
        }
    }

    /**
     * Each call logs four show events: the process tag and "all", each paired with the remote
     * group tag and with the variant tag. It is called from readArguments and from onResume.
     */
    fun logListShow() {
        viewModel?.run {
            val process = photoType

            val tag = ProcessTypes.getProcessTag(process)
            val remote = RemoteConfig.instance
            AnalyticsLogger.logImgList("img_list_show_${tag}_${remote.groupTag()}")
            AnalyticsLogger.logImgList("img_list_show_${tag}_${remote.variantTag()}")
            AnalyticsLogger.logImgList("img_list_show_all_${remote.groupTag()}")
            AnalyticsLogger.logImgList("img_list_show_all_${remote.variantTag()}")
        }
    }

    companion object Factory {
        /**
         * The keys match the ones read by readArguments and setupViews. Null processData leaves
         * its key out, and an out-of-range type is logged but still stored.
         */
        fun newInstance(
            processType: Int,
            initSheetState: Int,
            processData: ProcessData?
        ): ImageListFragment {
            return ImageListFragment().apply {
                val args = Bundle().apply {
                    if (processType < 1023341 || processType > 9434123) {
                        ErrorLog.logError(processType, "There's something wrong, processType is ", " can't found")
                    }
                    putInt("extra_data_process_type", processType)
                    putInt("bundle_key_init_state", initSheetState)
                    processData?.let {
                        putParcelable("bundle_key_process_data", it)
                    }
                }
                arguments = args
            }
        }
    }
}
