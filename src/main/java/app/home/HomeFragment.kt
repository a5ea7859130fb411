package app.home

import ai.photo.enhancer.photoclear.R
import android.animation.ValueAnimator
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.avatar.repo.EnhanceToolsRepo
import app.facetemplate.AdapterRefHolder
import app.facetemplate.HomeAdapter
import app.facetemplate.HomeCallback
import app.facetemplate.HomeEventListener
import ai.photo.enhancer.photoclear.EntranceMainActivity
import ai.photo.enhancer.photoclear.avatar.a_select.SelectActivity
import ai.photo.enhancer.photoclear.filters.FiltersListActivity
import ai.photo.enhancer.photoclear.newprogress.a_album.SelectPhotoActivity
import ai.photo.enhancer.photoclear.video.a_list.AiVideoListActivity
import app.entrance.dialog.PromoManager
import app.gartavo.HdVideoController
import app.gartavo.InputMediaModelCoroutine
import app.gartavo.VideoFixTaskProcess
import app.media.model.TransformMediaModel
import app.homestyle.HomeStyleData
import app.request.StringDecoder
import app.model.AiVideoProcessModel
import app.model.StencilModel
import app.payoff.tick.MainToolbarHelper
import app.payoff.tick.VideoBottomBarHelper
import app.device.setDebouncedClickListener
import app.ui.action.ClickActionFunction
import app.sheet.BaseFragment
import kotlinx.coroutines.launch
import resultshare.ToolsRepoProvider

/**
 * The home page of the entrance screen: a scrolling list of the app's tools whose title fades as
 * the list scrolls. guideLiveData carries the step of the first-session scroll guide.
 */
class HomeFragment : BaseFragment(), HomeCallback, HomeEventListener {

    var mainRecyclerView: RecyclerView? = null
    val homeItems = ArrayList<Any>()
    var scrollOffset = 0
    var titleAnimator: ValueAnimator? = null
    var topSmoothScroller: RecyclerView.SmoothScroller? = null
    val guideLiveData = MutableLiveData<Int>()
    var isFirstSession = false
    var videoData = false

    /** The home list's adapter once the list is built. */
    var homeAdapter: ListAdapter<Any, *>? = null

    /** The tools repo, built on first use. */
    val homeDataLoader: Lazy<EnhanceToolsRepo> = lazy(ToolsRepoProvider())

    /** The tools row as the repo first lists it. */
    val defaultToolsState: Lazy<HomeAllToolsHorizontalEntity> = lazy {
        HomeAllToolsHorizontalEntity(homeDataLoader.value.getTools(context))
    }

    /** Tells the scroll listener when the page is busy (skip state changes) or active (skip offsets). */
    interface ScrollCallback {
        fun isBusy(): Boolean
        fun isActive(): Boolean
        /** Tells the home host that an action happened (photoeditor.view.DispatchAction kind 5). */
        fun notifyAction()
    }

    var homeCallback: ScrollCallback? = null

    /** The bar at the bottom of the page that shows the running video and photo tasks. */
    val bottomBarHelper = VideoBottomBarHelper().also { it.stateListener = this }

    /** Shows the running AI video task in the bottom bar, with its uploaded picture. */
    fun showVideoTips(model: AiVideoProcessModel) {
        bottomBarHelper.showItemContent(context, model.videoType, "", model.uploadFilePath)
    }

    /** Shows the queue time left, [seconds], as the bottom bar's description. */
    fun showTimeTip(seconds: Int) {
        bottomBarHelper.setDescText(getString(R.string.home_video_queue_time_tip, seconds))
    }

    /** The AI video processing sheet while it is shown. */
    var processingDialog: callbacks2.ProcessDialog? = null

    /** Opens the AI video processing sheet (the bottom bar's tap on a running video task). */
    fun showProcessingDialog() {
        val activity = safe() ?: return
        if (processingDialog?.isShowing == true) return
        processingDialog = callbacks2.ProcessDialog.Creator.create(activity).also { it.show() }
    }

    /** Rows the tools block takes before the content list. */
    val itemCount: Int get() = homeItems.size

    /** How far the title area may scroll before it is fully hidden. */
    val scrollRange: Int
        get() = rootView.findViewById<View>(R.id.screens_home_title)?.height ?: 0

    override fun getLayoutId(): Int = R.layout.screens_home_fragment

