/*
 * Runs a paywall screen that concrete subclasses extend. It registers itself with IapRepo and
 * AdDisplayer in initView, wires the toast, agreement links and tap targets in applyEdgeToEdge,
 * and removes the same listeners in onDestroy. Three purchase methods each compare a 31-character
 * slice of the signing certificate hex against a stored value, refill the repository's compliant
 * buy suffixes and then start a purchase for one product pair. Repository and ad callbacks then
 * either close the page, show the exit popup or show a status toast. entryType, read from the
 * "e_i" extra, decides which entries get interstitials, relaunches and the notify path on success.
 */
package ai.photo.enhancer.photoclear.pages.d_iap

import app.ui.action.ClickActionFunction
import action.ClickConsumer
import app.ui.action.ClickDispatchFunction
import ads.InterstitialAdManager
import app.analytics.EventLogger
import app.security.SignatureVerifier as ApkGuard
import app.iap2.BillingException
import app.iap2.EventNames
import app.callback2.ActivityStateListener
import app.iap.callbacks.BaseDismissListener
import app.iap.callbacks.ExitRunnable
import app.iap.callbacks.HideViewOnAnimationEnd
import app.iap.callbacks.PrivacyPolicySpan
import app.iap.callbacks.ShowViewRunnable
import app.iap.callbacks.TermsOfUseSpan
import app.security.SignatureVerifier as CertificateGuard
import app.avatar.repo.AdConfigHelper
import app.avatar.repo.AnalyticsLogger
import app.avatar.repo.RemoteConfig
import device.debouncedClick
import app.device.postOnMainDelayed
import app.security.SignatureVerifier as GuardCheck
import app.helper.MainActivityLauncher
import app.helper.SubscriptionHelper
import app.iap.IapRepo
import app.iap.ProductCatalog
import app.security3.AppSignatureChecker
import app.billing.callbacks.Dismissible
import app.billing.callbacks.ErrorListener
import app.billing.callbacks.ProductCallbacks
import app.billing.callbacks.RestoreListener
import log.LogUtil
import log.Logger
import app.security.SignatureVerifier as PackageGuard
import app.prefs.PhotoPrefRepository
import provider.AdDisplayer
import app.security.SignatureVerifier as SentinelCheck
import app.security.SignatureVerifier as ShieldCheck
import app.security.SignatureVerifier as SigningGuard
import state.AppState
import app.security.SignatureVerifier as TamperCheck
import tasks.FinishRunnable
import app.ui.util.EventKeys
import app.security7.SignatureVerifier

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.RATypeCIap
import ai.photo.enhancer.photoclear.RATypeNAIap
import ai.photo.enhancer.photoclear.RATypeNBIap
import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.animation.LinearInterpolator

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import java.util.Arrays

/**
 * Subclasses supply the layout; every view lookup here is null-tolerant, so a layout may omit any
 * of these ids.
 */
