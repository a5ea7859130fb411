/*
 * Drives a screen that pages through generated avatar style results in a ViewPager2 and updates
 * its labels, buttons and pager from view model LiveData observers. initData loads the view model
 * from intent extras, and applyEdgeToEdge measures the progress label, sets up the pager, click
 * handlers and observers. A coroutine ticker animates the "generating" label, and it is gated by
 * the resume flag that onResume, onPause and changeGeneratingState share. onSaveInstanceState
 * stores the selection as photo id, group id and index within the group, and
 * onRestoreInstanceState reloads the view model from those keys.
 */
package ai.photo.enhancer.photoclear.avatar.d_result

import app.actions.ActivityProviderLambda
import app.actions.FunctionThunk
import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.SharedInstance
import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity
import app.avatar.repo.AnalyticsLogger
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.card.MaterialCardView
import app.photo.ui.DeferredResultAction
import app.photo.ui.EditorClickAction
import app.photo.ui.HeightSyncListener as GlobalLayoutListener
import app.photo.ui.PagerChangeCallback as PageChangeCallback
import avatarui.PagerTransformer
import app.photo.ui.ResultDispatchFunction
import app.photo.ui.RecyclerPaddingRunnable
import app.photo.ui.ResultItemBinder as SidePaddingObserver
import app.photo.ui.ViewModelFactoryAction
import R.AvatarStyleVm
import R.dealEditPath
import app.device.LanguageUtils
import app.device.ScreenUtils
import app.device.setDebouncedClickListener
import app.editfilter.ViewClickHandler2
import app.editfilter.EditorAnalyticsHandler
import app.editfilter.ViewClickHandler
import appcore.EditorFeature
import app.iap.IapRepo
import app.iap.ProductCatalog
import kotlin.jvm.internal.Ref
import kotlin.math.ceil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import app.avatar.model.AvatarResultGroup as StyleResultItem
import app.providers.AvatarStyleResultAdapter
import avatar.iap.ui.ClickActionFunction as AvatarIapAction
import app.result.ui.ActionHandler as ResultClickAction
import app.ui.util.ToastHelper
import app.analytics.EventLogger

/**
 * Most view fields are lazy lookups keyed by a layout id and can be null, so every use goes
 * through a null check.
 */
open class AvatarStyleResultActivity : BaseActivity() {
    var sessionHolder: AvatarStyleResultAdapter? = null
    val headerView: Lazy<TextView?> = createStateFlow<TextView?>(R.id.header)
    @JvmField
    val pager: Lazy<ViewPager2?> = createStateFlow<ViewPager2?>(R.id.view_pager)
    private val contentView by createStateFlow<View>(R.id.content)
    /**
     * Built on first access by invoking the factory action and casting its result, so a factory
     * returning another type fails with ClassCastException.
     */
    val viewModel by lazy { ViewModelFactoryAction(this, 0).invoke() as AvatarStyleVm }
    private val progressText by createStateFlow<TextView>(R.id.tv_is_generating)
    private val dimmedView by createStateFlow<View>(R.id.v_black)
    val backButton: Lazy<MaterialCardView?> = createStateFlow<MaterialCardView?>(R.id.ivBack)
    val closeButton: Lazy<MaterialCardView?> = createStateFlow<MaterialCardView?>(R.id.ivClose)
    val shareButton: Lazy<MaterialCardView?> = createStateFlow<MaterialCardView?>(R.id.bt_share)
    val saveButton: Lazy<ImageView?> = createStateFlow<ImageView?>(R.id.bt_save)
    val retryButton: Lazy<ImageView?> = createStateFlow<ImageView?>(R.id.bt_retry)
    val editButton: Lazy<ImageView?> = createStateFlow<ImageView?>(R.id.bt_edit)
    val tipView: Lazy<TextView?> = createStateFlow<TextView?>(R.id.rl_tips)
    val tipIcon: Lazy<TextView?> = createStateFlow<TextView?>(R.id.iv_alert)
    val tabLayout: Lazy<TextView?> = createStateFlow<TextView?>(R.id.tabLayout)
    val logoImage: Lazy<AppCompatImageView?> = createStateFlow<AppCompatImageView?>(R.id.iv_logo)
    /**
     * Dot suffixes for the ticker; the three entries match the modulo 3 in changeGeneratingState.
     */
    private val placeholderDots = arrayOf(".", "..", "...")
    private var generatingJob: Job? = null
    /**
     * The last requested generating state. The ticker only rewrites the label while it is true,
     * and a finish request has no visible effect unless it was true.
     */
    private var generating = false
    /**
     * True between onResume and onPause. A start request made while paused is only recorded in
     * generating, and onResume replays it.
     */
    private var resumed2 = false
    /**
     * Limits readiness logging in onResume to once per 1000 ms.
     */
    private var lastResumeTime = 0L
    /**
     * Set when onResume could not log readiness because emptyStateLiveData had no value yet.
     */
    var pendingStateCheck = false
    /**
     * Pixel widths of the finished label and the widest generating label; -2 is WRAP_CONTENT, so
     * the label wraps its text until applyEdgeToEdge measures both.
     */
    private var sizeRange: Pair<Int, Int> = Pair(-2, -2)

