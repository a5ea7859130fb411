/*
 * Rebuilds the filters list screen from a StyleConfigBundle whose detailConfig holds pairs of a
 * category and its stencils. It first decides whether the category tabs must be redrawn and, if
 * so, rebuilds the tab strip with one custom tab per non-empty category. It then rebuilds the
 * adapter list with a title, the cells and a closing bottom item, and posts a layout step. The
 * activity's tags list is the shared state: the tab pass rewrites it and the list pass reads it,
 * so the sections follow tag order.
 */
package app.filters

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.filters.FiltersListActivity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.collection.ArrayMap
import androidx.core.content.ContextCompat
import app.device.setDebouncedClickListener
import app.home.HomeAiFaceBottomEntity
import app.home.HomeAiFaceTitleEntity
import app.home.HomeAllFilterVerticalCellEntity
import app.config2.loadStencilImage
import com.google.android.material.card.MaterialCardView
import app.model2.StyleConfigBundle
import app.model2.FilterStyleModel
import app.model2.FilterStencilData

class FilterListUpdater(
    private val activity: FiltersListActivity
) : Function1<Object, Unit> {

    override fun invoke(
        arg0: Object
    ) {
        val target = arg0 as StyleConfigBundle
        val fragment = activity
        // Set before the early return, so the flag is raised even when the bundle has no
        // categories.
        fragment.autoScrollPending = true
        val categories = target.detailConfig as List<Pair<FilterStyleModel, List<FilterStencilData>>>

        if (categories.isEmpty()) return

        // The current tag is cleared on every non-empty update, and FilterTabListener sets it
        // again when a tab is selected.
        fragment.tagState = fragment.tagState.copy(currentTag = null)
        val validCategories = mutableListOf<FilterStyleModel>()
        var categoryChanged = false

        for (index in categories.indices) {
            val category = categories[index]
            val tagFilters = fragment.tags
            if (category.second.isNotEmpty()) {
                validCategories.add(category.first)
                // Compares against the tag at the category's index in the input, so for input [A
                // empty, B] and tags [B], index 1 finds no tag and marks a change.
                if (!categoryChanged && tagFilters.getOrNull(index)?.styleId != category.first.styleId) {
                    categoryChanged = true
                }
            }
        }

        // Also rebuilds when only the counts differ: tags [A,B,C] against non-empty [A,B] match by
        // id but differ in size.
        if (categoryChanged || fragment.tags.size != validCategories.size) {
            fragment.tags.clear()
            fragment.tags.addAll(validCategories)

            val currentStyleId = fragment.styleId
            // A value of -1 means no initial tab has been chosen yet. It is resolved once from
            // styleId, stays -1 if styleId is null or not found, and is kept by later copies.
            if (fragment.tagState.firstTagPos == -1) {
                val pos = if (currentStyleId != null) fragment.indexOfTag(currentStyleId) else -1
                fragment.tagState = fragment.tagState.copy(firstTagPos = pos)
            }

            val selectedIndex = fragment.tagState.firstTagPos
            val isSelected = selectedIndex != -1

            fragment.tabLayout?.let { layout ->
                layout.removeAllTabs()
                // Old listeners are cleared before a fresh FilterTabListener is added, so repeated
                // updates do not stack listeners.
                layout.clearOnTabSelectedListeners()
                layout.addOnTabSelectedListener(FilterTabListener(fragment))

                val tabWidth = fragment.resources.getDimensionPixelSize(R.dimen.tabWidth)
                val scrollMargin = fragment.resources.getDimensionPixelSize(R.dimen.scrollMargin)
                val itemMargin = fragment.resources.getDimensionPixelSize(R.dimen.itemMargin)

                for (index in validCategories.indices) {
                    val category = validCategories[index]
                    val tab = layout.newTab()

                    val customView = LayoutInflater.from(fragment)
                        .inflate(R.layout.item_modern_tab, layout, false)

                    customView.layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        tabWidth
                    )
                    tab.setCustomView(customView)

                    // The view tag holds the styleId, which FilterTabListener reads back to set
                    // currentTag.
                    customView.setTag(category.styleId)

                    val titleText = customView.findViewById<TextView>(R.id.tvTitle)
                    val previewImage = customView.findViewById<ImageView>(R.id.img_preview)
                    titleText.setText(category.styleName)

                    loadStencilImage(fragment, previewImage, category.iconPath)

                    val cardView = customView.findViewById<MaterialCardView>(R.id.card)
                    cardView.setDebouncedClickListener(
                        action = CardClickListener(fragment, index)
                    )
                    cardView.setCardBackgroundColor(ContextCompat.getColor(cardView.context, R.color.gray_111))

                    // Each tab is styled and added unselected, and selectTabAt picks the selection
                    // once the loop ends.
                    fragment.updateTabStyle(tab, false)
                    layout.addTab(tab, false)

                    // The first tab gets scrollMargin at its start and the last gets scrollMargin
                    // at its end. The others get itemMargin at the start only, and a single tab
                    // gets scrollMargin on both sides.
                    val paddingStart = if (index == 0) scrollMargin else itemMargin
                    val paddingEnd = if (index == validCategories.lastIndex) scrollMargin else 0
                    tab.customView?.setPaddingRelative(paddingStart, 0, paddingEnd, 0)
                }

                fragment.selectTabAt(selectedIndex, isSelected, true)

                // Hidden when every category had no stencils, which still reaches here if tags
                // held entries before.
                val visibility = if (validCategories.isNotEmpty()) View.VISIBLE else View.GONE
                layout.visibility = visibility
            }

            fragment.scrollTopView?.visibility = View.GONE
        }

        fragment.adapter?.let { adapter ->
            val listItems = mutableListOf<Any>()
            // Maps styleId to stencils so sections can follow tag order. A repeated styleId keeps
            // the stencils of the last pair.
            val categoryMap = ArrayMap<String, List<FilterStencilData>>()

            categories.forEach { item ->
                categoryMap[item.first.styleId] = item.second
            }

            // Walks the activity's tags, which stay from an earlier update when no rebuild
            // happened, and skips tags with no stencils in this bundle.
            fragment.tags.forEach { category ->
                val styleName = category.styleName
                val styleId = category.styleId
                val items = categoryMap[styleId]

                if (!items.isNullOrEmpty()) {
                    listItems.add(
                        HomeAiFaceTitleEntity(
                            processType = 11431230,
                            id = styleId,
                            title = styleName,
                            iconRes = category.iconPath
                        )
                    )

                    items.forEach { item ->
                        listItems.add(HomeAllFilterVerticalCellEntity(styleId, item))
                    }
                }
            }

            // The bottom item is added only after at least one section, so an empty result stays
            // empty.
            if (listItems.isNotEmpty()) {
                listItems.add(HomeAiFaceBottomEntity())
            }

            adapter.submitList(listItems)
        }

        fragment.recyclerView?.post(LayoutRunnable(fragment, 0))

        val itemCount = fragment.adapter?.items?.size ?: 0
        // Shows a single loading item when the adapter reports no items while autoScrollPending is
        // set.
        if (itemCount == 0 && fragment.autoScrollPending) {
            fragment.adapter?.submitList(listOf(fragment.loadingState))
        }
    }
}
