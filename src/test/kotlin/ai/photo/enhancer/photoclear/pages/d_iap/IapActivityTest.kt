package ai.photo.enhancer.photoclear.pages.d_iap

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.RIapNewUserE
import ai.photo.enhancer.photoclear.RIapNewUserH
import android.app.Activity
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.device.lastClickTime
import app.helper.SubscriptionHelper
import app.iap.BillingService
import app.iap.IapRepo
import app.iap.ProductCatalog
import app.iap.TestPurchase
import billing.PurchaseErrorCallback
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import log.Logger
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

/**
 * Paywall code 1 (RIapNewUserH), opened as the older main screen's pro button opens it (NewMainActivity,
 * out of the build; the home's pro button shows PayOffDialog instead). With no store the plans show the
 * catalog's prices, a purchase fails and the user stays unpaid; what the store would answer (product
 * details, a purchase) is handed in by the tests' own calls.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
class IapActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun freshRepository() {
        IapRepo.instance = null
    }

    /** The pages' taps stamp the shared click time; clear it so a later global-throttle click isn't dropped. The saved purchase type outlives a test: back to unpaid. */
    @After
    fun noRecentClick() {
        lastClickTime = 0L
        TestPurchase.reset(app)
    }

    private fun openProPage(): RIapNewUserH {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        IapActivity.start(host, 1, 301) // as NewMainActivity's pro button does
        val intent = shadowOf(host).nextStartedActivity
        assertEquals(RIapNewUserH::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(RIapNewUserH::class.java, intent).setup().get().also { idle() }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun waitFor(done: () -> Boolean) {
        for (i in 0 until 200) {
            idle()
            if (done()) return
            Thread.sleep(20)
        }
    }

    private fun text(page: Activity, id: Int) = page.findViewById<TextView>(id).text.toString()

    private fun purchase(state: Int, token: String) = Purchase(
        """{"orderId":"GPA.$token","packageName":"${app.packageName}","productId":"ai.photo.enhancer.photoclear.subyearly1",""" +
            """"purchaseTime":1700000000000,"purchaseState":$state,"purchaseToken":"$token","acknowledged":false}""",
        "signature"
    )

    @Test
    fun proPageListsItsPlansAndAFailedPurchaseLeavesTheUserUnpaid() {
        val page = openProPage()
        // trial, monthly and yearly plans at the catalog's prices
        assertEquals("$0.00", text(page, R.id.price_option_1))
        assertEquals("$9.99", text(page, R.id.price_option_2))
        assertEquals("$69.99", text(page, R.id.price_option_3))
        assertEquals(page.getString(R.string.get_offer), text(page, R.id.continueButton))
        assertEquals("Billed yearly at $69.99, cancel anytime", text(page, R.id.tag1))

        page.findViewById<View>(R.id.price_option_2).performClick()
        assertEquals("Continue", text(page, R.id.continueButton))
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.tag2).visibility)
        assertEquals("Billed monthly at $9.99, cancel anytime", text(page, R.id.tag2))

        // no store gave product details: the purchase fails and the page says so
        page.findViewById<View>(R.id.continueButton).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Purchase failed, please try again", ShadowToast.getTextOfLatestToast())
        assertFalse(page.isVipUser())
        page.onBackPressed() // closes without a purchase: result 201
        assertEquals(201, shadowOf(page).resultCode)
    }

    @Test
    fun paywallEsButtonStartsTheYearlyPlansPurchaseAndTheUserStaysUnpaid() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        IapActivity.launcher.launch(host, 10, 703) // as the older guide's last page does for an unpaid user
        val page = Robolectric.buildActivity(RIapNewUserE::class.java, shadowOf(host).nextStartedActivity).setup().get()
        idle()
        touch(page, R.id.animatorTextView) // the button, its texts over it
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("ai.photo.enhancer.photoclear.subyearly1", page.productId) // the plan the page prices
        assertEquals(SubscriptionHelper.yearlyBaseProduct().second, page.offerToken)
        assertEquals("Purchase failed, please try again", ShadowToast.getTextOfLatestToast()) // no store
        assertFalse(page.isVipUser())
    }

    /** A finger on the view [id] of [page], in the window. */
    private fun touch(page: Activity, id: Int) {
        val view = page.findViewById<View>(id)
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            page.window.decorView.dispatchTouchEvent(MotionEvent.obtain(0, 50, action, at[0] + view.width / 2f, at[1] + view.height / 2f, 0))
        }
        idle()
    }

    @Test
    fun paywallGsContinueBuysTheChosenCardsPlanAndTheUserStaysUnpaid() {
        // the card (or the discount switch) touched before continue, and the product whose price it shows
        val chosen = listOf(
            R.id.ll_option_1 to SubscriptionHelper.monthlyBaseProduct(), // "Then $9.99 a month"
            R.id.sw_select_discount to SubscriptionHelper.discountProduct(), // card 2 at the discount price
            R.id.cl_option_2 to SubscriptionHelper.yearlyTrialProduct(), // card 2's trial
            R.id.ll_option_3 to SubscriptionHelper.yearlyBaseProduct(),
        )
        for ((card, product) in chosen) {
            // no paywall code opens G (IapOfferPagesTest): the launcher's intent for code 1, set to G
            val host = Robolectric.buildActivity(Activity::class.java).setup().get()
            IapActivity.start(host, 1, 301)
            val intent = shadowOf(host).nextStartedActivity.setClass(app, IapNewUserGActivity::class.java)
            val page = Robolectric.buildActivity(IapNewUserGActivity::class.java, intent).setup().get()
            idle()
            val failures = ShadowToast.shownToastCount()
            touch(page, card)
            touch(page, R.id.tv_continue)
            waitFor { ShadowToast.shownToastCount() > failures }
            val name = page.resources.getResourceEntryName(card)
            assertEquals(name, ProductCatalog.getProductIdForType(product.first), page.productId)
            assertEquals(name, product.second, page.offerToken)
            assertEquals("Purchase failed, please try again", ShadowToast.getTextOfLatestToast()) // no store
            assertFalse(page.isVipUser())
        }
    }

    private fun texts(v: View, out: MutableList<String> = ArrayList()): List<String> {
        if (v is TextView) out.add(v.text.toString())
        if (v is ViewGroup) for (i in 0 until v.childCount) texts(v.getChildAt(i), out)
        return out
    }

    @Test
    fun eachPaywallOpensFromItsCodeAndListsItsPlans() {
        val expected = mapOf(
            9 to ("RIapNewUserE" to "3 days free, then $69.99 a year"),
            21 to ("RIapHalfOff" to "Get your first year at half price"),
            51 to ("RIapFilter" to "$69.99 per year"),
            53 to ("RIapFilterB" to "Billed monthly at $9.99"),
            4 to ("RIapRenew" to "$26.94"),
            62 to ("RIapResult" to "Yearly plan: $69.99"),
            12 to ("RIapFreeTrialExplain" to "$69.99 a year, only $1.35 a week"),
        )
        for ((code, page) in expected) {
            val host = Robolectric.buildActivity(Activity::class.java).setup().get()
            IapActivity.start(host, code, 301)
            val intent = shadowOf(host).nextStartedActivity
            assertEquals(page.first, intent.component!!.shortClassName.substringAfterLast('.'))
            @Suppress("UNCHECKED_CAST")
            val opened = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
            idle()
            assertTrue("$code: ${texts(opened.window.decorView)}", page.second in texts(opened.window.decorView))
        }
    }

    @Test
    fun theStoresProductDetailsReplaceTheCatalogPrices() {
        val yearly = ProductDetails::class.java.getDeclaredConstructor(String::class.java).apply { isAccessible = true }.newInstance(
            """{"productId":"ai.photo.enhancer.photoclear.subyearly1","type":"subs","title":"Pro","name":"Pro","description":"",""" +
                """"subscriptionOfferDetails":[""" +
                """{"basePlanId":"y","offerIdToken":"t1","offerTags":["subyearly1-base"],"pricingPhases":[""" +
                """{"priceAmountMicros":49990000,"priceCurrencyCode":"EUR","formattedPrice":"49,99 €","billingPeriod":"P1Y","recurrenceMode":1}]},""" +
                """{"basePlanId":"y","offerIdToken":"t2","offerTags":["subyearly1-base","subyearly1-free"],"pricingPhases":[""" +
                """{"priceAmountMicros":0,"priceCurrencyCode":"EUR","formattedPrice":"0,00 €","billingPeriod":"P3D","recurrenceMode":2},""" +
                """{"priceAmountMicros":49990000,"priceCurrencyCode":"EUR","formattedPrice":"49,99 €","billingPeriod":"P1Y","recurrenceMode":1}]}]}"""
        )
        // what the product-details query hands the repository
        IapRepo.getInstance(app).updateProductDetails(listOf(yearly), emptyList<ProductDetails>())
        val page = openProPage()
        // the yearly plan takes the store's single-phase base offer; the monthly one keeps its default
        assertEquals("49,99 €", text(page, R.id.price_option_3))
        assertEquals("$9.99", text(page, R.id.price_option_2))
    }

    @Test
    fun aBoughtPurchaseIsAcknowledgedAndMakesTheUserPro() {
        Logger.enabled = true
        try {
            val page = openProPage() // its purchase-state sync sets up the billing client
            val bought = purchase(0, "tok-bought")
            // the store's answer to a purchase flow, through the app's PurchasesUpdatedListener
            BillingService.getInstance().onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingResponseCode.OK).build(), mutableListOf(bought))
            val logs = { ShadowLog.getLogsForTag("BillingService").map { it.msg } }
            waitFor { logs().any { "acknowledgePurchase error:" in it } }
            assertTrue(logs().any { it.endsWith("acknowledgePurchase GPA.tok-bought") })
            // no store: the acknowledgement and its network retry are refused (3, billing unavailable)
            assertTrue(logs().any { it.endsWith("acknowledgePurchase error:3 # Billing service unavailable on device.") })

            // the owned purchases as the store lists them: the user turns pro (subyearly1 = type 10)
            val repo = IapRepo.getInstance(app)
            repo.updatePurchases(listOf(bought))
            assertTrue(page.isVipUser())
            assertEquals(10, repo.getPurchaseType())
            assertEquals(10, IapRepo(app).getPurchaseType()) // saved: a new repository reads it back
        } finally {
            Logger.enabled = false
        }
    }

    @Test
    fun aPendingCancelledOrFailedPurchaseLeavesTheUserUnpaid() {
        val repo = IapRepo.getInstance(app)
        repo.updatePurchases(listOf(purchase(4, "tok-pending"))) // state 4: pending, not paid
        assertFalse(repo.isSubscribed())

        // the store's answers as the purchase flow reads them (BillingService.describe)
        val codes = ArrayList<Int>()
        val flow = PurchaseErrorCallback({ codes.add(it.code) }, { codes.add(0) })
        mapOf(BillingResponseCode.USER_CANCELED to "User canceled", BillingResponseCode.ITEM_ALREADY_OWNED to "Item already owned",
            BillingResponseCode.ERROR to "Error").forEach { (code, message) ->
            flow.handlePurchaseError(BillingService.describe(BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build()))
        }
        assertEquals(listOf(3033, 3034, 3032), codes)
        assertFalse(repo.isSubscribed())
    }
}
