/*
 * Checks that the views each screen shows or lets the user touch lie inside a phone-sized window,
 * set by the PhoneWindow qualifiers, or within reach of their scroll view. Each test opens its
 * screens the way the app reaches them: from a launcher intent, through a static start helper on a
 * bare host activity, or by building the activity with a hand-made Intent. Screens whose initView
 * checks the signature are built without setup() and given their layout and edge-to-edge handling
 * by hand. Every placement check goes through assertInWindow, and the AI video paywall's shine is
 * checked separately by comparing rectangles.
 */
package ai.photo.enhancer.photoclear.pages

import ai.photo.enhancer.photoclear.PhoneWindow
import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.RFeedBack
import ai.photo.enhancer.photoclear.RGuideC
import ai.photo.enhancer.photoclear.RIapAiVideo
import ai.photo.enhancer.photoclear.RIapNewUserE
import ai.photo.enhancer.photoclear.RIapNewUserH
import ai.photo.enhancer.photoclear.RLanguage
import ai.photo.enhancer.photoclear.RMain
import ai.photo.enhancer.photoclear.RSetting
import ai.photo.enhancer.photoclear.RSplash
import ai.photo.enhancer.photoclear.RWelcomeC
import ai.photo.enhancer.photoclear.debug.DebugActivity
import ai.photo.enhancer.photoclear.debug.lan.DebugLanActivity
import ai.photo.enhancer.photoclear.pages.d_iap.IapActivity
import ai.photo.enhancer.photoclear.pages.d_iap.IapNewUserGActivity
import ai.photo.enhancer.photoclear.pages.feedback.FeedbackActivity
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.avatar.repo.RemoteConfig
import app.helper.MainActivityLauncher
import app.iap.IapRepo
import guide.SecondPageRunnable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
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
 * In a phone's window each view that the settings, feedback, paywall, onboarding,
 * developer and home steps show or let the user touch lies inside the window, or inside the reach of its
 * scroll view, with a size. Each screen is opened the way its job's test reaches it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
@Config(qualifiers = PhoneWindow.QUALIFIERS)
class PagesLayoutTest {
    /**
     * The application that every test reads shared preferences, resources, the package manager and
     * the record of started activities from.
     */
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Runs before each test, so the IapRepo singleton left by an earlier test is dropped and each
     * paywall builds its own.
     */
    @Before
    fun freshRepository() {
        IapRepo.instance = null
    }

    /**
     * PhoneWindow.outside returns a list, and the check passes only when it is empty; comparing
     * against an empty list puts the offending entries in the failure message.
     */
    private fun assertInWindow(page: Activity, vararg ids: Int) =
        assertEquals(emptyList<String>(), PhoneWindow.outside(page.window.decorView, *ids))

    /**
     * Both corners are in window coordinates, so rectangles from different views can be compared;
     * a view at (10, 20) sized 100x40 gives Rect(10, 20, 110, 60).
     */
    private fun bounds(page: Activity, id: Int): Rect {
        val view = page.findViewById<View>(id)
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        return Rect(at[0], at[1], at[0] + view.width, at[1] + view.height)
    }

    /**
     * The AI video paywall's shine lies over its button's title and price and takes their taps. Its endless animation
     * shows it; Robolectric ends animations, which hides it, so its place is checked.
     */
    private fun assertShineOverTheButton(page: Activity) {
        // The shine's rectangle must contain both the title's and the price's rectangles; the
        // shine's bounds are the failure message.
        val shine = bounds(page, R.id.spot)
        assertTrue("$shine", shine.contains(bounds(page, R.id.aiavatar_iap_activity_07bc)) && shine.contains(bounds(page, R.id.tv_btn_price)))
    }

    /**
     * Robolectric removes each intent as it is read, so consecutive calls return the intents of
     * consecutive starts from this host.
     */
    private fun opened(host: Activity): Intent = shadowOf(host).nextStartedActivity

    /**
     * Builds the splash from the package's launch intent, as the launcher starts it.
     */
    private fun splash(): Activity {
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // Idling the main looper runs the work the splash posted before the caller goes on.
        return Robolectric.buildActivity(RSplash::class.java, launch).setup().get().also { shadowOf(Looper.getMainLooper()).idle() }
    }

