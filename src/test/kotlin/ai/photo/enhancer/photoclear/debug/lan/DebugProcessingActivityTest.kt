/*
 * Runs the debug processing activity in two tests. One walks the progress text, ad hint and face
 * toggle through a long wait to the exit dialog. The other lets the main looper's clock run and
 * checks that the wave view's phase has moved on.
 */
package ai.photo.enhancer.photoclear.debug.lan

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.view.ProcessProgressWaveView
import android.content.DialogInterface
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * The developer processing screen: it opens at 10% with the ad hint, a tap on the percentage turns
 * it into a long wait, the hint then leaves through the exit dialog, whose exit button closes it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
class DebugProcessingActivityTest {
    @Test
    fun longWaitLeavesThroughTheExitDialog() {
        // setup() takes the activity through create, start and resume, so the 10% text and the
        // hint are already set when they are read.
        val screen = Robolectric.buildActivity(DebugProcessingActivity::class.java).setup().get()
        val progress = screen.findViewById<TextView>(R.id.tv_progress)
        val adHint = screen.findViewById<TextView>(R.id.tv_ad_hint)
        assertEquals("10%", progress.text.toString())
        assertEquals(screen.getString(R.string.ad_played_in_photo_processing), adHint.text.toString())

        val face = screen.findViewById<TextView>(R.id.bt_has_face)
        face.performClick()
        assertEquals("isFace:false", face.text.toString())

        progress.performClick()
        assertEquals(screen.getString(R.string.take_time_not_leave), adHint.text.toString())
        adHint.performClick()
        // Runs what the hint's click queued on the main looper, so a dialog shown from a queued
        // task exists before the latest dialog is read.
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(screen.isFinishing)
    }

    @Test
    fun theWaveKeepsMovingWhileTheScreenShows() {
        val screen = Robolectric.buildActivity(DebugProcessingActivity::class.java).setup().get()
        val wave = screen.findViewById<ProcessProgressWaveView>(R.id.progress_view)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250)) // ten 25 ms steps
        // The bound is loose: reaching 5 in ten steps needs an average of 0.5 per step from a
        // phase of zero.
        assertTrue(wave.phase >= 5f)
    }
}
