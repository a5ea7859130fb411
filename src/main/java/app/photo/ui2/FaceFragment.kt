/*
 * Shows face templates as a two-column grid of title headers and template cells, with a row of tag
 * tabs above it kept in step with the grid. setupViews wires the views, tabs, tutorial and the
 * observer on StencilDataRepo.blockData. updateFaceTags turns a tag-to-templates map into tags and
 * list entities, and rebuilds the tabs when the tag list changes. Picking a tab scrolls the grid
 * through TabSelectionListener, and scrolling selects the matching tab through syncTabWithScroll;
 * isProgrammaticScroll stops the second from reacting to the first.
 */
package app.photo.ui2

import ai.photo.enhancer.photoclear.R
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.actions.ZeroArgDispatcher2
import app.avatar.repo.StencilDataRepo
import app.config2.loadStencil
import app.device.postOnMainDelayed as runOnMainDelayed
import app.device.setDebouncedClickListener
import app.editfilter.UiActionHandler
import app.effects.gradient.DeferredAction
import app.facetemplate.ItemAdapter
import app.home.FilterController
import app.home.FunctionObserver
import app.home.HomeAiFaceBottomEntity
import app.home.HomeAiFaceEmptyEntity
import app.home.HomeAiFaceTitleEntity
import app.home.HomeAllPortraitsVerticalCellEntity
import app.home.HomeEntity
import app.media2.defaultLimit
import app.model.StencilModel
import app.payoff.tick.MainToolbarHelper
import app.sheet.BaseFragment
import app.stencil.StencilTagModel
import app.upload.LazyProvider
import app.util.animateScaleDefault as maybeAnimateInVisible
import app.video.guide.GuideItemAction
import com.google.android.material.card.MaterialCardView
import com.google.android.material.tabs.TabLayout
import log.LogUtil

class FaceFragment : BaseFragment(), VideoListCallback {
    var tabLayout: TabLayout? = null
    var recyclerView: RecyclerView? = null
    var emptyView: View? = null
    var adapter: ItemAdapter? = null
    /**
     * Set in setupViews. TabSelectionListener uses it, negated, as the scroll offset for every
     * header except the first.
     */
    var tabHeight = 0
    /**
     * Compared with defaultLimit() in updateTopButton to decide whether the back-to-top button
     * shows.
     */
    var scrollOffset = 0
    /**
     * When true, empty data shows no cached tags, and the list gets placeholderItem instead.
     */
    var showPlaceholder = false
    /**
     * Raised by TabSelectionListener before it scrolls to a header. While it is set,
     * syncTabWithScroll changes no tab.
     */
    var isProgrammaticScroll = false
    /**
     * Tag name that applyTagState resolves to the first tab position, only while firstTagPos is
     * still -1.
     */
    var pendingTag: String? = null
    var tabState = AiFaceState()
    var lastShowTime = 0L // 最后一次上报曝光的时间，用于过滤重复上报

    /**
     * Tag list backing the tabs. buildTabs adds one tab per entry in order, so an index here is
     * also a tab position.
     */
    val tags = ArrayList<StencilTagModel>()
    val placeholderItem = HomeAiFaceEmptyEntity(0)
    val stylesModel by lazy { StencilDataRepo }
    val tagsModel by lazy { StencilDataRepo }
    var listener: FilterController? = null

    override fun getLayoutId(): Int = R.layout.fragment_photo
    override fun onDestroyView() {
        super.onDestroyView()
        tutorialHelper.unbindViews()
    }

    override fun initData(context: FragmentActivity) {}

