/*
 * Runs a single-pick video picker page: a grid of the current album's videos and a collapsible
 * album list, both filled from VideoSelectViewModel live data that initViews observes. A tap on a
 * grid cell, or a path from onAlbumSelected, goes to openPhotoItem, which shows a tip dialog,
 * waits for an album rescan, or hands a StartVideoFixTask to VideoFixTaskProcess. prepareMedia
 * ties the loading view to the calling coroutine's job.
 */
package app.adapter

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.RVideoSelectDetail
import ai.photo.enhancer.photoclear.newprogress.a_album.SelectPhotoBaseFragment
import ai.photo.enhancer.photoclear.newprogress.a_album.SelectPhotoLayoutManager
import ai.photo.enhancer.photoclear.view.CenterLoadingView
import ai.photo.enhancer.photoclear.vfix.a_select.viewmodel.VideoSelectViewModel
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import album.AlbumStore
import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger
import app.common.FragmentLazyInit
import app.device.setDebouncedClickListener
import app.dialog2.HdVideoTipDialog
import app.iap.IapRepo
import app.iap.ProductCatalog
import app.media.MediaUtils
import app.media.model.AlbumModel
import app.media.model.MediaModelState
import app.enhancer.data.SecondaryDataRepo
import app.gartavo.VideoFixTaskProcess
import app.photo.adapter.AlbumAdapter
import app.photo.adapter.PreviewAdapter
import app.photo.PhotoUiModel
import ai.portrait.viewmodel.BaseSelectPhotoViewModel
import app.ui.util.ToastHelper
import lazyutil.unsafeLazy
import app.widget.SpacingItemDecoration
import java.io.File
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class VideoSelectFragment : SelectPhotoBaseFragment<VideoSelectViewModel>(),
    AlbumAdapter.Listener, PreviewAdapter.ItemListener {

    fun getSelectMode(): Int = 1

    /** Videos: the camera records a clip. */
    override fun getMediaType(): Int = 1

    fun isMultiSelectEnabled(): Boolean = false

    /** The page is still added with its view, so posted work may touch its lists. */
    fun isViewReady(): Boolean = isAdded && view != null

    /** A single pick is handed on at once, so the page always counts as having a selection. */
    override fun hasSelectedItems(): Boolean = true

    override fun getViewModelClass(): Class<VideoSelectViewModel> =
        VideoSelectViewModel::class.java

    /**
     * Reads the video's details off the main thread, then opens it on Main as a selected pick with
     * pro allowed. If the page has no context, or MediaUtils returns no model for the path,
     * nothing is shown.
     */
    override fun onAlbumSelected(filePath: String) {
        lifecycleScope.launch(Dispatchers.IO) {
            val context = this@VideoSelectFragment.context ?: return@launch
            val mediaModel = MediaUtils.retrieveVideoInfo(context, filePath)
            if (mediaModel != null) {
                withContext(Dispatchers.Main) { openPhotoItem(mediaModel, true, true) }
            }
        }
    }

    /**
     * Shows the loading view on Main, then hooks the job of the calling coroutine so the view is
     * hidden when that job ends, whether it completes, fails or is cancelled. If the caller's
     * context has no Job, nothing here hides it.
     */
    override suspend fun prepareMedia() {
        withContext(Dispatchers.Main) {
            loadingView?.visibility = View.VISIBLE
        }
        // Hide the loading view once the fetching coroutine has finished
        coroutineContext[Job]?.invokeOnCompletion {
            // Completion handlers may run on any thread, so the hide is relaunched on Main. Once
            // the page's lifecycle is destroyed, its lifecycleScope is cancelled and the hide does
            // not run.
            lifecycleScope.launch(Dispatchers.Main, block = HideLoadingAction(this))
        }
    }

    fun refreshPhotos() {
        viewModel?.refreshPhotoList(false, true)
    }

    fun reloadPhotos() {
        // The Done button lands here; without an activity the permission flow is not started.
        if (this.activity == null) return
        onPermissionRequired()
    }

    override fun onItemSelected(albumModel: AlbumModel) {
        val viewModel = viewModel as VideoSelectViewModel?
        viewModel?.changeAlbum(albumModel)
    }

    override fun onPhotoSelected(photoModel: MediaModelState) {
        super<AlbumAdapter.Listener>.onPhotoSelected(photoModel)
        val context = this.context ?: return
        
        val viewModel = viewModel as VideoSelectViewModel?
        val albumName = viewModel?.getAlbumData2()?.albumName
        val allAlbumTitle = this.context?.getString(R.string.album_all_video)
        // While the all-videos album is shown, the name stays null so the lookup uses the null
        // key; otherwise the clicked video's own album is looked up.
        val actualAlbumName = if (albumName == allAlbumTitle) {
            null
        } else {
            photoModel.model.albumName
        }
        
        // An empty name also counts as null. If the store is not loaded or has no list under the
        // key, nothing opens.
        val albumList = AlbumStore.albumsByName?.get(
            if (!actualAlbumName.isNullOrEmpty()) actualAlbumName else null
        ) ?: return
        
        val clickedPath = photoModel.model.path
        // position is 0-based, so the fifth cell of a 12-video album sends 5 and 12 as the title
        // and size extras, while the path travels under key_albumName.
        val currentIndex = photoModel.position + 1
        val totalCount = albumList.size
        
        val intent = Intent(context, RVideoSelectDetail::class.java)
        intent.putExtra("key_albumName", clickedPath)
        intent.putExtra("key_title", currentIndex)
        intent.putExtra("key_size", totalCount)
        context.startActivity(intent)
    }

    override fun onUriSelected(position: Int, uri: Uri) {}

    fun onSelectUnavailable() {
        val context = this.context ?: return
        val activity = this.activity
        if (activity != null) {
            ToastHelper.show(activity, context.getString(2131952442))
        }
    }

    override fun onPhotoToggled(photoModel: MediaModelState, selected: Boolean) {
        // A grid tap: deselecting leads to the tip dialog in openPhotoItem and selecting leads to
        // the pick, with pro not allowed.
        openPhotoItem(photoModel, selected, false)
    }
    var titleText: TextView? = null
    var loadingView: CenterLoadingView? = null
    var albumRecyclerView: RecyclerView? = null
    var albumAdapter: TitleAdapter? = null
    var pendingPhotoClick = false
    var hasPendingLoad = false
    /** Set once the photo list's height runner has been posted; it is posted at most once. */
    var heightPosted = false
    val lazyValue: Lazy<Any?> = unsafeLazy(FragmentLazyInit(this, 2))

    /** The task store ([lazyValue]) under the name the pick's continuation reads it by. */
    @Suppress("UNCHECKED_CAST")
    val lazyBinding: Lazy<SecondaryDataRepo?> get() = lazyValue as Lazy<SecondaryDataRepo?>

    /** [deleteRecursively] under the name the pick's continuation calls. */
    fun deleteCacheFile(file: File) = deleteRecursively(file)

    companion object {
        @JvmStatic
        fun deleteRecursively(file: File) {
            if (!file.exists()) return
            if (file.isDirectory) {
                file.listFiles()?.forEach(::deleteRecursively)
                file.delete()
            } else {
                file.delete()
            }
        }
    }

    override fun getLayoutId() = R.layout.fragment_video_select

    /**
     * Logs the show event, lets the base class set up, then binds views, adapters and observers.
     * The observers use viewLifecycleOwner, so they get values only while the view is started and
     * are removed when it is destroyed.
     */
    override fun initViews(context: FragmentActivity) {
        onAttachActivity(context)
        super.initViews(context)
        titleText = findViewById<View>(R.id.fs_tv_title) as TextView
        photoRecyclerView = findViewById<View>(R.id.fs_recycler_photo) as RecyclerView
        albumRecyclerView = findViewById<View>(R.id.fs_recycler_album) as RecyclerView
        loadingView = findViewById<View>(R.id.loading_view) as CenterLoadingView
        
        
        // Setup tips text
        (findViewById<View>(R.id.fs_tv_tip) as TextView).text = getString(R.string.video_select_tip)
        
        // Setup photo RecyclerView
        photoRecyclerView?.let { recyclerView ->
            val adapter = AlbumAdapter(this, null)
            photoAdapter = adapter
            recyclerView.adapter = adapter
            recyclerView.layoutManager = SelectPhotoLayoutManager(recyclerView.context, 3, adapter)
            recyclerView.addItemDecoration(SpacingItemDecoration(recyclerView.context))
            val animator = DefaultItemAnimator()
            animator.addDuration = 0L
            animator.removeDuration = 0L
            recyclerView.itemAnimator = animator
        }
        
        // Setup album RecyclerView
        albumRecyclerView?.let { recyclerView ->
            recyclerView.adapter = TitleAdapter(this, recyclerView.context, ArrayList()).apply {
                mode = 1
            }.also { albumAdapter = it }
            recyclerView.isNestedScrollingEnabled = false
            recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        }
        
        // Setup observers
        (viewModel as VideoSelectViewModel?)?.let { vm ->
            vm.albumLiveData.observe(viewLifecycleOwner) { onAlbumsLoaded(it) }
            vm.albumNameLiveData.observe(viewLifecycleOwner) { onAlbumNameChanged(it) }
            vm.photoListLiveData.observe(viewLifecycleOwner) { onMediaItemsLoaded(it) }
            vm.isEnableLiveData.observe(viewLifecycleOwner) { onBatchModeChanged(it) }
            vm.updateLiveData.observe(viewLifecycleOwner) { onSelectionChanged() }
        }
        
        titleText?.setDebouncedClickListener { closePage() }
        findViewById<View>(R.id.fs_tv_done).setDebouncedClickListener {
            reloadPhotos()
        }
    }

    /** The shown album's videos become the grid. */
    fun onAlbumsLoaded(items: List<PhotoUiModel>) {
        photoAdapter?.submitList(items)
    }

    /** The title shows the album's name; the album list is shown while it is open. */
    fun onAlbumNameChanged(state: BaseSelectPhotoViewModel.AlbumNameState) {
        SelectPhotoBaseFragment.updateAlbumName(context, titleText, state)
        albumRecyclerView?.visibility = if (state.isExpanded) View.VISIBLE else View.GONE
    }

    /** The album list, with the shown album marked. */
    fun onMediaItemsLoaded(albums: Pair<Int, ArrayList<AlbumModel>>) {
        albumAdapter?.setData(albums.second, albums.first)
    }

    /** The album list can be used only once the videos are loaded; until then the page shows loading. */
    fun onBatchModeChanged(enabled: Boolean) {
        loadingView?.visibility = if (enabled) View.GONE else View.VISIBLE
    }

    fun onSelectionChanged() {
        photoAdapter?.notifyDataSetChanged()
    }

    /** The title closes the picker, as back does. */
    fun closePage() {
        activity?.onBackPressedDispatcher?.onBackPressed()
    }

    /** The page is shown for this activity (the base class keeps onAttach to itself). */
    fun onAttachActivity(context: FragmentActivity) {
        // The event is logged only while the fragment has a context; the activity passed in is not
        // used.
        if (this.context != null) {
            EventLogger.logEvent("hdvideo", "a_hdvideo_choose_show", AnalyticsLogger.isTestMode)
        }
    }

    /**
     * Decides what a pick leads to: a tip dialog for an unselected item or an over-limit clip, a
     * wait for the album scan when the file is missing, or else the loading view and a task handed
     * to VideoFixTaskProcess. Without an activity it returns at once.
     */
    fun openPhotoItem(
        entity: MediaModelState,
        wasSelected: Boolean,
        allowPro: Boolean
    ) {
        val context = this.activity ?: return
        if (!wasSelected) {
            HdVideoTipDialog.show(3, context, false)
            return
        }
        // Duration and size limits only apply to this purchase type
        if (ProductCatalog.isValidType(IapRepo.getInstance((context)).purchaseType)) {
            val model = entity.model
            // The limits are 60 * 1000 = 60000 for duration and 60 * 1024 * 1024 = 62914560 for
            // size. Both tests are strict, so a value equal to a limit passes. Length is tested
            // first, so a clip over both limits gets only the length tip.
            val tooLong = model.duration > 60 * 1000
            val tooLarge = model.size > 60 * 1024 * 1024
            if (tooLong) {
                HdVideoTipDialog.show(1, context, false)
                return
            }
            if (tooLarge) {
                HdVideoTipDialog.show(2, context, false)
                return
            }
        }
        val file = File(entity.model.path)
        // When the file is gone from disk, no task starts; the page shows loading, listens for the
        // album store to finish, and gives up after 10 seconds.
        if (!file.exists()) {
            loadingView?.visibility = View.VISIBLE
            lifecycleScope.launch {
                val callback = object : AlbumStore.AlbumListener {
                    override fun onAlbumsLoaded(resultMap: Map<String, List<MediaModelState>>) {}
                    override fun onLoadFinished() {
                        if (isAdded) {
                            // This cancel() belongs to the enclosing launch's scope, not to the
                            // listener, so a finished scan ends the 10-second wait early; the
                            // finally block below still removes the listener.
                            cancel()
                            loadingView?.hide()
                        }
                        AlbumStore.listeners.remove(this)
                    }
                }
                if (!AlbumStore.listeners.contains(callback)) {
                    AlbumStore.listeners.add(callback)
                }
                // Albums already in the store are passed to the callback at once, and its
                // onAlbumsLoaded ignores them.
                AlbumStore.albumsByName?.let { callback.onAlbumsLoaded(it) }
                // Wait at most 10 seconds for the album scan before hiding the loading view
                try {
                    // delay is cancellable, so a cancel from the listener or the end of the page's
                    // lifecycle skips the hide below, while finally still runs.
                    delay(10000)
                    if (isAdded) {
                        loadingView?.hide()
                    }
                } finally {
                    AlbumStore.listeners.remove(callback)
                }
            }
            return
        }
        loadingView?.visibility = View.VISIBLE
        // pendingPhotoClick marks a pick in flight; the task gets the page, the item, the activity
        // and allowPro.
        pendingPhotoClick = true
        VideoFixTaskProcess.trySetTaskNotShow(StartVideoFixTask(this, entity, context, allowPro))
    }

}
