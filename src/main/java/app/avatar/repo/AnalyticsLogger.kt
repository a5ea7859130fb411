/*
 * Routes the app's analytics calls into EventLogger.logEvent as a content type plus an item id,
 * with the shared eventFlag as the flag unless a caller supplies its own. Most methods are thin
 * aliases that fix the content type, add an "a_" prefix or forward to another method, so several
 * names produce the same event. The ads, view, welcomead and img_choose helpers first ask
 * isFirstLaunch and, when it holds, log an extra "1st_"-prefixed copy before the plain event.
 * logVipUserProcess is the one path that builds a Bundle and calls EventTracker directly.
 */
package app.avatar.repo

import android.os.Bundle
import app.analytics.EventLogger
import app.prefs.PhotoPrefRepository
import app.prefs.SharedPrefsHelper
import app.tracking.EventTracker
import base.AppContext

object AnalyticsLogger {
    /**
     * The only stored state in the object: the two-argument logEvent sends it as the flag, the
     * debugEnabled setter is the only accessor that writes it, and the Boolean properties here
     * read it.
     */
    @JvmField
    var eventFlag: Boolean = false

    // Names under which call sites pass eventFlag as the event's flag argument.
    @get:JvmName("debugEnabledFlag")
    var debugEnabled: Boolean
        get() = eventFlag
        set(value) { eventFlag = value }
    /**
     * Each of these getters returns eventFlag unchanged and holds no state of its own.
     */
    val isDebug: Boolean get() = eventFlag
    val isDebugMode: Boolean get() = eventFlag
    val isDpEnabled: Boolean get() = eventFlag
    val NONE: Boolean get() = eventFlag
    val LOG_DEBUG: Boolean get() = eventFlag
    val logTarget: Boolean get() = eventFlag
    val appContext: Boolean get() = eventFlag
    val context: Boolean get() = eventFlag
    val analytics: Boolean get() = eventFlag
    val INSTANCE: Boolean get() = eventFlag
    /**
     * The debugEnabled getter is renamed on the JVM so that it does not clash with this function's
     * getDebugEnabled signature; both return eventFlag.
     */
    @JvmStatic
    fun getDebugEnabled(): Boolean = eventFlag
    /**
     * Both instance and getInstance return the singleton itself, and getInstance ignores its
     * context argument.
     */
    val instance: AnalyticsLogger get() = this

    @JvmStatic
    fun getInstance(context: android.content.Context): AnalyticsLogger = this

    /** The type of the ad just tracked, and its tracking event, go to the ads log. */
    fun recordAdType(type: String) = logAds(type)
    /**
     * Both recorders go through logAds, so on a first launch each also emits the "1st_" copy.
     */
    fun recordAdEvent(event: String) = logAds(event)

    /**
     * This overload passes the caller's flag through and ignores eventFlag.
     */
    @JvmStatic
    fun logEvent(contentType: String, itemId: String, flag: Any?) = EventLogger.logEvent(contentType, itemId, flag)

    /** One-argument event: the name is logged as its own event. */
    @JvmStatic
    fun logEvent(itemId: String) = EventLogger.logEvent(itemId)

    /**
     * Most category helpers below end here, so a change to eventFlag affects every later event
     * they log.
     */
    @JvmStatic
    fun logEvent(contentType: String, itemId: String) {
        EventLogger.logEvent(contentType, itemId, eventFlag)
    }

    @JvmStatic
    fun logAEditor(str: String) = logEvent("a_editor", str)

    fun logClick(str: String) = logEvent("click", str)

    fun logAvatarEvent(str: String) = logEvent("avatar", str)

    @JvmStatic
    fun logResult(str: String) = logEvent("result", str)

    /**
     * On a first launch this logs two events in order: result/1st_result_show_all, then
     * result/result_show_all.
     */
    @JvmStatic
    fun logResultShowAll() {
        if (isFirstLaunch()) logEvent("result", "1st_result_show_all")
        logEvent("result", "result_show_all")
    }

