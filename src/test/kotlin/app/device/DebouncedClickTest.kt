/*
 * Drives setDebouncedClickListener through real performClick calls: a per-view listener drops taps
 * inside its delay, while globalThrottle makes listeners on different views share one window.
 */
package app.device

import android.view.View
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DebouncedClickTest {
    private fun view() = View(ApplicationProvider.getApplicationContext())

    @Test
    fun aSecondTapWithinTheDelayIsDroppedAndALaterOneRuns() {
        val button = view()
        var runs = 0
        button.setDebouncedClickListener(100L) { runs++ }
        button.performClick()
        button.performClick()
        assertEquals(1, runs)
        // 150 ms is past the 100 ms delay, so the third tap runs.
        Thread.sleep(150)
        button.performClick()
        assertEquals(2, runs)
    }

    @Test
    fun globalThrottleSpansViewsWhilePerViewDoesNot() {
        val first = view(); val second = view()
        var runs = 0
        first.setDebouncedClickListener(1000L, globalThrottle = true) { runs++ }
        second.setDebouncedClickListener(1000L, globalThrottle = true) { runs++ }
        first.performClick()
        second.performClick()
        // The second view's tap falls inside the window the first view's tap opened, so it is
        // dropped.
        assertEquals(1, runs)

        val third = view(); val fourth = view()
        third.setDebouncedClickListener(1000L) { runs++ }
        fourth.setDebouncedClickListener(1000L) { runs++ }
        third.performClick()
        fourth.performClick()
        // Per-view listeners each run once even though the global window opened above is still
        // open, so 1 + 2 = 3.
        assertEquals(3, runs)
    }
}