    /**
     * Settings page, then the feedback form reached from the FAQ.
     */
    @Test
    fun settingsRowsAndTheFeedbackForm() {
        // the refer and rate switches on, so every row of the page shows (an unpaid user)
        app.getSharedPreferences("remote_config", Context.MODE_PRIVATE).edit().putString("referFlag", "1").putString("rateFlag", "1").commit()
        // The preferences are written with commit(), which is synchronous, before initialize(), so
        // RemoteConfig finds both flags set when it loads.
        RemoteConfig.getInstance().initialize(app)
        // past initView's signature guard, as SettingTest sets it up
        val setting = Robolectric.buildActivity(RSetting::class.java, Intent(app, RSetting::class.java)).get()
        // The activity is only attached, so the layout and the edge-to-edge insets are applied
        // here before the views are checked.
        setting.setContentView(R.layout.activity_settings)
        setting.applyEdgeToEdge()
        assertInWindow(setting, R.id.root, R.id.back, R.id.ivBackPush, R.id.fl_container, R.id.languageSet, R.id.tvSettingAdTitle,
            R.id.tvRemoveAds, R.id.tvShareToFriend, R.id.tvRateUs, R.id.tvUpdate, R.id.tv_feedback, R.id.tv_privacy, R.id.tv_terms,
            R.id.tvPrivacy, R.id.upgrade, R.id.referAppContainer, R.id.referApp, R.id.ivEditBack, R.id.rvReferApps, R.id.version)

        // A bare activity is used only to start the feedback page; the resulting intent is read
        // from the application's record of started activities.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        FeedbackActivity.startMeWithDefaults(host, 7) // FAQ's "contact us"
        val feedback = Robolectric.buildActivity(RFeedBack::class.java, shadowOf(app).nextStartedActivity).setup().get()
        assertInWindow(feedback, R.id.bg_container, R.id.bg, R.id.back, R.id.title, R.id.close, R.id.sv, R.id.edt_feedback, R.id.empty,
            R.id.image1, R.id.image2, R.id.image3, R.id.image4, R.id.image5, R.id.rv_images, R.id.rv_types, R.id.submit)
    }