abstract class ABaseIapActivity : BaseActivity(), ProductCallbacks, ErrorListener, RestoreListener, Dismissible,
    ActivityStateListener {
    /**
     * Lazy bindings read through .value, which the code treats as nullable, as with getCloseView.
     */
    val agreementView = viewBind<AppCompatTextView>(R.id.agreement_text)
    val closeOverlay = viewBind<View>(R.id.close_overlay)
    val loadingView = viewBind<View>(R.id.loading_view)
    /**
     * Assigned in applyEdgeToEdge and used only through ?. calls, so a missing view just skips the
     * toast or its text or icon.
     */
    var toastView: View? = null
    var statusText: AppCompatTextView? = null
    var statusIcon: AppCompatImageView? = null
    /**
     * Defaults to 0 when the extra is absent; 0 takes the plain paths: no interstitial, no
     * relaunch and no notify coroutine.
     */
    @JvmField
    var entryType = 0
    /** The paywall style a subclass names before super.onCreate ("C", "NA"...). */
    var styleType = ""
    var bannerImage: AppCompatImageView? = null
    /**
     * Read from "ei_flo" and handed to EventNames.forFlow on every purchase call.
     */
    var entryFlow = 0
    /**
     * One-shot gate: onFailure2 and onFinished do nothing while it is false, and reset it before
     * showing their toast.
     */
    var retryPending = false
    override fun onDismissed() {
        showExitDialog(false)
    }

    /**
     * Cleared by onPurchaseCancel and by showExitDialog(true); a non-error popup leaves it
     * unchanged.
     */
    @JvmField
    var purchaseInProgress: Boolean = false

    companion object {
        const val NO_FLAGS = 0

        @JvmStatic
        fun finishIfPurchased(activity: ABaseIapActivity) {
            if (ProductCatalog.isValidType(
                    IapRepo.getInstance(activity).purchaseType
                )
            ) {
                activity.setResult(200)
                activity.finish()
            }
        }

        @JvmStatic
        fun showToast(view: View) {
            view.visibility = View.VISIBLE
            val translateAnim = ObjectAnimator.ofFloat(view, "translationY", -view.height.toFloat(), 0f).apply {
                interpolator = LinearInterpolator()
                setDuration(300L)
            }
            val fadeInAnim = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f).apply {
                interpolator = LinearInterpolator()
                setDuration(300L)
            }
            AnimatorSet().apply {
                play(translateAnim).with(fadeInAnim)
                start()
            }
            val translateBack =
                ObjectAnimator.ofFloat(view, "translationY", 0f, -view.height.toFloat()).apply {
                    interpolator = LinearInterpolator()
                    setDuration(300L)
                }
            val fadeOutAnim = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f).apply {
                interpolator = LinearInterpolator()
                setDuration(300L)
            }
            // Hides the toast again after it has been shown for a while
            AnimatorSet().apply {
                startDelay = 3000L
                play(translateBack).with(fadeOutAnim)
                start()
                // Added after start(), but the end callback that hides the view arrives only after
                // the delay and the slide-out.
                addListener(HideViewOnAnimationEnd(view))
            }
        }
    }

    override fun initView() {
        SignatureVerifier.verifySignature(this)
        AppSignatureChecker.verifySignature(this)
        // Both extras are written by Launcher.createIntent under these same keys.
        entryType = intent.getIntExtra("e_i", 0)
        entryFlow = intent.getIntExtra("ei_flo", 0)
        // Entry 9 counts as an app open in prefs; this entry also gets the delayed-close handling
        // in applyEdgeToEdge and the "high1" ad placement.
        if (entryType == 9) {
            PhotoPrefRepository.getInstance(this).incrementOpenAppTimes()
        }
        // These four registrations and the AdDisplayer one are undone one for one in onDestroy; an
        // unpaired add would keep this activity referenced after it is destroyed.
        IapRepo.getInstance(this).addOnPriceListener(this)
        IapRepo.getInstance(this).addOnTypeListener(this)
        IapRepo.getInstance(this).addOnProListener(this)
        IapRepo.getInstance(this).addOnSkuListener(this)
        // Called again on every onResume, so the purchase state is refreshed each time the page
        // comes back to the front.
        IapRepo.getInstance(this).syncPurchaseState()
        AdDisplayer.get().addListener(this)
        EventLogger.logEvent("iap", "a_iap_compliant_show_all", AnalyticsLogger.NONE) // 整体展示
        // The key ends in the getTrialType value, for example a_iap_compliant_show_notrial.
        val key = "a_iap_compliant_show_${getTrialType()}"
        EventLogger.logEvent("iap", key, AnalyticsLogger.NONE) // 分类
    }

    override fun onAttach() {}
    /**
     * The "try failed" toast shows only when retryPending is set, and only once per setting.
     */
    override fun onFailure2(e: Throwable) {
        if (!retryPending) {
            return
        }
        retryPending = false
        statusText?.text = getString(R.string.iap_try_failed)
        statusIcon?.setImageResource(R.drawable.ic_able_sw_new)
        toastView?.let { showToast(it) }
    }

    override fun applyEdgeToEdge() {
        // Insets go on the title and on the toast container before super runs; the views are
        // looked up afterwards.
        applyTopInset(R.id.title_layout)
        applyTopInset(R.id.detailed)
        super.applyEdgeToEdge()
        toastView = findViewById(R.id.detailed)
        statusText = findViewById(R.id.toast_text)
        statusIcon = findViewById(R.id.toast_icon)
        bannerImage = findViewById(R.id.banner_image)
        // The formatted agreement string holds both labels. indexOf finds each one, and both get a
        // clickable span plus the same colour span over that range. If a label is missing, indexOf
        // returns -1, setSpan throws, and the catch falls back to plain unlinked text. Example:
        // "Terms" found at 27 covers 27 to 32.
        agreementView.value?.let { textView ->
            val termsLabel = getString(R.string.txt_terms_uk)
            val privacyLabel = getString(R.string.txt_privacy_arr)
            val termsText = getString(R.string.any_dial_crk, termsLabel, privacyLabel)
            try {
                val termsStart = termsText.indexOf(termsLabel)
                val privacyStart = termsText.indexOf(privacyLabel)
                val termsSpan = TermsOfUseSpan(this)
                val privacySpan = PrivacyPolicySpan(this)
                val spannable = SpannableStringBuilder(termsText).apply {
                    setSpan(termsSpan, termsStart, termsLabel.length + termsStart, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    setSpan(privacySpan, privacyStart, privacyLabel.length + privacyStart, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    setSpan(ForegroundColorSpan(Color.parseColor("#FFDCA4")), termsStart, termsLabel.length + termsStart, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    setSpan(ForegroundColorSpan(Color.parseColor("#FFDCA4")), privacyStart, privacyLabel.length + privacyStart, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                // Without LinkMovementMethod the TextView would not pass taps to the clickable
                // spans.
                textView.movementMethod = LinkMovementMethod.getInstance()
                textView.text = spannable
            } catch (e: Exception) {
                LogUtil.logError("aiass", e)
                textView.text = termsText
            }
        }
        // The banner and back button use debounced clicks, while the close overlay and restore
        // area get plain listeners.
        findViewById<AppCompatImageView>(R.id.banner_image)?.apply {
            debouncedClick(action = ClickActionFunction(this@ABaseIapActivity, 1))
        }
        findViewById<View>(R.id.back_button)?.apply {
            debouncedClick(action = ClickDispatchFunction(this@ABaseIapActivity, 1))
        }
        getCloseView()?.setOnClickListener(ClickConsumer(1))
        findViewById<View>(R.id.restore_area)?.setOnClickListener(ClickConsumer(1))
        // With delayCloseButton "1", entry 9 hides the banner and posts ShowViewRunnable after
        // 2000 ms; any other value only swaps the banner image.
        if (entryType == 9) {
            if (RemoteConfig.getInstance().delayCloseButton == "1") {
                bannerImage?.visibility = View.GONE
                postOnMainDelayed(ShowViewRunnable(this, 0), 2000L)
            } else {
                bannerImage?.setImageResource(R.drawable.bg_able_sw_new)
            }
        }
    }

    override fun onReady() {}

    /**
     * Despite its name, this callback receives a BillingException. It hides the close overlay and
     * opens the popup in error mode, which also clears purchaseInProgress.
     */
    override fun onProductsLoaded(iapException: BillingException) {
        Logger.logBeta("onPurchaseError $iapException")
        getCloseView()?.visibility = View.GONE
        showExitDialog(true)
    }

    /**
     * With no valid purchase it returns false and changes nothing. Otherwise it shows the success
     * toast, posts ExitRunnable 2000 ms later on the main looper and returns true.
     */
    fun showPurchasedStatus(): Boolean {
        if (!ProductCatalog.isValidType(IapRepo.getInstance(this).purchaseType)) {
            return false
        }
        statusText?.text = getString(R.string.iap_try_success)
        statusIcon?.setImageResource(R.drawable.ic_estsc_pre)
        toastView?.let { showToast(it) }
        Handler(mainLooper).postDelayed(ExitRunnable(this, 0), 2000L)
        return true
    }

    /**
     * Logged as an already-existing purchase. The page closes only if the repository confirms a
     * valid type.
     */
    override fun onClosed() {
        Logger.logBeta("onPurchaseAlreadyExist")
        getCloseView()?.visibility = View.GONE
        finishIfPurchased(this)
    }

    /**
     * Result 201 is set first, but finishWithResult overwrites it with 210 for entries 9 and 21,
     * because the last setResult before finish wins. isForce defers finishing by 500 ms through
     * FinishRunnable, and onDetach always passes true.
     */
    fun closePage(isForce: Boolean) {
        setResult(201)
        EventLogger.logEvent("iap", "a_iap_compliant_close", AnalyticsLogger.NONE)
        finishWithResult()
        if (isForce) {
            postOnMainDelayed(FinishRunnable(this, 2), 500L)
        } else {
            finish()
        }
    }

    /**
     * Style "C" with a trial offer gives freetrialC, "C" without one gives notrial, and any other
     * style, empty included, gives freetrialN. These map to the Launcher variants C, NB and NA.
     */
    fun getTrialType(): String {
        val trialMode = RemoteConfig.getInstance().getIapStyle()
        val trialA = SubscriptionHelper.yearlyTrialProduct()
        val hasOffer = IapRepo.getInstance(this).hasOfferForTag(trialA.first, trialA.second)
        return if (trialMode == "C") {
            if (hasOffer) "freetrialC" else "notrial"
        } else {
            "freetrialN"
        }
    }

    /**
     * Entry 21 gives "high2" while the stored interstitial click count is 0 or 1 and "highN" from
     * 2 on. Every entry except 9 and 21 gets null, which skips the ad logging in setEnabledState
     * and onResume2.
     */
    fun getAdPlacement(): String? {
        return when (entryType) {
            9 -> "high1"
            21 -> if (PhotoPrefRepository.getInstance(this).getInterstitialClickCount() < 2) "high2" else "highN"
            else -> null
        }
    }

    fun getCloseView(): View? = closeOverlay.value

    /**
     * A new popup is built on every call and reports its dismissal back through
     * BaseDismissListener.
     */
    fun showExitDialog(isError: Boolean) {
        IapPopupView.Creator.create(this).apply {
            setOnDismissListener(BaseDismissListener(this@ABaseIapActivity, 0))
            updateLabel(isError)
            show()
        }
        if (purchaseInProgress) {
            if (isError) {
                purchaseInProgress = false
            }
        }
    }

    /**
     * Every finish path, finishIfPurchased included, gets the exit transition here.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.iap_stay, R.anim.iap_exit)
    }

    override fun onPurchaseCancel() {
        purchaseInProgress = false
        getCloseView()?.visibility = View.GONE
        Logger.logBeta("onPurchaseCancel")
    }

    /**
     * Sets result 210 and relaunches the main entrance with 10 for entry 9 or 14 for entry 21. It
     * does not finish the activity, and other entries keep whatever result was set before.
     */
    fun finishWithResult() {
        when (entryType) {
            9 -> {
                setResult(210)
                MainActivityLauncher.launchEntrance(this, null, null, 10)
            }

            21 -> {
                setResult(210)
                MainActivityLauncher.launchEntrance(this, null, null, 14)
            }
        }
    }

    /**
     * Monthly base product, logged under the month plan key.
     */
    fun purchaseSubscriptionA() {
        // Verifies part of the app's signing certificate before purchasing
        try {
            val signature = CertificateGuard.signatureHex(this).substring(411, 442)
            val actual = signature.toByteArray(Charsets.UTF_8)
            val expected = "10b3009060355040613025553311330".toByteArray(Charsets.UTF_8)
            // On an even millisecond only a random prefix is compared: last runs from 0 up to
            // actual.size / 2, which is 15 for 31 bytes, and indices 0 through last are checked.
            // Running past last sets 134217728, which equals 0x8000000, so the xor is 0 and
            // nothing fails. A mismatch sets 16, the xor is non-zero and fail() is called.
            // Example: last = 4 compares bytes 0 to 4.
            if (System.currentTimeMillis() % 2 == 0L) {
                val last = CertificateGuard.random.nextInt(0, actual.size / 2)
                var index = 0
                var result = 0
                while (true) {
                    if (index > last) {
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
                    CertificateGuard.fail()
                }
            } else if (!Arrays.equals(expected, actual)) {
                CertificateGuard.fail()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            CertificateGuard.fail()
        }
        TamperCheck.check(this)
        IapRepo.getInstance(this).debug = AnalyticsLogger.NONE
        // The suffixes are added after clearCompliantLists. For trial type notrial they are "all",
        // "notrial_" plus the plan key, and "notrial_all".
        IapRepo.getInstance(this).clearCompliantLists()
        val repo = IapRepo.getInstance(this)
        val planKey = EventKeys.monthPlanKey()
        val suffixes = repo.compliantBuySuffixes
        suffixes.add("all")
        suffixes.add(getTrialType() + "_" + planKey)
        suffixes.add("${getTrialType()}_all")
        val base1m = SubscriptionHelper.monthlyBaseProduct()
        IapRepo.startPurchaseWithDefaults(
            IapRepo.getInstance(this),
            this,
            1009,
            2902,
            base1m.first,
            base1m.second,
            false,
            EventNames.forFlow(entryFlow),
            32
        )
    }

    /**
     * Yearly trial product under the 3-year key. Here ShieldCheck runs before the certificate
     * comparison, and the purchase goes through startPurchase with its own argument order and code
     * 2901.
     */
    fun purchaseSubscriptionB() {
        ShieldCheck.check(this)
        // Verifies part of the app's signing certificate before purchasing
        try {
            val signature = SigningGuard.signatureHex(this).substring(2598, 2629)
            val actual = signature.toByteArray(Charsets.UTF_8)
            val expected = "13a10066d4a69c3e1796fcc5739bc61".toByteArray(Charsets.UTF_8)
            if (System.currentTimeMillis() % 2 == 0L) {
                val last = SigningGuard.random.nextInt(0, actual.size / 2)
                var index = 0
                var result = 0
                while (true) {
                    if (index > last) {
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
                    SigningGuard.fail()
                }
            } else if (!Arrays.equals(expected, actual)) {
                SigningGuard.fail()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            SigningGuard.fail()
        }
        IapRepo.getInstance(this).debug = AnalyticsLogger.NONE
        IapRepo.getInstance(this).clearCompliantLists()
        val repo = IapRepo.getInstance(this)
        val planKey = EventKeys.year3Key()
        val suffixes = repo.compliantBuySuffixes
        suffixes.add("all")
        suffixes.add(getTrialType() + "_" + planKey)
        suffixes.add("${getTrialType()}_all")
        val pair1a = SubscriptionHelper.yearlyTrialProduct()
        IapRepo.getInstance(this).startPurchase(
            this,
            pair1a.first,
            1009,
            2901,
            pair1a.second,
            false,
            EventNames.forFlow(entryFlow),
            true
        )
    }

    /**
     * Yearly base product under the year key, with the same defaults as purchaseSubscriptionA.
     */
    fun purchaseSubscriptionC() {
        // Verifies part of the app's signing certificate before purchasing
        try {
            val signature = ApkGuard.signatureHex(this).substring(733, 764)
            val actual = signature.toByteArray(Charsets.UTF_8)
            val expected = "1d9e74425ca2be9d1e073a454cd2f56".toByteArray(Charsets.UTF_8)
            if (System.currentTimeMillis() % 2 == 0L) {
                val last = ApkGuard.random.nextInt(0, actual.size / 2)
                var index = 0
                var result = 0
                while (true) {
                    if (index > last) {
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
                    ApkGuard.fail()
                }
            } else if (!Arrays.equals(expected, actual)) {
                ApkGuard.fail()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            ApkGuard.fail()
        }
        GuardCheck.check(this)
        IapRepo.getInstance(this).debug = AnalyticsLogger.NONE
        IapRepo.getInstance(this).clearCompliantLists()
        val repo = IapRepo.getInstance(this)
        val planKey = EventKeys.yearKey()
        val suffixes = repo.compliantBuySuffixes
        suffixes.add("all")
        suffixes.add(getTrialType() + "_" + planKey)
        suffixes.add("${getTrialType()}_all")
        val base1y = SubscriptionHelper.yearlyBaseProduct()
        IapRepo.startPurchaseWithDefaults(
            IapRepo.getInstance(this),
            this,
            1009,
            2902,
            base1y.first,
            base1y.second,
            false,
            EventNames.forFlow(entryFlow),
            32
        )
    }

    @Deprecated("Deprecated in Java")
    @SuppressLint("MissingSuperCall")
    override fun onBackPressed() {
        // Back is ignored while the close overlay is visible. Because super is never called, the
        // system never finishes the page itself; every exit goes through closePage.
        if (getCloseView()?.isVisible == true) {
            return
        }
        if (entryType != 21 && entryType != 9) {
            closePage(false)
            return
        }

        // Entries 9 and 21 show an interstitial only when the config allows it and an ad is ready;
        // the page is not closed on that branch.
        AdConfigHelper.Loader.ensureLoaded()
        if (AdConfigHelper.canShowInterstitial(this)) {
            if (AdDisplayer.get().isReady()) {
                InterstitialAdManager.show(AdDisplayer.get(), this, -1)
            } else {
                closePage(false)
            }
        } else {
            closePage(false)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The enter transition is set before super.onCreate.
        this.overridePendingTransition(R.anim.iap_enter, R.anim.iap_stay)
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        IapRepo.getInstance(this).removeOnPriceListener(this)
        IapRepo.getInstance(this).removeOnTypeListener(this)
        IapRepo.getInstance(this).removeOnProListener(this)
        IapRepo.getInstance(this).removeOnSkuListener(this)
        AdDisplayer.get().removeListener(this)
    }

    override fun onResume() {
        super.onResume()
        IapRepo.getInstance(this).syncPurchaseState()
    }

    /**
     * With a valid purchase the flag is cleared silently; otherwise a "try again" toast is shown.
     */
    override fun onFinished() {
        Logger.logBeta("onPurchaseTypeUpdate")
        if (!retryPending) {
            return
        }
        retryPending = false
        if (ProductCatalog.isValidType(
                IapRepo.getInstance(this).purchaseType
            )
        ) {
            return
        }
        statusText?.text = getString(R.string.iap_try_try_again)
        statusIcon?.setImageResource(R.drawable.ic_able_sw_new)
        toastView?.let { showToast(it) }
    }

    override fun onPurchaseSuccess(produceId: String, token: String?) {
        // Verifies part of the app's signing certificate before granting the purchase
        try {
            // Same prefix-or-full comparison as the purchase methods, here over characters 228 to
            // 259, run before the purchase is granted.
            val signature = PackageGuard.signatureHex(this).substring(228, 259)
            val actual = signature.toByteArray(Charsets.UTF_8)
            val expected = "12060355040a130b476f6f676c65204".toByteArray(Charsets.UTF_8)
            if (System.currentTimeMillis() % 2 == 0L) {
                val last = PackageGuard.random.nextInt(0, actual.size / 2)
                var index = 0
                var result = 0
                while (true) {
                    if (index > last) {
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
                    PackageGuard.fail()
                }
            } else if (!Arrays.equals(expected, actual)) {
                PackageGuard.fail()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            PackageGuard.fail()
        }
        SentinelCheck.check(this)
        Logger.logBeta("onPurchaseSuccess")

        val entryPoint = this.entryType
        // For entries other than 45, 53 and 76, a non-empty token is saved on GlobalScope, which
        // is not tied to this activity, and the page finishes right away either way. Entries 45,
        // 53 and 76 with a usable token launch PurchaseSuccessNotify on lifecycleScope and do not
        // finish here. Without a token, or once stopped, they finish immediately.
        if (entryPoint != 45 && entryPoint != 53 && entryPoint != 76) {
            if (!this.stopped && token != null && token.isNotEmpty()) {
                GlobalScope.launch(Dispatchers.IO, block = PurchaseSuccessSave(produceId, token))
            }
            finishIfPurchased(this)
            finishWithResult()
        } else if (!this.stopped && token != null && token.isNotEmpty()) {
            lifecycleScope.launch(Dispatchers.IO, block = PurchaseSuccessNotify(produceId, token, this))
        } else {
            finishIfPurchased(this)
            finishWithResult()
        }
    }

    override fun onDetach() {
        closePage(true)
    }

    /**
     * false closes the page normally; true only logs the show event when a placement exists.
     */
    override fun setEnabledState(adDisplay: Boolean) {
        if (!adDisplay) {
            closePage(false)
            return
        }
        getAdPlacement()?.let { place ->
            AnalyticsLogger.logAds("ads_openinter_show_$place")
        }
    }

    override fun onPause2() {}
    override fun onReset() {}
    override fun onStart2() {}
    override fun onPriceLoaded(tag: String, price: String) {}

    override fun onQueryStarted() {}

    /**
     * For entries 9 and 21 it logs the click, sets AppState.interstitialClicked and stores the
     * placement in prefs.
     */
    override fun onResume2() {
        val place = getAdPlacement()
        if (place != null) {
            AnalyticsLogger.logAds("ads_openinter_click_$place")
            AppState.interstitialClicked = true
            PhotoPrefRepository.getInstance(this).setOtherFirstAbEntryOrigin(place)
        }
    }

    object Launcher {
        @JvmStatic
        fun createIntent(activity: Activity, requestCode: Int, flowValue: Int): Intent {
            val trialMode = RemoteConfig.getInstance().getIapStyle()
            val trialA = SubscriptionHelper.yearlyTrialProduct()
            val hasOffer = IapRepo.getInstance(activity).hasOfferForTag(trialA.first, trialA.second)

            val variant = if (trialMode == "C") {
                if (hasOffer) "C" else "NB"
            } else {
                "NA"
            }
            val targetActivity = when (variant) {
                "C" -> RATypeCIap::class.java
                "NA" -> RATypeNAIap::class.java
                else -> RATypeNBIap::class.java
            }
            return Intent(activity, targetActivity).apply {
                putExtra("e_i", requestCode)
                putExtra("ei_flo", flowValue)
            }
        }
    }
}
