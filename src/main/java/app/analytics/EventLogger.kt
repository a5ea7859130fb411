package app.analytics

import ai.photo.enhancer.photoclear.base.ProApplication
import android.content.Context
import android.util.Log
import app.device.PreferenceKeys

/**
 * Front of the analytics singleton: writes a log line per event and hands it to BaseAnalyticsHelper.
 * A Boolean extra is the "new user" flag; other extras are ignored.
 */
object EventLogger {
    private const val TAG = "EventLogger"

    var application: ProApplication?
        get() = BaseAnalyticsHelper.application
        set(value) { BaseAnalyticsHelper.application = value }

    val app: ProApplication? get() = application
    val appContext: Context? get() = application
    val context: Context? get() = application
    val analytics: EventLogger get() = this
    val instance: EventLogger get() = this
    val SINK: EventLogger get() = this
    val INSTANCE: EventLogger get() = this

    @JvmField
    var debugEnabled: Boolean = false
    @JvmField
    var isTestMode: Boolean = false

    /** The screen the next events belong to (the result page sets its process name). */
    @JvmField var scene: String = ""
    fun setScene(name: String) { scene = name }

    @JvmStatic
    fun getDebugEnabled(): Boolean = debugEnabled
    var retentionEventName: String = ""
    var retentionTag: String = ""

    @JvmStatic
    @JvmOverloads
    fun logEvent(category: String, event: String? = null, debugEnabled: Any? = null) {
        val name = event ?: category
        Log.d(TAG, "$category: $name")
        BaseAnalyticsHelper.logEvent(category, name, debugEnabled as? Boolean ?: false)
    }

    /** The same event, for callers that name the arguments moduleName, eventName and enabled. */
    @JvmStatic
    @JvmName("logModuleEvent")
    fun logEvent(moduleName: String, eventName: String, enabled: Boolean) = logEvent(moduleName, eventName, enabled as Any?)

    @JvmStatic
    @JvmOverloads
    fun log(category: String, event: String? = null, extra: Any? = null) = logEvent(category, event, extra)

    @JvmStatic
    fun logContent(category: String, event: String, extra: Any? = null) = logEvent(category, event, extra)

    @JvmStatic
    fun logSelectContent(category: String, event: String, extra: Any? = null) = logEvent(category, event, extra)

    @JvmStatic
    fun select(category: String, event: String, extra: Any? = null) = logEvent(category, event, extra)

    @JvmStatic
    fun send(category: String, event: String, extra: Any? = null) = logEvent(category, event, extra)

    @JvmStatic
    fun logStencil(event: String) = logEvent("stencil", event)

    @JvmStatic
    fun logGa(category: String, event: String) = logEvent(category, event)

    @JvmStatic
    fun logView(event: String) = logEvent("view", event)

    @JvmStatic
    fun logDisplay(event: String) = logEvent("display", event)

    @JvmStatic
    fun logExport(event: String) = logEvent("export", event)

    @JvmStatic
    fun logBrareLor(event: String) = logEvent("brarelor", event)

    @JvmStatic
    fun logProcess(event: String) = logEvent("process", event)

    @JvmStatic
    fun logRestore(event: String) = logEvent("airestore", event)

    @JvmStatic
    fun logVideo(event: String) = logEvent("video", event)

    @JvmStatic
    fun logCategory(category: String, event: String) = logEvent(category, event)

    @JvmStatic
    fun logVipUser(event: String) = logEvent("vip", event)

    @JvmStatic
    fun logViewBack(event: String) = logEvent("view_back", event)

    @JvmStatic
    fun logViewSave(event: String) = logEvent("view_save", event)

    @JvmStatic
    fun logFunnel(event: String) = logEvent("view", event)

    @JvmStatic
    fun logSave(event: String) = logEvent("view_save", event)

    @JvmStatic
    fun logBack(event: String) = logEvent("view_back", event)

    @JvmStatic
    fun logEditor(event: String) = logEvent("a_editor", event)

    @JvmStatic
    fun logViewAll(event: String) = logEvent("view", event)

    @JvmStatic
    fun logAds(event: String) = logEvent("ads", event)

    @JvmStatic
    fun logAd(event: String) = logEvent("ads", event)

    @JvmStatic
    fun logResultDetail(event: String) = logEvent("result", event)

    @JvmStatic
    fun logResult(event: String) = logEvent("result", event)

    @JvmStatic
    fun logIap(event: String) = logEvent("iap", event)

    @JvmStatic
    fun logNswEvent(export: String) {
        Log.d(TAG, "nsw: $export")
        BaseAnalyticsHelper.logNSWEvent(export)
    }

    /** New user: the app has been opened fewer than two times ("pi_plot" counter). */
    @JvmStatic
    fun isNewUser(): Boolean {
        val app = application ?: return false
        return PreferenceKeys.getInstance(app).getInt("pi_plot", 0) < 2
    }

    class NswEventJob(private val app: ProApplication, private val export: String) {
        fun run() {
            if (application == null) application = app
            logNswEvent(export)
        }
    }
}
