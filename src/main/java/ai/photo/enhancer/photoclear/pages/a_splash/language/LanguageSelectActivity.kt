/*
 * Lets the user pick an app language, re-rendering the Done label and layout direction in that
 * language on each selection. Done saves the language, sets a preference flag, starts several
 * remote config fetches, routes to the next screen and finishes. LanguageAdCallback, registered on
 * the EventBus in initView, logs ad shows and clicks and reports ad load or clear to the Flutter
 * channel. A click sets adClicked, and the next onResume lays LanguageHintView over the screen,
 * pointing at the back button and offering the same Done path. The activity is published to
 * LanguageActivityHolder from onCreate until onDestroy.
 */
package ai.photo.enhancer.photoclear.pages.a_splash.language

import app.photo.actions.MultiClickListener
import activitytrack.FlutterBridge
import activitytrack.LanguageActivityHolder
import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.SharedInstance
import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity
import ai.photo.enhancer.photoclear.pages.a_splash.PrivacyContentActivity
import app.analytics.EventLogger
import app.callback2.VisibilityListener
import app.avatar.repo.AdConfigHelper
import app.avatar.repo.AnalyticsLogger
import app.avatar.repo.RemoteConfig
import app.device.LanguageUtils
import app.device.PreferenceKeys
import app.device.postOnMainDelayed
import app.device.setDebouncedClickListener
import runnables.DispatchRunnable
import app.config2.FetchRemoteConfigUtil
import app.functional.CoroutineScopes
import app.iap.IapRepo
import app.iap.ProductCatalog
import app.integrity.IntegrityCheck
import app.pairs.Language
import app.locale.LocaleUtils
import log.LogUtil
import log.Logger
import app.prefs.PhotoPrefRepository
import provider.NativeAdLoader as AdManager
import provider.EventBus
import provider.IapHelper
import provider.ProviderKeys
import app.tasks3.WelcomeRouter
import security.SignatureVerifier
import selection.AdChannelReply
import selection.AdLoadedReply
import selection.ChannelResumeCallback
import selection.DoneClickListener
import selection.LanguageAdapter
import state.AppState
import callbacks2.ViewCallback

import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import java.util.Locale

open class LanguageSelectActivity : BaseActivity(), LanguageActivityHolder {

    private var rootView: View? = null
    private var doneButton: AppCompatTextView? = null
    private var backButton: AppCompatImageView? = null
    private var languageList: RecyclerView? = null
    private var languageAdapter: LanguageAdapter? = null
    private var adClicked = false
    private var hintView: LanguageHintView? = null
    /**
     * 3 adds "pre" analytics events and drops the list's bottom margin when an ad shows.
     */
    var entryType = 0
    /**
     * Kept as a field so onDestroy unregisters the same instance that initView registered.
     */
    private val adCallback = LanguageAdCallback()
    /**
     * Added to AdManager in initView and removed in onDoneClicked.
     */
    private val splashAdCallback = SplashAdCallback()

    override fun getLayoutId(): Int = R.layout.activity_lang_selection

    override fun initView() {
        SignatureVerifier.verifySignature(this)
        IntegrityCheck.verifySignature(this)
        EventBus.get().register(adCallback)
        LanguageUtils.getAppLanguage(this)
        RemoteConfig.getInstance()
        // The first ad is shown only when ads are allowed, the user has a purchase or is a pro
        // user, and AdConfigHelper reports an ad available. Only this path adds the splash
        // listener and logs the load event.
        if (RemoteConfig.shouldShowAd(this)) {
            if (IapHelper.hasPurchase(this) || IapHelper.isProUser()) {
                AdConfigHelper.getInstance()
                if (AdConfigHelper.isAdAvailable(this)) {
                    AdManager.get().addListener(splashAdCallback)
                    AdManager.get().show(this)
                    EventLogger.logEvent("ads", "ads_native_load_N", AnalyticsLogger.isDebug)
                }
            }
        }
        // A second show runs for a pro user whose stored purchase type ProductCatalog rejects,
        // again only if ads are allowed.
        if (IapHelper.isProUser() && !ProductCatalog.isValidType(IapRepo.getInstance(this).purchaseType)) {
            RemoteConfig.getInstance()
            if (RemoteConfig.shouldShowAd(this)) {
                AdManager.get().show(this)
            }
        }
    }

