package app.avatar.repo

import ai.photo.enhancer.photoclear.SharedInstance
import android.app.Activity
import android.content.Context
import androidx.media3.effect.t0_2
import app.analytics.EventLogger
import app.animation.ripple.RatingDialog
import app.callbacks.BooleanCallback
import app.device.PreferenceKeys
import app.photo.actions.AskDialog
import app.prefs.PrefReaders
import app.rating.RateCallback
import app.avatar.repo.AnalyticsLogger as EventLogOptions
import clock.MonotonicClock

/**
 * Caches preference-backed rating state. Each nullable field is read from its preference once, on
 * first access, and written back whenever it changes.
 */
class RatePromptManager(private val applicationContext: Context) {
    // Preference-backed values, loaded lazily on first access.
    private var tapCount: Int? = null
    private var appOpenCount: Int?       = null
    private var shownFlags: Int?         = null
    private var showCount: Int?          = null
    private var status: Int?             = null
    var flags: Int?              = null
    private var tapCountCache: Int?      = null

    private var pendingCount: Int?  = null
    private var dismissed = false

    private var lastShownTime: Long? = null
    private var featureEnabled: Boolean? = null

    fun showAskDialog(
        activity:        Activity,
        logType:         BooleanCallback?,
        dialogType:      Int,
        mode:            Int
    ) {
        // The source string and the logged source map 100 and 101 differently: 101 means "home"
        // for the listener but 100 means "result" in the event name. Anything else falls back to
        // "result" and "home" respectively.
        val source = when (dialogType) {
            101 -> "home"
            102 -> "low"
            else -> "result"
        }
        val logSource = when (dialogType) {
            100 -> "result"
            102 -> "low"
            else -> "home"
        }

        EventLogger.logEvent("ask1", "a_ask1_show_$logSource", EventLogOptions)

        AskDialog(activity, AskListener(dialogType, source, this@RatePromptManager, activity, mode, logType)).apply {
            initContent()
            show()
        }
    }

    fun showRateDialog(
        activity:  Activity,
        logType:   BooleanCallback? = null,
        dialogType: Int,
        onContentView: Boolean = false,
        mode:      Int = 0
    ) {
        // Unknown dialog types still show the dialog but log under "error".
        val contentType = when (dialogType) {
            102 -> "low"
            1 -> "a"
            2 -> "b"
            3 -> "c"
            4 -> "d"
            5 -> "set"
            6 -> "ask"
            7 -> "ask1"
            8 -> "e"
            else -> "error"
        }
        EventLogger.logEvent("rate", "a_rate_show_$contentType", EventLogOptions)
        // Aggregate event counted for every show.
        EventLogger.logEvent("rate", "a_rate_show_all", EventLogOptions)

        val config = RemoteConfig.instance.get()
        SharedInstance.getInstance()
        RatingDialog(
            activity,
            config.askFlag == "1",
            RateListener(contentType, this@RatePromptManager, dialogType, onContentView, activity, mode, logType)
        ).apply {
            initContent()
            // Only type 8 lets a tap outside the dialog dismiss it.
            if (dialogType == 8) setCanceledOnTouchOutside(true)
            show()
        }
    }

    /** The result page's check on return: the "do you like it" prompt (type 100) when a prompt may show. */
    fun check(activity: Activity, listener: BooleanCallback?) {
        if (canShowRate(this, false, 0)) showAskDialog(activity, listener, 100, 0)
    }

    /**
     * Marks [flag] as shown, increments the show count and stores the show time.
     */
    fun recordShown(flag: Int) {
        // Shown flags only accumulate with OR, so once a trigger bit is set it stays set. For
        // example, 0x4 or 0x10 gives 0x14.
        val newShownFlags = flag or getShownFlags()
        shownFlags = newShownFlags
        PreferenceKeys.putInt(PreferenceKeys.getPrefs(applicationContext), "pi_ru_ss", newShownFlags)

        // The show count has no ceiling here, and canShowFor refuses once it reaches 3.
        val newShowCount = getShowCount() + 1
        showCount = newShowCount
        PreferenceKeys.putInt(PreferenceKeys.getPrefs(applicationContext), "pi_ru_sti", newShowCount)

        // Keeps timestamps strictly increasing across calls.
        var nowMs = System.currentTimeMillis()
        val previousMs = MonotonicClock.lastTime
        // If the clock stalls or steps back, the shared last time plus 1 ms is used, so two calls
        // in the same millisecond store distinct, increasing values.
        if (nowMs > previousMs) {
            MonotonicClock.lastTime = nowMs
        } else {
            nowMs = previousMs + 1L
            MonotonicClock.lastTime = nowMs
        }
        lastShownTime = nowMs
        PreferenceKeys.putLong(PreferenceKeys.getPrefs(applicationContext), "pl_ru_lst", nowMs)
    }

