package ai.photo.enhancer.photoclear.home

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.RMain
import ai.photo.enhancer.photoclear.RSplash
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.helper.MainActivityLauncher
import app.helper.HomeShowDialogHelper
import app.helper.ShowGuideStep
import app.helper.WriteCallback
import app.consent.dialog.ConfigStore
import app.consent.dialog.ConsentDismissListener
import app.media2.ConsentHelper
import com.google.android.ump.ConsentInformation
import com.google.android.ump.FormError
import kotlinx.coroutines.suspendCancellableCoroutine
import app.effects.gradient.DimOverlayLayout
import android.widget.FrameLayout
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import java.time.Duration
import app.home.HomeFragment
import app.billing.callbacks.ProductCallbacks
import app.iap.IapRepo
import app.iap2.BillingException
import app.result.ui.PayOffDialog
import ai.photo.enhancer.photoclear.RAiVideoList
import ai.photo.enhancer.photoclear.RFiltersList
import ai.photo.enhancer.photoclear.RPhotoList
import android.view.View
import app.facetemplate.HomeAdapter
import app.home.HomeCardItem
import ai.photo.enhancer.photoclear.RSelect
import ai.photo.enhancer.photoclear.RSetting
import android.graphics.drawable.ColorDrawable
import app.avatar.repo.AvatarStyleState
import app.facetemplate.StyleCardAdapter
import com.bumptech.glide.load.DataSource
import config.decoder.AvatarStyleDecoder
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * The splash's gate stops the start before home, so the test begins behind it: the splash hands on
 * through MainActivityLauncher (RMain), and the home screen comes up with its home page and tools.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
class HomeTest {
    private val app = RuntimeEnvironment.getApplication()

