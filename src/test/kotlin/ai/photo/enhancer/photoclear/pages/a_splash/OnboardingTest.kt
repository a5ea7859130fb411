package ai.photo.enhancer.photoclear.pages.a_splash

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.RLanguage
import ai.photo.enhancer.photoclear.RMain
import ai.photo.enhancer.photoclear.RSplash
import ai.photo.enhancer.photoclear.RGuideC
import ai.photo.enhancer.photoclear.RWelcomeC
import ai.photo.enhancer.photoclear.RWelcome
import ai.photo.enhancer.photoclear.pages.a_splash.guide.NewGuideActivity
import androidx.viewpager2.widget.ViewPager2
import java.time.Duration
import guide.FourthPageRunnable
import guide.SecondPageRunnable
import guide.ThirdPageRunnable
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import ai.photo.enhancer.photoclear.EntranceMainActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import state.AppState
import app.iap.TestPurchase
import org.junit.After

/**
 * J2. The splash holds at its native-decoder gate, so each test starts where the splash hands on
 * past it (its navigateNext branches) and follows the screens the code opens from there.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
class OnboardingTest {
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun unpaid() = TestPurchase.reset(app)

    private fun splash(): SplashActivity {
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val splash = Robolectric.buildActivity(RSplash::class.java, launch).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return splash
    }

    @Test
    fun languageChoiceSetsTheLocaleAndGoesOnToHome() {
        val splash = splash()
        // the splash's language branch (a first open in the target region)
        AppState.fromSplashLanguage = true
        splash.startActivity(Intent(splash, RLanguage::class.java))
        val intent = shadowOf(app).nextStartedActivity
        // initView checks the signature first (no certificate here), so the screen is attached and
        // its views are wired as applyEdgeToEdge does after that check
        val lang = Robolectric.buildActivity(RLanguage::class.java, intent).get()
        lang.setContentView(R.layout.activity_lang_selection)
        lang.applyEdgeToEdge()
        val list = lang.findViewById<RecyclerView>(R.id.language_list)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        list.getChildAt(1).performClick() // Français
        lang.findViewById<View>(R.id.btn_language_done).performClick()

        assertEquals("fr", lang.resources.configuration.locales[0].language)
        assertTrue(lang.isFinishing)
        // WelcomeRouter counts the open and opens home (for an unpaid user the remote config's
        // welcome variant is off), in French
        val next = shadowOf(app).nextStartedActivity
        assertEquals(RMain::class.java.name, next.component!!.className)
        val home = Robolectric.buildActivity(RMain::class.java, next).setup().get()
        assertEquals("fr", home.resources.configuration.locales[0].language)
        assertTrue(!SplashActivity.GuideHelper.shouldShowLanguageGuide(splash))
        assertTrue(!SplashActivity.GuideHelper.shouldShowWelcomePage(splash))
    }

    @Test
    fun welcomeStartOpensTheGuideWhichPagesOn() {
        val splash = splash()
        // mode 11 (a first open outside the target region) hands on to the welcome C screen
        splash.startActivity(Intent(splash, RWelcomeC::class.java))
        val welcome = Robolectric.buildActivity(RWelcomeC::class.java, shadowOf(app).nextStartedActivity).get()
        welcome.setContentView(R.layout.activity_welcome_c) // initView checks the signature first
        welcome.applyEdgeToEdge()
        welcome.findViewById<View>(R.id.text_start).performClick()
        val forGuide = shadowOf(welcome).nextStartedActivityForResult
        assertEquals(RGuideC::class.java.name, forGuide.intent.component!!.className)
        assertEquals(601, forGuide.requestCode)

        // the guide checks the signature after its views are set up (onCreate) and on each tap
        // of next, so it is set up as onCreate does and paged on by the tasks each tap posts
        val guide = Robolectric.buildActivity(RGuideC::class.java, forGuide.intent).get()
        guide.setContentView(R.layout.activity_new_guide_c)
        guide.initView()
        guide.applyEdgeToEdge()
        assertEquals(4, guide.pagerList!!.adapter!!.itemCount)
        SecondPageRunnable(guide, 0).run()
        ThirdPageRunnable(guide, 0).run()
        FourthPageRunnable(guide, 0).run()
        assertEquals(3, guide.currentStep)

        // the guide's last step answers 210, which closes the welcome screen behind it
        shadowOf(welcome).receiveResult(forGuide.intent, 210, null)
        assertTrue(welcome.isFinishing)
    }

    @Test
    fun welcomeGetStartedStepsTheGuideThroughItsPagesToHome() {
        // the older welcome screen checks the signature in initData, so it is attached and its
        // views are set up as initView does past that check
        val welcome = Robolectric.buildActivity(RWelcome::class.java).get()
        welcome.setContentView(R.layout.activity_welcome)
        welcome.initView()
        welcome.findViewById<View>(R.id.tv_start).performClick()
        val forGuide = shadowOf(welcome).nextStartedActivityForResult
        assertEquals(NewGuideActivity::class.java.name, forGuide.intent.component!!.className)
        assertEquals(601, forGuide.requestCode)

        val guide = Robolectric.buildActivity(NewGuideActivity::class.java, forGuide.intent).setup().get()
        val pager = guide.findViewById<ViewPager2>(R.id.vp_guide)
        repeat(50) { if (guide.guideAdapter.itemCount == 0) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle() } }
        assertEquals(3, guide.guideAdapter.itemCount) // the load task handed the three pages over
        val next = guide.findViewById<View>(R.id.tv_continue)
        for (page in 1..2) {
            Thread.sleep(610) // past the button's 600 ms debounce (wall clock)
            next.performClick()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // the page animation
            assertEquals(page, pager.currentItem)
        }
        assertEquals(guide.getString(R.string.enhance_cartoon_yourself), guide.enhanceTitle.text.toString())
        Thread.sleep(610)
        TestPurchase.subscribe(app) // a subscriber's last page opens home (an unpaid one's the paywall)
        next.performClick()
        val home = shadowOf(guide).nextStartedActivity
        assertEquals(EntranceMainActivity::class.java.name, home.component!!.className)
        assertNotNull(Robolectric.buildActivity(EntranceMainActivity::class.java, home).setup().get().homeFragment)
        assertEquals(210, shadowOf(guide).resultCode)
        assertTrue(guide.isFinishing)
        assertTrue(SplashActivity.GuideHelper.run { !shouldShowWelcomePage(guide) })
        shadowOf(welcome).receiveResult(forGuide.intent, 210, null)
        assertTrue(welcome.isFinishing)
    }
}