    override fun setupViews(context: FragmentActivity) {
        tabHeight = context.resources.getDimensionPixelSize(R.dimen.video_height_210)
        // Despite its name, this holds the btn_top_back view. It is hidden below until
        // updateTopButton shows it.
        emptyView = findViewById(R.id.btn_top_back)
        applyStatusBarPadding()

        tabLayout = findViewById(R.id.photo_tabs)
        recyclerView = findViewById(R.id.photo_list)
        val vp = ItemAdapter(lifecycle, this, null)
        adapter = vp
        recyclerView?.run {
            // 关闭 item 的默认 change 动画
            itemAnimator = null
            adapter = vp
            emptyView?.visibility = View.GONE
            emptyView?.setDebouncedClickListener(block = GuideItemAction(1, this, this@FaceFragment))

            // 两列网格，通过 spanSizeLookup 决定每个条目占几列
            val layoutManager = GridLayoutManager(this.context, 2)
            layoutManager.spanSizeLookup = FaceSpanSizeLookup(vp)
            addOnScrollListener(GridScrollListener(this@FaceFragment, vp, layoutManager))
            this.layoutManager = layoutManager
            // 使用自定义 ItemDecoration 为网格列表添加间距
            addItemDecoration(
                GridSpacingDecoration(
                    vp,
                    layoutManager,
                    resources.getDimensionPixelSize(R.dimen.space_12),
                    resources.getDimensionPixelSize(R.dimen.space_8),
                    this@FaceFragment
                ))
        }

        stylesModel.blockData.observe(viewLifecycleOwner, FunctionObserver(UiActionHandler(this, 4)))

        // When tags is empty, as on a fresh fragment, this hides the tab row and selectTab ignores
        // the -1 position. updateFaceTags(null) then fills tags from cachedTags.
        buildTabs(tabState.firstTagPos, tags, false)

        updateFaceTags(null)

        tutorialHelper.bindViews(
            requireActivity(),
            findViewById(R.id.llPropertiesName),
            context.resources.getString(R.string.guide_desc_photo),
            false,
            13,
            LazyProvider(1),
            ZeroArgDispatcher2(this, 2)
        )
    }

    val tutorialHelper = MainToolbarHelper(1000)

    override fun setRecycledViewPool(stencilPool: RecyclerView.RecycledViewPool) {
    }

    override fun onDataRefresh() {}

    /**
     * Maps the first visible item to a tag. A title gives its id; a cell gives "ForYou" when
     * isForYou, otherwise its template's tag name; any other entity stops here. A tag that differs
     * from currentTag selects its tab without the user flag. An unknown tag gives -1, which
     * selectTab ignores.
     */
    fun syncTabWithScroll(
        itemAdapter: ItemAdapter?,
        manager: GridLayoutManager?
    ) {
        val adapter = itemAdapter ?: return
        val layoutManager = manager ?: return
        if (isProgrammaticScroll) return

        val index = layoutManager.findFirstVisibleItemPosition()
        if (index == -1) return

        val nearItem = adapter.items.getOrNull(index) ?: return
        val tag = when (nearItem) {
            is HomeAiFaceTitleEntity -> nearItem.id
            is HomeAllPortraitsVerticalCellEntity -> if (nearItem.isForYou) "ForYou" else nearItem.data.stencilTagName
            else -> null
        } ?: return

        if (tabState.currentTag != tag) {
            selectTab(indexOfTag(tag), false)
        }
    }

    /**
     * Stores from as the "from" argument that DispatchRunnable maps to an exposure type; a null
     * from leaves an empty bundle. Failures are logged, not thrown.
     */
    override fun launchFrom(from: Int?) {
        runCatching {
            val bundle = Bundle().apply {
                from?.let { putInt("from", it) }
            }
            arguments = bundle
        }.onFailure { e -> LogUtil.logError("affsa", e) }
    }

    fun indexOfTag(tagName: String): Int = tags.indexOfFirst { it.tagName == tagName }

