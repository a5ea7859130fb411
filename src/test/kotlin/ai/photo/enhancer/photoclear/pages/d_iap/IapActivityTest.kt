package ai.photo.enhancer.photoclear.pages.d_iap

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.RIapNewUserH
import android.app.Activity
import android.os.Looper
import android.widget.TextView
import app.iap.BillingService
import app.iap.IapRepo
import com.android.billingclient.api.BillingClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** The main screen's pro button opens paywall code 1: its plan page shows, and with no store the user stays unpaid. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
class IapActivityTest {
    @Test
    fun proPageShowsPlansAndUserStaysUnpaid() {
        val app = RuntimeEnvironment.getApplication()
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        IapActivity.start(host, 1, 301) // as NewMainActivity's pro button does
        val intent = shadowOf(host).nextStartedActivity
        assertEquals(RIapNewUserH::class.java.name, intent.component!!.className)

        val page = Robolectric.buildActivity(RIapNewUserH::class.java, intent).setup().get()
        // the page's purchase-state sync asks the app's billing connection; with no store it fails
        val failed = CountDownLatch(1)
        var error: String? = null
        BillingService.getInstance().runWithConnection(app, object : BillingService.ConnectionTask {
            override fun onReady(client: BillingClient) {}
            override fun onFailed(reason: String) { error = reason; failed.countDown() }
        })
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (failed.await(50, TimeUnit.MILLISECONDS)) break
        }
        assertEquals(0L, failed.count)
        assertTrue(error!!.startsWith("${BillingClient.BillingResponseCode.BILLING_UNAVAILABLE} #"))

        assertEquals(1, page.getPageCode())
        for (id in intArrayOf(R.id.price_option_1, R.id.price_option_2, R.id.price_option_3)) {
            assertTrue(page.findViewById<TextView>(id).isClickable)
        }
        assertEquals(page.getString(R.string.get_offer), page.findViewById<TextView>(R.id.continueButton).text.toString())
        assertEquals("Promotion desc6", page.findViewById<TextView>(R.id.desc).text.toString())
        assertNotNull(page.findViewById(R.id.iv_back))
        assertFalse(IapRepo.getInstance(app).isSubscribed())
        assertFalse(page.isVipUser())

        page.onBackPressed() // closes without a purchase: result 201
        assertTrue(page.isFinishing)
        assertEquals(201, shadowOf(page).resultCode)
    }
}