    @JvmStatic
    fun logView(str: String) = logEvent("view", str)

    /**
     * Example: logViewWithFirst("home") with the stored count at 1 logs view/1st_home, then
     * view/home; at 2 or more it logs only view/home.
     */
    @JvmStatic
    fun logViewWithFirst(str: String) {
        if (isFirstLaunch()) logEvent("view", "1st_$str")
        logEvent("view", str)
    }

    @JvmStatic
    fun logTempPop(str: String) = logEvent("temp_pop", str)

    @JvmStatic
    fun logVideo(str: String) = logEvent("video", str)

    /**
     * Returns without logging when EventLogger has no application; otherwise sends a "process"
     * event whose bundle holds the text under "vip_user", passing true rather than eventFlag.
     */
    @JvmStatic
    fun logVipUserProcess(str: String) {
        val application = EventLogger.application ?: return
        val bundle = Bundle()
        bundle.putString("vip_user", str)
        EventTracker.logEvent(application, "process", bundle, true)
    }

    @JvmStatic
    fun logWatermarkPop(str: String) = logEvent("watermark_pop", str)

    @JvmStatic
    fun logWelcomeAd(str: String) {
        if (isFirstLaunch()) logEvent("welcomead", "1st_$str")
        logEvent("welcomead", str)
    }

    /**
     * Returns false when no app context exists; otherwise reads the int "pi_plot" through the
     * prefs helper, so a missing key (default 0) and a value of 1 both count as a first launch.
     */
    @JvmStatic
    fun isFirstLaunch(): Boolean {
        val context = AppContext.appContext ?: return false
        val prefRepository = PhotoPrefRepository.providerInstance.getInstance(context)
        return SharedPrefsHelper.provider.getInstance(prefRepository.context).getInt("pi_plot", 0) < 2
    }

    @JvmStatic
    fun logAiRestore(str: String) = logEvent("airestore", str)

    @JvmStatic
    fun logAds(str: String) {
        if (isFirstLaunch()) logEvent("ads", "1st_$str")
        logEvent("ads", str)
    }

    @JvmStatic
    fun logAdEvent(str: String) = logAds(str)

    /**
     * Logs under "ads" like logAds but never adds the "1st_" copy.
     */
    @JvmStatic
    fun logInterPreEvent(str: String) = logEvent("ads", str)

    @JvmStatic
    fun logBrareLor(str: String) = logEvent("brarelor", str)

    @JvmStatic
    fun logAvatar(str: String) = logEvent("avatar", str)

    @JvmStatic
    fun logDisplay(str: String) = logEvent("display", str)

    @JvmStatic
    fun logAEditor1(str: String) = logEvent("a_editor1", str)

    @JvmStatic
    fun logFaceView(str: String) = logEvent("face_view", str)

    @JvmStatic
    fun logFilters(str: String) = logEvent("filters", str)

    @JvmStatic
    fun logGuide(str: String) = logEvent("guide", str)

    @JvmStatic
    fun logHdVideo(str: String) = logEvent("hdvideo", str)

    @JvmStatic
    fun logHome(str: String) = logEvent("home", str)

    @JvmStatic
    fun logIap(str: String) = logEvent("iap", str)

    @JvmStatic
    fun logImgChoose(str: String) {
        if (isFirstLaunch()) logEvent("img_choose", "1st_$str")
        logEvent("img_choose", str)
    }

    @JvmStatic
    fun logResultItem(itemId: String) = logEvent("result", itemId)

    @JvmStatic
    fun logResultEvent(str: String) = logResult(str)

    @JvmStatic
    fun logViewEvent(str: String) = logView(str)

    @JvmStatic
    fun logViewSave(str: String) = logEvent("view_save", str)

    /**
     * Adds an "a_" prefix: logViewBack("x") logs view_back/a_x, whereas logBackPop("x") logs
     * view_back/x.
     */
    @JvmStatic
    fun logViewBack(str: String) = logEvent("view_back", "a_$str")