    /**
     * Rebuilds every tab from tagList. Clearing the listeners before adding one keeps a single
     * TabSelectionListener attached. Each tab is added unselected, and the chosen position is
     * applied later by selectTab's post.
     */
    fun buildTabs(
        selectedTagPosition: Int,
        tagList: ArrayList<StencilTagModel>,
        userInputFlag: Boolean,
    ) {
        val layout = tabLayout ?: return
        layout.removeAllTabs()
        layout.clearOnTabSelectedListeners()
        layout.addOnTabSelectedListener(TabSelectionListener(this))
        val iconSize = resources.getDimensionPixelSize(R.dimen.icon_size_21)
        val spaceExpanded = resources.getDimensionPixelSize(R.dimen.space_6)
        val space12 = resources.getDimensionPixelSize(R.dimen.space_12)
        tagList.forEachIndexed { tagIndex, tagModel ->
            val tab = layout.newTab()
            val container = LayoutInflater.from(context).inflate(R.layout.item_tab_ai_face_filter, layout, false)
            container.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, iconSize)
            tab.customView = container
            tab.view?.run {
                // TabView.update() is package-private; setting the tab's custom view runs it.
                tab.customView = container
                val attachedTab = this.tab
                // After removeAllTabs, and with every tab added unselected, the selected position
                // is -1 here, so the view is marked unselected.
                val isTabSelected = attachedTab?.let {
                    val tabLayout = it.parent
                        ?: throw IllegalArgumentException("Tab not attached to a TabLayout")
                    val selectedTabPosition = tabLayout.getSelectedTabPosition()
                    selectedTabPosition != -1 && selectedTabPosition == it.position
                } ?: false
                setSelected(isTabSelected)
            }
            // TabSelectionListener reads this tag from customView to learn which tag was picked.
            container.tag = tagModel.tagName

            val titleView = container.findViewById<TextView>(R.id.tab_text)
            val iconView = container.findViewById<ImageView>(R.id.icon)
            titleView.text = tagModel.displayName
            loadStencil(iconView, tagModel.iconUrl)

            val cardView = container.findViewById<MaterialCardView>(R.id.tab_select_bg)
            cardView.setDebouncedClickListener(block = TagClickHandler(this, tagIndex))
            cardView.setCardBackgroundColor(ContextCompat.getColor(cardView.context, R.color.text_style_color))
            setTabSelected(tab, selected = false)
            layout.addTab(tab, false)
            tab.customView?.run {
                // With three tags, the start padding is space_12, space_6, space_6, and only the
                // third tab gets space_12 at its end.
                setPaddingRelative(
                    if (tagIndex == 0) space12 else spaceExpanded,
                    0,
                    if (tagIndex == tagList.lastIndex) space12 else 0,
                    0
                )
            }
        }
        selectTab(selectedTagPosition, userInputFlag)
        layout.visibility = if (tagList.isEmpty()) View.GONE else View.VISIBLE
    }

    /**
     * Resolves pendingTag only while firstTagPos is -1, so a position found once is kept. Example:
     * pendingTag at index 2 gives firstTagPos 2, and a rebuild selects tab 2 with userInputFlag
     * true. A null or unknown tag leaves -1.
     */
    fun applyTagState() {
        val tagName = pendingTag
        if (tabState.firstTagPos == -1) tabState = tabState.copy(firstTagPos = tagName?.let(::indexOfTag) ?: -1)
        buildTabs(tabState.firstTagPos, tags, userInputFlag = tabState.firstTagPos != -1)
    }

    fun updateFaceTags(tagStencilmap: Map<StencilTagModel, List<StencilModel>>?) {
        tabState = tabState.copy(currentTag = null)
        // For null or empty input, tags come from cachedTags unless showPlaceholder is set, and
        // the list is emptied.
        if (tagStencilmap.isNullOrEmpty()) {
            tags.clear()
            if (!showPlaceholder) {
                tags.addAll(tagsModel.cachedTags)
            }
            applyTagState()
            adapter?.apply {
                items.clear()
                notifyDataSetChanged()
            }
        } else {
            val filteredTags = ArrayList<StencilTagModel>()
            var tagsChanged = false
            // Keeps the cachedTags order and drops tags whose template list is missing or empty.
            // tagsChanged marks the first position that differs from the current tags.
            tagsModel.cachedTags.forEachIndexed { index, tagModel ->
                if (!tagStencilmap[tagModel].isNullOrEmpty()) {
                    filteredTags.add(tagModel)
                    if (!tagsChanged && tags.getOrNull(filteredTags.lastIndex) != tagModel) {
                        tagsChanged = true
                    }
                }
            }
            // The size check catches a shorter prefix: tags [A, B, C] filtered to [A, B] match
            // position by position, yet still rebuild the tabs.
            if (tagsChanged || tags.size != filteredTags.size) {
                tags.clear()
                tags.addAll(filteredTags)
                applyTagState()
            }
            adapter?.let { itemAdapter ->
                val entities = ArrayList<HomeEntity>()
                // Each tag with templates adds a title entity followed by one cell per template.
                // Cells under the "ForYou" tag are flagged isForYou.
                for (tagModel in tags) {
                    val tagName = tagModel.tagName
                    val stencils = tagStencilmap[tagModel]
                    if (!stencils.isNullOrEmpty()) {
                        entities.add(HomeAiFaceTitleEntity(processType = 1123341, id = tagModel.tagName, title = tagModel.displayName, iconRes = tagModel.iconUrl))
                        for (stencil in stencils) {
                            entities.add(HomeAllPortraitsVerticalCellEntity(stencil, tagName == "ForYou"))
                        }
                    }
                }
                // The bottom entity is added only when there is content.
                if (entities.isNotEmpty()) {
                    entities.add(HomeAiFaceBottomEntity())
                }
                itemAdapter.submitItems(entities)
            }
            recyclerView?.post(FaceListRunnable(this, 0))
        }

        // Either branch can end with no items. Then placeholderItem is shown if showPlaceholder is
        // set, and the deferred action below is not posted.
        if ((adapter?.items?.size ?: 0) == 0) {
            if (showPlaceholder) adapter?.submitItems(arrayListOf(placeholderItem))
            return
        }

        recyclerView?.post(DeferredAction(this, 2))
    }

    override fun onAttach(context: FragmentActivity) {
        super.onAttach(context)
        if (context is FilterController) {
            listener = context
        }
    }

    override fun onPause() {
        super.onPause()
        tutorialHelper.spotView?.let {
            it.visibility = View.INVISIBLE
            it.animator.pause()
        }
    }

    override fun onResume() {
        super.onResume()
        tutorialHelper.resumeSpot()
        // This page's show event is reported 500 ms after resume, through DispatchRunnable kind 0.
        runOnMainDelayed(DispatchRunnable(this, 0), 500L)
    }

    /**
     * Posting defers the selection to a later main-thread pass, after buildTabs has added every
     * tab. A -1 from indexOfTag and a missing layout are ignored.
     */
    fun selectTab(position: Int, userInputFlag: Boolean) {
        if (position == -1) return

        val layout = tabLayout
        if (layout == null) return
        layout.post(SelectTabRunnable(layout, position, userInputFlag))
    }

    fun updateTopButton() {
        val layout = emptyView ?: return

        // The entrance animation only runs on the change from hidden to visible, so repeated
        // scroll updates don't restart it.
        if (scrollOffset >= defaultLimit()) {
            if (layout.visibility != View.VISIBLE) {
                layout.visibility = View.VISIBLE
                layout.maybeAnimateInVisible()
            }
        } else {
            layout.visibility = View.GONE
        }
    }

    fun setTabSelected(tab: TabLayout.Tab?, selected: Boolean) {
        tab ?: return
        tab.customView?.findViewById<TextView>(R.id.tab_text)?.run {
            isSelected = selected
            setTextAppearance(if (selected) R.style.tab_select else R.style.tab_unselect)
        }
        val ctx = context ?: return
        tab.view.findViewById<MaterialCardView>(R.id.tab_select_bg)
            .setCardBackgroundColor(ContextCompat.getColor(ctx, if (selected) R.color.design_default_color_primary else R.color.text_style_color))
    }

    class ScrollToFirstHeader(val fragment: FaceFragment) : Observer<Any?> {//滚到第一个 viewType 为 3 的条目
        override fun onChanged(value: Any?) {
            val flag = value as Boolean
            // 只响应一次，收到后立即取消订阅
            fragment.tagsModel.changeFlag.removeObserver(this)
            if (flag) {
                // 从顶部开始查找第一个 viewType = 3 的可见子 view
                val firstTitle = fragment.recyclerView?.let { recycler ->
                    recycler.children.firstOrNull { child ->
                        val vh = fragment.recyclerView?.getChildViewHolder(child)
                        vh?.getItemViewType() == 3
                    }
                }
                firstTitle?.let {
                    // Child coordinates are relative to the list, so this is the child's vertical
                    // centre. A bottom of 400 and a height of 100 give 350, and scrolling by 350
                    // brings that centre to the list's top.
                    val scrollTargetPx = it.bottom - it.height / 2
                    val scrollRunnable = DelayedScrollTask(fragment, scrollTargetPx)
                    val scrollIdleListener = ScrollIdleListener(fragment, scrollRunnable)
                    fragment.recyclerView?.addOnScrollListener(scrollIdleListener)
                    fragment.recyclerView?.smoothScrollBy(0, scrollTargetPx)
                }
            }
        }
    }

    /**
     * firstTagPos -1 means no first tab has been resolved, and currentTag null means no tag has
     * been recorded since the last update.
     */
    data class AiFaceState(
        val firstTagPos: Int = -1,
        val currentTag: String? = null,
    )
}
