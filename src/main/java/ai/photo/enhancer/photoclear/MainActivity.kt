/*
 * Hosts the main screen, which switches between a photo-list tab and a settings tab in one
 * container and ties billing, ads, privacy consent and permission guides to the activity
 * lifecycle. initialize runs two signature comparisons, copies the consent state into the logging,
 * ad and subscription switches, and starts billing. bindViews then finds the views, applies the
 * current tab and passes the launching intent to handleIntent, which either opens a preview for a
 * passed file or may show an interstitial. onResume tries a chain of guides through the adLoaded
 * flag, which onPause resets. Fragment references are cached in fields and looked up again in the
 * fragment manager when they are null.
 */
package ai.photo.enhancer.photoclear

import a.StringBuilderHelper
import app.request.StringDecoder
import a.StringMixer
import a6.ErrorLogger
import ai.photo.enhancer.photoclear.process.c_preview.PreviewActivity
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import c.PrivacySettings
import b.ProManager
import b6.Analytics
import c6.PrivacyTipProvider
import d.AdHelper
import e0.ExitCallback
import e0.ExitDialogManager
import e5.ImageUriLoader
import e9.ProcessState
import i.AdLifecycle
import i.AppConfig
import i.FeatureFlags
import i.Logger
import i.PermissionRequester
import app.security.SignatureVerifier as IntegrityChecker
import n.PhotoListFragment
import n.SettingsFragment
import o5.BillingHolder
import app.security.SignatureVerifier as SignatureChecker
import p4.BaseActivity
import q0.CommonTipDialog
import q5.BillingListener
import s4.PermissionChecker
import unnamed.AdController
import unnamed.AdFactory
import unnamed.BannerAds
import w.SubscribeDialog
import java.io.File
import java.util.Arrays

class MainActivity : BaseActivity(), BillingListener {
    companion object {
        @JvmField
        val EXTRA_FILE_PATH = StringDecoder.decode("", "")
        @JvmField
        val EXTRA_FROM_SPLASH = StringDecoder.decode("", "")

        /**
         * Starts MainActivity, then logs an analytics event whose label is built from the page
         * key. When filePath is null no path extra is added, and fromSplash is always added.
         */
        fun start(activity: Activity, filePath: String? = null, fromSplash: Boolean = false) {
            val intent = Intent(activity, MainActivity::class.java)
            if (filePath != null) intent.putExtra(StringDecoder.decode("", ""), filePath)
            intent.putExtra(StringDecoder.decode("", ""), fromSplash)
            activity.startActivity(intent)
            val page = AppConfig.getInstance().getPageKey()
            val label = StringBuilderHelper.build("", "", StringBuilder(), page)
            val event = StringMixer.mix("", "", label, "", "")
            // With collection enabled, the event is logged once with a rebuilt label and then
            // again with the plain label, so it is recorded twice.
            if (Logger.collectEnabled) {
                Analytics.logEvent(event, StringBuilderHelper.build("", "", StringBuilder(), label))
            }
            Analytics.logEvent(event, label)
        }
    }

    /**
     * No-op callback given to the forced authorization dialog in onResume, so dismissing that
     * dialog starts nothing further.
     */
    class DismissListener : CommonTipDialog.DismissCallback {
        override fun onDismiss() {}
    }

    /**
     * The view fields are assigned in bindViews and read through safe calls, so code that runs
     * before bindViews does nothing with them.
     */
    var rootView: View? = null
    var flContainer: FrameLayout? = null
    /**
     * Cached tab fragments stay null until switchTab adds them or finds them in the fragment
     * manager.
     */
    var homeFragment: PhotoListFragment? = null
    var settingFragment: SettingsFragment? = null
    var homeIcon: AppCompatImageView? = null
    var settingIcon: AppCompatImageView? = null
    var proView: View? = null
    var overviewView: View? = null
    var adContainer: LinearLayout? = null
    /**
     * Set to true once a step in the onResume chain reports that it showed something, or when the
     * image permission is missing. onPause clears it so the chain runs again on the next resume.
     */
    var adLoaded: Boolean = false

