package ai.photo.enhancer.photoclear.pages.b_main

import ai.photo.enhancer.photoclear.PhoneWindow
import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.RFaq
import ai.photo.enhancer.photoclear.RIapNewUserH
import ai.photo.enhancer.photoclear.RPrivacy
import ai.photo.enhancer.photoclear.RSetting
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import app.animation.ripple.RatingDialog
import app.avatar.repo.RemoteConfig
import app.iap.TestPurchase
import dialog.SettingDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/**
 * Settings sits behind a signature guard: SettingActivity.initView verifies the signature before
 * applyEdgeToEdge wires any row, and Robolectric has no signing certificate. So the screen is
 * attached (not created) with the Intent the home screen uses and set up on its own layout as onCreate
 * does past the guard; each row is found by its label and tapped.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
@Config(qualifiers = PhoneWindow.QUALIFIERS)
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

    /** The rows (views with a click) whose shown label reads [label]: the label's own row, or the one it lies over (once laid out). */
    private fun rows(page: Activity, label: String): List<View> {
        val found = ArrayList<View>().also { page.window.decorView.findViewsWithText(it, label, View.FIND_VIEWS_WITH_TEXT) }
        return found.filter { (it as TextView).text.toString() == label }
            .map { text -> generateSequence(text) { it.parent as? View }.firstOrNull { it.hasOnClickListeners() } ?: under(text) }
    }

    private fun under(label: View) = (label.parent as ViewGroup).children
        .first { it.hasOnClickListeners() && Rect().apply(it::getHitRect).contains(Rect().apply(label::getHitRect)) }

    @Test
    fun eachRowsTapDoesWhatItsLabelSays() {
        // the rate and refer switches on, so the edit row and the recommended apps show (an unpaid user)
        app.getSharedPreferences("remote_config", Context.MODE_PRIVATE).edit().putString("referFlag", "1").putString("rateFlag", "1").commit()
        RemoteConfig.getInstance().initialize(app)
        val page = settingsPastTheGuard()
        val tap = { label: String -> rows(page, label).onEach { it.performClick() }.also { shadowOf(Looper.getMainLooper()).idle() } }
        val next = { shadowOf(app).nextStartedActivity }

        tap("Rate Us")
        assertTrue(ShadowDialog.getLatestDialog() is RatingDialog)
        tap("FAQ")
        assertEquals(RFaq::class.java.name, next().component!!.className)
        tap("Update")
        assertEquals("https://play.google.com/store/apps/details?id=" + app.packageName, next().dataString)
        tap("Edit Apps")
        assertTrue(page.isEditMode && page.adapter!!.isSelectMode)

        // laid out in the phone window: the plain-view rows (upgrade, referApp) lie under their labels
        assertEquals(emptyList<String>(), PhoneWindow.outside(page.window.decorView, R.id.tvSettingAdTitle, R.id.upgrade, R.id.referApp))
        listOf("Go Pro", "Open Store Page", "Refer Apps").forEach { assertEquals(it, 1, rows(page, it).size) }
        tap("Go Pro")
        assertEquals(RIapNewUserH::class.java.name, next().component!!.className) // the pro paywall ("setcard", code 8)
        tap("Open Store Page")
        assertEquals("market://details?id=" + app.packageName, next().dataString)
        tap("Refer Apps")
        assertTrue(ShadowDialog.getLatestDialog() is SettingDialog)

        assertEquals(2, tap("Privacy Policy").size) // the privacy and terms rows
        repeat(2) {
            val policy = next()
            assertEquals(RPrivacy::class.java.name, policy.component!!.className)
            assertTrue(policy.getStringExtra("url")!!.contains("privacypolicy.html?lang="))
            assertTrue(policy.getBooleanExtra("dark", false))
        }

        @Suppress("DEPRECATION")
        val shared = { label: String -> tap(label).let { next().getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!! } }
        assertTrue(shared("Share To Friend").endsWith("details?id=" + app.packageName))
        assertTrue(shared("Share App").contains("https://share.example/app"))
    }
}