    override fun getLayoutId(): Int = R.layout.activity_result_style

    override fun initData() {
        lifecycleScope.launchWhenCreated {
            // A missing process id becomes -1, a missing group id becomes "", and a missing group
            // index becomes 0.
            val processId = intent.getLongExtra(KEY_PROCESS_ID, -1L)
            val photoId = intent.getStringExtra(KEY_PHOTO_ID)
            val groupId = intent.getStringExtra(KEY_GROUP_ID)
            val groupIndex = intent.getIntExtra(KEY_GROUP_INDEX, 0)
            viewModel.initData(processId, photoId, groupId ?: "", groupIndex)
        }
    }

    override fun applyEdgeToEdge() {
        super.applyEdgeToEdge()
        val titleBar = findViewById<View>(R.id.cl_title_bar)
        val layoutParams: ViewGroup.MarginLayoutParams =
            titleBar.layoutParams as ViewGroup.MarginLayoutParams
        // Pushes the title bar below the status bar.
        layoutParams.setMargins(0, ScreenUtils.getStatusBarHeight(this), 0, 0)
        titleBar.layoutParams = layoutParams
        val editorEntry = findViewById<View>(R.id.ll_editor_entry)
        SharedInstance.getInstance()
        // The editor entry is shown only when the feature is available, and its analytics events
        // are logged only in that case, with a Y/N suffix for a valid purchase type.
        editorEntry.visibility =
            if (EditorFeature.isAvailable(this)) View.VISIBLE else View.GONE
        if (editorEntry.visibility == View.VISIBLE) {
            val tagType =
                if (ProductCatalog.isValidType(IapRepo.getInstance(this).purchaseType)) "Y" else "N"
            AnalyticsLogger.logEditor("a_editor_show_all")
            AnalyticsLogger.logEditor("a_editor_show_all_$tagType")
            AnalyticsLogger.logEditor("a_editor_show_Avatar_$tagType")
        }
        // The generating width is measured with the longest suffix "...", so fixing the label to
        // that width keeps it from resizing as the dots cycle.
        progressText?.let {
            sizeRange = Pair(
                ceil(it.paint.measureText(resources.getString(R.string.loading_text_generated)))
                    .toInt(),
                ceil(
                    it.paint.measureText(
                        resources.getString(
                            R.string.tv_generating, placeholderDots.last()
                        )
                    )
                ).toInt()
            )
        }
        // In RTL locales the label is right-aligned and the back icon is mirrored through scaleX
        // -1.
        if (LanguageUtils.isRtlLocale(this)) {
            progressText?.gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL
        }
        val backIcon = findViewById<View>(R.id.ivBack)
        backIcon.scaleX = if (LanguageUtils.isRtlLocale(this)) -1f else 1f
        val padding = resources.getDimensionPixelSize(R.dimen.px_40)
        pager.value?.let {
            // Padding is posted so it runs after the pager has been laid out; the transformer
            // receives 1 - 0.8, about 0.2.
            it.post(RecyclerPaddingRunnable(it, padding))
            it.offscreenPageLimit = 3
            val scaleLimit = 0.8f
            pager.value?.setPageTransformer(PagerTransformer(1 - scaleLimit))
            it.registerOnPageChangeCallback(PageChangeCallback(this, it))
        }
        setDebouncedClick(R.id.fl_retry, DeferredResultAction(this, 0))
        logoImage.value?.setDebouncedClickListener(handler = ResultClickAction(this, 1))
        setDebouncedClick(R.id.ivBack, EditorClickAction(this, 0))
        setDebouncedClick(R.id.ivClose, ActivityProviderLambda(this, 1))
        setDebouncedClick(R.id.bt_share, FunctionThunk(this, 2))
        setDebouncedClick(R.id.loadingCredits, AvatarIapAction(this, 1))
        // Observers use this activity as lifecycle owner, so they fire only while it is started
        // and are removed when it is destroyed.
        viewModel.itemsLiveData.observe(this, FunctionObserver(ResultDispatchFunction(0, this, viewModel)))
        val sidePadding = resources.getDimensionPixelSize(R.dimen.px_30)
        viewModel.selectedItemLiveData.observe(
            this,
            FunctionObserver(SidePaddingObserver(this, sidePadding))
        )
        viewModel.analyticsLiveData.observe(
            this,
            FunctionObserver(EditorAnalyticsHandler(this, 2))
        )
        viewModel.selectedIndexLiveData.observe(
            this,
            FunctionObserver(ViewClickHandler(this, 2))
        )
        viewModel.emptyStateLiveData.observe(
            this,
            FunctionObserver(ViewClickHandler2(this, 2))
        )
        contentView?.let { content ->
            findViewById<View>(R.id.fl)?.let { container ->
                val inset = Ref.IntRef()
                content.viewTreeObserver.addOnGlobalLayoutListener(
                    GlobalLayoutListener(content, inset, container)
                )
            }
        }
    }

