/*
 * Checks two crop-animation helpers: a rect's diagonal taken from its four edges, and a float
 * comparison that counts values less than one unit apart as equal.
 */
package app.crop.animation

import com.lanbetec.photoeditor.croprotateperspective.crop.model.AnimatableRectF
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RectMathTest {
    @Test
    fun cropRectDiagonalFollowsItsEdges() {
        val rect = AnimatableRectF()
        rect.setLeft(10f); rect.setTop(20f); rect.setRight(13f); rect.setBottom(24f)
        // Width 13 − 10 = 3 and height 24 − 20 = 4 give a diagonal of 5.
        assertEquals(5f, rect.getDiagonal(), 0.0001f)
    }

    @Test
    fun nearlyEqualToleratesLessThanOneUnit() {
        assertTrue(isNearlyEqual(10f, 10.9f))
        assertFalse(isNearlyEqual(10f, 11f))
    }
}