    @Test
    fun paywallsShowTheirPlansAndButtons() {
        // createIntent's extras are kept, and setClass changes only the target, to paywall G.
        val gIntent = IapActivity.createIntent(app, 1, 301).setClass(app, IapNewUserGActivity::class.java)
        val g = Robolectric.buildActivity(IapNewUserGActivity::class.java, gIntent).setup().get()
        assertInWindow(g, R.id.view_root, R.id.fl_bg, R.id.iv_blur, R.id.tv_normal_title, R.id.ll_option_1, R.id.cl_option_2, R.id.ll_option_3,
            R.id.tv_option_1_price, R.id.tv_option_2_price, R.id.tv_option_3_price, R.id.tv_option_1_time, R.id.tv_option_2_time,
            R.id.tv_option_3_time, R.id.tv_option_title_2, R.id.view_crop_2, R.id.sw_select_discount, R.id.tv_select_discount,
            R.id.tv_continue, R.id.tv_cancel_anytime)
        // The overlay is left out of the placement list because a gone view takes no space; here
        // its visibility is asserted instead.
        assertEquals(View.GONE, g.findViewById<View>(R.id.cl_buy_loading).visibility) // the buy overlay, shown only while buying

        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        IapActivity.start(host, 1, 301) // paywall H, as the older main screen's pro button opens it
        val h = Robolectric.buildActivity(RIapNewUserH::class.java, opened(host)).setup().get()
        assertInWindow(h, R.id.root_layout, R.id.catAnim, R.id.banner_text, R.id.title1, R.id.title2, R.id.desc, R.id.price_option_1,
            R.id.price_option_2, R.id.price_option_3, R.id.tag1, R.id.trial_text, R.id.clBottomBar, R.id.continueButton, R.id.continueText)

        // The second start from the same host; opened() now yields this intent, not H's.
        IapActivity.launcher.launch(host, 10, 703) // the older guide's last page, for an unpaid user
        val e = Robolectric.buildActivity(RIapNewUserE::class.java, opened(host)).setup().get()
        assertInWindow(e, R.id.mainContainer, R.id.closeButton, R.id.scrollViewPanel, R.id.headerImageView, R.id.tv_title_ot,
            R.id.r11, R.id.tv_1, R.id.tv_1_desc, R.id.r12, R.id.tv_2, R.id.tv_2_desc, R.id.r13, R.id.tv_3, R.id.tv_3_desc,
            R.id.highlightContainer, R.id.animatorTextView, R.id.tv_0001, R.id.tv_0002, R.id.iavSwitch, R.id.footerPriceText, R.id.footerDescription)

        // the AI video paywall: its plans and button, over the template's video or, with none, its picture
        val plans = intArrayOf(R.id.aiavatar_iap_activity_0495, R.id.reset_btn, R.id.iap_ai_video_activity_0878, R.id.tv_hour,
            R.id.tv_minute, R.id.tv_second, R.id.iv_option_one, R.id.iap_ai_video_activity_087c, R.id.iap_one,
            R.id.iap_ai_video_activity_087b, R.id.iap_ai_video_activity_087a, R.id.iv_option_two, R.id.iap_ai_video_activity_0880,
            R.id.iap_ai_video_activity_087e, R.id.pro_entry, R.id.vip_tip_view, R.id.aiavatar_iap_activity_07bc, R.id.tv_btn_price)
        // The extra path is what makes this page show the video view plv_view; the page built
        // without it shows the placeholder views instead, and the same plan views are checked in
        // both.
        val video = Intent(app, RIapAiVideo::class.java).putExtra("e_i", 1)
            .putExtra("extra_data_key_string_background_video_path", "https://video.example/template.mp4")
        val withVideo = Robolectric.buildActivity(RIapAiVideo::class.java, video).setup().get()
        assertInWindow(withVideo, R.id.plv_view, *plans)
        assertShineOverTheButton(withVideo)
        val picture = Robolectric.buildActivity(RIapAiVideo::class.java, Intent(app, RIapAiVideo::class.java).putExtra("e_i", 1)).setup().get()
        assertInWindow(picture, R.id.iv_placeholder, R.id.iap_ai_video_activity_022c, R.id.cv_bg_otherone, *plans)
        assertShineOverTheButton(picture)
    }

    @Test
    fun onboardingPagesShowTheirVideoListAndButtons() {
        // The splash serves only as the context that starts welcome C and the language page.
        val splash = splash()
        // welcome C and the language page check the signature first in initView: attached, set up as past it
        splash.startActivity(Intent(splash, RWelcomeC::class.java))
        // Built without setup(), so the signature check in initView never runs; the layout is set
        // by hand.
        val welcome = Robolectric.buildActivity(RWelcomeC::class.java, shadowOf(app).nextStartedActivity).get()
        welcome.setContentView(R.layout.activity_welcome_c)
        welcome.applyEdgeToEdge()
        assertInWindow(welcome, R.id.rootView, R.id.player_view, R.id.container_view, R.id.text_next, R.id.text_privacy, R.id.text_start)

        welcome.findViewById<View>(R.id.text_start).performClick()
        // The start button opens the guide for a result, so its intent is read from welcome's
        // record of activities started for result.
        val guide = Robolectric.buildActivity(RGuideC::class.java, shadowOf(welcome).nextStartedActivityForResult.intent).get()
        guide.setContentView(R.layout.activity_new_guide_c)
        guide.initView()
        guide.applyEdgeToEdge()
        // Runs the page change that selects the second page's dot, so the dots are checked in that
        // state.
        SecondPageRunnable(guide, 0).run() // the second page: its dot selected
        assertInWindow(guide, R.id.image_background, R.id.pager_list, R.id.text_next, R.id.text_description,
            R.id.dot_1, R.id.dot_2, R.id.dot_3, R.id.dot_4)

        splash.startActivity(Intent(splash, RLanguage::class.java))
        val lang = Robolectric.buildActivity(RLanguage::class.java, shadowOf(app).nextStartedActivity).get()
        lang.setContentView(R.layout.activity_lang_selection)
        lang.applyEdgeToEdge()
        assertInWindow(lang, R.id.main_content, R.id.btn_lan_back, R.id.btn_language_done, R.id.language_list, R.id.layout)
    }

