/*
 * Serves group names, switches, timeouts and costs to the app through one shared instance backed
 * by a private SharedPreferences file. Every getter goes through readString, which reaches the
 * file via store(): it uses prefs once initialize has run, and otherwise initializes on first read
 * from base.AppContext.instance. Until one of those supplies a context, every read returns its
 * default. Values are stored as strings; readFlag and readLong turn them into Boolean and Long,
 * and many getters are aliases that forward to another getter.
 */
package app.avatar.repo

import android.content.Context
import android.content.SharedPreferences

/**
 * Remote switches and groups. There is no config server: each value is read from the
 * "remote_config" SharedPreferences file (key = member name) and falls back to its default.
 * Flags are strings ("1" on, "0" off); their defaults keep ads and experiments off.
 */
class RemoteConfig private constructor() {
    /**
     * Null until initialize runs or store() fills it; while it stays null every reader returns its
     * default.
     */
    private var prefs: SharedPreferences? = null
    /**
     * Set by applyConsent and held only in memory, never written to the store, so it lasts only as
     * long as the process.
     */
    @JvmField
    var tipShown: Boolean = false

    /**
     * Uses the application context, so the store keeps no Activity alive; calling it again fetches
     * the same named file and replaces prefs.
     */
    fun initialize(context: Context) {
        prefs = context.applicationContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
    }

    /**
     * Opens the store only if it is not open yet, then sets tipShown.
     */
    fun applyConsent(context: Context) {
        if (prefs == null) initialize(context)
        tipShown = true
    }

    /**
     * When initialize was never called, it tries base.AppContext.instance and runs initialize with
     * it, so later calls find prefs set. If that gives null, the result is null and callers fall
     * back to their defaults.
     */
    private fun store(): SharedPreferences? =
        prefs ?: base.AppContext.instance?.let { initialize(it); prefs }

    /**
     * Two fallbacks: with no store the result is def, and a key absent from the store also gives
     * def.
     */
    private fun readString(key: String, def: String): String = store()?.getString(key, def) ?: def
    /**
     * True only for the exact string "1"; "0", "true", " 1" and a missing key all read as false.
     */
    private fun readFlag(key: String): Boolean = readString(key, "0") == "1"
    /**
     * A stored "7000" gives 7000L; "7s" or "" fails toLongOrNull and returns def, the same as a
     * missing key.
     */
    private fun readLong(key: String, def: Long): Long = readString(key, def.toString()).toLongOrNull() ?: def

    /**
     * These return the receiver, so they give the same object as the companion's instance.
     */
    fun get(): RemoteConfig = this
    fun getInstance(): RemoteConfig = this
    fun getConfig(): RemoteConfig = this
    /**
     * Holds only keys actually written to the store, so defaults of unstored keys are absent; with
     * no store it is an empty map.
     */
    fun getData(): Map<String, *> = store()?.all ?: emptyMap<String, Any>()
    fun getValue(): Map<String, *> = getData()
    /**
     * With nothing stored this gives "A_A_", because userGroup and abGroup default to "A" and
     * country to an empty string.
     */
    fun describe(context: Context): String = "${getUserGroup()}_${getAbGroup()}_${getCountry()}"

