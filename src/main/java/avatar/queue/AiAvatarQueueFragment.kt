/*
 * Shows the avatar-generation queue as one list: a header row (type 1) for the task still running
 * and rows (type 2) for finished result groups. initViews registers the fragment with
 * FaceStyleProcessingHelper and starts two loads: FetchSuccessDataCoroutine fills listItems and
 * fetchProcessData fills runningData. Helper callbacks (status, result, success, failure, network)
 * update runningData and call refreshListData, which merges both sources on the main thread and
 * submits the list to the adapter. setLoadingState ties the header to the controls: while a task
 * runs, the buttons are dimmed, the timer pauses and a coroutine cycles dots in the count text
 * through updateBottomState.
 */
package avatar.queue

import androidx.lifecycle.Observer
import app.avatar.style.StyleImageItem
import app.facestyle.AvatarRestoreHelper.restoreRunning
import androidx.lifecycle.LifecycleOwner
import app.media2.CacheTimeUtil
import model.UiState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.FunctionAdapter
import kotlin.math.ceil
import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.SharedInstance
import android.text.TextUtils
import android.util.LongSparseArray
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.EventLogger
import app.avatar.model.AvatarResultModel
import app.avatar.repo.AnalyticsLogger
import app.avatar.repo.AvatarProcessDataRepo
import app.sheet.BaseFragment
import base.AppContext
import app.device.ScreenUtils
import app.device.setDebouncedClickListener
import app.effects.gradient.ProgressView
import app.facestyle.AvatarRestoreHelper
import app.facestyle.FaceStyleProcessingHelper
import app.home.FilterController
import app.iap2.TaskCallback
import app.media2.SpotFloatAnimator2
import app.model2.AvatarStyleListResultModel
import app.model2.AvatarStyleListResultModelWrapper
import app.model2.AvatarStyleModel
import app.prefs.PhotoPrefRepository
import app.queue.AvatarFragment
import kotlin.lazy as createDefaultLazy
import com.airbnb.lottie.LottieAnimationView
import contextutil.ColorUtils
import guide.ui.DelayedBackTask
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import log.Logger
import queue.AvatarQueueAdapter

