package ai.photo.enhancer.photoclear.debug.lan

import ai.photo.enhancer.photoclear.R
import android.os.Looper
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/**
 * The developer process page: its data step runs two signature checks, which end the process
 * without a signing certificate, so the test attaches it and runs its view step as the page does.
 * A tap on the progress starts the waiting progress, whose hint follows the stages; a tap on the
 * wave completes it, the success toast follows and the page closes.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
class DebugNewProcessActivityTest {
    @Test
    fun progressRunsThroughItsStagesAndCompletionClosesThePage() {
        val screen = Robolectric.buildActivity(DebugNewProcessActivity::class.java).get()
        screen.setContentView(R.layout.activity_new_process)
        screen.initViews()
        val hint = screen.findViewById<TextView>(R.id.tv_hint_text)
        assertEquals(screen.getString(R.string.ad_played_in_photo_processing), screen.findViewById<TextView>(R.id.tv_ad_hint).text.toString())

        screen.findViewById<TextView>(R.id.tv_progress).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        assertEquals(screen.getString(R.string.ai_recognizing), hint.text.toString())
        assertEquals(15, screen.progressStage)

        screen.progressWaveView!!.performClick()
        // each progress report moves the hint on by one stage
        assertEquals(screen.getString(R.string.enhance_ready_for_photo_process), hint.text.toString())
        // the wave view waits on its window for the toast step (the page is attached, not shown): run it
        screen.showSuccessToast()
        assertTrue(ShadowToast.getLatestToast() != null)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertTrue(screen.isFinishing)
    }
}