    // Groups and tags used in event names.
    fun getCountry(): String = readString("country", "")
    /** The last fetched config as it arrived; empty until a fetch has stored one. */
    val loadedValue: String get() = readString("loadedValue", "")
    /**
     * An empty default, so callers can test for emptiness to see whether a tag was stored.
     */
    fun getTag(): String = readString("tag", "")
    /**
     * The group getters default to "A", so a user with nothing stored falls into group A.
     */
    fun getUserGroup(): String = readString("userGroup", "A")
    fun getAdGroup(): String = readString("adGroup", "A")
    /**
     * getAbGroup forwards here, so both read the single "abGroup" key.
     */
    fun abGroup(): String = readString("abGroup", "A")
    fun getAbGroup(): String = abGroup()
    fun groupTag(): String = readString("groupTag", "A")
    fun getId(): String = readString("id", "A")
    fun variantName(): String = readString("variantName", "A")
    fun variantTag(): String = readString("variantTag", "A")
    fun getTestGroup(): String = readString("testGroup", "A")
    fun getSecondaryGroup(): String = readString("secondaryGroup", "A")
    fun getGroupName(): String = readString("groupName", "A")
    fun getGroup(): String = readString("group", "A")
    /**
     * Unlike the group getters around it, this defaults to "N"; guideVariant forwards here.
     */
    fun getGuideVariant(): String = readString("guideVariant", "N")
    fun guideVariant(): String = getGuideVariant()
    fun getIapStyle(): String = readString("iapStyle", "A")
    fun getAbAdVersion(): String = readString("abAdVersion", "A")
    fun getPlanType(): String = readString("planType", "A")
    fun getSaveTag(): String = readString("saveTag", "A")
    fun getLogSuffix(): String = readString("logSuffix", "A")
    /**
     * Reads the key "storedValue"; it gives 0 when that key is missing or is not a whole number.
     */
    fun getLong(): Long = readLong("storedValue", 0L)
    fun homeProTag(): String = readString("homeProTag", "A")
    fun newUserProTag(): String = readString("newUserProTag", "A")
    /**
     * An empty default, so a caller that prepends it gets the bare key when nothing is stored.
     */
    fun keyPrefix(): String = readString("keyPrefix", "")
    fun getSkuPrefix(): String = readString("skuPrefix", "")
    /**
     * Returned as the raw string with a "0" default; callers parse or compare it.
     */
    fun getProcessAdMode(): String = readString("processAdMode", "0")
    val channel: String get() = readString("channel", "A")
    val variant: String get() = readString("variant", "A")
    val trialTag: String get() = readString("trialTag", "A")
    val guideGroup: String get() = readString("guideGroup", "A")
    /**
     * The raw string with a "0" default; any parsing is left to callers.
     */
    val bucket: String get() = readString("bucket", "0")

    // Timeouts and limits.
    fun getAdTimeout(): Long = readLong("adTimeout", 5000L)
    /**
     * Uses its own key, separate from "adTimeout", although both default to 5000 ms.
     */
    fun getAdLoadingTimeout(): Long = readLong("adLoadingTimeout", 5000L)
    /**
     * Defaults to 60 000 ms (one minute) between interstitials.
     */
    fun getInterstitialIntervalMillis(): Long = readLong("interstitialIntervalMillis", 60_000L)
    /**
     * rewardLoadTimeout, rewardTimeoutMillis and getRewardLoadTimeoutMs forward here, so the one
     * "rewardTimeoutMs" key sets all four; the default is 15 000 ms.
     */
    fun rewardTimeoutMs(): Long = readLong("rewardTimeoutMs", 15_000L)
    fun rewardLoadTimeout(): Long = rewardTimeoutMs()
    fun rewardTimeoutMillis(): Long = rewardTimeoutMs()
    fun getRewardLoadTimeoutMs(): Long = rewardTimeoutMs()
    /**
     * Uses its own key, separate from "rewardTimeoutMs"; loadTimeoutMillis forwards here.
     */
    val loadTimeoutMs: Long get() = readLong("loadTimeoutMs", 15_000L)
    val loadTimeoutMillis: Long get() = loadTimeoutMs
    /**
     * These are strings with an empty default, so a caller that parses them must handle "".
     */
    val interstitialTimeout: String get() = readString("interstitialTimeout", "")
    val resultInterstitialTimeout: String get() = readString("resultInterstitialTimeout", "")
    val timeoutText: String get() = readString("timeoutText", "")
    val lowMemoryLimit: String get() = readString("lowMemoryLimit", "")
    /**
     * The free counts and usageCost1 to usageCost11 are strings that default to "1", each under
     * its own key.
     */
    val hdGroupFreeTimes: String get() = readString("hdGroupFreeTimes", "1")
    val hdPortraitFreeTimes: String get() = readString("hdPortraitFreeTimes", "1")
    val usageCost1: String get() = readString("usageCost1", "1")
    val usageCost2: String get() = readString("usageCost2", "1")
    val usageCost3: String get() = readString("usageCost3", "1")
    val usageCost4: String get() = readString("usageCost4", "1")
    val usageCost5: String get() = readString("usageCost5", "1")
    val usageCost6: String get() = readString("usageCost6", "1")
    val usageCost7: String get() = readString("usageCost7", "1")
    val usageCost8: String get() = readString("usageCost8", "1")
    val usageCost9: String get() = readString("usageCost9", "1")
    val usageCost10: String get() = readString("usageCost10", "1")
    val usageCost11: String get() = readString("usageCost11", "1")
    /**
     * Raw JSON text, empty when not stored; it is not parsed here.
     */
    val toolsConfigJson: String get() = readString("toolsConfigJson", "")
    val toolsConfigJsonM: String get() = readString("toolsConfigJsonM", "")

