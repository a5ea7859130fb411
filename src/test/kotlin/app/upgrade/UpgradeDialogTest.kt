package app.upgrade

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.RMain
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.prefs.PhotoPrefRepository
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import update.XorDecodeState
import java.time.Duration

/**
 * The home screen checks the store for an update when it comes up. There is no Play Store here, so
 * the served Play Core check fails and no prompt shows. The test then gives the store's answer
 * through the check's own listener, as Play Core's task does. That answer comes from Play Core's
 * FakeAppUpdateManager.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
class UpgradeDialogTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

    private fun homeOffered(version: Int): Pair<RMain, UpgradeDialog> {
        PhotoPrefRepository.getInstance(app).prefs.edit().clear().commit() // the singleton outlives a test
        val home = Robolectric.buildActivity(RMain::class.java, Intent(app, RMain::class.java)).setup().get()
        idle()
        assertNull(ShadowDialog.getLatestDialog()) // the real check, with no store, brings nothing
        val store = FakeAppUpdateManager(app).apply { setUpdateAvailable(version) }
        XorDecodeState(home.updateListener).onSuccess(store.appUpdateInfo.result)
        idle()
        return home to ShadowDialog.getLatestDialog() as UpgradeDialog
    }

    @Test
    fun updateAvailableShowsThePromptOnceAVersionAndItsCancelClosesIt() {
        val (home, dialog) = homeOffered(7)
        assertTrue(dialog.isShowing)
        val rows = dialog.findViewById<ViewGroup>(R.id.item_details)!!
        assertEquals(2, rows.childCount)
        assertEquals(app.getString(R.string.just_three_steps), (rows.getChildAt(0) as TextView).text.toString())
        assertEquals(7, PhotoPrefRepository.getInstance(app).getLatestUpdateVersion())
        assertFalse(home.updateDialogShowing)

        dialog.cancel()
        idle()
        assertFalse(dialog.isShowing)
        // the same version offered again brings no second prompt
        XorDecodeState(home.updateListener).onSuccess(FakeAppUpdateManager(app).apply { setUpdateAvailable(7) }.appUpdateInfo.result)
        idle()
        assertSame(dialog, ShadowDialog.getLatestDialog())
        assertFalse(home.canShowUpgrade)
    }

    @Test
    fun confirmOpensTheStorePageAndRecordsTheClick() {
        val (_, dialog) = homeOffered(9)
        dialog.findViewById<View>(R.id.confirmButton)!!.performClick()
        val store = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("market://details?id=" + app.packageName, store.dataString)
        assertFalse(dialog.isShowing)
        val prefs = PhotoPrefRepository.getInstance(app).prefs
        assertTrue(prefs.getBoolean("pb_upgrade_clicked", false))
        assertEquals(9, prefs.getInt("pi_version_upgrade_clicked", 0))
        assertEquals("home", prefs.getString("ps_user_select_log", null))
    }
}