    override fun initViews(context: FragmentActivity) {
        mainRecyclerView = findViewOrNull(R.id.screens_home_list)
        mainRecyclerView?.layoutManager = LinearLayoutManager(context)
        // The tools row heads the list; tool taps reach the fragment once it handles HomeCallback.
        if (homeItems.none { it is HomeAllToolsHorizontalEntity }) homeItems.add(0, defaultToolsState.value)
        homeAdapter = HomeListAdapter(AdapterRefHolder(HomeAdapter(takeIf { it is HomeCallback })))
        mainRecyclerView?.adapter = homeAdapter
        homeAdapter?.notifyChanged(homeItems)
        // the bar under the list shows the running video tasks (VideoBottomBarHelper's items)
        findViewOrNull<RecyclerView>(R.id.home_bottom_bar)?.let { bar ->
            bar.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            bar.adapter = bottomBarHelper.adapter
            bottomBarHelper.recyclerView = bar
            bottomBarHelper.rootView = bar
            // both its items (the AI video and the HD video task) start idle: the bar stays hidden
            bottomBarHelper.update(context, 0, false)
            bottomBarHelper.update(context, 1, false)
        }
    }

    override fun setupViews(context: FragmentActivity) {
        isFirstSession = savedStateFirst
        savedStateFirst = false
        // the avatar config's home rows reach the page through the style state (ResultDispatcher's home kind)
        app.avatar.repo.AvatarStyleState.styleLiveData.observe(viewLifecycleOwner) { app.actions.ResultDispatcher(this, 5)(it) }
        // the bar's settings button (ClickActionFunction kind 3) and pro button (CallbackAction's home pro kind logs the tap)
        findViewOrNull<View>(R.id.iv_setting)?.setDebouncedClickListener(action = ClickActionFunction(context, 3))
        toolbarHelper.bindViews(context, rootView, getString(R.string.screens_home_title), false, 1, app.ui.actions.CallbackAction(context, 3)) {}
        // the bar's HD video item answers to the home's HD video controller (ClickHandler kind 1),
        // which follows the HD video task; the item is redrawn from the controller's state
        bottomBarHelper.statusHandler = hdVideoController.value.also {
            it.bannerRefresh = ::showHdTask
            VideoFixTaskProcess.addListener(it)
        }
        // a clip picked in the HD video album comes with its stored task ("epmm"); it starts here,
        // and its loading dialog shows under the home dialog mutex (InputMediaModelCoroutine)
        @Suppress("DEPRECATION")
        arguments?.let { args -> args.getParcelable<TransformMediaModel>("epmm")?.also { args.remove("epmm") } }
            ?.let {
                hdVideoController.value.startWithModel(it)
                HdVideoController.coroutineScope.launch { InputMediaModelCoroutine(hdVideoController.value, false).run() }
            }
        mainRecyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                scrollOffset += dy
                updateScrollAnimation()
            }
        })
    }

    /** Fades the title with the scroll position, from visible at 0 to hidden at scrollRange. */
    fun updateScrollAnimation() {
        val title = findViewOrNull<View>(R.id.screens_home_title) ?: return
        val range = scrollRange
        title.alpha = if (range <= 0) 1f else 1f - (scrollOffset.coerceIn(0, range).toFloat() / range)
    }

    fun updateViewVisibility(view: View) {
        view.visibility = if (isPageVisible) View.VISIBLE else View.GONE
    }

    /** The host activity, or null once the fragment has left it. */
    fun safe(): FragmentActivity? = activity?.takeIf { isAdded && !it.isFinishing }

    /** Shows the video guide step when the first session has not scrolled yet. */
    fun checkDalnoVel() {
        if (isFirstSession && scrollOffset == 0) guideLiveData.value = 3
    }

    /** The video rows last put into the list. */
    private var videoItems: List<Any> = emptyList()

    /** Puts a new list of video rows in place of the old ones. */
    fun applyVideoData(list: List<StencilModel>) {
        homeItems.removeAll(videoItems.toSet())
        homeItems.addAll(list)
        videoItems = list
        videoData = list.isNotEmpty()
        homeAdapter?.notifyChanged(homeItems)
    }

    /** The home guide is on screen (set by the home dialog helper). */
    var guideShown = false

    /** Whether the first-session scroll guide may run. */
    var guideEnabled = false

    /** Turns the scroll guide on or off; turning it on checks at once whether it is due. */
    fun setGuideScrollEnabled(enabled: Boolean) {
        guideEnabled = enabled
        if (enabled) checkDalnoVel()
    }

    /** The first-session scroll guide moved to [status]; the page follows it through guideLiveData. */
    fun updateFirstScrollStatus(status: Int) {
        guideLiveData.value = status
    }

    /** The trending rows last put into the list. */
    private var trendingItems: List<Any> = emptyList()

    /** Puts the avatar config's home rows in place of the old trending rows; null clears them. */
    fun applyTrendingData(model: app.model2.AvatarConfigModel?) {
        homeItems.removeAll(trendingItems.toSet())
        // each home row becomes its style row (callbacks5.SwitchedMapper maps a HomeRowModel to a type-12 entity)
        val rows: List<Any> = model?.homeRowList?.filterNotNull()?.map { app.callbacks5.SwitchedMapper(2)(it)!! } ?: emptyList()
        homeItems.addAll(rows)
        trendingItems = rows
        homeAdapter?.notifyChanged(homeItems) // the list adapter holds its own copy of the rows
    }

    /** The banner rows last put into the list. */
    private var bannerItems: List<Any> = emptyList()

    /** Puts the new banner list in place of the old banner rows, ahead of the other rows. */
    fun onBannerListChanged(model: app.model2.HomeBannerListModel) {
        homeItems.removeAll(bannerItems.toSet())
        homeItems.addAll(0, model.bannerList)
        bannerItems = model.bannerList
        homeAdapter?.notifyChanged(homeItems)
    }

    /** The filter config's home card resource and its cover ids, as the config last handed them on. */
    var toolsData: Pair<app.model2.FilterResourceData?, List<String>>? = null

    /** Takes the filter config's home card resource and cover ids when the config changes (FilterInsertTask kind 1). */
    fun setToolsData(homeResource: app.model2.FilterResourceData?, coverPool: List<String>) {
        toolsData = homeResource to coverPool
    }

    /** The HD video entry of the tools row: it shows a running task or opens the album on its type. */
    val hdVideoController: Lazy<HdVideoController> = lazy { HdVideoController(requireActivity(), null) }

    /** The bar's HD video item shows the task's state (none: idle, out of the bar; failed: with its retry). */
    fun showHdTask() {
        val state = hdVideoController.value.state
        bottomBarHelper.updateItem(1) { it.copy(status = if (state == 0) -1 else state, isShowRetry = state == 6) }
    }

    /**
     * A tap on a tool of the tools row (ToolNameClickHandler, ClickHandler kind 0): each type opens
     * its feature as the app's launchers for that type do (the album with the tool's process type,
     * the AI video list from the home icon, the HD video entry, the refer sheet). "More tools" (13)
     * leads back to this page from other screens and opens nothing here.
     */
    override fun onToolAction(toolsType: Int) {
        val activity = safe() ?: return
        when (toolsType) {
            1 -> SelectPhotoActivity.Launcher.startPhotoList(activity, 2134523)
            2 -> SelectPhotoActivity.Launcher.startPhotoList(activity, 3632424)
            4 -> SelectPhotoActivity.Launcher.startPhotoList(activity, 5343125)
            5 -> SelectPhotoActivity.Launcher.startPhotoList(activity, 9434123)
            6 -> SelectPhotoActivity.Launcher.startPhotoList(activity, 4331414)
            7 -> PromoManager().showSheet(activity)
            8 -> SelectPhotoActivity.Launcher.startPhotoList(activity, 1023341)
            9 -> hdVideoController.value.tryOpenPhotoSelect()
            10 -> AiVideoListActivity.Launcher.startVideoList(activity, 1001)
            11 -> SelectPhotoActivity.Launcher.startPhotoList(activity, 14431230)
            12 -> SelectPhotoActivity.Launcher.startPhotoList(activity, 14731230)
        }
    }

    /**
     * A tap on a style of a home row (ItemClickDispatcher): a style whose picture has not loaded
     * yet only shows the status message; otherwise the face, filter, video or avatar style opens
     * its feature with that style.
     */
    override fun onItemClick(data: HomeStyleData, selected: Boolean) {
        val activity = safe() ?: return
        if (!selected) {
            StringDecoder.showStatusMessage(activity)
            return
        }
        when {
            data.faceModel != null -> SelectPhotoActivity.Launcher.startPhotoList(activity, 1123341, ProcessData(data.faceModel))
            data.filterModel != null -> FiltersListActivity.Launcher.start(activity, data.id, "home")
            data.aiVideoModel != null -> SelectPhotoActivity.Launcher.startPhotoList(activity, 12431230, ProcessData(aiVideoModel = data.aiVideoModel))
            data.avatarModel != null -> {
                EntranceMainActivity.logTag = data.id
                SelectActivity.start(activity, 200)
            }
        }
    }

    /** A tap on a home card (ui.cover.ClickDispatcher kind 1): the card runs its own action. */
    override fun onCardClicked(cardItem: HomeCardItem, picturePreview: Boolean) {
        val activity = safe() ?: return
        cardItem.handleAction(activity, "home")
    }

    /** The page's top bar: the pro button and the renewal offer countdown (100: the home page). */
    val toolbarHelper = MainToolbarHelper(100)

    override fun onDestroyView() {
        toolbarHelper.unbindViews()
        if (hdVideoController.isInitialized()) VideoFixTaskProcess.removeListener(hdVideoController.value)
        titleAnimator?.cancel()
        titleAnimator = null
        super.onDestroyView()
    }

    companion object {
        /** True until the first home page of this process was shown. */
        private var savedStateFirst = true
    }
}
