/*
 * Builds the filters config with twoGroups and opens the rule screen from the list through
 * OpenRuleAction. The tests then click the try button or the list's tabs. When the list only
 * launches, it is built but not set up, and the Intent it started is fed to a set-up rule screen.
 */
package ai.photo.enhancer.photoclear.filters

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.RFiltersList
import ai.photo.enhancer.photoclear.RFiltersRule
import ai.photo.enhancer.photoclear.RPhotoList
import android.view.View
import android.widget.TextView
import app.avatar.repo.FilterConfigData
import app.filters.OpenRuleAction
import app.home.HomeAllFilterVerticalCellEntity
import app.home.ProcessData
import app.model2.FilterStencilData
import app.model2.FilterStyleModel
import app.model2.StyleConfigBundle
import app.stencil.FilterOptions
import com.google.android.material.card.MaterialCardView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** The filters config as FilterConfigData holds it: style group A of [first], Style/2 and Style/3, group B of Style/4 and Style/5. */
internal fun twoGroups(first: FilterStencilData): StyleConfigBundle {
    // Each extra stencil shares first's resourceUrl and is named by its number, so the ids run
    // from Style/2 to Style/5.
    val more = { n: Int -> FilterStencilData(first.resourceUrl, "Style/$n", "Style $n", 0, 1) }
    // Only Style/3 is copied with sourceConfigResourceType 2, so group A mixes resource types.
    val groups = listOf(FilterStyleModel(first.resourceUrl, "a", "A") to listOf(first, more(2), more(3).copy(sourceConfigResourceType = 2)), FilterStyleModel(first.resourceUrl, "b", "B") to listOf(more(4), more(5)))
    // coverPool keys follow the flattened group order: sketch_01, Style/2, Style/3, Style/4,
    // Style/5. associateBy keeps the last entry on a repeated coverId.
    return StyleConfigBundle(emptyMap(), groups.flatMap { it.second }.associateBy { it.coverId }, emptyList<Any>(), emptyList<Any>(), groups, null, null, null)
}

/**
 * J9: a filter picked in the filters list (RFiltersList) opens its rule screen (RFiltersRule),
 * whose try button hands the filter on to the album as a filter run (process type 11431230).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
class FiltersRuleTest {
    private fun ruleFromList(options: FilterOptions?): RFiltersRule {
        // The list is built without setup. It only serves as the activity that starts the rule
        // screen.
        val list = Robolectric.buildActivity(RFiltersList::class.java).get()
        val stencil = FilterStencilData("https://cdn.test/stencil/", "sketch_01", "Sketch", 0, 0)
        OpenRuleAction(list, stencil, options).invoke()
        val opened = shadowOf(list).nextStartedActivity
        assertEquals(RFiltersRule::class.java.name, opened.component!!.className)
        return Robolectric.buildActivity(RFiltersRule::class.java, opened).setup().get()
    }

    @Test
    fun theListsFilterReachesTheAlbumAsAFilterRun() {
        val rule = ruleFromList(FilterOptions.STYLE)
        rule.findViewById<View>(R.id.screens_rule_try).performClick()

        val album = shadowOf(rule).nextStartedActivity
        assertEquals(RPhotoList::class.java.name, album.component!!.className)
        assertEquals(11431230, album.getIntExtra("extra_data_process_type", 0))
        @Suppress("DEPRECATION")
        val run = (album.getParcelableExtra<ProcessData>("bundle_key_process_data"))!!.filtersProcessData!!
        assertEquals("sketch_01", run.filterStencilId)
        assertEquals(FilterOptions.STYLE, run.filterType)
        // Handing on the filter also finishes the rule screen.
        assertTrue(rule.isFinishing)
    }

    @Test
    fun aRuleWithoutOptionsStaysAndOpensNothing() {
        // With null options the try button starts nothing, and the screen stays open.
        val rule = ruleFromList(null)
        rule.findViewById<View>(R.id.screens_rule_try).performClick()
        assertNull(shadowOf(rule).nextStartedActivity)
        assertFalse(rule.isFinishing)
    }

    @Test
    fun theListShowsATabPerGroupAndItsRowsAndATabTapRestylesIt() {
        val config = twoGroups(FilterStencilData("https://cdn.test/stencil/", "sketch_01", "Sketch", 0, 0))
        // Set before setup, so the list builds its tabs and rows from this config.
        FilterConfigData.liveData.value = config
        val list = Robolectric.buildActivity(RFiltersList::class.java).setup().get()
        val tabs = list.tabLayout!!
        val titles = (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.customView!!.findViewById<TextView>(R.id.tvTitle) }
        assertEquals(listOf("A", "B"), titles.map { it.text.toString() })
        // The rows, filtered to filter cells, follow coverPool order.
        assertEquals(config.coverPool.keys.toList(), list.adapter!!.items.filterIsInstance<HomeAllFilterVerticalCellEntity>().map { it.data.coverId })
        // A tap on the second tab's card selects it; its card takes the selected colour, the first keeps the other.
        val cards = (0..1).map { tabs.getTabAt(it)!!.customView!!.findViewById<MaterialCardView>(R.id.card) }
        // Clicking the card inside the tab's custom view is what selects the tab.
        cards[1].performClick()
        assertEquals(1, tabs.selectedTabPosition)
        assertEquals(list.getColor(R.color.avatar_result_activity_0502), cards[1].cardBackgroundColor.defaultColor)
        assertEquals(list.getColor(R.color.avatar_result_activity_0108), cards[0].cardBackgroundColor.defaultColor)
    }
}