    @Test
    fun developerPageRowsAndSwitchesAndItsLanPagesRowsLieInTheirScrollViews() {
        // The developer page needs no guard workaround and is fully set up.
        val page = Robolectric.buildActivity(DebugActivity::class.java).setup().get()
        assertInWindow(page, R.id.sc_is_open_debug, R.id.ll_debug_content, R.id.tv_24, R.id.ll_25, R.id.tv_debug_msg, R.id.tv_build_time,
            R.id.et_20, R.id.tv_20, R.id.ll_22, R.id.ll_dev_kit, R.id.ll_one, R.id.ll_four, R.id.ll_six, R.id.ll_seven, R.id.ll_eight,
            R.id.ll_nine, R.id.ll_ten, R.id.ll_33, R.id.ll_37, R.id.ll_38, R.id.ll_40, R.id.ll_41, R.id.ll_47, R.id.ll_48,
            R.id.sc_two, R.id.sc_two_0, R.id.sc_two_1, R.id.sc_2, R.id.sc_three, R.id.sc_four, R.id.sc_thirteen, R.id.sc_16, R.id.sc_21,
            R.id.sc_26, R.id.sc_28, R.id.sc_31, R.id.sc_34, R.id.sc_35, R.id.sc_36, R.id.sc_37, R.id.sc_39, R.id.sc_43, R.id.sc_44,
            R.id.sc_45, R.id.sc_46)

        // its dev-kit row opens the LAN page: each of its 45 rows labelled in its scroll view's reach, and a finger on the last runs it
        page.findViewById<View>(R.id.ll_dev_kit).performClick()
        val lan = Robolectric.buildActivity(DebugLanActivity::class.java, shadowOf(page).nextStartedActivity).setup().get()
        // Looks up ll_3 to ll_51 by name and keeps only those present on the page; of those 49
        // numbers, 45 must match rows.
        val rows = (3..51).map { app.resources.getIdentifier("ll_$it", "id", app.packageName) }.filter { lan.findViewById<View>(it) != null }
        assertEquals(45, rows.size)
        assertInWindow(lan, *rows.toIntArray())
        // Each row's first child must be a TextView with visible text, so no row is shown
        // unlabelled.
        assertTrue(rows.all { (lan.findViewById<ViewGroup>(it).getChildAt(0) as TextView).text.isNotBlank() })
        val last = lan.findViewById<View>(R.id.ll_51)
        (last.parent.parent as ScrollView).scrollTo(0, last.bottom)
        shadowOf(Looper.getMainLooper()).idle()
        // The location is read after idling, so it reflects the scrolled position.
        val at = IntArray(2).also { last.getLocationInWindow(it) }
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            // A down then an up at the row's centre, sent through the decor view, so the tap takes
            // the normal dispatch path a finger would; a row at (0, 300) sized 1080x150 is touched
            // at (540, 375).
            lan.window.decorView.dispatchTouchEvent(MotionEvent.obtain(0, 50, action, at[0] + last.width / 2f, at[1] + last.height / 2f, 0))
        }
        shadowOf(Looper.getMainLooper()).idle()
        // The tap's result is the latest dialog; its message must be exactly the expected text.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog // the clarity group's second code's debug dialog
        assertEquals("3632425", dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
    }

    @Test
    fun homeShowsItsToolsAndBarButtons() {
        // The splash is only the context for the hand-on to the home screen; the intent is then
        // read from the application's record.
        MainActivityLauncher.start(splash(), null) // the splash's hand-on past its gate
        val home = Robolectric.buildActivity(RMain::class.java, shadowOf(app).nextStartedActivity).setup().get()
        assertInWindow(home, R.id.fl_main_container, R.id.screens_home_list, R.id.iv_setting, R.id.iv_pro)
    }
}
