/*
 * Checks SampleSizeStrategy.getScaleFactor against the shared maxPixels budget, where 0 turns the
 * budget off and leaves the fit-centre scale.
 */
package app.imageloader

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SampleSizeStrategyTest {
    private val strategy = SampleSizeStrategy()

    @After
    fun resetBudget() {
        // maxPixels is static, so it is reset to 0 after each test to keep one test's budget from
        // reaching the next.
        SampleSizeStrategy.maxPixels = 0
    }

    @Test
    fun aVeryLongPictureIsScaledIntoThePixelBudget() {
        SampleSizeStrategy.maxPixels = 4_000_000
        val scale = strategy.getScaleFactor(1000, 25000, 1000, 25000)
        assertEquals(0.38f, scale, 0.001f)
        // 1000 × 0.38 = 380 and 25000 × 0.38 = 9500, giving 3,610,000 pixels, under the 4,000,000
        // budget.
        assertTrue(1000 * scale * 25000 * scale <= 4_000_000)
    }

    @Test
    fun ordinaryPicturesAndAnOffBudgetKeepTheFitCentreScale() {
        SampleSizeStrategy.maxPixels = 4_000_000
        assertEquals(0.5f, strategy.getScaleFactor(2000, 1000, 1000, 500), 0.0001f)
        SampleSizeStrategy.maxPixels = 0
        assertEquals(1f, strategy.getScaleFactor(1000, 25000, 1000, 25000), 0.0001f)
    }
}
