package ad.manager

import android.app.Activity
import android.os.Looper
import ads.RewardAdManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLog

/**
 * The rewarded-video manager's own listener (DebugMenuActions) hears its ad's state: the preview's
 * preload asks for a reward ad, the stand-in networks have no fill, and the failure reaches the
 * listener, which writes it to the reward log; a show with no ad ready logs nothing there.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
class RewardedListenerTest {
    private fun rewardLines() = ShadowLog.getLogsForTag("EventLogger").count { it.msg.startsWith("rewardvideo:") }

    @Test
    fun noFillReachesTheManagersListener() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val manager = RewardedVideoManager.getInstance()
        assertEquals(1, manager.listeners.count { it is DebugMenuActions })

        ShadowLog.clear()
        RewardAdManager.preload(activity, 1)
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(manager.loading)
        assertFalse(manager.isReady())
        assertTrue(rewardLines() > 0)

        // nothing loaded: show tells the listeners the ad is not visible, and this listener stays quiet
        ShadowLog.clear()
        manager.show(activity)
        assertEquals(0, rewardLines())
    }
}