    @JvmStatic
    fun logImgList(str: String) = logEvent("img_list", "a_$str")

    @JvmStatic
    fun logPre(str: String) = logEvent("pre", str)

    @JvmStatic
    fun logCrop(str: String) = logEvent("a_crp", str)

    /**
     * Same category as logImgChoose, without the first-launch copy.
     */
    @JvmStatic
    fun logImgChoosePlain(str: String) = logEvent("img_choose", str)

    @JvmStatic
    fun logProcess(str: String) = logEvent("process", str)

    @JvmStatic
    fun logRate(str: String) = logEvent("rate", str)

    @JvmStatic
    fun logReferSet(str: String) = logEvent("refer_set", str)

    // More names under which call sites pass eventFlag.
    val tracker: Boolean get() = eventFlag
    val shared: Boolean get() = eventFlag
    val enabledEventLog: Boolean get() = eventFlag
    val isDebugEnabled: Boolean get() = eventFlag
    val extras: Boolean get() = eventFlag
    val isTestMode: Boolean get() = eventFlag
    val enableLog4E: Boolean get() = eventFlag
    val scope: Boolean get() = eventFlag
    val DEBUG: Boolean get() = eventFlag

    /**
     * The one-argument log overload calls EventLogger's single-argument logEvent, which receives
     * no flag.
     */
    @JvmStatic
    fun log(contentType: String, itemId: String) = logEvent(contentType, itemId)

    @JvmStatic
    fun log(itemId: String) = logEvent(itemId)

    @JvmStatic
    fun logContent(contentType: String, itemId: String, flag: Any?) = logEvent(contentType, itemId, flag)

    @JvmStatic
    fun logResultDirect(str: String) = logResult(str)

    /**
     * logTestEvent and sendLog both log under "result", the same as logResult.
     */
    @JvmStatic
    fun logTestEvent(str: String) = logResult(str)

    @JvmStatic
    fun sendLog(str: String) = logResult(str)

    @JvmStatic
    fun logViewFirst(str: String) = logViewWithFirst(str)

    @JvmStatic
    fun logViewDirect(str: String) = logView(str)

    @JvmStatic
    fun logEditor(str: String) = logAEditor(str)

    @JvmStatic
    fun logEditorAlt(str: String) = logAEditor1(str)

    @JvmStatic
    fun logFilterEvent(str: String) = logFilters(str)

    @JvmStatic
    fun logRateEvent(str: String) = logRate(str)

    @JvmStatic
    fun logVideoEvent(str: String) = logVideo(str)

    /**
     * Uses the category "watermark", separate from the "watermark_pop" used by logWatermarkPop.
     */
    @JvmStatic
    fun logWatermark(str: String) = logEvent("watermark", str)

    @JvmStatic
    fun logSaveEvent(str: String) = logViewSave(str)

    @JvmStatic
    fun logCrp(str: String) = logCrop(str)

    /**
     * logFunnelEvent and logFunnel both go through logImgChoose, so they also log the first-launch
     * copy.
     */
    @JvmStatic
    fun logFunnelEvent(str: String) = logImgChoose(str)

    /** Nothing to set up: events go straight to EventLogger. */
    @JvmStatic
    fun prepare() {
    }

    @JvmStatic
    fun logInterstitial(str: String) = logAds(str)

    @JvmStatic
    fun logSavePop(str: String) = logViewSave(str)

    @JvmStatic
    fun logBackPop(str: String) = logEvent("view_back", str)


    @JvmStatic
    fun logViewShow(str: String) = logView(str)


    @JvmStatic
    fun logFunnel(str: String) = logImgChoose(str)

    /**
     * Takes any content type and sends it with eventFlag via the two-argument logEvent.
     */
    @JvmStatic
    fun logWithType(contentType: String, str: String) = logEvent(contentType, str)




}
