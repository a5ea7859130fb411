package ai.photo.enhancer.photoclear.filters

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.RFiltersList
import ai.photo.enhancer.photoclear.RFiltersRule
import ai.photo.enhancer.photoclear.RPhotoList
import android.view.View
import app.filters.OpenRuleAction
import app.home.ProcessData
import app.model2.FilterStencilData
import app.stencil.FilterOptions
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

/**
 * J9: a filter picked in the filters list (RFiltersList) opens its rule screen (RFiltersRule),
 * whose try button hands the filter on to the album as a filter run (process type 11431230).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
class FiltersRuleTest {
    private fun ruleFromList(options: FilterOptions?): RFiltersRule {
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
        assertTrue(rule.isFinishing)
    }

    @Test
    fun aRuleWithoutOptionsStaysAndOpensNothing() {
        val rule = ruleFromList(null)
        rule.findViewById<View>(R.id.screens_rule_try).performClick()
        assertNull(shadowOf(rule).nextStartedActivity)
        assertFalse(rule.isFinishing)
    }
}