    companion object {
        @Volatile
        private var instance: RatePromptManager? = null

        /**
         * Gate for forced rating prompts. These conditions all apply: not blocked, not shown
         * within 24 hours, config allows it, and flag bit 0x10 set in getFlags. The 0x10 shown bit
         * must also be clear unless force applies.
         */
        @JvmStatic
        fun canShowRate(mgr: RatePromptManager, force: Boolean, flag: Int): Boolean {
            // Force only skips the already-shown check.
            val shouldForce = force && (flag and 0x2) == 0

            val capabilityFlags = RemoteConfig.instance
            // A disabledFlag of "0" blocks prompts, so the check is reversed from what the name
            // suggests.
            if (capabilityFlags.get().disabledFlag == "0") return false
            if (capabilityFlags.get().canShowFlag != "1") return false

            return !mgr.isBlocked() && !mgr.shownRecently() &&
                (shouldForce || (mgr.getShownFlags() and 0x10) == 0) &&
                ((mgr.getFlags() and 0x10) != 0)
        }

        /** showRateDialog with every argument given; [defaults] is the unused default-arguments mask of the callers. */
        @JvmStatic
        fun showRateWithDefaults(manager: RatePromptManager, activity: Activity, logType: BooleanCallback?, dialogType: Int, onContentView: Boolean, mode: Int, defaults: Int) =
            manager.showRateDialog(activity, logType, dialogType, onContentView, mode)

        fun get(context: Context): RatePromptManager = getInstance(context)

        fun getInstance(context: Context): RatePromptManager {
            // Double-checked locking on the volatile field gives one instance per process. Holding
            // the application context keeps an activity from leaking.
            return instance ?: synchronized(this) {
                instance ?: RatePromptManager(context.applicationContext).also {
                    instance = it
                }
            }
        }
    }

    fun incrementAppOpen() {
        if (appOpenCount == null) appOpenCount = PrefReaders.readInt(
            PreferenceKeys, applicationContext, "pi_ru_oat", 0)
        val count = (appOpenCount ?: 0) + 1
        PreferenceKeys.putInt(PreferenceKeys.getPrefs(applicationContext), "pi_ru_oat", count)
        appOpenCount = count
        // From the fifth app open onward, bit 0x01 is set in the cached flags only. Nothing
        // persists it here, so it reaches "pi_ru_m" only on a later setFlags call.
        if (count >= 5 && (getFlags() and 0x01) == 0) {
            flags = getFlags() or 0x01
        }
    }

    /**
     * Unlike incrementAppOpen, the 0x08 bit is persisted immediately through setFlags.
     */
    fun recordTapSkip() {
        if (tapCount == null) tapCount = PrefReaders.readInt(
            PreferenceKeys, applicationContext, "pi_ru_spt", 0)
        val count = (tapCount ?: 0) + 1
        PreferenceKeys.putInt(PreferenceKeys.getPrefs(applicationContext), "pi_ru_spt", count)
        tapCount = count
        if ((getFlags() and 0x08) == 0) {
            val newFlags = getFlags() or 0x08
            flags = newFlags
            setFlags(newFlags)
        }
    }

    fun isFeatureEnabled(): Boolean {
        if (featureEnabled == null) featureEnabled = t0_2.a(
            PreferenceKeys, applicationContext, "pb_rffi", false)
        return featureEnabled ?: false
    }

    /**
     * This reads the same "pi_ru_spt" key as tapCount but through a separate cache. After it is
     * loaded once, it does not see later recordTapSkip increments.
     */
    fun getTapCountCache(): Int {
        if (tapCountCache == null) tapCountCache = PrefReaders.readInt(
            PreferenceKeys, applicationContext, "pi_ru_spt", 0)
        return tapCountCache ?: 0
    }

    fun getShowCount(): Int {
        if (showCount == null) showCount = PrefReaders.readInt(
            PreferenceKeys, applicationContext, "pi_ru_sti", 0)
        return showCount ?: 0
    }

    fun getFlags(): Int {
        if (flags == null) flags = PrefReaders.readInt(
            PreferenceKeys, applicationContext, "pi_ru_m", 0)
        return flags ?: 0
    }

    fun setFlags(value: Int) {
        flags = value
        PreferenceKeys.putInt(PreferenceKeys.getPrefs(applicationContext), "pi_ru_m", value)
    }

    val context: Context get() = applicationContext

    /** Result screens shown so far, as last read from "pi_rst" by the result screen. */
    var resultShowCount: Int = 0

    fun readFlags(): Int = getFlags()

    fun saveFlags(value: Int) = setFlags(value)

    /** The prompt is offered as a popup only where the feature switch is on. */
    fun isPopupMode(): Boolean = isFeatureEnabled()

    /** A share enables trigger 0x02. */
    fun markShared() = setFlags(getFlags() or 0x02)

    /** The manager's own switch for the ask prompt of the result page: the feature switch. */
    val askEnabled: Boolean get() = isFeatureEnabled()

    /** Whether the result page's ask prompt may be posted now (the rate gates, trigger 0x10). */
    fun canShowAsk(askCardEnabled: Boolean): Boolean = canShowRate(this, askCardEnabled, 0)