    // Switches ("1"/"0").
    val switchFlag: String get() = readString("switchFlag", "0")
    /**
     * These string switches are on only when the value is exactly "1", so callers compare against
     * "1" rather than parsing.
     */
    val flag: String get() = readString("flag", "0")
    val ultraQuotaEnabled: String get() = readString("ultraQuotaEnabled", "0")
    val quotaEnabled: String get() = readString("quotaEnabled", "0")
    val brareLorTemplate: String get() = readString("brareLorTemplate", "0")
    val resultInterstitialSwitch: String get() = readString("resultInterstitialSwitch", "0")
    val configValue: String get() = readString("configValue", "0")
    val cropEnable: String get() = readString("cropEnable", "0")
    val interstitialFlag: String get() = readString("interstitialFlag", "0")
    val askCardFlag: String get() = readString("askCardFlag", "0")
    val askFlag: String get() = readString("askFlag", "0")
    val proCardFlag: String get() = readString("proCardFlag", "0")
    val enabledFlag: String get() = readString("enabledFlag", "0")
    val updateCheckFlag: String get() = readString("updateCheckFlag", "0")
    val rateFlag: String get() = readString("rateFlag", "0")
    val referFlag: String get() = readString("referFlag", "0")
    val disabledFlag: String get() = readString("disabledFlag", "0")
    val canShowFlag: String get() = readString("canShowFlag", "0")
    val delayCloseButton: String get() = readString("delayCloseButton", "0")
    val iapAdLanSwitch: String get() = readString("iapAdLanSwitch", "0")
    val iapAdSwitch: String get() = readString("iapAdSwitch", "0")
    val iapCloseAdSwitch: String get() = readString("iapCloseAdSwitch", "0")
    val welcomeAdSwitch: String get() = readString("welcomeAdSwitch", "0")
    val onboardFlag: String get() = readString("onboardFlag", "0")
    val randomShowVideo: String get() = readString("randomShowVideo", "0")
    val homeRowSwitch: String get() = readString("homeRowSwitch", "0")
    val homeRowStyleSwitch: String get() = readString("homeRowStyleSwitch", "0")
    val avatarStyleSwitch: String get() = readString("avatarStyleSwitch", "0")
    val guidePurchasedAdFlag: String get() = readString("guidePurchasedAdFlag", "0")
    val guideAdFlag: String get() = readString("guideAdFlag", "0")
    val purchasedAdFlag: String get() = readString("purchasedAdFlag", "0")
    val adFlag: String get() = readString("adFlag", "0")
    val adRewardsFlag: String get() = readString("adRewardsFlag", "0")
    /** "1" shows the banner ad on the photo editor. */
    val bannerSwitch: String get() = readString("bannerSwitch", "0")
    val retouchToolSwitch: String get() = readString("retouchToolSwitch", "0")
    val editToolsSwitch: String get() = readString("editToolsSwitch", "0")
    val privacyFlag: String get() = readString("privacyFlag", "0")
    val stencilEnabled: String get() = readString("stencilEnabled", "0")
    val overlayEnabled: String get() = readString("overlayEnabled", "0")
    val featureFlag: String get() = readString("featureFlag", "0")
    val useNewFlow: String get() = readString("useNewFlow", "0")
    val watermarkConfig: String get() = readString("watermarkConfig", "0")
    val enableSwitch: String get() = readString("enableSwitch", "0")
    val abiCheckSwitch: String get() = readString("abiCheckSwitch", "0")
    /**
     * These four go through readFlag, so they return a Boolean instead of the raw string.
     */
    val filterListSwitch: Boolean get() = readFlag("filterListSwitch")
    val filterHomeSwitch: Boolean get() = readFlag("filterHomeSwitch")
    val isEnabled: Boolean get() = readFlag("isEnabled")
    val isGroupEnabled: Boolean get() = readFlag("isGroupEnabled")