    /** Shows the generating ticker while results are still coming, or the finished label. */
    fun setGenerating(active: Boolean) = changeGeneratingState(active)

    private fun changeGeneratingState(active: Boolean) {
        if (active) {
            val job = generatingJob
            // A new ticker starts only if none is running, so repeated start requests never run
            // two tickers.
            if (job == null || !job.isActive) {
                if (resumed2) {
                    progressText?.let {
                        val layoutParams = it.layoutParams
                        // Fixes the label at the widest generating width before the dots start.
                        layoutParams.width = sizeRange.second
                        it.layoutParams = layoutParams
                    }
                    updateProgressText(0, false)
                    // The ticker shows index 0, 1, 2, 0 at 0, 500, 1000 and 1500 ms and stops at
                    // the next delay after it is cancelled.
                    generatingJob = lifecycleScope.launch {
                        var index = 0
                        while (isActive) {
                            if (generating) {
                                updateProgressText(index, false)
                            }
                            index = (index + 1) % 3
                            delay(500L)
                        }
                    }
                }
            }
        } else {
            // Finishing cancels the ticker, switches to the finished-label width and shows the
            // finished text at full opacity.
            if (generating) {
                generatingJob?.cancel()
                progressText?.let {
                    val layoutParams = it.layoutParams
                    layoutParams.width = sizeRange.first
                    it.layoutParams = layoutParams
                }
                updateProgressText(0, true)
            }
        }
        // The request is always recorded, even while paused, so onResume can restart the ticker.
        generating = active
    }

    fun runIfReady(action: () -> Unit) {
        // Does nothing if no matching item exists. The action runs only for an item saved locally;
        // otherwise hasContent picks which hint toast to show.
        val item = viewModel.findMatchingItem() ?: return
        if (item.model.isSavedToLocal) {
            action()
        } else if (viewModel.hasContent) {
            ToastHelper.showAlternateIconToast(this, getString(R.string.already_saved_hint))
        } else {
            ToastHelper.showAlternateIconToast(this, getString(R.string.editor_waiting_msg))
        }
    }

    fun logReadyState(ready: Boolean) {
        // The suffixed event is sent only for non-VIP users, and the "all" event is always sent.
        val suffix = if (ready) "ready" else "done"
        if (!viewModel.isVipUser) {
            logEvent("a_avatar_view_show_$suffix")
        }
        logEvent("a_avatar_view_show_all")
    }