class AiAvatarQueueFragment : BaseFragment(),
    FaceStyleProcessingHelper.ResultListener,
    FaceStyleProcessingHelper.StatusListener,
    FaceStyleProcessingHelper.ProcessListener {

    /**
     * Mirrors BaseFragment's page visibility, and gates timer resume, refresh-job start and event
     * logging.
     */
    val shown: Boolean get() = isPageVisible
    /**
     * Set in onShown when readyState has no value yet, so the generate-show event can still be
     * logged later through pendingShow.
     */
    var isGenerateShowPending: Boolean = false
    var isDataRefreshing: Boolean = false
    /**
     * Snapshot of the in-progress task that becomes the header row; toRunningData builds it and
     * updateRunningStatus refreshes only its status.
     */
    data class AvatarRunningData(
        val processId: Long,
        val gender: Int,
        val selectStyleList: List<AvatarStyleModel>,
        val canShowNew: Boolean,
        val styleCoverPath: String?,
        val status: Int,
        val downloadCount: Int,
        val maxDownloadCount: Int
    )

    companion object {
        /**
         * Global switch; isAvatarEnabled requires both this flag and the stored preference.
         */
        var avatarFeatureEnabled = true

        /** Logs an avatar-queue event under the avatar category. */
        fun logEvent(event: String) = app.avatar.repo.AnalyticsLogger.logAvatarEvent(event)
        /**
         * Maps a processId to the preview paths built by loadPromptList; that method reads and
         * writes it only under mutex.
         */
        val promptCache: LongSparseArray<List<String>> = LongSparseArray()
        private val mutex = Mutex()
        /**
         * Counts saved results across every style list and allows 10 downloads per selected style.
         * For example, 3 styles with 7 saved results give downloadCount 7 and maxDownloadCount 30.
         * The status comes from the helper at call time, not from the wrapper.
         */
        private fun toRunningData(wrapper: AvatarStyleListResultModelWrapper): AvatarRunningData {
            val resultLists = wrapper.model.avatarResultMap.values.toList()
            val allResults = resultLists.flatten()

            val savedCount = allResults.count { it.saved }
            val maxDownloadCount = 10 * wrapper.selectStyleList.size
            val model = wrapper.model

            val status = FaceStyleProcessingHelper.currentStatus

            return AvatarRunningData(
                model.processId,
                model.gender,
                wrapper.selectStyleList,
                wrapper.canShowNew,
                model.styleCoverPath,
                status,
                savedCount,
                maxDownloadCount
            )

        }
        suspend fun loadPromptList(
            processId: Long,
            map: Map<*, List<StyleImageItem>>
        ): List<String> {
            // An empty map returns at once and is not cached.
            if (map.isEmpty()) return emptyList()
            val cacheKey = processId

            mutex.withLock {
                promptCache[cacheKey]?.let { return it }
            }

            val resultLists = map.entries.map { it.value }
            val max = resultLists.maxOf { it.size }
            // Takes the i-th path of every list in turn until at least five are collected
            val result = buildList {
                for (i in 0 until max) {
                    for (results in resultLists) {
                        if (i < results.size) add(results[i].localPath ?: "")
                    }
                    // The size check runs after each full round, so the result can pass five.
                    // Lists of sizes 3 and 2 give A0,B0, then A1,B1, then A2, stopping at 5. Four
                    // lists of size 2 give 4 paths, then 8. A null localPath is stored as an empty
                    // string.
                    if (size >= 5) break
                }
            }

            mutex.withLock {
                promptCache.put(cacheKey, result)
            }

            return result
        }

        /**
         * False when there is no application context. A null preference value counts as enabled.
         */
        fun isAvatarEnabled(): Boolean {
            return avatarFeatureEnabled && (AppContext.application?.let {
                PhotoPrefRepository.getInstance(it).isEnableQueue ?: true
            } ?: false)
        }

        /**
         * Passes the analytics debug flag through with every avatar event.
         */
        fun trackEvent(log: String) {
            EventLogger.logEvent(
                "avatar",
                log, AnalyticsLogger.debugEnabled
            )
        }

        fun logDebug(s: String) {
            Logger.logWithTag("AiAvatarQueueFragment_tag", s)
        }

        /** Set while the lottie guide plays; the guide listener clears it at the end. */
        var guideRunning = false
        /** The touch guard of the host activity: set while the guide plays. */
        var isTouchGuard: Boolean
            get() = guideRunning
            set(value) { guideRunning = value }
        fun logDispatch(s: String) = logDebug(s)
        /**
         * Checked on every tick of the dots loop in changeGeneratingState.
         */
        fun isReady(): Boolean = isAvatarEnabled()
    }

    private var activityCallback: FilterController? = null
    var recyclerView: RecyclerView? = null
    private var countTextView: TextView? = null
    private var generateButton: View? = null
    private var startButton: View? = null
    private var loadingView: View? = null
    private var loadingAnimation: LottieAnimationView? = null
    /**
     * Finished-group rows set only by FetchSuccessDataCoroutine; refreshListData copies them
     * behind the header without changing them.
     */
    private var listItems: List<UiState>? = null
    private var adapter: AvatarQueueAdapter? = null
    /**
     * The repository is created on first use, from whichever thread reaches it first.
     */
    private val stateProvider = createDefaultLazy { AvatarProcessDataRepo() }

    private var runningData: AvatarRunningData? = null
    /**
     * Set when the header shows a process id other than the last one; nothing here clears it.
     */
    var hasNewProcessId = false
    private var lastProcessId: Long? = null
    /**
     * Picks the header sub-status 2 over 1 when the task status is 4. It is cleared by a status
     * change for the running process and on view destruction.
     */
    private var isWaitingResult = false
    /**
     * Holds the time of the last logged show, so show events fire at most once per 1000 ms.
     */
    private var lastShowTimestamp: Long = 0L
    /**
     * Becomes true only after fetchProcessData finishes. Until then, a missing running task does
     * not switch the loading state off.
     */
    private var isRunningDataActive = false
    /**
     * Mirrors whether the dots job should run; setModelEnabled compares against it to detect a
     * true-to-false change.
     */
    private var isModelEnabled = FaceStyleProcessingHelper.pendingResult?.processing == true
    /**
     * The dots coroutine started by setModelEnabled. It is cancelled on hide, on disable and in
     * onDestroyView.
     */
    private var refreshJob: Job? = null


    /**
     * Ignored when no task is shown. Status 1 is ignored; any other status for the shown process
     * clears the waiting flag and rebuilds the list only if the stored status actually changed.
     */
    override fun onStatusChanged(status: Int, processId: Long) {
        val data = runningData
        if (data == null) {
            return
        }
        if (status == 1) {
        } else if (data.processId == processId) {
            isWaitingResult = false
            if (updateRunningStatus()) {
                refreshListData()
            }
        }
    }

    /**
     * Data-class equality lets updateBottomState skip repeated identical states.
     */
    data class AvatarBottomState(
        val itemWidth: Int, val isEnable: Boolean, val cnt: Int
    )

    /**
     * The value -2 means the width is not known yet; updateBottomState then stores the state but
     * leaves the view unchanged.
     */
    internal var expandedWidth = -2
    internal var collapsedWidth = -2
    internal var expandedText = ""
    internal var collapsedFormat = ""
    /**
     * Starts enabled unless a pending result is still processing.
     */
    internal var bottomState =
        AvatarBottomState(itemWidth = -2, isEnable = FaceStyleProcessingHelper.pendingResult?.processing != true, cnt = 0)
    /**
     * Paused while the page is hidden or a task is loading, and resumed only when shown and not
     * loading.
     */
    private val refreshTimer = SpotFloatAnimator2()

    override fun getLayoutId(): Int {
        return R.layout.fragment_ai_queue
    }

    override fun onHidden(activity: FragmentActivity) {
        super.onHidden(activity)
        // Cancels the refresh job and pauses the timer whenever the fragment is hidden.
        refreshJob?.cancel()
        refreshTimer.pause()
    }

    override fun onShown(activity: FragmentActivity) {
        super.onShown(activity)
        // Reapplies the current loading flag on show. The timer resumes only when not loading.
        setModelEnabled(isModelEnabled)
        if (!isModelEnabled) {
            refreshTimer.resume()
        }
        // Show events need an entry source, so a parent other than AvatarFragment logs nothing.
        // Two shows 600 ms apart log once. The generate-show event is logged now only if
        // readyState holds a value and processing is allowed; with no value it is deferred through
        // isGenerateShowPending.
        val source = getEntrySource()
        if (source != null && source.isNotEmpty()) {
            val now = System.currentTimeMillis()
            val elapsed = now - lastShowTimestamp
            if (elapsed >= 1000) {
                val ready = FaceStyleProcessingHelper.readyState.value
                if (ready != null) {
                    if (FaceStyleProcessingHelper.isProcessingAllowed()) {
                        trackEvent("a_avatar_line_generate_show")
                    }
                } else {
                    isGenerateShowPending = true
                }
                trackEvent("a_avatar_line_show_all")
                trackEvent("a_avatar_line_show_${source}")
                lastShowTimestamp = now
            }
        }
    }

    private var observerDecoration: GuideItemDecoration? = null
    override fun initViews(fragmentActivity: FragmentActivity) {
        adapter = AvatarQueueAdapter(TaskCallback(this))
        // Three listener roles are registered here and removed again in onDestroyView.
        FaceStyleProcessingHelper.addResultListener(this)
        FaceStyleProcessingHelper.addStatusListener(this)
        FaceStyleProcessingHelper.addProcessListener(this)
        FaceStyleProcessingHelper.refreshProcessingData()
        loadTexts()
        // The pending task loads on IO while loadTexts starts the finished-group load, so the
        // header and rows can arrive in either order.
        lifecycleScope.launch(Dispatchers.IO) { fetchProcessData() }
    }

    override fun setupViews(activity: FragmentActivity) {
        setDebouncedClickListener(
            requireView().findViewById(R.id.iv_back),
            block = ClickActionHandler(this, 0)
        )
        startButton = requireView().findViewById(R.id.btn_see_result)
        generateButton = requireView().findViewById(R.id.container_generate)
        // Stays disabled until setLoadingState(false) runs, i.e. until no task is running.
        startButton?.isEnabled = false
        generateButton?.alpha = if (isModelEnabled) 0.3f else 1f
        countTextView = requireView().findViewById(R.id.tvLoadingCount)
        // Under a right-to-left locale the count text is aligned right.
        if (TextUtils.getLayoutDirectionFromLocale(activity.resources.configuration.locales[0]) == View.LAYOUT_DIRECTION_RTL) {
            countTextView?.setGravity(Gravity.RIGHT or Gravity.CENTER_VERTICAL)
        }
        loadingView = requireView().findViewById(R.id.container_loading)
        loadingAnimation = requireView().findViewById(R.id.animationView)
        requireView().findViewById<View>(R.id.title_bar)
            .setPadding(0, ScreenUtils.getStatusBarHeight(activity), 0, 0)
        recyclerView = requireView().findViewById(R.id.rvTasks)
        val rvTasks = recyclerView
        if (rvTasks != null) {
            val isRtl = TextUtils.getLayoutDirectionFromLocale(rvTasks.context.resources.configuration.locales[0]) == View.LAYOUT_DIRECTION_RTL
            rvTasks.adapter = adapter
            val layoutManager = LinearLayoutManager(context)
            rvTasks.layoutManager = layoutManager
            val offsetRes = resources.getDimensionPixelSize(R.dimen.size_2dp)
            val spacingRes = resources.getDimensionPixelSize(R.dimen.size_6dp)
            // Rows of view type 2 get the 2dp value in one offset slot; every other slot uses 6dp.
            rvTasks.addItemDecoration(GridSpacingDecoration(offsetRes, spacingRes, isRtl))
            // The guide decoration is added only when the queue is enabled. It is kept in
            // observerDecoration so it can be removed later.
            if (isAvatarEnabled()) {
                logDebug("add observerItemDecor")
                observerDecoration =
                    GuideItemDecoration(this, layoutManager, rvTasks)
                rvTasks.addItemDecoration(observerDecoration!!)
            }
        }

        val btn = startButton
        if (btn != null) {
            setDebouncedClickListener(btn, block = AvatarGenerateClick(this, activity))
        }
        FaceStyleProcessingHelper.readyState.observe(
            viewLifecycleOwner, LiveDataObserverAdapter(SwitchActionHandler(this, 0))
        )
        val countView = countTextView
        if (countView != null) {
            expandedText = activity.resources.getString(R.string.result_processing_wait)
            collapsedFormat = activity.resources.getString(R.string.av_prompt_processing)
            // Posted to the view's queue, so it runs after setupViews returns rather than during
            // it.
            countView.post(
                DelayedActionRunnable(
                    0, this, second = countView
                )
            )
        }
        // The spot_progress view must be a ProgressView, or this cast throws.
        refreshTimer.attachView(requireView().findViewById<View>(R.id.spot_progress) as ProgressView)
        loadingAnimation?.addAnimatorListener(
            GuideAnimationListener(this)
        )
        updateLoadingView()

        val restoreProcessId = restoreRunning
        // The restored process id is observed only when it has no value yet.
        if (restoreProcessId.value == null) {
            restoreProcessId.observe(
                viewLifecycleOwner,
                LiveDataObserverAdapter(EditorActionHandler(this@AiAvatarQueueFragment, 0))
            )
        }
    }

    /**
     * When enabling, a refresh job starts only if none is active and the page is shown. When
     * disabling, the job is cancelled and the bottom state reset only on a true-to-false change.
     */
    private fun setModelEnabled(enabled: Boolean) {
        if (enabled) {
            val job = refreshJob
            if ((job == null || !job.isActive) && shown) {
                refreshJob =
                    lifecycleScope.launch { changeGeneratingState(this) }
            }
        } else if (isModelEnabled) {
            refreshJob?.cancel()
            updateBottomState(AvatarBottomState(expandedWidth, true, 0))
        }
        // Stored after the branches so that the else branch compares against the previous value;
        // false followed by false does nothing.
        isModelEnabled = enabled
    }

    override fun onProcessSuccess(processId: Long, model: AvatarStyleListResultModel) {
        logDebug("onProcessingDataSuccess")
        receiveModel(model)
        // The toast is attempted only while the fragment has a context.
        context?.let { ctx -> runInScope { tryShowTopToastCoroutine(ctx, this@AiAvatarQueueFragment, processId) } }
        if (shown) {
            trackEvent("a_avatar_line_generate_show")
        }
    }

    override fun onProcessFailed(processId: Long) {
        logDebug("onProcessingDataStart processId:$processId")
        // Loads the process and, if it is still processing, makes it the header after a delay.
        lifecycleScope.launch { fetchProcessingData(processId) }
    }

    /**
     * Clears isNew on every row with this id and rebuilds the list; an unknown id leaves the list
     * untouched.
     */
    private fun removeItem(processId: Long) {
        val items = listItems ?: return
        val index = items.indexOfFirst { it.processId == processId }
        if (index >= 0) {
            listItems = items.asSequence().map { item ->
                if (item.processId == processId) item.copy(isNew = false) else item
            }.toList()
            refreshListData()
        }
    }

    private fun runInScope(action: suspend () -> Unit) {
        if (shown) {
            // While shown, the action starts without re-dispatch if already on the main thread;
            // otherwise it is handed to the delay wrapper together with this fragment.
            lifecycleScope.launch(Dispatchers.Main.immediate) { whenShowingByDelayCoroutine(action) }
        } else {
            lifecycleScope.launch { whenShowingByDelayWrapper(this@AiAvatarQueueFragment, action) }
        }
    }

    /**
     * Reads the two strings before switching to IO. prompt_wait becomes the format for the time
     * left and processing_tip the text used once no time remains. Without a context nothing loads.
     */
    private fun loadTexts() {
        val context = context ?: return
        val string = ColorUtils.getString(context, R.string.processing_tip)
        val string1 = ColorUtils.getString(context, R.string.prompt_wait)
        lifecycleScope.launch(Dispatchers.IO) {
            FetchSuccessDataCoroutine(
                string1, string
            ).invoke(this)
        }
    }

    override fun onTimeUpdated(time: Long) {
        adapter?.let { tasksAdapter ->
            tasksAdapter.currentHolder?.setElapsedTime(time)
            // The time is also kept on the adapter, not only pushed into the current holder.
            tasksAdapter.lastElapsedTime = time
        }
    }

    private fun setLoadingState(loading: Boolean) {
        val timer = refreshTimer
        // Loading dims the generate button, disables the start button, pauses the timer and starts
        // the dots; the opposite branch reverses each step.
        if (loading) {
            generateButton?.alpha = 0.3f
            startButton?.isEnabled = false
            timer.pause()
            setModelEnabled(true)
        } else {
            if (shown) {
                timer.resume()
            }
            startButton?.isEnabled = true
            generateButton?.alpha = 1.0f
            setModelEnabled(false)
        }
    }

    private fun updateLoadingView() {
        val v = loadingView
        // Returns early when the visibility already matches the enabled state. With no view, the
        // later safe calls do nothing.
        if (v != null && isAvatarEnabled() == (v.visibility == View.VISIBLE)) {
            return
        }

        if (isAvatarEnabled()) {
            loadingView?.visibility = View.VISIBLE
        } else {
            loadingView?.visibility = View.GONE
            loadingAnimation?.pauseAnimation()
            loadingAnimation?.cancelAnimation()
        }
    }

    private fun refreshListData() {
        val running = runningData
        val items = listItems
        val list = ArrayList<UiState>()
        if (items != null && items.isNotEmpty()) {
            list.addAll(items)
        }
        // Without a context the method returns before the loading state or the adapter is touched.
        if (context == null) {
            return
        }
        if (running != null) {
            if(lastProcessId == null || lastProcessId != running.processId) {
                hasNewProcessId = true
            }
            lastProcessId = running.processId
            setLoadingState(true)
            SharedInstance.getInstance()
            // A task at status 4 gives sub-status 2 while waiting for its result and 1 otherwise;
            // every other status gives 0.
            val status =
                if (runningData?.status == 4) (if (isWaitingResult) 2 else 1) else 0
            val visible = false
            // The header is always inserted at index 0, ahead of the finished rows.
            list.add(
                0, UiState(
                    1, running.processId, running.gender, running.styleCoverPath, emptyList(), emptyList(), "",
                    visible, running.status,
                    status, running.downloadCount, running.maxDownloadCount, false, false
                )
            )
        } else if (isRunningDataActive) {
            setLoadingState(false)
        }
        logDebug("refreshListData runningData is notNull:" + (running != null) + " ${items?.size}")

        adapter?.let { listAdapter ->
            val d = DelayedBackTask(this, 1)
            // The adapter gets a new list object on every call, with a DelayedBackTask passed
            // along for the commit.
            listAdapter.submitList(list, d)
        }
    }

    /**
     * Returns true only when the helper's status differs; for example, stored 2 and current 4 copy
     * the data and return true.
     */
    private fun updateRunningStatus(): Boolean {
        val data = runningData ?: return false
        val status = FaceStyleProcessingHelper.currentStatus
        if (data.status != status) {
            runningData = data.copy(status = status)
            return true
        }
        return false
    }

    internal fun updateBottomState(state: AvatarBottomState) {
        if (bottomState == state) return
        // The state is stored before the view checks, so a repeat of the same state later returns
        // early even if the view was never updated.
        bottomState = state
        val v = countTextView ?: return
        val width = if (state.isEnable) expandedWidth else collapsedWidth
        if (width == -2) return

        if (v.width != width) {
            // Throws when the view has no layout params.
            val params = v.layoutParams
                ?: throw NullPointerException("null cannot be cast to non-null type android.view.ViewGroup.LayoutParams")
            params.width = width
            v.layoutParams = params
        }

        var message: String = if (state.isEnable) {
            expandedText
        } else {
            // cnt picks the dots: 0 gives ".", 2 gives "...". An out-of-range index gives an empty
            // insert, and a format failure gives empty text.
            runCatching { String.format(collapsedFormat, loadingDots.getOrNull(state.cnt) ?: "") }.getOrNull()
                ?: ""
        }

        v.text = message
    }

    override fun onAttach(context: FragmentActivity) {
        super.onAttach(context)
        // The activity is kept as a callback only when it implements FilterController.
        if (context is FilterController) {
            activityCallback = context

        }
    }


    override fun onNetworkChanged(isConnected: Boolean) {
        // Only a loss of connection re-reads the status; reconnecting does nothing here.
        if (!isConnected) {
            if (updateRunningStatus()) {
                refreshListData()
            }
        }
    }

    override fun onRefresh() {
        runInScope { showErrorToastCoroutine(this) }
    }

    private fun getEntrySource(): String? {
        // Maps the parent's source codes to event suffixes. It returns null when the parent is not
        // an AvatarFragment or has no source.
        return when ((parentFragment as? AvatarFragment)?.sourceFrom) {
            null -> null
            107 -> "tab"
            400 -> "hide"
            800 -> "result"
            102 -> "home"
            else -> "other"
        }
    }

    override fun onDestroyView() {
        isWaitingResult = false
        // The dots job is cancelled before the view goes away, so it stops writing to the count
        // text.
        refreshJob?.cancel()
        super.onDestroyView()
        FaceStyleProcessingHelper.removeResultListener(this)
        // Status and process listeners are removed straight from the helper's lists, while the
        // result listener uses the helper method.
        FaceStyleProcessingHelper.statusListeners.remove(this)
        FaceStyleProcessingHelper.processListeners.remove(this)
    }

    private suspend fun fetchProcessingData(processId: Long) {
        // A process with no stored result is ignored.
        val result = (stateProvider.value as AvatarProcessDataRepo).fetchResultByProcessId(processId) ?: return
        logDebug("fetchProcessingDataById processId:${processId} ")
        if (result.model.processing) {
            // After the 2000 ms wait, the header is set only if the helper's status is not 1 at
            // that moment.
            delay(2000L)
            if (FaceStyleProcessingHelper.currentStatus != 1) {
                runningData = toRunningData(result)
                updateRunningStatus()
                refreshListData()
                logDebug("onProcessingDataStart")
            }
        }
    }

    private fun receiveModel(model: AvatarStyleListResultModel?) {
        val t = model ?: return
        // A finished model clears the header and reloads the finished rows. A processing model is
        // fetched only when no header exists; otherwise nothing changes.
        if (!t.processing) {
            runningData = null
            loadTexts()
        } else if (this.runningData == null) {
            lifecycleScope.launch { fetchProcessingData(t.processId) }
        }
    }

    override fun onResultReady(model: AvatarStyleListResultModel, downloadCount: Int) {
        logDebug("notifyResultDataListChanted")
        receiveModel(model)
        // receiveModel may have just cleared runningData, in which case the download count is
        // dropped.
        runningData?.let { data ->
            this.runningData = data.copy(downloadCount = downloadCount)
            adapter?.let { a ->
                if (a.itemCount > 0) {
                    refreshListData()
                }
            }
        }
    }

    /**
     * Indexed by cnt, which changeGeneratingState cycles through 0, 1 and 2.
     */
    private val loadingDots = arrayOf(".", "..", "...")

    /**
     * Wraps a function as a LiveData observer. equals and hashCode follow the wrapped function, so
     * two wrappers of one function compare equal.
     */
    class LiveDataObserverAdapter(val function: Function1<Any?, Any?>) : Observer<Any?>, FunctionAdapter {
        override fun onChanged(value: Any?) {
            function(value)
        }

        override fun equals(other: Any?): Boolean {
            return other is Observer<*> && other is FunctionAdapter && function == other.getFunctionDelegate()
        }

        override fun getFunctionDelegate(): Function<*> {
            return function
        }

        override fun hashCode(): Int {
            return function.hashCode()
        }
    }

    inner class FetchSuccessDataCoroutine(
        val textA: String,
        val textB: String
    ) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            val repo = stateProvider.value
            // Keeps only entries that are no longer processing and have a stored result.
            val itemsList = withContext(Dispatchers.IO) {
                repo.fetchSuccessResultProcessList().filter { !it.processing }.mapNotNull { repo.fetchResultByProcessId(it.processId) }
            }

            val itemsArray = ArrayList<UiState>()

            for (it in itemsList) {
                val model = it.model
                val pathList = loadPromptList(model.processId, model.avatarResultMap)
                // Remaining time until the result expires, rounded up to whole units
                val percentage = (ceil(
                    ((CacheTimeUtil.cacheTimeoutMillis.value as Long -
                        (System.currentTimeMillis() - model.createTime))
                            .toDouble() / CacheTimeUtil.lazyDefault.value)
                )).toInt()

                // Row fields: path 0 is the cover, paths 1-2 and 3-4 fill two preview pairs. A row
                // is new only if it may be shown as new and has paths. Because of ceil, 0.5 units
                // overdue gives 0, which shows processing_tip but is not expired, while 1.5 units
                // overdue gives -1, which is expired.
                itemsArray.add(
                    UiState(
                        2,
                        model.processId,
                        model.gender,
                        pathList.getOrNull(0) ?: "",
                        listOfNotNull(pathList.getOrNull(1), pathList.getOrNull(2)),
                        listOfNotNull(pathList.getOrNull(3), pathList.getOrNull(4)),
                        if (percentage > 0)
                            String.format(textA, percentage.toString())
                        else
                            textB,
                        it.canShowNew && pathList.isNotEmpty(),
                        1,
                        0,
                        0,
                        0,
                        pathList.isEmpty(),
                        percentage < 0,
                    )
                )
            }

            Unit

            // listItems is assigned and the list rebuilt on the main thread, after all rows are
            // built.
            withContext(Dispatchers.Main) {
                logDebug("fetchSuccessData")
                listItems = itemsArray
                refreshListData()
            }
        }
    }

    /**
     * Ticks every 500 ms until the coroutine is cancelled or the fragment is detached. The index
     * still advances while not ready, so the dots resume mid-cycle.
     */
    private suspend fun changeGeneratingState(scope: CoroutineScope) {
        var index = 0
        while (true) {
            if (!(scope.isActive && isAdded)) break
            if (isReady()) updateBottomState(AvatarBottomState(collapsedWidth, false, index))
            index = (index + 1) % 3
            delay(500L)
        }
    }

    suspend fun fetchProcessData() {
        val repo = stateProvider.value
        val model = withContext(Dispatchers.IO) {
            // Only the first pending entry is used. With no DAO or no pending entry, model is
            // null.
            repo.dataSource.faceStyleDao?.getAllPending()?.firstOrNull()?.let { repo.fetchResultByProcessId(it.processId) }
        }

        withContext(Dispatchers.Main) {
            logDebug("fetchProcessData")
            // Set even when nothing is pending, so the rebuild below can switch the loading state
            // off.
            isRunningDataActive = true

            model?.let {
                runningData = toRunningData(it)
                updateRunningStatus()
            }

            refreshListData()
        }
    }

    // Names the queue's click, switch and guide helpers use.
    var pendingShow: Boolean
        get() = isGenerateShowPending
        set(value) { isGenerateShowPending = value }
    /**
     * The guide overlay view; hideGuide and a dispatched touch make it gone.
     */
    var guideView: View? = null
    var lastPosition: IntArray? = null
    var guidePosted = false
    val itemDecoration: GuideItemDecoration? get() = observerDecoration
    val listAdapter: AvatarQueueAdapter? get() = adapter
    fun logAvatarEvent(event: String) = trackEvent(event)
    fun logGuide(s: String) = logDebug(s)
    fun hostActivity(): FragmentActivity? = activity
    fun hideGuide() { guideView?.visibility = View.GONE }
    /** A restored process id arrived: the list is rebuilt from it. */
    fun handleConfirmed() = refreshListData()
    // Names the queue's row-click callback (TaskCallback) uses.
    var paySuccessHandled = false
    fun getTaskSource(): String? = getEntrySource()
    /** The running task reached status 4: the list is rebuilt so its row shows the new state. */
    fun onPaySuccess() = refreshListData()
    /** A finished group was opened: its row stops showing as new. */
    fun onTaskViewed(processId: Long) = removeItem(processId)
    // Names the host activity's touch dispatch uses: a touch while the guide shows hides it.
    val isQueueActive: Boolean get() = isAdded && !isHidden
    val queueView: View? get() = guideView
    fun onTouchDispatched() = hideGuide()
}
