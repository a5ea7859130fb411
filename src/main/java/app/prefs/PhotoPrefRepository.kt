/*
 * Keeps a single preferences repository for the whole process, created lazily by getInstance and
 * backed by one SharedPreferences object opened in the constructor. State lives in two layers:
 * public fields that callers fill and read as an in-memory cache, and get/set members that go
 * straight to the store. Only a few setters, such as setBannerNavigated and setFirstAbEntryOrigin,
 * update both layers. Every write uses edit().apply(), so the next read through this same object
 * sees the new value at once while the disk write happens in the background. Many members are
 * aliases of one another, so Kotlin and Java call sites can use either form.
 */
package app.prefs

import android.content.Context
import android.content.SharedPreferences
import app.iap.IapRepo
import java.util.UUID

/**
 * Per-process preference repository. Nullable fields cache values that callers read once from the
 * key-value store; the get/set members read and write the "photo_pref" SharedPreferences file.
 */
class PhotoPrefRepository private constructor(context: Context) {
    /**
     * The application context keeps the singleton from holding on to an Activity; the passed
     * context is used only when applicationContext is null.
     */
    val context: Context = context.applicationContext ?: context
    @JvmField val appContext: Context = this.context
    val prefName: String = PREF_NAME
    /**
     * Opened once in private mode and shared by every accessor below, so all reads and writes go
     * through one in-memory copy.
     */
    val prefs: SharedPreferences = this.context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)

    // Values cached in memory by callers (null = not loaded yet).
    @JvmField var editGuideShown: Boolean? = null
    @JvmField var portraitGuideShown: Boolean? = null
    @JvmField var groupGuideShown: Boolean? = null
    @JvmField var restoreGuideShown: Boolean? = null
    @JvmField var isPrivacyAccepted: Boolean? = null
    @JvmField var albumGuideEnabled: Boolean? = null
    @JvmField var isBannerNavigated: Boolean? = null
    @JvmField var isRenewHinted: Boolean? = null
    @JvmField var isTrialUsed: Boolean? = null
    @JvmField var isFirstRun: Boolean? = null
    @JvmField var isGuideDone: Boolean? = null
    @JvmField var isFirstSession: Boolean? = null
    @JvmField var isSettingsOpened: Boolean? = null
    @JvmField var isExportDone: Boolean? = null
    @JvmField var isVideoPlayed: Boolean? = null
    @JvmField var isUserVip: Boolean? = null
    /**
     * This flag is non-null and starts false, so it reads as not dismissed until a caller sets it
     * in this process.
     */
    @JvmField var isGuideHighlightDismissed: Boolean = false
    @JvmField var rejectGuideShown: Boolean? = null
    @JvmField var brareLorGuideShown: Boolean? = null
    @JvmField var exportDone: Boolean? = null
    @JvmField var processGuideShown: Boolean? = null
    @JvmField var typeFiveGuideShown: Boolean? = null
    @JvmField var otherTypeGuideShown: Boolean? = null
    @JvmField var isSaveFlag: Boolean? = null
    @JvmField var isFeatureEnabled: Boolean? = null
    @JvmField var isEnableQueue: Boolean? = null
    @JvmField var needSaveRate: Boolean? = null
    @JvmField var hasShowSplashAd: Boolean? = null
    @JvmField var isSvGlUtgShown: Boolean? = null
    @JvmField var firstAbEntryOriginCache: String? = null
    @JvmField var lastAbLog: String? = null
    @JvmField var lastOrigin: String? = null
    @JvmField var currentModelId: Long? = null
    /** Seconds left of the AI video countdown, as last ticked (also saved under "pi_avqt"). */
    @JvmField var remainingSeconds: Int? = null
        @JvmField var avatarProcessId: Long? = null
    @JvmField var avatarAllQueryTime: Long? = null
    /** The avatar queue's estimated processing time, the same value as avatarAllQueryTime. */
    var estimatedDuration: Long?
        get() = avatarAllQueryTime
        set(value) { avatarAllQueryTime = value }
    @JvmField var avatarQueryTime: Long? = null
    @JvmField var lastSyncTime: Long? = null
    @JvmField var lastClickTime: Long? = null
    @JvmField var lastInterstitialRateTime: Long? = null
    /**
     * These counters and limits start at 0 and are kept only in memory; nothing here persists
     * them.
     */
    @JvmField var hdGroupUsedCount: Int = 0
    @JvmField var hdPortraitUsedCount: Int = 0
    @JvmField var hdGroupFreeLimit: Int = 0
    @JvmField var hdPortraitFreeLimit: Int = 0
    @JvmField var videoFixBeautifyCount: Int = 0
    /** Id of the current video-fix task whose retain-close was logged (once per task); -1 for none. */
    @JvmField var videoEditId: Long = -1L
    fun setCurrentVideoFixId(id: Long) { videoEditId = id }
    @JvmField var maxRetries: Int = 0
    @JvmField var watchedVideoCount: Int = 0
    /**
     * Stays null until a caller sets it; nothing here derives it from the store.
     */
    @JvmField var beautifyFreeTrial: BeautifyFreeTrial? = null

    /** Free uses left of the paid retouch tools (dark circles, skin tan) for a user without a subscription. */
    data class BeautifyFreeTrial(val darkCirclesCount: Int, val skinTanCount: Int)

    /**
     * The JVM names avoid a signature clash with the explicit setAvatarRetryTimes and
     * getAvatarUpdateTimes functions below, which would otherwise compile to the same method
     * names.
     */
    @get:JvmName("avatarRetryTimesValue") @set:JvmName("avatarRetryTimesValue")
    var avatarRetryTimes: Int
        get() = prefs.getInt("pi_avatar_retry_times", 0)
        set(value) = prefs.edit().putInt("pi_avatar_retry_times", value).apply()
    @get:JvmName("avatarUpdateTimesValue") @set:JvmName("avatarUpdateTimesValue")
    var avatarUpdateTimes: Int
        get() = prefs.getInt("pi_avatar_update_times", 0)
        set(value) = prefs.edit().putInt("pi_avatar_update_times", value).apply()
    @get:JvmName("lastRefreshTimeValue") @set:JvmName("lastRefreshTimeValue")
    var lastRefreshTime: Long
        get() = prefs.getLong("pl_last_refresh_time", 0L)
        set(value) = prefs.edit().putLong("pl_last_refresh_time", value).apply()
    val reAgvShown: Boolean get() = prefs.getBoolean("pb_re_agv_shown", false)
    /**
     * A missing key reads as 0, so a fresh install is new; stored values 0 or 1 give true and 2 or
     * more give false. The JVM name keeps the getter apart from the isNewUser() function.
     */
    @get:JvmName("isNewUserValue")
    val isNewUser: Boolean get() = prefs.getInt("pi_plot", 0) < 2

    /** Stable id of this install, made once. */
    @get:JvmName("deviceIdValue")
    val deviceId: String
        get() = prefs.getString("ps_device_id", null) ?: UUID.randomUUID().toString().also {
            prefs.edit().putString("ps_device_id", it).apply()
        }
    val videoUid: String get() = deviceId

    fun getDeviceId(): String = deviceId

    /** Package names the user picked as share targets. */
    val savedAimlList: List<String>
        get() = prefs.getString("ps_saved_share_apps", "")!!.split(',').filter { it.isNotEmpty() }
    fun setLastRefreshTime(time: Long) { lastRefreshTime = time }
    fun getLastRefreshTime(): Long = lastRefreshTime
    fun setAvatarRetryTimes(times: Int) { avatarRetryTimes = times }
    fun getAvatarUpdateTimes(): Int = avatarUpdateTimes
    /**
     * This flag only ever becomes true; nothing here clears it.
     */
    fun setReAgvShown() = putBoolean("pb_re_agv_shown", true)
    fun isNewUser(): Boolean = isNewUser

    fun getBoolean(key: String, def: Boolean = false): Boolean = prefs.getBoolean(key, def)
    fun setBoolean(key: String, value: Boolean) = putBoolean(key, value)
    fun putLong(key: String, value: Long) = prefs.edit().putLong(key, value).apply()
    /**
     * Each helper opens its own editor and applies it, so writes that must land together use one
     * editor directly, as recordInterstitialClick does.
     */
    private fun putBoolean(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()
    private fun putString(key: String, value: String?) = prefs.edit().putString(key, value).apply()
    private fun putInt(key: String, value: Int) = prefs.edit().putInt(key, value).apply()

    /**
     * The key is built per type, so type 3 uses "pb_show_try_3". The setter only ever stores true.
     */
    fun getIsShowTry(type: Int): Boolean = prefs.getBoolean("pb_show_try_$type", false)
    fun setIsShowTry(type: Int) = putBoolean("pb_show_try_$type", true)
    /** How often the avatar-change card of the result page was opened (the caller stops counting at 5). */
    val changeAvatarTimes: Int get() = prefs.getInt("pi_change_avatar_times", 0)
    fun saveChangeAvatarTimes(times: Int) = putInt("pi_change_avatar_times", times)
    fun getRestoreStartCount(): Int = prefs.getInt("pi_restore_start_count", 0)
    fun setRestoreStartCount(count: Int) = putInt("pi_restore_start_count", count)
    fun setBannerNavigated(value: Boolean) { isBannerNavigated = value; putBoolean("pb_banner_navigated", value) }
    /**
     * A missing count reads as 0, so the first call stores 1.
     */
    fun incrementOpenAppTimes() = putInt("pi_open_app_times", prefs.getInt("pi_open_app_times", 0) + 1)
    fun incrementInterstitialClickCount() = putInt("pi_inter_click_count", getInterstitialClickCount() + 1)
    fun getInterstitialClickCount(): Int = prefs.getInt("pi_inter_click_count", 0)
    /**
     * Time and ad key go through one editor so they are applied together; the click counter
     * follows as a separate write.
     */
    fun recordInterstitialClick(adKey: String) {
        prefs.edit().putLong("pl_last_inter_time", System.currentTimeMillis()).putString("ps_last_inter_key", adKey).apply()
        incrementInterstitialClickCount()
    }
    fun getLastInterstitialTime(): Long = prefs.getLong("pl_last_inter_time", 0L)
    /**
     * Each place gets its own key, and the value stored is wall-clock milliseconds.
     */
    fun recordAdClick(place: String) = putLong("pl_ad_click_$place", System.currentTimeMillis())
    fun setRecentAbOrigin(origin: String) = putString("ps_rabo", origin)
    fun setRecentAbLog(log: String) = putString("ps_rabl", log)
    fun setFirstAbEntryOrigin(origin: String) { firstAbEntryOriginCache = origin; putString("ps_fabeo", origin) }
    fun setOtherFirstAbEntryOrigin(origin: String) = putString("ps_ofabeo", origin)
    fun setUserSelectLog(log: String) = putString("ps_user_select_log", log)
    /** The cover ids already unlocked by a purchase, stored as a JSON array under "ps_psoid". */
    fun getPsoIds(): MutableSet<String> {
        val json = prefs.getString("ps_psoid", "") ?: ""
        val ids = LinkedHashSet<String>()
        // A missing key gives "", and an empty or malformed string makes JSONArray throw;
        // runCatching swallows that and returns the ids added so far, often none. LinkedHashSet
        // keeps the stored order and drops duplicates.
        runCatching {
            val array = org.json.JSONArray(json)
            for (i in 0 until array.length()) ids.add(array.getString(i))
        }
        return ids
    }
    fun isEditGuideDone(): Boolean = prefs.getBoolean("pb_hsraeg", false)
    fun useAlternateShowType(): Boolean = prefs.getBoolean("pb_alternate_show_type", false)
    fun setAvatarProcessing(value: Boolean) = putBoolean("pb_avatar_processing", value)
    fun isAvatarProcessing(): Boolean = prefs.getBoolean("pb_avatar_processing", false)
    fun markApplyIdUsed() = putBoolean("pb_apply_id_used", true)
    fun markFaceIdUsed() = putBoolean("pb_face_id_used", true)
    fun saveFeatureCode(code: Int) = putInt("pi_feature_code", code)
    /**
     * A cached non-null field wins; otherwise the stored flag is read, with false as the default.
     */
    fun isHasRejectGuide(): Boolean = rejectGuideShown ?: prefs.getBoolean("pb_reject_guide", false)
    fun getLavDuration(type: Int): Long = prefs.getLong("pl_lav_duration_$type", 0L)
    fun setLavDuration(type: Int, time: Long) = putLong("pl_lav_duration_$type", time)
    fun isPortraitAvatarShown(type: Int): Boolean = prefs.getBoolean("pb_portrait_avatar_$type", false)
    fun setPortraitAvatarShown(type: Int) = putBoolean("pb_portrait_avatar_$type", true)
    fun disableRenewDialog() = putBoolean("pb_renew_dialog_disabled", true)
    fun setUpgradeClicked(value: Boolean) = putBoolean("pb_upgrade_clicked", value)
    fun setLatestVersionWhenUpgradeClicked(version: Int) = putInt("pi_version_upgrade_clicked", version)
    fun setLatestUpdateVersion(version: Int) = putInt("pi_latest_update_version", version)
    fun getLatestUpdateVersion(): Int = prefs.getInt("pi_latest_update_version", 0)
    fun setSaveSuccessVideoFixId(id: String?) = putString("ps_video_fix_id", id)
    /** The user has paid (the purchase check); isUserVip is the crop screen's once-shown save toast ("pb_iscst"). */
    fun isPro(): Boolean = IapRepo.getInstance(context).isPro()
    fun isPremium(): Boolean = isPro()
    /**
     * A null field counts as enabled, so the queue is active unless a caller has set isEnableQueue
     * to false.
     */
    fun isQueueActive(): Boolean = isEnableQueue ?: true
    /** Model id of the AI video countdown ("pl_avpi"), null when none was saved. */
    fun getSavedModelId(): Long? = prefs.getLong("pl_avpi", -1L).takeIf { it != -1L }
    /** Seconds left of that countdown when it was saved ("pi_avqt"). */
    fun hasFetchedData(): Int = prefs.getInt("pi_avqt", 0)
    fun getSessionStartTime(): Long = prefs.getLong("pl_session_start", 0L)
    /**
     * This seed is the session start time, a different value from the install-wide seed returned
     * by shuffleSeed().
     */
    fun getShuffleSeed(): Long = getSessionStartTime()
    fun loadInstallTimestamp(): Long = prefs.getLong("pl_install_time", 0L)
    fun saveInstallTimestamp(time: Long) = putLong("pl_install_time", time)
    fun isPhotoCompareGvShown(): Boolean = prefs.getBoolean("pb_photo_compare_gv", false)
    fun setPhotoCompareGvShown(value: Boolean) = putBoolean("pb_photo_compare_gv", value)

    /**
     * These counters have no cache: each get reads the store and each set applies a write.
     */
    var resultShowCount: Int
        get() = prefs.getInt("pi_result_show_count", 0)
        set(value) = putInt("pi_result_show_count", value)
    var processDoneCount: Int
        get() = prefs.getInt("pi_process_done_count", 0)
        set(value) = putInt("pi_process_done_count", value)
    var processShowCount: Int
        get() = prefs.getInt("pi_process_show_count", 0)
        set(value) = putInt("pi_process_show_count", value)
    /** Set while a process screen runs; still true at the next start when it ended abruptly. */
    var isInProcess: Boolean
        get() = prefs.getBoolean("pb_in_process", false)
        set(value) = putBoolean("pb_in_process", value)
    var cropGuideShown: Boolean
        get() = prefs.getBoolean("pb_crop_guide_shown", false)
        set(value) = putBoolean("pb_crop_guide_shown", value)
    val openCount: Int get() = prefs.getInt("pi_open_app_times", 0)
    /**
     * The JVM names keep this property apart from the getLastInterstitialTime and
     * setLastInterstitialTime functions; both forms use the same key.
     */
    @get:JvmName("lastInterstitialTimeValue")
    @set:JvmName("lastInterstitialTimeValue")
    var lastInterstitialTime: Long
        get() = getLastInterstitialTime()
        set(value) = putLong("pl_last_inter_time", value)
    fun setLastInterstitialTime(time: Long) = putLong("pl_last_inter_time", time)
    fun isVip(): Boolean = isPro()
    fun setEntrySource(source: Int) = putInt("pi_entry_source", source)
    fun setInterstitialClickScene(scene: String) = putString("ps_inter_click_scene", scene)
    fun resultOpenCount(): Int = resultShowCount

    // The enhance result page's reads (NewResultShowActivity): cached hint flags, counters and share apps.
    @JvmField var hintShown: Boolean? = null
    @JvmField var activityShown: Boolean? = null
    fun setLastProcessType(type: Int) = putInt("pi_last_process_type", type)
    fun getPriorityApps(): List<String> = savedAimlList
    /**
     * The openCount property's getter already compiles to getOpenCount, so this function is
     * renamed on the JVM while Kotlin callers still write getOpenCount().
     */
    @JvmName("getOpenCountValue") fun getOpenCount(): Int = openCount
    /** Result pages opened (the process screen counts each one). */
    fun getViewCount(): Int = resultShowCount
    fun getSaveCount(): Int = prefs.getInt("pi_save_count", 0)
    /**
     * A read-then-write increment that starts from 0 when no count is stored.
     */
    fun addSaveCount() = putInt("pi_save_count", getSaveCount() + 1)
    /** The store knows a purchase of this user, current or past. */
    fun hasPurchased(): Boolean = app.iap.IapRepo.getInstance(context).purchaseHistoryIds.isNotEmpty()
    fun hasShownTabHint(): Boolean = prefs.getBoolean("pb_hsrth", false)
    fun setTabHintShown() = putBoolean("pb_hsrth", true)
    fun setInterstitialClickSource(source: String) = setInterstitialClickScene(source)
    fun isResultGuideShown(): Boolean = prefs.getBoolean("pb_result_guide_shown", false)
    fun markResultGuideShown() = putBoolean("pb_result_guide_shown", true)
    /** A per-install seed, so a shuffled order stays the same across launches. */
    fun shuffleSeed(): Long {
        // The first call stores System.nanoTime() as the seed. Every later call, including after a
        // restart, finds the key and returns that same number.
        if (!prefs.contains("pl_shuffle_seed")) putLong("pl_shuffle_seed", System.nanoTime())
        return prefs.getLong("pl_shuffle_seed", 0L)
    }

    companion object {
        /**
         * The file name comes from PreferenceKeys, so other code that opens the same file by that
         * name shares these keys.
         */
        private const val PREF_NAME = app.device.PreferenceKeys.PREF_NAME

        /**
         * Volatile makes a fully built instance visible to other threads that take the lock-free
         * fast path in getInstance.
         */
        @Volatile
        private var sInstance: PhotoPrefRepository? = null

        /**
         * Both fields are the companion itself, so Java can call getInstance through
         * PhotoPrefRepository.instance or providerInstance.
         */
        @JvmField
        val providerInstance: Companion = this
        @JvmField
        val instance: Companion = this

        /**
         * The first check skips locking once an instance exists; the second check inside
         * synchronized makes sure only one instance is built. After that, the context passed in is
         * ignored.
         */
        @JvmStatic
        fun getInstance(context: Context): PhotoPrefRepository =
            sInstance ?: synchronized(this) { sInstance ?: PhotoPrefRepository(context).also { sInstance = it } }

        @JvmStatic
        fun get(context: Context): PhotoPrefRepository = getInstance(context)

        /**
         * Lets Kotlin write PhotoPrefRepository(context) despite the private constructor, and
         * still get the shared instance.
         */
        operator fun invoke(context: Context): PhotoPrefRepository = getInstance(context)
    }
}
