/*
 * Shows the generated avatar results of one process in a two-column grid with group tabs, a
 * save-all action and a footer that saves the current selection. The process id and source code
 * arrive as intent extras written by start, and initView hands them to the view model.
 * applyEdgeToEdge then builds the list, wires the click handlers and subscribes the adapter, tabs,
 * hint text and empty view to the view model's LiveData, so the screen changes only through those
 * observers. Back and one clickable view both go through shouldGoHome, which first lets the view
 * model clear a selection. Show analytics are sent from onResume, or deferred until the processing
 * state first has a value.
 */
package ai.photo.enhancer.photoclear.avatar.d_result

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.RAvatar
import ai.photo.enhancer.photoclear.RAvatarResultActivity
import ai.photo.enhancer.photoclear.RAvatarStyleResultActivity
import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity
import app.analytics.EventLogger
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.card.MaterialCardView
import com.google.android.material.tabs.TabLayout
import app.device.setDebouncedClickListener
import helper.DrawableHelper
import kotlin.jvm.internal.Ref
import app.avatar.model.AvatarResultData
import app.providers.AvatarResultAdapter
import app.avatar.repo.AnalyticsLogger
import app.avatar.repo.RemoteConfig
import app.photo.ui.BottomListScrollListener
import app.photo.ui.BottomPaddingLayoutListener
import app.photo.ui.GridSpacingItemDecoration
import app.photo.ui.SelectTabRunnable
import app.photo.ui.ViewTopMarginUpdater
import util.setDrawablesRtlAwareDefault
import R.AvatarResultViewModel

open class AvatarResultActivity : BaseActivity() {

    companion object {
        const val DEFAULT_FROM = 0

        @JvmStatic
        fun logEvent(name: String) {
            // Every event goes under the avatar category, and AnalyticsLogger's debug flag is
            // passed along.
            EventLogger.logEvent("avatar", name, AnalyticsLogger.debugEnabled)
        }

        /**
         * The extra keys must match the ones initView reads, and initView falls back to -1 for
         * either extra that is missing.
         */
        fun start(context: Context, processId: Long, from: Int) {
            val intent = Intent(context, RAvatarResultActivity::class.java)
            intent.putExtra("key_process_id", processId)
            intent.putExtra("key_from", from)
            context.startActivity(intent)
        }
    }

    val tabLayout by getView<TabLayout>(R.id.tabLayout)
    private val actionText by getView<TextView>(R.id.actionText)
    val contentView by getView<View>(R.id.contentView)
    val bannerView by getView<View>(R.id.bannerView)
    val recyclerView by getView<RecyclerView>(R.id.recyclerView)
    val footerView by getView<View>(R.id.newRoot)
    val hintView by getView<TextView>(R.id.hintText)
    /** The import loading view: progress while results are saved, then the success state. */
    @JvmField
    val emptyView: Lazy<View?> = bindView(R.id.emptyView)
    val closeButton by getView<ImageView>(R.id.closeBtn)
    /**
     * Created on first access through the activity's ViewModelProvider, so the observers and the
     * click handlers share one instance.
     */
    val viewModel: AvatarResultViewModel by lazy { ViewModelProvider(this)[AvatarResultViewModel::class.java] }
    /**
     * Starts at -1, the same value selectTab ignores, and is set before the tab switch is posted.
     */
    var selectedTab = -1
    /**
     * Set from isReady, and true only when it is exactly true, so a null value counts as not
     * ready.
     */
    var resultShown = false
    var adapter: AvatarResultAdapter? = null
    /**
     * Holds the epoch millis of the last resume that reported; starting at 0 means the first
     * resume always reports.
     */
    var lastResumeTime = 0L
    /**
     * Set when onResume finds processing still null, and consumed by the processing observer.
     */
    var pendingShow = false

    override fun getLayoutId() = R.layout.activity_avatar_result

    override fun initView() {
        viewModel.initFromIntent(
            intent.getLongExtra("key_process_id", -1L),
            intent.getIntExtra("key_from", -1)
        )
    }

