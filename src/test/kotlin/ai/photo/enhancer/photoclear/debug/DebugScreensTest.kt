/*
 * Drives the developer pages under Robolectric by building each activity, tapping its rows or
 * switches and checking the intents it starts, the flags it stores and the views it shows. Pages
 * built with setup() run create, start and resume. The result share and result pages are only
 * created, so each test sets their fields, gives them a layout and calls their view step by hand.
 * Intents taken from one page's shadow are fed to the next page's build, so each test's order of
 * taps matters.
 */
package ai.photo.enhancer.photoclear.debug

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.debug.lan.DebugLanActivity
import ai.photo.enhancer.photoclear.debug.lan.DebugNewPhotoListActivity
import ai.photo.enhancer.photoclear.debug.lan.DebugNewResultShareActivity
import ai.photo.enhancer.photoclear.debug.lan.DebugNewResultActivity
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import ai.photo.enhancer.photoclear.debug.lan.DebugPreviewActivity
import ai.photo.enhancer.photoclear.debug.lan.DebugProcessingActivity
import ai.photo.enhancer.photoclear.newprogress.AlbumPhotos
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import debugtools.DebugSettings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/** The developer pages (nothing in the app opens them; they are registered and open here directly). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
class DebugScreensTest {
    @Test
    fun debugPageKeepsAndClearsItsSwitchesAndOpensTheProcessPage() {
        val page = Robolectric.buildActivity(DebugActivity::class.java).setup().get()
        // setup() has already bound the layout, so views can be looked up straight away; tv_24's
        // text must include the package name.
        assertTrue(page.findViewById<TextView>(R.id.tv_24).text.contains(page.packageName))

        val switch = page.findViewById<SwitchCompat>(R.id.sc_four)
        assertFalse(switch.isChecked)
        switch.performClick()
        // The flag is read back through DebugSettings rather than from the switch, so this proves
        // the click was stored and not just drawn.
        assertTrue(DebugSettings.get(page).isFlagS)
        // a reopened page shows the stored state
        assertTrue(Robolectric.buildActivity(DebugActivity::class.java).setup().get().findViewById<SwitchCompat>(R.id.sc_four).isChecked)

        page.findViewById<View>(R.id.ll_seven).performClick()
        // nextStartedActivity removes the intent it returns, so the clear row's restart checked
        // below is the next intent in line.
        assertEquals(DebugProcessingActivity::class.java.name, shadowOf(page).nextStartedActivity.component!!.className)

        // the clear row: the page comes back with the flag unset and its switch off
        page.findViewById<View>(R.id.ll_37).performClick()
        // Runs the main-thread work the clear row posted, so the key is removed and the restart is
        // recorded before the checks.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertFalse(app.device.PreferenceKeys.get(page).preferences.contains("debug_flag_s"))
        // Building from the recorded restart intent shows that the page reads the missing key as
        // off.
        val back = Robolectric.buildActivity(DebugActivity::class.java, shadowOf(page).nextStartedActivity).setup().get()
        assertFalse(back.findViewById<SwitchCompat>(R.id.sc_four).isChecked)
    }

    @Test
    fun lanPageOpensTheDebugAlbumWhichListsThePhotosAndOpensThePreview() {
        AlbumPhotos.grantMediaAccess()
        // One 64x48 JPEG is inserted after media access is granted, so the album's query has
        // exactly this photo to find.
        val photo = AlbumPhotos.insertJpeg(64, 48)
        val lan = Robolectric.buildActivity(DebugLanActivity::class.java).setup().get()
        // the colorize group's debug-mode row
        lan.findViewById<View>(R.id.ll_28).performClick()
        val intent = shadowOf(lan).nextStartedActivity
        assertEquals(9434123, intent.getIntExtra("extra_data_process_type", 0))
        // skipDialog is a static flag that the row's click sets, and the album opened next reads
        // it.
        assertTrue(DebugNewPhotoListActivity.skipDialog)

        val album = Robolectric.buildActivity(DebugNewPhotoListActivity::class.java, intent).setup().get()
        // Lets the album's photo load finish before its title and adapter are read.
        AlbumPhotos.idle()
        assertEquals(album.getString(R.string.enhance_colorize), album.titleView.text.toString())
        assertEquals(listOf(photo), album.adapter.items.map { it.path })

        val grid = album.photoRecyclerView
        // A RecyclerView makes no cells until it is measured and laid out; exact 320x480 specs
        // give it room, so getChildAt(0) is the first photo.
        grid.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY))
        grid.layout(0, 0, 320, 480)
        grid.getChildAt(0).performClick()
        val preview = shadowOf(album).nextStartedActivity
        assertEquals(DebugPreviewActivity::class.java.name, preview.component!!.className)
        // The type chosen on the lan page passes unchanged through the album into the preview's
        // intent.
        assertEquals(9434123, preview.getIntExtra("extra_data_process_type", 0))
    }

    @Test
    fun lanPageDialogRowShowsTheFeaturesDebugDialog() {
        val lan = Robolectric.buildActivity(DebugLanActivity::class.java).setup().get()
        lan.findViewById<View>(R.id.ll_5).performClick()
        // The latest dialog is cast to the AppCompat AlertDialog so its message view can be
        // reached.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        // group 5: descratch
        assertEquals("4331414", dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
    }

    /**
     * The result share page runs two signature checks as its first step, which end the process
     * without a signing certificate; the test attaches it and runs its view step as the page does.
     */
    @Test
    fun resultSharePageHidesItsOwnFeatureAndOpensAnotherFeaturesAlbum() {
        val intent = Intent(ApplicationProvider.getApplicationContext(), DebugNewResultShareActivity::class.java)
        // The type extra is put on the intent before building, so initViews can read it.
        intent.putExtra("extra_data_process_type", 5343125)
        val page = Robolectric.buildActivity(DebugNewResultShareActivity::class.java, intent).get()
        page.setContentView(R.layout.activity_new_result_share)
        // The page is created but not started, so its signature step never runs and only its view
        // step is called here.
        page.initViews()
        assertEquals(page.getString(R.string.enhance_restore), page.titleText!!.text.toString())
        // The page hides the row for its own feature and keeps the other features' rows.
        assertEquals(View.GONE, page.featuredRestoreLayout!!.visibility)
        assertEquals(View.VISIBLE, page.featuredColorizeLayout!!.visibility)

        // The positive rating swaps the comment prompt for the after-rate layout.
        page.findViewById<View>(R.id.ll_result_comment_option_positive).performClick()
        assertEquals(View.GONE, page.commentLayout!!.visibility)
        assertEquals(View.VISIBLE, page.afterRateLayout!!.visibility)

        page.featuredColorizeLayout!!.performClick()
        val album = shadowOf(page).nextStartedActivity
        assertEquals(DebugNewPhotoListActivity::class.java.name, album.component!!.className)
        // The colorize row starts the album with the same type that the lan page's colorize row
        // sends.
        assertEquals(9434123, album.getIntExtra("extra_data_process_type", 0))
    }

    /**
     * The debug result page reads its data behind its signature guard (initData); the test attaches
     * it, gives it a beautify mode and a result file it made, and runs its view step.
     */
    @Test
    fun debugResultPageShowsTheBeautifyGuideAndItsOneXTabComparesTheResult() {
        val page = Robolectric.buildActivity(DebugNewResultActivity::class.java).get()
        val result = java.io.File(page.filesDir, "result.jpg")
        // An 8x8 JPEG in the page's files dir gives the compare view a real result file to load.
        android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
            .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, result.outputStream())
        // These fields would be filled by initData, which is skipped, so they are set before
        // initView reads them.
        page.mode = 2134523
        page.currentMode = 2134523
        page.resultPath = result.path
        page.setContentView(R.layout.activity_new_result_show)
        page.initView()
        assertEquals(View.VISIBLE, page.enhanceAdjustGuideGroup!!.visibility)

        page.tab1xText!!.performClick()
        // A tap on the 1x tab switches the page to a different mode value.
        assertEquals(1023341, page.currentMode)
        assertEquals(-16777216, page.tab1xText!!.currentTextColor)
        // The two tabs swap text colours, so the chosen tab and the other tab must differ.
        assertEquals(-1, page.tab3xText!!.currentTextColor)
        // In this mode the compare view's origin side is the result file itself.
        assertEquals(result, page.photoCompareView!!.originFile)
    }
}