    /** The splash (held at its gate) hands on to RMain as it does past the gate; the home comes up. */
    private fun openHome(): RMain {
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val splash = Robolectric.buildActivity(RSplash::class.java, launch).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        MainActivityLauncher.start(splash, null)
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(RMain::class.java.name, intent.component!!.className)
        val home = Robolectric.buildActivity(RMain::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return home
    }

    @Test
    fun homeComesUpWithItsToolHub() {
        val home = openHome()
        val page = home.supportFragmentManager.findFragmentById(R.id.fl_main_container)
        assertTrue(page is HomeFragment)
        val list = home.findViewById<RecyclerView>(R.id.screens_home_list)
        assertNotNull(list)
        // the tools row heads the list; its first tool is the enhancer (type 8 leads every config)
        val tools = list.getChildAt(0) as RecyclerView
        assertTrue(tools.adapter!!.itemCount > 1)
        val first = tools.getChildAt(0).findViewById<TextView>(R.id.name)
        assertEquals(app.getString(R.string.ai_enhancer_name), first.text.toString())
    }

    @Test
    fun toolAndCardTapsOpenTheirFeatures() {
        val home = openHome()
        val tools = home.findViewById<RecyclerView>(R.id.screens_home_list).getChildAt(0) as RecyclerView
        // a new user's row: the default config less AI restore (remote switch off) and retouch (no token)
        assertEquals(10, tools.adapter!!.itemCount)
        tools.getChildAt(0).performClick() // the enhancer
        val album = shadowOf(app).nextStartedActivity
        assertEquals(RPhotoList::class.java.name, album.component!!.className)
        assertEquals(1023341, album.getIntExtra("extra_data_process_type", 0))

        val page = home.supportFragmentManager.findFragmentById(R.id.fl_main_container) as HomeFragment
        page.onToolAction(10) // AI video: the video list, from the home icon
        val videos = shadowOf(app).nextStartedActivity
        assertEquals(RAiVideoList::class.java.name, videos.component!!.className)
        assertEquals(1001, videos.getIntExtra("ei_so", 0))

        // a filters card whose action is "jump" opens the filter list on that style
        val card = HomeCardItem(11431230, "jump", "f_07", null, "", null, 0, false)
        ui.cover.ClickDispatcher(HomeAdapter(page), card, HomeAdapter.HolderAdapter.HeaderHolder(View(home)), 1)(View(home))
        val filters = shadowOf(app).nextStartedActivity
        assertEquals(RFiltersList::class.java.name, filters.component!!.className)
        assertEquals("f_07", filters.getStringExtra("style_id"))
    }

    @Test
    fun barsSettingsButtonOpensSettingsAndItsProButtonTheOffer() {
        val home = openHome()
        home.findViewById<View>(R.id.iv_setting).performClick()
        assertEquals(RSetting::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        // the pro button (no renewal countdown running) offers the discounted yearly plan: the yearly base
        // plan struck through and the save line over the discount plan, at the catalog's prices
        home.findViewById<View>(R.id.iv_pro).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val offer = org.robolectric.shadows.ShadowDialog.getLatestDialog() as PayOffDialog
        assertTrue(offer.isShowing)
        assertEquals(app.getString(R.string.product_price_year_first, "$69.99"), offer.findViewById<TextView>(R.id.tv_original_price).text.toString())
        assertEquals(app.getString(R.string.product_price_save, "$69.99", "$69.99"), offer.findViewById<TextView>(R.id.tv_save).text.toString())
        // taking it starts the billing flow for the yearly discount plan; with no store it fails (4001) and the
        // user stays unpaid
        val failures = ArrayList<Int>()
        IapRepo.getInstance(home).addPurchaseListener(object : ProductCallbacks {
            override fun onProductsLoaded(exception: BillingException) { failures.add(exception.code) }
            override fun onStart2() {}
            override fun onPriceLoaded(tag: String, price: String) {}
            override fun onClosed() {}
        })
        offer.findViewById<View>(R.id.tv_50_off).performClick()
        repeat(200) { if (failures.isEmpty()) { Thread.sleep(10); shadowOf(Looper.getMainLooper()).idle() } }
        assertEquals("ai.photo.enhancer.photoclear.subyearly1", home.productId)
        assertEquals("year1-half-price", home.offerToken)
        assertEquals(listOf(4001), failures)
        assertFalse(IapRepo.getInstance(home).isSubscribed())
    }

    @Test
    fun styleRowListsTheConfigsStylesAndACardTapOpensItsStyleOnceItsPictureShows() {
        val home = openHome()
        val config = JSONObject(
            """{"style_pool_config":[{"style_id":"s1","style_name":"One","other_gender":1},{"style_id":"s2","style_name":"Two","other_gender":0}],
            "avatar_style_config":{"male":["s1"],"female":["s2"],"other":[]},
            "avatar_style_home_config":[{"row_id":"r1","row_name":"Trending","style_config_list":[{"style_id":"s1","style_gender":1},{"style_id":"s2","style_gender":0}]}]}"""
        )
        AvatarStyleState.styleLiveData.value = AvatarStyleDecoder.parseAvatarStyleConfig(config).model
        val list = home.findViewById<RecyclerView>(R.id.screens_home_list)
        // the list adapter diffs the new rows off the main thread
        repeat(200) { if (list.childCount < 2) { Thread.sleep(10); shadowOf(Looper.getMainLooper()).idle() } }
        val row = list.getChildAt(1) as RecyclerView
        assertEquals(setOf("s1", "s2"), (row.adapter as StyleCardAdapter).items.map { it.id }.toSet())

        // a card whose picture has not loaded yet only shows the status message
        val card = row.findViewHolderForAdapterPosition(0) as StyleCardAdapter.VideoCardHolder
        val style = (row.adapter as StyleCardAdapter).items[0]
        card.cardView.performClick()
        assertNull(shadowOf(app).nextStartedActivity)
        // once the picture is loaded (the card's Glide listener), a tap opens the avatar album on that style
        card.imageState.glideListener.onResourceReady(ColorDrawable(), card.imageState.imageId, null, DataSource.REMOTE, false)
        Thread.sleep(700) // past the card's click debounce (wall clock)
        card.cardView.performClick()
        val album = shadowOf(app).nextStartedActivity
        assertEquals(RSelect::class.java.name, album.component!!.className)
        assertEquals(style.id, album.getStringExtra("edks_si"))
        assertEquals(200, album.getIntExtra("edks_o", 0))
    }

    @Test
    fun entranceOffersTheStoredUpdateUntilTaken() {
        val prefs = app.getSharedPreferences("ad_config", android.content.Context.MODE_PRIVATE)
        prefs.edit().putString(
            "updateinfoCode",
            """{"package":"x.y","type":1,"update_ver":3,"url_market":"market://details?id=x.y","title":"New version","info":"Faster"}"""
        ).commit()
        openHome()
        // the entrance base schedules the config refresh on a first start
        assertEquals("com.dordanix.core.service.DownloadService", shadowOf(app).nextStartedService.component!!.className)
        val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        assertEquals("Faster", dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("market://details?id=x.y", shadowOf(app).nextStartedActivity.dataString)
        assertEquals(3, prefs.getInt("update_version", 0))

        dialog.dismiss()
        openHome() // the taken version is not offered again
        val offers = org.robolectric.shadows.ShadowDialog.getShownDialogs().count {
            it.findViewById<TextView>(android.R.id.message)?.text?.toString() == "Faster"
        }
        assertEquals(1, offers)
    }

    @Test
    fun homeGuideStepDimsTheScreenForFiveSeconds() {
        val home = openHome()
        val helper = HomeShowDialogHelper(home)
        val content = home.findViewById<FrameLayout>(android.R.id.content)
        home.lifecycleScope.launch { ShowGuideStep(helper).invoke(this) }
        shadowOf(Looper.getMainLooper()).idle()
        // the overlay covers the screen and the home counts a dialog as shown
        assertTrue(helper.dialogVisible)
        assertTrue(HomeShowDialogHelper.dialogShown)
        assertTrue(content.getChildAt(content.childCount - 1) is DimOverlayLayout)
        // the mask step takes it off after its 5 seconds
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertFalse(helper.dialogVisible)
        assertFalse((0 until content.childCount).any { content.getChildAt(it) is DimOverlayLayout })
    }

    @Test
    fun homeWaitsForTheConsentFormUntilItClosesWithAnAnswer() {
        val home = openHome()
        var resumed = false
        home.lifecycleScope.launch {
            suspendCancellableCoroutine<Unit> { ConsentHelper.consentForm = WriteCallback(HomeShowDialogHelper(home), it) }
            resumed = true
        }
        shadowOf(Looper.getMainLooper()).idle()
        val store = ConfigStore.getInstance()
        store.consentInfo = object : ConsentInformation {
            override fun getConsentStatus() = ConsentInformation.ConsentStatus.OBTAINED
            override fun canRequestAds() = true
        }
        var dismissed = false
        store.callback = ConfigStore.Callback { dismissed = true }
        // a form error only tells the flow's callback; the home keeps waiting
        ConsentDismissListener(store, home).onConsentFormDismissed(FormError(1, "no form"))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(dismissed)
        assertFalse(resumed)
        // closed with an answer: the home goes on and the flow's state is dropped
        ConsentDismissListener(store, home).onConsentFormDismissed(null)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(resumed)
        assertNull(store.consentInfo)
        assertNull(ConfigStore.instance)
    }
}
