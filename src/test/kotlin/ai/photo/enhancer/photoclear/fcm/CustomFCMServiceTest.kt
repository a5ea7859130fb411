/*
 * Feeds data-only messages straight into the messaging service's onMessageReceived and inspects
 * the shadow NotificationManager. Notification permission is granted or withheld per test, so both
 * paths are checked.
 */
package ai.photo.enhancer.photoclear.fcm

import ai.photo.enhancer.photoclear.RLaunch
import android.Manifest
import android.app.NotificationManager
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** A push reaches the app's messaging service, which posts the renew reminder through NotificationHelper. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
class CustomFCMServiceTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each read takes a fresh shadow of the current NotificationManager.
     */
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java))

    private fun receive(action: String) {
        // create() runs onCreate before the message is handed over.
        val service = Robolectric.buildService(CustomFCMService::class.java).create().get()
        service.onMessageReceived(RemoteMessage.Builder("push@fcm.googleapis.com").addData("action", action).build())
    }

    @Test
    fun renewPushPostsANotificationThatOpensTheLaunchScreen() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        receive("fcm_act_iap_renew")
        // Looks up the notification posted under id 2000. If nothing was posted, the next line
        // fails on null.
        val posted = notifications.getNotification(2000)
        assertEquals("Notification", posted.channelId)
        // savedIntent is the Intent wrapped in the notification's PendingIntent.
        val opens = shadowOf(posted.contentIntent).savedIntent
        assertEquals(RLaunch::class.java.name, opens.component!!.className)
        assertTrue(opens.getBooleanExtra("edkb_frn", false))
    }

    @Test
    fun otherActionsAndAMissingPermissionPostNothing() {
        // Sent before the grant, so the renew action itself must be dropped. The second message
        // then has permission but an unknown action.
        receive("fcm_act_iap_renew") // no notification permission granted
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        receive("fcm_act_other")
        assertNull(notifications.getNotification(2000))
        assertEquals(0, notifications.allNotifications.size)
    }
}