    override fun applyEdgeToEdge() {
        val window = getWindow()
        if (window != null) {
            // -16777216 is 0xFF000000, opaque black.
            window.setStatusBarColor(-16777216)
        }
        applyTopInset(R.id.main_content)
        super.applyEdgeToEdge()
        this.rootView = findViewById(R.id.main_content)
        this.doneButton = findViewById(R.id.btn_language_done)
        this.backButton = findViewById(R.id.btn_lan_back)
        this.languageAdapter = LanguageAdapter(this, object : LanguageAdapter.SelectListener {
            override fun onSelectClicked() {
                refreshUi()
            }
        })
        val recyclerView: RecyclerView? = findViewById(R.id.language_list)
        this.languageList = recyclerView
        if (recyclerView != null) {
            // Orientation 1 is vertical, not reversed.
            recyclerView.setLayoutManager(LinearLayoutManager(this, 1, false))
        }
        val list = this.languageList
        if (list != null) {
            list.setAdapter(this.languageAdapter)
        }
        val appCompatImageView = this.backButton
        if (appCompatImageView != null) {
            setDebouncedClickListener(appCompatImageView, 0L, ViewCallback(this, 2), 3)
        }
        val appCompatTextView = this.doneButton
        if (appCompatTextView != null) {
            appCompatTextView.setOnClickListener(DoneClickListener(this, 0))
        }
        // Gives the Done label its first text and direction from the adapter's starting language;
        // it needs the adapter created above.
        refreshUi()
    }