    /** Back presses on the result page, stored under "pi_ru_spt" (the count recordTapSkip keeps). */
    fun readBackCount(): Int {
        if (tapCount == null) tapCount = PrefReaders.readInt(
            PreferenceKeys, applicationContext, "pi_ru_spt", 0)
        return tapCount ?: 0
    }

    /** The cached back-press count; the caller writes the stored value. */
    var backCount: Int?
        get() = tapCount
        set(value) { tapCount = value }

    /** The cached rating ("pi_ru_st"); the rate dialog writes the preference and then this. */
    var lastRating: Int?
        get() = status
        set(value) { status = value }

    /** The cached "pb_rffi" switch (the rating finished); written with the preference. */
    var rateFinished: Boolean?
        get() = featureEnabled
        set(value) { featureEnabled = value }

    fun hasFlag(bit: Int): Boolean = (getFlags() and bit) != 0

    fun clearFlag(bit: Int) = setFlags(getFlags() and bit.inv())

    /** Shows the rate dialog of [dialogType] for [activity]. */
    fun showPrompt(activity: Activity, callback: BooleanCallback?, dialogType: Int) =
        showRateDialog(activity, callback, dialogType)

    fun getShownFlags(): Int {
        if (shownFlags == null) shownFlags = PrefReaders.readInt(
            PreferenceKeys, applicationContext, "pi_ru_ss", 0)
        return shownFlags ?: 0
    }

    /**
     * Allows trigger [flag] only if all of these hold: it is enabled in getFlags, it has not been
     * shown before, fewer than 3 prompts have been shown in total, and none was shown in the last
     * 24 hours.
     */
    fun canShowFor(flag: Int): Boolean {
        val caps = RemoteConfig.instance
        if (caps.get().disabledFlag == "0" ) return false
        if (isBlocked() || getShowCount() >= 3 || shownRecently()) return false
        if ((getShownFlags() and flag) != 0) return false
        return (flag and getFlags()) != 0
    }

    /** A stored rating (1..5, written by the rate dialog under "pi_ru_st") means the user has rated. */
    fun hasRated(): Boolean {
        isBlocked()
        return (status ?: -1) > 0
    }

    fun isBlocked(): Boolean {
        if (status == null) status = PrefReaders.readInt(
            PreferenceKeys, applicationContext, "pi_ru_st", -1)
        // A missing status defaults to -1, so only a stored 5 blocks prompts.
        return status == 5
    }

    fun shownRecently(): Boolean {
        // With no stored time, lastMs is 0, so elapsed hours are huge and the prompt is not
        // treated as recent.
        if (lastShownTime == null) lastShownTime = PreferenceKeys.getPrefs(applicationContext)
            .getLong("pl_ru_lst", 0L)
        val lastMs = lastShownTime ?: 0L
        // Keeps timestamps strictly increasing across calls.
        var nowMs = System.currentTimeMillis()
        val previousMs = MonotonicClock.lastTime
        // This also advances the shared monotonic clock, so merely checking moves later timestamps
        // forward.
        if (nowMs > previousMs) {
            MonotonicClock.lastTime = nowMs
        } else {
            nowMs = previousMs + 1L
            MonotonicClock.lastTime = nowMs
        }
        // Integer division truncates, so 23h59m counts as 23 hours and is still recent.
        val elapsedHours = (nowMs - lastMs) / 3600000L
        return elapsedHours < 24L
    }

    /**
     * Shows the rate dialog for [activity] if trigger flag 4 passes [canShowFor].
     *
     * Returns true if the dialog was launched, false if any gate failed.
     */
    fun tryShowRatePrompt(activity: Activity, callback: RateCallback): Boolean {
        SharedInstance.getInstance()
        val permCheck = canShowFor(4)
        return if (permCheck) {
            showRateDialog(
                activity         = activity,
                dialogType       = 2,
                logType          = callback
            )
            // The prompt is recorded right after it is launched, before the user responds, so it
            // counts as shown even if it is dismissed.
            recordShown(4)
            true
        } else false
    }

    class AskListener(
        @JvmField val dialogType: Int,
        @JvmField val source: String,
        @JvmField val manager: RatePromptManager,
        @JvmField val activity: Activity,
        @JvmField val mode: Int,
        @JvmField val callback: BooleanCallback?
    ) {
        /** The names the ask popup's buttons read: the dialog type, its source tag and the mode. */
        val choice: Int get() = dialogType
        val text: String get() = source
        val flag: Int get() = mode
        val itemSuffix: String get() = source
        val promptManager: RatePromptManager get() = manager
        val requestCode: Int get() = mode
    }

    class RateListener(
        @JvmField val contentType: String,
        @JvmField val manager: RatePromptManager,
        @JvmField val dialogType: Int,
        @JvmField val onContentView: Boolean,
        @JvmField val activity: Activity,
        @JvmField val mode: Int,
        @JvmField val callback: BooleanCallback?
    ) {
        fun onAction(action: String, label: String) {
            // No-op.
        }
    }
}
