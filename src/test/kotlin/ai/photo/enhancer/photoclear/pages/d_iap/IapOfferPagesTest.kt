package ai.photo.enhancer.photoclear.pages.d_iap

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.RCustomSwitch
import ai.photo.enhancer.photoclear.pages.d_iap.guide.IapAHalfOffGuideActivity
import ai.photo.enhancer.photoclear.view.CroppedRoundRectView
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.iap.IapRepo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

/** The offer pages that no paywall code reaches: the new-user G plans and the half-off guide. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
class IapOfferPagesTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun freshRepository() {
        IapRepo.instance = null
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun text(page: Activity, id: Int) = page.findViewById<TextView>(id).text.toString()

    @Test
    fun newUserGListsItsPlansAndTheDiscountSwitchMovesToTheOffer() {
        val intent = IapActivity.createIntent(app, 1, 301).setClass(app, IapNewUserGActivity::class.java)
        val page = Robolectric.buildActivity(IapNewUserGActivity::class.java, intent).setup().get()
        idle()
        // no store: the catalog's monthly and yearly prices, the trial at 0 in the store's layout
        assertEquals("$9.99", text(page, R.id.tv_option_1_price))
        assertEquals("$0.00", text(page, R.id.tv_option_2_price))
        assertEquals("$69.99", text(page, R.id.tv_option_3_price))
        assertEquals("Then $69.99 a year. Cancel anytime.", text(page, R.id.tv_cancel_anytime))
        assertEquals("Start my free trial", text(page, R.id.tv_continue))

        page.findViewById<View>(R.id.ll_option_1).performClick()
        assertEquals("Then $9.99 a month. Cancel anytime.", text(page, R.id.tv_cancel_anytime))
        assertEquals("Continue", text(page, R.id.tv_continue))

        // the discount switch picks the middle plan again and shows its offer
        page.findViewById<RCustomSwitch>(R.id.sw_select_discount).setChecked(true, false)
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.tv_big_title).visibility)
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.tv_option_2_time).visibility)
        assertEquals("Continue", text(page, R.id.tv_continue))
        assertFalse(page.isVipUser())
    }

    // picking another plan draws the middle plan's frame as an outline open at the top, under its title
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun newUserGMiddlePlanFrameIsAnOutlineOpenAtTheTop() {
        val intent = IapActivity.createIntent(app, 1, 301).setClass(app, IapNewUserGActivity::class.java)
        val page = Robolectric.buildActivity(IapNewUserGActivity::class.java, intent).setup().get()
        idle()
        val frame = page.findViewById<CroppedRoundRectView>(R.id.view_crop_2)

        page.findViewById<View>(R.id.ll_option_1).performClick()
        val drawn = Bitmap.createBitmap(frame.width, frame.height, Bitmap.Config.ARGB_8888)
        frame.draw(Canvas(drawn))
        assertEquals("top edge's middle", 0, Color.alpha(drawn.getPixel(frame.width / 2, 0)))
        assertTrue("side edge's middle", Color.alpha(drawn.getPixel(0, frame.height / 2)) > 0)
    }

    @Test
    fun theUPageListsItsPlansAndItsButtonFollowsTheTab() {
        val intent = IapActivity.createIntent(app, 1, 301).setClass(app, IapUActivity::class.java)
        val page = Robolectric.buildActivity(IapUActivity::class.java, intent).setup().get()
        idle()
        // no store: the trial tab at 0 in the store's layout, the catalog's monthly and yearly prices
        assertEquals("$0.00", text(page, R.id.tab_primary))
        assertEquals("$9.99", text(page, R.id.tab_secondary))
        assertEquals("$69.99", text(page, R.id.tab_value))
        assertEquals("3 days free, then $69.99 per year", text(page, R.id.price_text1))
        assertEquals("Start free trial", text(page, R.id.action_btn))
        assertEquals(View.INVISIBLE, page.findViewById<View>(R.id.price_text2).visibility)

        page.findViewById<View>(R.id.tab_secondary).performClick()
        assertEquals("Continue", text(page, R.id.action_btn))
        assertEquals("$9.99 per month, cancel anytime", text(page, R.id.price_text2))
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.price_text2).visibility)
        assertEquals(View.INVISIBLE, page.findViewById<View>(R.id.price_text1).visibility)

        // no store: continuing reports the failed purchase and leaves the user unpaid
        page.findViewById<View>(R.id.action_btn).performClick()
        idle()
        assertFalse(page.isVipUser())
    }

    @Test
    fun theAiVideoPlansSwitchTheButtonsDailyPrice() {
        val intent = Intent(app, ai.photo.enhancer.photoclear.RIapAiVideo::class.java).putExtra("e_i", 1)
        val page = Robolectric.buildActivity(ai.photo.enhancer.photoclear.RIapAiVideo::class.java, intent).setup().get()
        idle()
        val button = { text(page, 2131363773) }
        page.iv_option_two!!.performClick() // the monthly plan
        idle()
        assertTrue(button(), page.monthDailyPrice.isNotEmpty() && page.monthDailyPrice in button())
        page.iv_option_one!!.performClick() // the yearly plan
        idle()
        assertTrue(button(), page.yearDailyPrice in button() && page.monthDailyPrice !in button())
        // continue on the monthly plan (the yearly trial's continue runs the signature guard first):
        // the billing flow starts, and with no store the purchase fails and the user stays unpaid
        page.iv_option_two!!.performClick()
        page.findViewById<View>(R.id.spot).performClick()
        for (i in 0 until 200) { idle(); if (ShadowToast.getTextOfLatestToast() != null) break; Thread.sleep(20) }
        assertEquals("Purchase failed, please try again", ShadowToast.getTextOfLatestToast())
        assertFalse(page.isVipUser())
    }

    @Test
    fun theHalfOffGuideStepsThroughItsPagesToTheOffer() {
        val host = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity::class.java).setup().get()
        IapAHalfOffGuideActivity.start(host, 9) // as the 40%-off back page does when it is closed
        val intent = shadowOf(host).nextStartedActivity
        val guide = Robolectric.buildActivity(IapAHalfOffGuideActivity::class.java, intent).setup().get()
        idle()
        val shown = { guideTitle(guide) }
        assertEquals(guide.getString(R.string.p23b_half_off_guide_one), shown())
        guide.onBackPressed() // ignored: the guide is left only from its last page
        assertFalse(guide.isFinishing)

        clickNext(guide)
        assertEquals(guide.getString(R.string.p23b_half_off_guide_two), shown())
        clickNext(guide)
        val offer = shadowOf(guide).nextStartedActivity
        assertEquals(IapAHalfOffRetainActivity::class.java.name, offer.component!!.className)
        assertTrue(guide.isFinishing)
    }

    private fun current(guide: IapAHalfOffGuideActivity) =
        guide.supportFragmentManager.fragments.last { it.isResumed && it.view?.isShown == true }

    private fun guideTitle(guide: IapAHalfOffGuideActivity) =
        current(guide).requireView().findViewById<TextView>(R.id.tv_guide_title).text.toString()

    private fun clickNext(guide: IapAHalfOffGuideActivity) {
        current(guide).requireView().findViewById<View>(R.id.btn_guide_next).performClick()
        idle()
    }
}
