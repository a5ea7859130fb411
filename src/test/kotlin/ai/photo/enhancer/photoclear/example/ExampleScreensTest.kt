package ai.photo.enhancer.photoclear.example

import ai.photo.enhancer.photoclear.R
import android.content.Intent
import android.view.View
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * The example preview page: its data step runs a signature check, which ends the process without a
 * signing certificate, so the test attaches it and runs its view step past it as the page does.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
class ExampleScreensTest {
    @Test
    fun colorizeSampleShowsItsTitleAndProcessOpensTheAlbum() {
        val intent = Intent(ApplicationProvider.getApplicationContext(), ExamplePreviewActivity::class.java)
        intent.putExtra("extra_data_process_type", 9434123)
        val screen = Robolectric.buildActivity(ExamplePreviewActivity::class.java, intent).get()
        screen.setContentView(R.layout.activity_example_preview)
        screen.initView()
        assertEquals(screen.getString(R.string.enhance_colorize), screen.titleView!!.text.toString())
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.super_iv).visibility)

        screen.findViewById<View>(R.id.view_process_bg).performClick()
        val next = shadowOf(screen).nextStartedActivityForResult
        assertEquals(1001, next.requestCode)
        assertEquals(9434123, next.intent.getIntExtra("extra_data_process_type", 0))
    }
}