    /**
     * Resolves one string in the given locale without changing the app language. It builds a
     * separate Resources whose configuration carries that locale, so lookup uses the resource
     * folders for that locale. A null locale or any failure falls back to the normal getString.
     */
    private fun getLocalizedString(locale: Locale?, resId: Int): String {
        if (locale == null) {
            return getString(resId)
        }
        return try {
            val configuration: Configuration = getResources().getConfiguration()
            configuration.locale = locale
            val displayMetrics = DisplayMetrics()
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics)
            Resources(getAssets(), displayMetrics, configuration).getString(resId)
        } catch (th: Throwable) {
            LogUtil.logError("lsagls", th)
            getString(resId)
        }
    }

    fun refreshUi() {
        try {
            val languageAdapter = this.languageAdapter
            val language: Language? = if (languageAdapter != null) languageAdapter.language else null
            val locale: Locale? = if (language != null) LocaleUtils.toLocale(language) else null
            // Arabic and Farsi switch the whole screen to right-to-left (1); every other language,
            // and no selection, gives left-to-right (0).
            if (language == Language.AR || language == Language.FA) {
                val view = this.rootView
                if (view != null) {
                    view.setLayoutDirection(1)
                }
            } else {
                val view = this.rootView
                if (view != null) {
                    view.setLayoutDirection(0)
                }
            }
            val appCompatTextView = this.doneButton
            if (appCompatTextView != null) {
                appCompatTextView.setText(getLocalizedString(locale, R.string.language_done))
            }
        } catch (th: Throwable) {
            LogUtil.logError("lsauv", th)
        }
    }

    /**
     * Order matters: the language and the "pb_islsp" flag are saved before routing, so the next
     * screen sees them. finish() comes last, which takes this screen off the back stack once the
     * next one starts.
     */
    fun onDoneClicked() {
        val languageAdapter = this.languageAdapter
        val language: Language? = if (languageAdapter != null) languageAdapter.language else null
        EventLogger.logEvent("language", "language_done", AnalyticsLogger.isDebug)
        LanguageUtils.setAppLanguage(this, language)
        val prefRepository = PhotoPrefRepository.getInstance(this)
        PreferenceKeys.putBoolean(PreferenceKeys.getPrefs(prefRepository.appContext), "pb_islsp", true)
        FetchRemoteConfigUtil.fetchAiVideoConfigData()
        FetchRemoteConfigUtil.fetchHomeGuideConfigData()
        FetchRemoteConfigUtil.fetchBrareLorModelConfigData()
        FetchRemoteConfigUtil.fetchBrareLorTemplateConfigData()
        AdManager.get().removeListener(this.splashAdCallback)
        EventBus.get().unregister(this)
        val remoteConfig = RemoteConfig.getInstance()
        SharedInstance.refresh()
        // Only when onboardFlag is "1" and the user has a purchase does flow go to
        // PrivacyContentActivity with extra_from_type 1; every other case uses WelcomeRouter.
        if (remoteConfig.onboardFlag == "1") {
            if (IapHelper.hasPurchase(this)) {
                val intent = Intent(this, PrivacyContentActivity::class.java)
                intent.putExtra("extra_from_type", 1)
                startActivity(intent)
            } else {
                WelcomeRouter.openNextScreen(this)
            }
        } else {
            WelcomeRouter.openNextScreen(this)
        }
        finish()
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (this.languageList == null) {
            return super.dispatchTouchEvent(ev)
        }
        val currentHint = this.hintView
        // Runs only while the hint is VISIBLE (0). A touch above the list's bottom edge in window
        // coordinates makes the hint take touches; a touch below it passes through. With the list
        // top at 200 and height 1000, y 900 is taken and y 1300 passes. The flag is set before
        // super dispatches, so the hint sees it for this same event.
        if (currentHint != null && currentHint.getVisibility() == 0) {
            val location = IntArray(2)
            val recyclerView = this.languageList
            if (recyclerView != null) {
                recyclerView.getLocationInWindow(location)
            }
            if (ev.getY() < this.languageList!!.getHeight() + location[1]) {
                val hint = this.hintView
                if (hint != null) {
                    hint.setInterceptTouchEvent(true)
                }
            } else {
                val hint = this.hintView
                if (hint != null) {
                    hint.setInterceptTouchEvent(false)
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        EventLogger.logEvent("language", "language_back", AnalyticsLogger.isDebug)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The holder and the Flutter name are set before super.onCreate. The flag tells the
        // channel whether this is a restore from saved state.
        LanguageActivityHolder.setActivity(this)
        val channel = FlutterBridge.channel
        if (channel != null) {
            channel.sendNameFlag(ProviderKeys.languagePage, savedInstanceState != null) { }
        }
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Undoes initView's EventBus registration and clears the holder set in onCreate.
        EventBus.get().unregister(this.adCallback)
        LanguageActivityHolder.setActivity(null)
    }

    override fun onResume() {
        super.onResume()
        val channel = FlutterBridge.channel
        if (channel != null) {
            channel.sendName(ProviderKeys.languagePage, ChannelResumeCallback())
        }
        // Runs DispatchRunnable on the main thread 500 ms after each resume.
        postOnMainDelayed(DispatchRunnable(this, 1), 500L)
        // adClicked is used once per click: it is reset here, so the hint appears only on the
        // first resume after an ad click.
        if (this.adClicked) {
            this.adClicked = false
            // The hint is created once and reused on later clicks. It points at the back button,
            // and its select action runs the same path as Done.
            if (this.hintView == null) {
                val languageHintView = LanguageHintView(this)
                this.hintView = languageHintView
                languageHintView.setTargetView(this.backButton)
                val createdHint = this.hintView
                if (createdHint != null) {
                    createdHint.setOnLanSelectListener(object : LanguageHintView.OnLanSelectListener {
                        override fun onSelected() {
                            onDoneClicked()
                        }
                    })
                }
            }
            val languageAdapter = this.languageAdapter
            val language: Language? = if (languageAdapter != null) languageAdapter.language else null
            if (language == Language.AR || language == Language.FA) {
                val hint = this.hintView
                if (hint != null) {
                    hint.setLayoutDirection(1)
                }
            } else {
                val hint = this.hintView
                if (hint != null) {
                    hint.setLayoutDirection(0)
                }
            }
            val hint = this.hintView
            if (hint != null) {
                val adapterForHint = this.languageAdapter
                val hintLanguage: Language? = if (adapterForHint != null) adapterForHint.language else null
                val hintLocale: Locale? = if (hintLanguage != null) LocaleUtils.toLocale(hintLanguage) else null
                val adapterForText = this.languageAdapter
                val textLanguage: Language? = if (adapterForText != null) adapterForText.language else null
                val textLocale: Locale? = if (textLanguage != null) LocaleUtils.toLocale(textLanguage) else null
                // The guide text is resolved in the selected language, not the app's current one.
                val localizedString = getLocalizedString(textLocale, R.string.language_guide)
                try {
                    hint.currentLocale = hintLocale
                    val parent = hint.getParent()
                    val viewGroup: ViewGroup? = if (parent is ViewGroup) parent else null
                    if (viewGroup != null) {
                        // A view can have only one parent, so the hint is detached from any
                        // earlier parent before it goes back into the content frame.
                        viewGroup.removeView(hint)
                    }
                    hint.setVisibility(0)
                    val content: FrameLayout? = hint.ownerActivity.findViewById(android.R.id.content)
                    if (content != null) {
                        // -1 is MATCH_PARENT, so the overlay covers the whole content area and
                        // relies on dispatchTouchEvent above to let lower touches through.
                        content.addView(hint, FrameLayout.LayoutParams(-1, -1))
                    }
                    val alignedText = hint.hintTextView
                    if (alignedText != null) {
                        // hintTextView is found only when the hint is attached; if attach has not
                        // happened, this step and the text below are skipped. 3 is TEXT_END for
                        // right-to-left locales, 2 is TEXT_START otherwise.
                        alignedText.setTextAlignment(if (TextUtils.getLayoutDirectionFromLocale(hint.currentLocale) == 1) 3 else 2)
                    }
                    val hintText = hint.hintTextView
                    if (hintText != null) {
                        hintText.setText(localizedString)
                    }
                    hint.setOnClickListener(MultiClickListener(hint, 1))
                } catch (th: Throwable) {
                    LogUtil.logError("lsgls", th)
                }
            }
        }
    }

    private inner class LanguageAdCallback : VisibilityListener {
        override fun onShow() {
            // A show while resumed is logged as an event; otherwise only AppState.adShown is set.
            if (resumed) {
                EventLogger.logEvent("language", "language_ad_show", AnalyticsLogger.isDebug)
            } else {
                AppState.adShown = true
            }
            if (entryType == 3) {
                EventLogger.logEvent("pre", "language_pre_ad_show", AnalyticsLogger.isDebug)
                try {
                    val recyclerView = languageList
                    if (recyclerView != null) {
                        // The cast throws if the list's parent is not a ConstraintLayout; the
                        // catch logs it and leaves the margin as is.
                        val layoutParams = recyclerView.getLayoutParams() as ConstraintLayout.LayoutParams
                        layoutParams.bottomMargin = 0
                        recyclerView.setLayoutParams(layoutParams)
                    }
                } catch (th: Throwable) {
                    LogUtil.logError("lsanads", th)
                }
            }
        }

        override fun onHide() {
            // Consumed by the next onResume, which then shows the language hint overlay.
            adClicked = true
            EventLogger.logEvent("language", "language_ad_click", AnalyticsLogger.isDebug)
            if (entryType == 3) {
                EventLogger.logEvent("pre", "language_pre_ad_click", AnalyticsLogger.isDebug)
            }
        }

        override fun onClear() {
            val channel = FlutterBridge.channel
            if (channel != null) {
                // Reports "LanguageAd" as false on clear, and onRefresh below reports it as true,
                // so the Flutter side follows whether the ad is loaded.
                channel.sendTypeFlag("LanguageAd", false, AdChannelReply(0))
            }
        }

        override fun onRefresh() {
            Logger.logBeta("enhancer_log  onNativeCardAdLoad: ")
            val channel = FlutterBridge.channel
            if (channel != null) {
                channel.sendTypeFlag("LanguageAd", true, AdLoadedReply(0))
            }
        }
    }

    private inner class SplashAdCallback : VisibilityListener {
        override fun onClear() {
        }

        override fun onHide() {
        }

        override fun onShow() {
        }

        override fun onRefresh() {
            // Logs the welcome ad success only while this activity's coroutine scope is active.
            if (CoroutineScopes.isScopeActive(this@LanguageSelectActivity)) {
                AnalyticsLogger.logWelcomeAd("welcomeads_success")
            }
        }
    }

    companion object {
        const val DEFAULT_POSITION = 0
    }
}
