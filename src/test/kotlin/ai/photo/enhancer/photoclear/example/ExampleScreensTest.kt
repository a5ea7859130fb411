/*
 * Tests three example pages and the compare view. Each page is built with get() alone, so no
 * lifecycle method runs. The test sets the layout and the page's fields by hand, then calls the
 * page's own view setup. Photos are small one-colour JPEGs that photo writes into filesDir. The
 * process test waits on a local server, and the result test reads its record back from the
 * repository.
 */
package ai.photo.enhancer.photoclear.example

import ai.photo.enhancer.photoclear.R
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import app.enhancer.data.EnhancerDataRepo
import app.model.EnhancerModel
import app.pairs.StringPair
import dialog.ExitDialog
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import processingserver.LocalServer
import runtime.ProcessFlags
import java.io.File
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * The example pages: each one's data step runs a signature check, which ends the process without a
 * signing certificate, so the test attaches the page, sets what the data step reads from its intent
 * past the check, and runs its view step and first action as the page does.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
class ExampleScreensTest {
    @Test
    fun colorizeSampleShowsItsTitleAndProcessOpensTheAlbum() {
        val intent = Intent(ApplicationProvider.getApplicationContext(), ExamplePreviewActivity::class.java)
        intent.putExtra("extra_data_process_type", 9434123)
        // get() leaves onCreate unrun, so the layout and initView are applied here in its place.
        val screen = Robolectric.buildActivity(ExamplePreviewActivity::class.java, intent).get()
        screen.setContentView(R.layout.activity_example_preview)
        screen.initView()
        assertEquals(screen.getString(R.string.enhance_colorize), screen.titleView!!.text.toString())
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.super_iv).visibility)

        screen.findViewById<View>(R.id.view_process_bg).performClick()
        // The click starts the album for a result. 1001 is the request code it must use, and the
        // process type travels on unchanged in the intent.
        val next = shadowOf(screen).nextStartedActivityForResult
        assertEquals(1001, next.requestCode)
        assertEquals(9434123, next.intent.getIntExtra("extra_data_process_type", 0))
    }

    private val app = RuntimeEnvironment.getApplication()

    /**
     * Writes a 32x24 bitmap filled with one colour as a quality-90 JPEG at filesDir/name and
     * returns that file. Distinct colours keep the originals and the results apart.
     */
    private fun photo(name: String, color: Int) = File(app.filesDir, name).apply {
        val bitmap = Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
        outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
    }

    @Test
    fun processPageRunsThePhotoThroughTheServerAndOffersExitWhenTheRunFails() {
        val server = LocalServer.pointAppAt(app)
        val source = photo("sample.jpg", Color.rgb(90, 140, 60))
        val screen = Robolectric.buildActivity(ExampleProcessActivity::class.java).get()
        screen.styleType = 1023341
        screen.mediaUri = source.path
        screen.itemName = source.path
        screen.setContentView(R.layout.activity_example_process)
        screen.initViews()
        // Only requests after this point count, since the server's received list may already hold
        // earlier ones.
        val before = server.received.size

        screen.startProcessByType()
        // Up to 300 rounds of idling the main looper and sleeping 50 ms, about 15 s in all. The
        // sleep lets background work reach the server, and the loop stops at the first ExitDialog.
        // If none comes, the cast below fails.
        for (i in 0 until 300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (ShadowDialog.getLatestDialog() is ExitDialog) break
            Thread.sleep(50)
        }

        // Upload signing (three tries) and the task request reach the server; the app can't read its encrypted
        // answers, so the run fails and the page offers to leave; leaving closes it.
        assertEquals(4, server.received.size - before)
        val dialog = ShadowDialog.getLatestDialog() as ExitDialog
        assertTrue(dialog.isShowing)
        // button1 is the platform's positive-button id. Its click must both set the exit flag and
        // finish the page.
        dialog.findViewById<View>(android.R.id.button1)!!.performClick()
        assertTrue(ProcessFlags.userExited)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun resultViewComparesTheRecordsFirstPairAndListsItsPairs() {
        // p0 to p3 are red, green, blue and yellow. o1 and r1 form the first pair, o2 and r2 the
        // second.
        val (o1, r1, o2, r2) = listOf(Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW).mapIndexed { i, c -> photo("p$i.jpg", c).path }
        val record = EnhancerModel(id = 7L, uploadFilePath = o1, resultFilePath = r1,
            resultFacePicFilePathPairList = arrayListOf(StringPair(o1, r1), StringPair(o2, r2)))
        EnhancerDataRepo.get(app).addEnhancerModel(record)
        val screen = Robolectric.buildActivity(ExampleResultViewActivity::class.java).get()
        screen.resultType = 1023341
        // The record is read back through the repository by id 7 rather than passed in directly.
        screen.resultRecord = EnhancerDataRepo.get(app).find(7L)
        screen.selectedPair = StringPair(o1, r1)
        screen.setContentView(R.layout.activity_example_result_view)
        screen.initViews()

        assertEquals(View.VISIBLE, screen.compareGroup!!.visibility)
        assertEquals(View.GONE, screen.cartoonGroup!!.visibility)
        // Two pairs were stored, so the thumbnail list has two items, and the first pair stays
        // selected.
        assertEquals(2, screen.thumbAdapter!!.itemCount)
        assertEquals(o1, screen.selectedPair!!.first)
        screen.findViewById<View>(R.id.tv_done).performClick()
        assertTrue(screen.isFinishing)
    }

    @Test
    fun aFastDragStopsTheDividerAtTheEdge() {
        val compare = ExampleCompareView(app, null)
        // Starts at 0.5, so the range check also passes if the listener is never called.
        var shown = 0.5f
        compare.setOnProgressUpdate(object : ExampleCompareView.ProgressListener {
            override fun onProgress(percent: Float) { shown = percent }
        })
        // Measuring at exactly 400x300 and laying out gives the view its size, so the touch points
        // below fall inside it.
        val size = { px: Int -> View.MeasureSpec.makeMeasureSpec(px, View.MeasureSpec.EXACTLY) }
        compare.measure(size(400), size(300))
        compare.layout(0, 0, 400, 300)
        // Down at the centre, x 200 of 400. The move to x -50 lies 50 px left of the view, and the
        // divider must stop at left 0.
        compare.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200f, 150f, 0))
        compare.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, -50f, 150f, 0)) // one move past the left edge
        assertEquals(0, compare.findViewById<View>(R.id.view_line).left)
        assertTrue(shown in 0f..1f)
    }
}
