package state

/** Process-wide flags that screens set and read while the app runs (not persisted). */
object AppState {
    private var initialized = false

    @JvmStatic
    fun setInitialized(value: Boolean) {
        initialized = value
    }

    /** Read by the entrance screen at start, which only needs this object loaded. */
    @JvmField val value = 0
    @JvmField var needRefresh = false
    @JvmField var needsRefresh = false
    @JvmField var interstitialBackPending = false
    @JvmField var rewardBackPending = false
    @JvmField var openInterBackPending = false
    @JvmField var hasNewEditResult = false
    @JvmField var interstitialClicked = false
    @JvmField var backFromResult = false
    @JvmField var skipAd = false
    @JvmField var activeScreenId = 0
    @JvmField var preProcessPopupImpressionScore = 0
    @JvmField var isAdClicked = false
    @JvmField var adClicked = false
    @JvmField var adShown = false
    @JvmField var adTracked = false
    @JvmField var adsReady = false
    @JvmField var fromSplashLanguage = false
    @JvmField var fromAskPop = false
    @JvmField var feedbackEntry = ""
    @JvmField var pendingLanguageShowLog = false
    @JvmField var pendingLanguageAdShowLog = false
    @JvmField var askRateChosen = false
    @JvmField var skipNextResult = false
    @JvmField var resultExited = false
    @JvmField var entrySource = 0
    @JvmField var fromResultBack = false
    @JvmField var askAccepted = false
    @JvmField var askSource = ""
    @JvmField var pendingDisplayLog = false
    @JvmField var needLogShow = false
    // The enhance result page's process-wide flags (NewResultShowActivity).
    @JvmField var needLogView = false
    @JvmField var processCount = 0
    @JvmField var resultShown = false
    @JvmField var showAskYes = false
    @JvmField var skipCompareAnim = false
    @JvmField var backClicked = false
    @JvmField var interstitialEnabled = false
    @JvmField var isPermissionAsked = false

    /** Called before reading shared state; the flags live in memory, so this only marks them ready. */
    @JvmStatic
    fun prepare() {
        initialized = true
    }
}