    override fun applyEdgeToEdge() {
        super.applyEdgeToEdge()
        val margin = resources.getDimensionPixelSize(R.dimen.size_18dp)
        // The margin update is posted to the view's message queue rather than run at once.
        contentView?.let { view -> view.post(ViewTopMarginUpdater(view, margin, this)) }
        hintView?.setDrawablesRtlAwareDefault(DrawableHelper.getDrawable(this, R.drawable.ic_name_tips))
        actionText?.setDrawablesRtlAwareDefault(DrawableHelper.getDrawable(this, R.drawable.ic_save_photo))
        applyTopInset(R.id.bannerContainer)

        recyclerView?.let { list ->
            adapter = AvatarResultAdapter(this, this)
            list.adapter = adapter
            // A layout direction of 1 marks a right-to-left locale, and the flag is passed to the
            // spacing decoration.
            val rtl = TextUtils.getLayoutDirectionFromLocale(resources.configuration.locales[0]) == 1
            list.layoutManager = GridLayoutManager(this, 2)
            val resultSpacing = resources.getDimensionPixelSize(R.dimen.resultSpacing)
            list.addItemDecoration(
                GridSpacingItemDecoration(
                    resultSpacing,
                    resources.getDimensionPixelSize(R.dimen.size_12dp),
                    rtl
                )
            )
            list.addOnScrollListener(BottomListScrollListener(this))
            // The holder starts empty and is shared with the layout listener, which also gets the
            // list's bottom padding as captured here.
            val menuHeight = Ref.ObjectRef<Int?>()
            val paddingBottom = list.paddingBottom
            footerView?.let { footer ->
                footer.viewTreeObserver.addOnGlobalLayoutListener(
                    BottomPaddingLayoutListener(menuHeight, footer, list, paddingBottom)
                )
            }
        }
        findViewById<View>(2131362568).setDebouncedClickListener {
            // A press here, like back, can only clear a selection without leaving the screen.
            if (shouldGoHome()) {
                goHome()
            }
        }
        actionText?.setDebouncedClickListener { viewModel.saveAll() }
        footerView?.setDebouncedClickListener { viewModel.saveSelected() }

        viewModel.groups.observe(this) { groups -> adapter?.setGroups(groups) }
        viewModel.displayData.observe(this) { data -> adapter?.setData(data) }
        viewModel.showItemChange.observe(this) { position -> adapter?.notifyItemChanged(position) }
        viewModel.showAllChange.observe(this) { adapter?.notifyDataSetChanged() }
        // Each selectCount value is used as a tab index, and the switch is never smooth here.
        viewModel.selectCount.observe(this) { index -> selectTab(index, false) }
        viewModel.isShowEmpty.observe(this) { show ->
            emptyView.value?.visibility = if (show) View.VISIBLE else View.GONE
        }
        viewModel.isReady.observe(this) { ready -> resultShown = ready == true }
        viewModel.progress.observe(this) { adapter?.notifyDataSetChanged() }
        viewModel.count.observe(this) { count -> hintView?.text = count.toString() }
        // A show report postponed in onResume is sent once the state is known
        viewModel.processing.observe(this) { ready ->
            if (pendingShow) {
                pendingShow = false
                reportShow(ready)
            }
        }
    }

    /**
     * clearSelection runs first, and a true result stops navigation, so one press clears a
     * selection instead of leaving; otherwise home opens only while isReady is false or null.
     */
    fun shouldGoHome() = !viewModel.clearSelection() && viewModel.isReady.value != true

    fun goHome() {
        val intent = Intent(this, RAvatar::class.java)
        intent.addFlags(0x04000000)
        intent.putExtra("ei_f", 800)
        startActivity(intent)
        // The screen finishes right after launching the avatar screen, so it leaves the back
        // stack.
        finish()
    }

    fun reportShow(resultReady: Boolean) {
        // pendingIndex maps to a source label: 1 gives line, 2 process and 3 notif; any other
        // value gives an empty label, and then nothing is logged.
        val from = when (viewModel.pendingIndex) {
            1 -> "line"
            2 -> "process"
            3 -> "notif"
            else -> ""
        }
        if (from.isNotEmpty()) {
            val action = if (resultReady) "ready" else "done"
            logEvent("a_avatar_result_show_all")
            logEvent("a_avatar_result_show_${RemoteConfig.getInstance().getGroupName()}")
            // The ready and done events are skipped once alreadyReported is set. For example,
            // source 2 with a ready result logs a_avatar_result_show_process_ready, and only in
            // that case.
            if (!viewModel.alreadyReported) {
                logEvent("a_avatar_result_show_all_$action")
                logEvent("a_avatar_result_show_${from}_$action")
            }
            logEvent("a_avatar_result_show_${from}_all")
        }
    }

    fun onItemClick(data: AvatarResultData) {
        val processId = viewModel.processId
        val photoId = data.photoId
        val groupId = data.groupId
        val group = data.group
        // The style result screen gets the process, photo and group ids plus the group's index.
        val intent = Intent(this, RAvatarStyleResultActivity::class.java)
        intent.putExtra("key_process_id", processId)
        intent.putExtra("key_photo_id", photoId)
        intent.putExtra("key_group_id", groupId)
        intent.putExtra("key_group_index", group.index)
        startActivity(intent)
        // Each click logs a per-group event and an aggregate one.
        logEvent("a_avatar_result_img_click_" + data.groupId)
        logEvent("a_avatar_result_img_click_all")
    }

    /**
     * A -1 index means no selection and leaves both the field and the tabs unchanged.
     */
    fun selectTab(index: Int, smooth: Boolean) {
        if (index == -1) {
            return
        }
        selectedTab = index
        val tabs = tabLayout ?: return
        // The selection is posted to the tab layout's queue instead of being applied at once.
        tabs.post(SelectTabRunnable(tabs, index, smooth))
    }

    /**
     * Toggles a tab between two fixed title appearances and two card background colors; a null tab
     * is ignored.
     */
    fun updateTabStyle(tab: TabLayout.Tab?, selected: Boolean) {
        if (tab == null) {
            return
        }
        // Tabs without a custom view skip the title styling, but their card color is still set.
        tab.customView?.let { custom ->
            val title: TextView? = custom.findViewById(2131363660)
            if (title != null) {
                title.isSelected = selected
                title.setTextAppearance(if (selected) 2132017654 else 2132017653)
            }
        }
        tab.view.findViewById<MaterialCardView>(2131362051)
            .setCardBackgroundColor(ContextCompat.getColor(this, if (selected) 2131100930 else 2131099912))
    }

    /**
     * super is not called, so back leaves only through goHome, and when shouldGoHome is false the
     * press does nothing.
     */
    override fun onBackPressed() {
        if (shouldGoHome()) {
            goHome()
        }
    }

    override fun onResume() {
        super.onResume()
        val now = System.currentTimeMillis()
        // Report the result show at most once per second
        if (now - lastResumeTime > 1000L) {
            lastResumeTime = now
            val ready = viewModel.processing.value
            // While processing has no value yet, the report waits for its observer.
            if (ready == null) {
                pendingShow = true
            } else {
                reportShow(ready)
            }
        }
    }
}
