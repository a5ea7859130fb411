package ads

import ad.manager.DebugMenuActions
import ad.manager.RewardedVideoManager
import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.UpgradeToastState
import ai.photo.enhancer.photoclear.logic.ApplicationOpenManager
import android.app.Activity
import app.device.PreferenceKeys
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.appcompat.widget.AppCompatTextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

/** The app coming back to the front after an ad: the lifecycle trackers' work on return. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
class AppOpenReturnTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun backEvents() = ShadowLog.getLogsForTag("EventLogger").map { it.msg }.filter { it.startsWith("ads: ads_rewardvideo_back_") }

    @Test
    fun returnFromARewardAdIsLoggedOnceByTheAppsTracker() {
        // the rewarded manager's listener hears the ad succeed: it keeps where the ad came from
        val manager = RewardedVideoManager.getInstance().apply { loadState = 7 }
        DebugMenuActions(manager).onSuccess()
        val store = PreferenceKeys.getInstance(app)
        assertTrue(store.getString("ps_rabl", "").endsWith("7")) // under the key the tracker reads
        // the user comes back: ProApplication's ActivityTracker hears the next resume
        val screen = Robolectric.buildActivity(Activity::class.java).setup()
        val events = backEvents()
        assertEquals(2, events.size)
        assertTrue(events[1].endsWith("7"))
        assertEquals("", store.getString("ps_rabl", "")) // taken once
        // a later resume without a new ad logs nothing more
        screen.pause().resume()
        assertEquals(2, backEvents().size)
    }

    @Test
    fun applicationOpenManagerShowsThePendingUpgradeHintWhenTheAppStartsAgain() {
        app.registerActivityLifecycleCallbacks(ApplicationOpenManager)
        val screen = Robolectric.buildActivity(Activity::class.java).setup()
        ApplicationOpenManager.onStop(ProcessLifecycleOwner.get())
        assertFalse(ApplicationOpenManager.isForeground)
        UpgradeToastState.pendingToast = true
        // back to the app: the process starts again with the tracked screen in front
        ApplicationOpenManager.onStart(ProcessLifecycleOwner.get())
        assertTrue(ApplicationOpenManager.isForeground)
        val toast = ShadowToast.getLatestToast()
        assertEquals(app.getString(R.string.mirror_toast_upgrade_tips), toast.view!!.findViewById<AppCompatTextView>(R.id.tv_toast_tips).text.toString())
        assertFalse(UpgradeToastState.pendingToast)
        assertEquals(screen.get(), ApplicationOpenManager.currentActivity)
    }
}
