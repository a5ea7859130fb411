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
import ui.cover.FilterAdapter

/**
 * Shows the filter list for one group; a groupId of 0 leaves the adapter and filterGroup null, so
 * the later steps do nothing.
 */
class FilterResultFragment : BaseFragment() {
    private var filterGroup: CropStateManager? = null
    private var recyclerView: RecyclerView? = null
    private var adapter: FilterAdapter? = null
    var filterFlow: FilterResultItemListener? = null
    var filterListener: FilterPageUpdater? = null
    private val groupId: Long by lazy(GroupIdInitializer(this))
    /**
     * Mode 1 uses the second crop state and default position 0; other modes use
     * ApplyPositionAction(1).
     */
    private val mode: Int by lazy(ModeInitializer(this, 1))

    override fun getLayoutId(): Int {
        return R.layout.layout_style_text_enhance
    }

    override fun initViews(activity: FragmentActivity) {
        // Without a group there is nothing to load, and the null adapter turns setupViews'
        // ifBothNonNull calls into no-ops.
        if (groupId == 0L) return
        val isSmall = ScreenUtils.isSmallScreen(activity)
        adapter = FilterAdapter(mode, activity, isSmall)
        filterGroup = FilterDataRepo.provider.getInstance(activity)
            .findFilterModel(groupId)
    }

    override fun setupViews(activity: FragmentActivity) {
        // The same view is looked up twice; the result is identical.
        recyclerView = findView(R.id.recycler_style) as RecyclerView?
        recyclerView = findView(R.id.recycler_style) as RecyclerView?

        recyclerView?.layoutManager = FilterGroupLayoutManager(activity, 1, false)
        recyclerView?.adapter = adapter

        if (mode == 1) {
            // ifBothNonNull runs the action only when the adapter and the second argument are both
            // non-null.
            adapter.ifBothNonNull(filterGroup, ApplyDefaultPositionAction())
        } else {
            adapter.ifBothNonNull(filterGroup, ApplyPositionAction(1))
        }

        adapter.ifBothNonNull(filterFlow, SetListenerAction())

        if (filterListener != null && adapter != null) {
            adapter?.setPageUpdater(filterListener)
            // Pending items are applied only when the selected index is in range and the item has
            // a non-empty path.
            if (adapter!!.getIcons().size > adapter!!.getSelectedIndex()) {
                val item = adapter!!.getPending()
                if (item != null && item.path.isNotEmpty()) {
                    adapter!!.invokePageApplier()
                }
            }
        }

        val spacing = if (ScreenUtils.isSmallScreen(activity))
            activity.resources.getDimensionPixelSize(R.dimen.style_recycler_item_spacing_small)
        else
            activity.resources.getDimensionPixelSize(R.dimen.style_recycler_item_spacing)

        // Uses the small-screen spacing when ScreenUtils reports a small screen.
        recyclerView?.addItemDecoration(SpacingDecoration(spacing))
    }

    /**
     * Re-sends the current selection: a locked item goes through the listener, an unlocked one
     * through selectByPath. Then any pending item is applied.
     */
    fun refreshSelection() {
        if (adapter == null) return
        val icons = adapter!!.getIcons()
        val selectedIndex = adapter!!.getSelectedIndex()

        // Out-of-range selectedIndex would throw here; it is not checked.
        if (icons.get(selectedIndex).locked) {
            val listener = adapter!!.getSelectionListener()
            if (listener != null) {
                val groupId = adapter!!.getGroupModel()?.stencilId ?: ""
                val position = adapter!!.getSelectedIndex()
                val path = icons.get(position).showPicPath
                listener.onItemSelected(groupId, position, path, false)
            }
        } else {
            val path = icons.get(adapter!!.getSelectedIndex()).showPicPath
            adapter!!.selectByPath(path, false)
        }

        val item = adapter!!.getPending()
        if (item != null) {
            adapter!!.invokePageApplier()
        }
    }

    /**
     * Moves the selection to item 0 unless it is already there or the list is empty.
     */
    fun selectFirstItem() {
        if (adapter == null) return
        val selectedIndex = adapter!!.getSelectedIndex()
        val icons = adapter!!.getIcons()
        if (selectedIndex == 0 || icons.size <= 0) return

        val item = icons.get(0)!!
        val viewHolder = adapter!!.getRecyclerView()?.findViewHolderForAdapterPosition(0)
        val itemHolder = if (viewHolder is ui.cover.FilterAdapter.ItemHolder) viewHolder else null

        // If the row is on screen it is updated through its holder; otherwise the selection flags
        // are swapped and the whole list is refreshed.
        if (itemHolder != null) {
            adapter!!.applySelection(0, item, itemHolder)
        } else {
            adapter!!.setSelectedIndex(0)
            adapter!!.getSelectedItem()?.setSelected(false)
            item.setSelected(true)
            adapter!!.notifyDataSetChanged()
            adapter!!.refreshItem(0, item)
        }

        val path = item.showPicPath
        adapter!!.selectByPath(path, false)
    }

    /**
     * Mode 1 uses the second crop state, other modes the first.
     */
    fun applyFilterWithValue(mode: Int, index: Int?) {
        if (mode == 1) {
            adapter.ifBothNonNull(filterGroup, SelectFilterIndexAction(index))
        } else {
            adapter.ifBothNonNull(filterGroup, SelectFilterAltAction(index))
        }
    }

    /**
     * Same mode split as applyFilterWithValue, but sets a value at the index.
     */
    fun applyFilterWithIndex(mode: Int, index: Int) {
        if (mode == 1) {
            adapter.ifBothNonNull(filterGroup, SetValueAtIndexAction(index))
        } else {
            adapter.ifBothNonNull(filterGroup, SetValueAtIndexAltAction(index))
        }
    }
}