    private fun updateProgressText(index: Int, done: Boolean) {
        // The overlay is at 0.4 alpha while generating and at full alpha when done.
        dimmedView?.alpha = if (done) 1f else 0.4f
        progressText?.let { text ->
            val label = if (done) {
                text.resources.getString(R.string.loading_text_generated)
            } else {
                // An index outside 0..2 gives an empty suffix, and a formatting failure gives an
                // empty label instead of throwing.
                runCatching {
                    text.resources.getString(
                        R.string.tv_generating, placeholderDots.getOrNull(index).orEmpty()
                    )
                }.getOrNull().orEmpty()
            }
            text.text = label
        }
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Acts only on request 3004 with result 500 and non-null data. Both extras are needed, the
        // id must parse as a Long and the path must be non-empty.
        if (requestCode == 3004 &&
            resultCode == 500 && data != null
        ) {
            val sourceId = data.getStringExtra("ei_id") ?: return
            val path = data.getStringExtra("ed_rpefp") ?: return
            if (path.isNotEmpty()) {
                sourceId.toLongOrNull()?.let { id ->
                    viewModel.contextProvider?.let { context ->
                        viewModel.viewModelScope.launch(Dispatchers.IO) {
                            dealEditPath(context, id, viewModel, path)
                        }
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The set lives in the companion, so every instance shares it, and any instance being
        // destroyed clears it, including destruction for recreation.
        processedIds.clear()
    }

    override fun onPause() {
        super.onPause()
        resumed2 = false
        // generating is left as it was, so onResume can restart the ticker it cancels here.
        generatingJob?.cancel()
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // All three keys must be present; otherwise the load started by initData stands. The
        // process id is always read from the intent.
        if (!savedInstanceState.containsKey(KEY_PHOTO_ID) ||
            !savedInstanceState.containsKey(KEY_GROUP_ID) ||
            !savedInstanceState.containsKey(KEY_GROUP_INDEX)
        ) {
            return
        }
        val photoId = savedInstanceState.getString(KEY_PHOTO_ID)
        val groupId = savedInstanceState.getString(KEY_GROUP_ID)
        val groupIndex = savedInstanceState.getInt(KEY_GROUP_INDEX)
        val processId = intent.getLongExtra(KEY_PROCESS_ID, -1L)
        viewModel.initData(processId, photoId, groupId ?: "", groupIndex)
    }

    override fun onResume() {
        super.onResume()
        resumed2 = true
        // Replays any generating request made while paused.
        changeGeneratingState(generating)
        val now = System.currentTimeMillis()
        // For example, a resume at 5000 ms after one at 4500 ms skips logging, and the stored time
        // stays at 4500.
        if (now - lastResumeTime > 1000L) {
            lastResumeTime = now
            val ready = viewModel.emptyStateLiveData.value
            if (ready == null) {
                pendingStateCheck = true
            } else {
                logReadyState(ready)
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Nothing is saved without a selection, and onRestoreInstanceState then returns early.
        val selected: StyleResultItem = viewModel.selectedItemLiveData.value ?: return
        val data = selected.model
        outState.putString(KEY_PHOTO_ID, data.mapId?.toString())
        outState.putString(KEY_GROUP_ID, data.tagId)
        // The index is stored relative to the group's first item. For example, if the group starts
        // at position 4 and the selection is at 6, it stores 2. If no item matches, start is -1
        // and is clamped to 0, so the raw index is stored.
        val start = viewModel.itemsLiveData.value?.indexOfFirst { it.model.tagId == data.tagId } ?: -1
        outState.putInt(KEY_GROUP_INDEX, selected.index - maxOf(start, 0))
    }

    companion object {
        /** Content type reported with this screen's analytics events. */
        private const val PREFIX = "avatar"
        private const val KEY_PROCESS_ID = "key_process_id"
        private const val KEY_PHOTO_ID = "key_photo_id"
        private const val KEY_GROUP_ID = "key_group_id"
        private const val KEY_GROUP_INDEX = "key_group_index"
        @JvmField
        val processedIds = HashSet<Long>()
        @JvmStatic
        fun logEvent(log: String) {
            EventLogger.logEvent(this.PREFIX, log, AnalyticsLogger.isDebugEnabled)
        }
    }

    /**
     * Adapts a function to a LiveData Observer and discards the function's return value.
     */
    private class FunctionObserver<T>(private val function: (T) -> Any?) : Observer<T> {
        override fun onChanged(value: T) {
            function(value)
        }
    }
}
