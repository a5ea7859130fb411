/*
 * Hosts a RecyclerView of filter items for one filter group and keeps its adapter in step with the
 * host's selections. initViews must run before setupViews. initViews builds the adapter and loads
 * the group model by groupId. setupViews then attaches both to the list, feeds the adapter data
 * chosen by mode, and wires the listeners assigned from outside. Adapter changes go through
 * ifBothNonNull with small action objects, so they are skipped while the adapter or the group is
 * null. The public methods let the host re-send, reset or change the selection after setup.
 */
package filterui

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.filters.result.FilterGroupLayoutManager
import ai.photo.enhancer.photoclear.filters.result.FilterPageUpdater
import ai.photo.enhancer.photoclear.filters.result.FilterResultItemListener
import actions.ApplyPositionAction
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.model.CropStateManager
import app.device.ScreenUtils
import app.enhancer.data.FilterDataRepo
import app.sheet.BaseFragment
import app.photoeditor.view.ModeInitializer
import gesture2.ifBothNonNull
import ui.cover.StencilAdapter as FilterAdapter

class FilterResultFragment : BaseFragment() {
    /**
     * Filter model looked up by groupId in initViews; it stays null before that or when groupId is
     * 0.
     */
    private var filterGroup: CropStateManager? = null
    private var recyclerView: RecyclerView? = null
    private var adapter: FilterAdapter? = null
    var filterFlow: FilterResultItemListener? = null
    var filterListener: FilterPageUpdater? = null
    /**
     * Group id is read lazily through GroupIdInitializer; 0 means there is no group to show.
     */
    private val groupId: Long by lazy(GroupIdInitializer(this))
    /**
     * Mode is read lazily through ModeInitializer, which is given 1. In setupViews, mode 1 loads
     * the second state at index 0, and any other value goes to ApplyPositionAction.
     */
    private val mode: Int by lazy(ModeInitializer(this, 1))

    override fun getLayoutId(): Int {
        return R.layout.layout_style_text_enhance
    }

    override fun initViews(activity: FragmentActivity) {
        // With no group id the adapter and filterGroup stay null, so every later adapter step in
        // this class is skipped.
        if (groupId == 0L) return
        val isSmall = ScreenUtils.isSmallScreen(activity)
        adapter = FilterAdapter(mode, activity, isSmall)
        filterGroup = FilterDataRepo.getInstance(activity)
            .findFilterModel(groupId)
    }

    override fun setupViews(activity: FragmentActivity) {
        recyclerView = findViewOrNull<RecyclerView>(R.id.recycler_style)
        recyclerView = findViewOrNull<RecyclerView>(R.id.recycler_style)

        recyclerView?.layoutManager = FilterGroupLayoutManager(activity, 1, false)
        recyclerView?.adapter = adapter

        // Mode 1 loads the group's second state at index 0; other modes hand the group to
        // ApplyPositionAction(1).
        if (mode == 1) {
            adapter.ifBothNonNull(filterGroup, ApplyDefaultPositionAction())
        } else {
            adapter.ifBothNonNull(filterGroup, ApplyPositionAction(1))
        }

        // Installs filterFlow as the adapter listener only if it was assigned before setup runs.
        adapter.ifBothNonNull(filterFlow, SetListenerAction())

        // The page-update listener is attached first. If the selected index lies inside the list
        // and a pending click with a non-empty preview path exists, invokePageApplier runs at
        // once. For example, with 5 items selectedIndex 2 passes and selectedIndex 5 does not.
        if (filterListener != null && adapter != null) {
            adapter?.changeListener = filterListener
            if (adapter!!.items.size > adapter!!.selectedIndex) {
                val item = adapter!!.pendingClick
                if (item != null && item.data.showPicPath.isNotEmpty()) {
                    adapter!!.invokePageApplier()
                }
            }
        }

        // Small screens get the smaller spacing, matching the small-screen flag given to the
        // adapter.
        val spacing = if (ScreenUtils.isSmallScreen(activity))
            activity.resources.getDimensionPixelSize(R.dimen.style_recycler_item_spacing_small)
        else
            activity.resources.getDimensionPixelSize(R.dimen.style_recycler_item_spacing)

        recyclerView?.addItemDecoration(SpacingDecoration(spacing))
    }

    /**
     * Re-sends the current selection. A locked item reports through listener.onSelectionChanged
     * with the model's stencilId, or an empty string if there is no model. An unlocked item goes
     * through dispatchPath. A pending click then triggers invokePageApplier.
     */
    fun refreshSelection() {
        if (adapter == null) return
        val icons = adapter!!.items
        val selectedIndex = adapter!!.selectedIndex

        // Nothing is re-sent when selectedIndex is out of range, e.g. while the list is empty.
        if (icons.size <= selectedIndex) return
        if (icons.get(selectedIndex).locked) {
            val listener = adapter!!.listener
            if (listener != null) {
                val groupId = adapter!!.model?.stencilId ?: ""
                val position = adapter!!.selectedIndex
                val path = icons.get(position).showPicPath
                listener.onSelectionChanged(groupId, position, path, false)
            }
        } else {
            val path = icons.get(adapter!!.selectedIndex).showPicPath
            adapter!!.dispatchPath(path, false)
        }

        // Unlike setupViews, the pending click runs here without checking its preview path.
        val item = adapter!!.pendingClick
        if (item != null) {
            adapter!!.invokePageApplier()
        }
    }

    /**
     * Moves the selection back to the first item and dispatches its path; it returns early when
     * already at index 0 or when the list is empty.
     */
    fun selectFirstItem() {
        if (adapter == null) return
        val selectedIndex = adapter!!.selectedIndex
        val icons = adapter!!.items
        if (selectedIndex == 0 || icons.size <= 0) return

        val item = icons.get(0)!!
        val viewHolder = adapter!!.recyclerView?.findViewHolderForAdapterPosition(0)
        // A bound holder for position 0 lets selectHolder update the visible row. Otherwise the
        // selection flags are flipped by hand and the whole list is rebound.
        val itemHolder = if (viewHolder is FilterAdapter.ViewHolder) viewHolder else null

        if (itemHolder != null) {
            adapter!!.selectHolder(0, item, itemHolder)
        } else {
            adapter!!.selectedIndex = 0
            adapter!!.selectedItem?.isSelected = false
            item.isSelected = true
            adapter!!.notifyDataSetChanged()
            adapter!!.selectItem(0, item)
        }

        // Reached from both branches, so the host always receives item 0's path after the
        // selection moves.
        val path = item.showPicPath
        adapter!!.dispatchPath(path, false)
    }

    /**
     * Mode 1 reloads the second state and other modes the first, passing the optional index to
     * setData.
     */
    fun applyFilterWithValue(mode: Int, index: Int?) {
        if (mode == 1) {
            adapter.ifBothNonNull(filterGroup, SelectFilterIndexAction(index))
        } else {
            adapter.ifBothNonNull(filterGroup, SelectFilterAltAction(index))
        }
    }

    /**
     * Same mode split as applyFilterWithValue, but routes to updateLock with a required index
     * rather than to setData.
     */
    fun applyFilterWithIndex(mode: Int, index: Int) {
        if (mode == 1) {
            adapter.ifBothNonNull(filterGroup, SetValueAtIndexAction(index))
        } else {
            adapter.ifBothNonNull(filterGroup, SetValueAtIndexAltAction(index))
        }
    }
}