    /**
     * The result depends only on the stored flag; the context does not open the store, so before
     * initialize or the AppContext fallback these return false.
     */
    fun isFeatureEnabled(context: Context): Boolean = readFlag("featureEnabled")
    fun isProPromoEnabled(context: Context): Boolean = readFlag("proPromoEnabled")
    fun isToolEnabled(context: Context): Boolean = readFlag("toolEnabled")
    fun isStartIapEnabled(context: Context): Boolean = readFlag("startIapEnabled")
    fun isExtraToolEnabled(): Boolean = readFlag("extraToolEnabled")
    fun isGuideEnabled(): Boolean = readFlag("guideEnabled")
    fun isShareLinkEnabled(): Boolean = readFlag("shareLinkEnabled")
    fun isWatermarkAdEnabled(): Boolean = readFlag("watermarkAdEnabled")
    fun isResourceMappingEnabled(): Boolean = readFlag("resourceMappingEnabled")
    fun isSpecialTypeEnabled(): Boolean = readFlag("specialTypeEnabled")
    fun isDefaultTypeEnabled(): Boolean = readFlag("defaultTypeEnabled")
    fun isGuideTrackingEnabled(): Boolean = readFlag("guideTrackingEnabled")
    fun useListGuide(): Boolean = readFlag("useListGuide")
    fun hasGuide(): Boolean = readFlag("hasGuide")
    /**
     * Reads the key "hideTips".
     */
    fun shouldHideTips(): Boolean = readFlag("hideTips")