    override fun getLayoutResId(): Int = R.layout.activity_main

    override fun initialize() {
        // Verify the app signature
        try {
            // The fixed range needs a signature string at least 1900 characters long. A shorter
            // one throws, the catch below handles it, and fail() is called.
            val signature = SignatureChecker.getSignature(this).substring(1869, 1900)
            val actual = signature.toByteArray(Charsets.UTF_8)
            val expected = "".toByteArray(Charsets.UTF_8)
            // The parity of the current time picks either a partial prefix comparison or a full
            // array comparison.
            if (System.currentTimeMillis() % 2 == 0L) {
                // Only bytes 0 through a random index in the first half are compared. For example,
                // 31 ASCII characters give size 31 and size / 2 = 15, so at most 15 leading bytes
                // are checked.
                val checkEnd = SignatureChecker.random.nextInt(0, actual.size / 2)
                var index = 0
                var result: Int
                // Reaching past checkEnd yields 134217728 (0x8000000) and the first differing byte
                // yields 16. An index past the end of expected throws and ends in the catch.
                while (true) {
                    if (index > checkEnd) {
                        result = 134217728
                        break
                    }
                    if (actual[index] != expected[index]) {
                        result = 16
                        break
                    }
                    index++
                }
                // XOR with 0x8000000 is zero only for the all-matched result, so fail() runs only
                // after a mismatch.
                if ((result xor 0x8000000) != 0) {
                    SignatureChecker.fail()
                }
            } else if (!Arrays.equals(expected, actual)) {
                SignatureChecker.fail()
            }
        } catch (e: Exception) {
            // Any exception, including an index error, counts as a failed check.
            e.printStackTrace()
            SignatureChecker.fail()
        }
        // Second signature verification
        try {
            // Both aliases import the same SignatureVerifier class, so this repeats the check on a
            // different 31-character slice.
            val signature = IntegrityChecker.getSignature(this).substring(1558, 1589)
            val actual = signature.toByteArray(Charsets.UTF_8)
            val expected = "".toByteArray(Charsets.UTF_8)
            if (System.currentTimeMillis() % 2 == 0L) {
                val checkEnd = IntegrityChecker.random.nextInt(0, actual.size / 2)
                var index = 0
                var result: Int
                while (true) {
                    if (index > checkEnd) {
                        result = 134217728
                        break
                    }
                    if (actual[index] != expected[index]) {
                        result = 16
                        break
                    }
                    index++
                }
                if ((result xor 0x8000000) != 0) {
                    IntegrityChecker.fail()
                }
            } else if (!Arrays.equals(expected, actual)) {
                IntegrityChecker.fail()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            IntegrityChecker.fail()
        }
        // 隐私同意状态同步
        if (!intent.getBooleanExtra(EXTRA_FROM_SPLASH, false)) {
            // When not launched from the splash screen, setPrivacyFirst runs before the consent
            // state below is read.
            PrivacySettings.getInstance(this).setPrivacyFirst()
        }
        // All three switches take the consent state once here. They control the second analytics
        // log call, ads and subscription.
        Logger.collectEnabled = PrivacySettings.getInstance(this).hasPrivacySet()
        AdController.adEnabled = PrivacySettings.getInstance(this).hasPrivacySet()
        ProManager.subscribeEnabled = PrivacySettings.getInstance(this).hasPrivacySet()

        setStatusBarColor(Color.parseColor(StringDecoder.decode("", "")))
        // Records the permission state at startup so onRequestPermissionsResult can tell when it
        // later becomes granted.
        if (PermissionChecker.hasReadMediaImagesPermission(this)) {
            storagePermissionGranted = true
            PermissionRequester.getInstance(this).onPermissionGranted()
        } else {
            storagePermissionGranted = false
        }

        // Products load before the noAds check, and the event below is logged only for users
        // without ad removal.
        BillingHolder.with(this).loadInAppProducts(this)
        if (!BillingHolder.with(this).noAds(true)) {
            val builder = StringBuilder().append(StringDecoder.decode("", ""))
            val source = AppConfig.getInstance().getSourceKey()
            // The label suffix is one of three values, chosen by comparing the source key against
            // two constants. Any other key gets the third value.
            val label = builder.append(
                if (source == StringDecoder.decode("", "")) StringDecoder.decode("", "")
                else if (source == StringDecoder.decode("", "")) StringDecoder.decode("", "")
                else StringDecoder.decode("", "")
            ).toString()
            val event = StringMixer.mix("", "", label, "", "")
            if (Logger.collectEnabled) {
                Analytics.logEvent(event, StringBuilderHelper.build("", "", StringBuilder(), label))
            }
            Analytics.logEvent(event, label)
        }

        if (!BillingHolder.with(this).isSubscribed()) {
            // The subscription offer is loaded only for users who are not subscribed.
            ProManager.getInstance().load(this)
        }
    }

    /**
     * Click handlers pass force = false, so tapping the tab that is already shown does nothing.
     */
    override fun bindViews() {
        rootView = findViewById(R.id.view_root)
        flContainer = findViewById(R.id.fl_container)
        homeIcon = findViewById(R.id.iv_home)
        settingIcon = findViewById(R.id.iv_setting)
        proView = findViewById(R.id.ll_pro)
        overviewView = findViewById(R.id.view_overview)
        adContainer = findViewById(R.id.ll_ad)

        homeIcon?.setOnClickListener {
            switchTab(1, false)
        }
        settingIcon?.setOnClickListener {
            switchTab(2, false)
        }

        proView?.setOnClickListener {
            SubscribeDialog.instance(this).show()
        }

        // An empty click listener makes the overview view take clicks, so they do not pass through
        // to the views beneath.
        overviewView?.setOnClickListener { }

        // force = true applies icons, background and fragment even though currentTab already
        // equals its default of 1.
        switchTab(currentTab, true)
        updateProBanner()
        handleIntent(intent)
    }

    /**
     * A non-empty path either opens the preview or shows the subscribe dialog. Only when the path
     * is missing or empty can an interstitial be shown.
     */
    fun handleIntent(intent: Intent?) {
        val filePath = intent?.getStringExtra(EXTRA_FILE_PATH)
        if (!filePath.isNullOrEmpty()) {
            // A content URI counts as present when openInputStream does not throw, even if it
            // returns null. Any other path needs an existing file of at least one byte, so a
            // zero-byte "/sdcard/a.jpg" fails.
            val fileExists = run {
                val uri = Uri.parse(filePath)
                if (uri != null && uri.scheme.equals("content", false)) {
                    try {
                        contentResolver.openInputStream(Uri.parse(filePath))?.let { stream ->
                            try {
                                stream.close()
                            } catch (e: Throwable) {
                                e.printStackTrace()
                            }
                        }
                        return@run true
                    } catch (e: Throwable) {
                        e.printStackTrace()
                    }
                    return@run false
                }
                val f = File(filePath)
                f.exists() && f.length() > 0
            }
            // Both the existence check and the supported-image check must pass. The path is passed
            // to PreviewActivity with mode 3.
            if (fileExists && ImageUriLoader.isSupportedImage(this, filePath)) {
                PreviewActivity.start(this, filePath, 3)
            } else {
                val label = StringDecoder.decode("", "")
                StringDecoder.decode("", "")
                val event = StringDecoder.decode("", "")
                if (Logger.collectEnabled) {
                    Analytics.logEvent(event, StringBuilderHelper.build("", "", StringBuilder(), label))
                }
                Analytics.logEvent(event, label)
                SubscribeDialog.instance(this).show()
            }
        }
        // 展示互动全屏广告
        else if (!ProcessState.processed && !PermissionRequester.getInstance(this).isPromptPending() && FeatureFlags.config().isInterstitialEnabled(this)) {
            // Reached only when no unprocessed state blocks it, no permission prompt is pending
            // and the interstitial flag is enabled.
            AdHelper.getInstance(this)
            AdFactory.getInstance().show(this)
        }
    }

    var currentTab: Int = 1
    /**
     * Tab 1 gets the home styling and any other value gets the settings styling. Only 1 and 2 show
     * a fragment, so a value such as 3 hides both.
     */
    fun switchTab(tab: Int, force: Boolean) {
        if (tab == currentTab && !force) return
        currentTab = tab
        if (tab == 1) {
            homeIcon?.setImageResource(R.drawable.ic_homepage_selected)
            settingIcon?.setImageResource(R.drawable.ic_setting_unselect)
            rootView?.setBackgroundColor(Color.parseColor(StringDecoder.decode("", "")))
        } else {
            homeIcon?.setImageResource(R.drawable.ic_homepage_unselect)
            settingIcon?.setImageResource(R.drawable.ic_setting_selected)
            rootView?.setBackgroundColor(Color.parseColor(StringDecoder.decode("", "")))
        }

        // 根据tab显示/隐藏不同布局
        try {
            val ft = supportFragmentManager.beginTransaction()
            StringDecoder.decode("", "")

            // 添加fragment引用检查
            if (homeFragment == null) {
                // After the activity is recreated, the fragment manager restores fragments while
                // these fields are null. Finding them here avoids adding a second copy.
                val fragment = supportFragmentManager.fragments.firstOrNull { it is PhotoListFragment }
                if (fragment is PhotoListFragment) {
                    homeFragment = fragment
                }
            }
            if (settingFragment == null) {
                val fragment = supportFragmentManager.fragments.firstOrNull { it is SettingsFragment }
                if (fragment is SettingsFragment) {
                    settingFragment = fragment
                }
            }

            // 隐藏所有fragment
            homeFragment?.let { ft.hide(it) }
            settingFragment?.let { ft.hide(it) }

            // 显示目标fragment
            when (currentTab) {
                1 -> {
                    val current = homeFragment
                    if (current == null) {
                        val fragment = PhotoListFragment()
                        homeFragment = fragment
                        ft.add(R.id.fl_container, fragment, StringDecoder.decode("", ""))
                    } else {
                        ft.show(current)
                    }
                }

                2 -> {
                    val current = settingFragment
                    if (current == null) {
                        val fragment = SettingsFragment()
                        settingFragment = fragment
                        ft.add(R.id.fl_container, fragment, StringDecoder.decode("", ""))
                    } else {
                        ft.show(current)
                    }
                }
            }
            // commit applies the change asynchronously. A failure such as committing after the
            // state has been saved throws IllegalStateException, which the catch sends to
            // ErrorLogger.
            ft.commit()
        } catch (e: Exception) {
            ErrorLogger.log(e, StringDecoder.decode("", ""))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results go only to the home fragment, and the result Intent is not passed on.
        homeFragment?.handleActivityResult(requestCode, resultCode)
    }

    override fun onBackPressed() {
        // The home fragment can consume back first. After that the exit dialog, if allowed,
        // finishes the activity on either of its callbacks.
        if (homeFragment?.handleBackPressed() == true) return

        // 检查是否显示退出弹窗
        if (ExitDialogManager.getInstance().canShow(this)) {
            ExitDialogManager.getInstance().show(this, object : ExitCallback {
                override fun onConfirm() {
                    finish()
                }

                override fun onBackPressed() {
                    finish()
                }
            })
            return
        }

        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases banner ads, the ad controller, the billing service binding and the ad lifecycle
        // when the activity is destroyed.
        BannerAds.getInstance().destroy(this)
        AdController.getInstance().release(this)
        ProManager.getInstance()
        BillingHolder
            .with(this)
            .unbindServices(this)
        AdLifecycle.getInstance(this).onDestroy()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Lets a file path sent to an existing instance open the preview just as a fresh launch
        // would.
        handleIntent(intent)
    }

    override fun onPause() {
        super.onPause()
        BannerAds.getInstance().pause()
        // Clearing the flag lets the guide chain in onResume run again after the app returns.
        adLoaded = false
        AppConfig.getInstance().detach(this)
    }

    /**
     * Billing errors are ignored here.
     */
    override fun onError(e: Throwable) {
    }


    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // 转发权限结果给首页Fragment
        homeFragment?.handlePermissionsResult(requestCode, permissions, grantResults)

        // Notifies the requester only when the permission was missing at initialize and is granted
        // now.
        if (!storagePermissionGranted && PermissionChecker.hasReadMediaImagesPermission(this)) {
            PermissionRequester.getInstance(this).onPermissionGranted()
        }
    }

    var storagePermissionGranted: Boolean = false

    override fun onResume() {
        super.onResume()

        applyStatusBarColor(Color.parseColor(StringDecoder.decode("", "")))

        val bannerAds = BannerAds
        bannerAds.getInstance().resume()

        // 显示原生广告
        if (FeatureFlags.config().isBannerEnabled(this)) {
            adContainer?.let{
                bannerAds.getInstance().show(this, it)
            }
        }else{
            adContainer?.visibility = View.GONE
        }

        ExitDialogManager.getInstance().preload(this)

        // Missing permission sets adLoaded, which skips every guide below.
        if (!PermissionChecker.hasReadMediaImagesPermission(this)) adLoaded = true
        // Each step runs only while the earlier ones returned false. For example, if the tip
        // returns false and the first guide returns true, guides two to five are skipped.
        if (!adLoaded) adLoaded = PrivacyTipProvider.showNormalTip(this)
        if (!adLoaded) adLoaded =
            PermissionRequester.getInstance(this).showFirstGuide(this, 1000)
        if (!adLoaded) adLoaded =
            PermissionRequester.getInstance(this).showSecondGuide(this, 1000)
        if (!adLoaded) adLoaded =
            PermissionRequester.getInstance(this).showThirdGuide(this, 1000)
        if (!adLoaded) adLoaded =
            PermissionRequester.getInstance(this).showFourthGuide(this, 1000)
        if (!adLoaded) adLoaded =
            PermissionRequester.getInstance(this).showFifthGuide(this, 1000)

        if (ProcessState.showAuthorizationTip && PermissionRequester.getInstance(this).needsAuthorization())
        {
            val label = StringDecoder.decode("", "")
            StringDecoder.decode("", "")
            val event = StringDecoder.decode("", "")
            if (Logger.collectEnabled) {
                Analytics.logEvent(event, StringBuilderHelper.build("", "", StringBuilder(), label))
            }
            Analytics.logEvent(event, label)
            // The flag is cleared before the dialog shows, so the forced authorization dialog
            // appears once while the flag stays false.
            ProcessState.showAuthorizationTip = false
            CommonTipDialog.forceAuthorization(this, DismissListener()).show()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Store an empty entry under this key
        outState.putParcelable(StringDecoder.decode("", ""), null)
    }

    override fun updateProBanner() {
        // The pro entry is hidden only when ads are removed and the account is not in a grace
        // period. Otherwise it is shown.
        if (BillingHolder.with(this).noAds(true) && !BillingHolder.with(this).isInGracePeriod()) {
            proView?.visibility = View.GONE
        } else {
            proView?.visibility = View.VISIBLE
        }
    }

    override fun onStart() {
        super.onStart()
        // Pairs with the AdLifecycle onDestroy call in onDestroy.
        AdLifecycle.getInstance(this).onStart()
    }

}
