package ai.photo.enhancer.photoclear.pages.b_main

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.RPrivacy
import ai.photo.enhancer.photoclear.RSetting
import android.content.Intent
import android.os.Looper
import android.view.View
import app.iap.TestPurchase
import app.result.ui.ShareAppClickHandler
import app.photo.actions.ResultFeedbackClickListener
import app.photo.ui2.MultiClickListener
import effects.EffectClickListener
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * Settings sits behind a signature guard: SettingActivity.initView verifies the signature before
 * applyEdgeToEdge wires any row, and Robolectric has no signing certificate. So the screen is
 * attached (not created) with the Intent the home screen uses, and its rows' own handlers carry
 * the work on: privacy and terms open the policy page, share hands the store link to a chooser.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
class SettingTest {
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun unpaid() = TestPurchase.reset(app)

    /** The settings screen with its own layout and rows, as onCreate sets them up past initView's guard. */
    private fun settingsPastTheGuard() = Robolectric.buildActivity(RSetting::class.java, Intent(app, RSetting::class.java)).get().apply {
        setContentView(R.layout.activity_settings)
        applyEdgeToEdge()
    }

    @Test
    fun theRemoveAdsRowShowsToAnUnpaidUserOnly() {
        assertEquals(View.VISIBLE, settingsPastTheGuard().findViewById<View>(R.id.tvRemoveAds).visibility) // no store: unpaid

        TestPurchase.subscribe(app)
        assertEquals(View.GONE, settingsPastTheGuard().findViewById<View>(R.id.tvRemoveAds).visibility)
    }

    @Test
    fun rowsHandOnToPolicyAndShare() {
        val app = RuntimeEnvironment.getApplication()
        // as the home's settings button opens it (ClickActionFunction kind 3)
        val setting = Robolectric.buildActivity(RSetting::class.java, Intent(app, RSetting::class.java)).get()

        EffectClickListener(setting, 2).onClick(null) // privacy row (tv_privacy)
        shadowOf(Looper.getMainLooper()).idle()
        val policy = shadowOf(app).nextStartedActivity
        assertEquals(RPrivacy::class.java.name, policy.component!!.className)
        assertTrue(policy.getStringExtra("url")!!.contains("privacypolicy.html?lang="))
        assertTrue(policy.getBooleanExtra("dark", false))

        MultiClickListener(setting, 0).onClick(null) // terms row (tv_terms)
        assertEquals(RPrivacy::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)

        ResultFeedbackClickListener(setting, 1).onClick(null) // share row (tvShareToFriend)
        val chooser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("details?id=" + app.packageName))
    }

    @Test
    fun shareAppRowPutsTheAppLinkInItsMessage() {
        val app = RuntimeEnvironment.getApplication()
        val setting = Robolectric.buildActivity(RSetting::class.java, Intent(app, RSetting::class.java)).get()
        ShareAppClickHandler(setting, 1).invoke(View(setting)) // share-app row (tvPrivacy)
        @Suppress("DEPRECATION")
        val send = shadowOf(app).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.contains("https://share.example/app"))
    }
}