    // Experiments and further switches.
    fun getUserGroup(context: Context): String = getUserGroup()
    /**
     * Defaults to "N"; saveExpGroupName forwards here.
     */
    fun saveExpGroup(): String = readString("saveExpGroup", "N")
    fun saveExpGroupName(): String = saveExpGroup()
    fun isSaveExpEnabled(): Boolean = readFlag("saveExpEnabled")
    /**
     * The key is built from the type, so type 3 reads "viewGroup_3"; a type with nothing stored
     * gives "N".
     */
    fun viewGroupFor(type: Int): String = readString("viewGroup_$type", "N")
    fun getDalnoVelGroup(): String = readString("dalnoVelGroup", "A")
    fun getDalnoVelEffectGroup(): String = readString("dalnoVelEffectGroup", "A")
    /**
     * Reads the key "dalnoVelAbTest".
     */
    fun isDalnoVelAbTestEnabled(): Boolean = readFlag("dalnoVelAbTest")
    fun adVariant(): String = readString("adVariant", "A")
    fun getKey(): String = readString("key", "A")
    fun getPlacement(): String = readString("placement", "")
    fun getVideoUrl(): String = readString("videoUrl", "")
    val experimentGroup: String get() = readString("experimentGroup", "A")
    val editorSwitch: String get() = readString("editorSwitch", "0")
    val rateMode: String get() = readString("rateMode", "0")
    /**
     * Parsed as an Int: "4" gives 4, while "4.5", "" or a missing key give 0.
     */
    fun ramLimitGb(): Int = readString("ramLimitGb", "0").toIntOrNull() ?: 0
    fun rewardCountdownMillis(): Long = readLong("rewardCountdownMillis", 5000L)
    /**
     * Same value as getAdTimeout, from the "adTimeout" key with a 5000 ms default.
     */
    fun adTimeoutMillis(): Long = getAdTimeout()
    fun isWatermarkEnabled(): Boolean = readFlag("watermarkEnabled")
    fun isWatermarkRewardEnabled(): Boolean = readFlag("watermarkRewardEnabled")
    /** Quit-card group of this user, used as the suffix of the "quitcard_pre_*" events. */
    fun resolveQuitConfig(context: Context): String = readString("quitConfig", "A")
    fun isRatingEnabled(): Boolean = readFlag("ratingEnabled")
    fun isVideoCopyEnabled(): Boolean = readFlag("videoCopyEnabled")
    // The enhance result page's switches (NewResultShowActivity's lazy flags and its ad choices).
    fun isResultStyleB(): Boolean = readFlag("resultStyleB")
    /**
     * Keys here differ from the method names: "saveHint", "compareGuide" and "adExitDialog".
     */
    fun isSaveHintOn(): Boolean = readFlag("saveHint")
    fun isCompareGuideForced(): Boolean = readFlag("compareGuide")
    fun isRewardVariant(): Boolean = readFlag("rewardVariant")
    fun isTrialExplainBlocked(): Boolean = readFlag("trialExplainBlocked")
    fun useAdExitDialog(): Boolean = readFlag("adExitDialog")
    /**
     * Returns the "watermarkEnabled" flag and reads no purchase state.
     */
    fun isPro(): Boolean = isWatermarkEnabled()

    /** Values are read lazily from the store, so there is nothing left to load. */
    fun ensureLoaded() = Unit

    /**
     * Shares the single instance. The helpers that take a context call initialize on every call
     * before reading, so they work even if init was never called.
     */
    companion object {
        /**
         * Renaming this points every reader at a different file, and values already stored under
         * the old name would no longer be read.
         */
        private const val PREF_NAME = "remote_config"

        /**
         * Created eagerly with the companion; the private constructor keeps code outside the class
         * from making another instance.
         */
        @JvmField
        val instance: RemoteConfig = RemoteConfig()

        /**
         * Same object as instance; the instance-level get, getInstance and getConfig return it
         * too.
         */
        fun getInstance(): RemoteConfig = instance

        fun get(): RemoteConfig = instance

        fun getConfig(): RemoteConfig = instance

        /**
         * Call this before the first read so that reads do not depend on the base.AppContext
         * fallback.
         */
        @JvmStatic
        fun init(context: Context) = instance.initialize(context)

        /**
         * Runs initialize with the given context, replacing prefs, then reads the "saveTest" key
         * as a flag.
         */
        @JvmStatic
        fun isSaveTestOn(context: Context): Boolean = instance.also { it.initialize(context) }.readFlag("saveTest")

        /** Nothing to fetch without a server: the stored values stay in force. */
        @JvmStatic
        fun fetch() = Unit

        /** A stored string value (AbTest.getString), [def] when none is stored. */
        @JvmStatic
        fun getString(key: String, def: String): String = instance.readString(key, def)

        /**
         * Does nothing; values are read from the store on each access, so there is nothing to
         * reload.
         */
        @JvmStatic
        fun refresh() = Unit

        /**
         * adFlag returns "0" when its key is absent, so this is true only once "1" is stored.
         */
        @JvmStatic
        fun shouldShowAd(context: Context): Boolean = instance.also { it.initialize(context) }.adFlag == "1"

        /**
         * Same pattern as shouldShowAd, applied to the welcomeAdSwitch value.
         */
        @JvmStatic
        fun isWelcomeEnabled(context: Context): Boolean = instance.also { it.initialize(context) }.welcomeAdSwitch == "1"
    }
}
