package app.avatar.repo

import android.content.Context
import android.content.SharedPreferences

/**
 * Remote switches and groups. There is no config server: each value is read from the
 * "remote_config" SharedPreferences file (key = member name) and falls back to its default.
 * Flags are strings ("1" on, "0" off); their defaults keep ads and experiments off.
 */
class RemoteConfig private constructor() {
    private var prefs: SharedPreferences? = null
    @JvmField
    var tipShown: Boolean = false

    fun initialize(context: Context) {
        prefs = context.applicationContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
    }

    fun applyConsent(context: Context) {
        if (prefs == null) initialize(context)
        tipShown = true
    }

    private fun store(): SharedPreferences? =
        prefs ?: base.AppContext.instance?.let { initialize(it); prefs }

    private fun s(key: String, def: String): String = store()?.getString(key, def) ?: def
    private fun b(key: String): Boolean = s(key, "0") == "1"
    private fun l(key: String, def: Long): Long = s(key, def.toString()).toLongOrNull() ?: def

    fun get(): RemoteConfig = this
    fun getInstance(): RemoteConfig = this
    fun getConfig(): RemoteConfig = this
    fun getData(): Map<String, *> = store()?.all ?: emptyMap<String, Any>()
    fun getValue(): Map<String, *> = getData()
    fun describe(context: Context): String = "${getUserGroup()}_${getAbGroup()}_${getCountry()}"

    // Groups and tags used in event names.
    fun getCountry(): String = s("country", "")
    /** The last fetched config as it arrived; empty until a fetch has stored one. */
    val loadedValue: String get() = s("loadedValue", "")
    fun getTag(): String = s("tag", "")
    fun getUserGroup(): String = s("userGroup", "A")
    fun getAdGroup(): String = s("adGroup", "A")
    fun abGroup(): String = s("abGroup", "A")
    fun getAbGroup(): String = abGroup()
    fun groupTag(): String = s("groupTag", "A")
    fun getId(): String = s("id", "A")
    fun variantName(): String = s("variantName", "A")
    fun variantTag(): String = s("variantTag", "A")
    fun getTestGroup(): String = s("testGroup", "A")
    fun getSecondaryGroup(): String = s("secondaryGroup", "A")
    fun getGroupName(): String = s("groupName", "A")
    fun getGroup(): String = s("group", "A")
    fun getGuideVariant(): String = s("guideVariant", "N")
    fun guideVariant(): String = getGuideVariant()
    fun getIapStyle(): String = s("iapStyle", "A")
    fun getAbAdVersion(): String = s("abAdVersion", "A")
    fun getPlanType(): String = s("planType", "A")
    fun getSaveTag(): String = s("saveTag", "A")
    fun getLogSuffix(): String = s("logSuffix", "A")
    fun getLong(): Long = l("storedValue", 0L)
    fun homeProTag(): String = s("homeProTag", "A")
    fun newUserProTag(): String = s("newUserProTag", "A")
    fun keyPrefix(): String = s("keyPrefix", "")
    fun getSkuPrefix(): String = s("skuPrefix", "")
    fun getProcessAdMode(): String = s("processAdMode", "0")
    val channel: String get() = s("channel", "A")
    val variant: String get() = s("variant", "A")
    val trialTag: String get() = s("trialTag", "A")
    val guideGroup: String get() = s("guideGroup", "A")
    val bucket: String get() = s("bucket", "0")

    // Timeouts and limits.
    fun getAdTimeout(): Long = l("adTimeout", 5000L)
    fun getAdLoadingTimeout(): Long = l("adLoadingTimeout", 5000L)
    fun getInterstitialIntervalMillis(): Long = l("interstitialIntervalMillis", 60_000L)
    fun rewardTimeoutMs(): Long = l("rewardTimeoutMs", 15_000L)
    fun rewardLoadTimeout(): Long = rewardTimeoutMs()
    fun rewardTimeoutMillis(): Long = rewardTimeoutMs()
    fun getRewardLoadTimeoutMs(): Long = rewardTimeoutMs()
    val loadTimeoutMs: Long get() = l("loadTimeoutMs", 15_000L)
    val loadTimeoutMillis: Long get() = loadTimeoutMs
    val interstitialTimeout: String get() = s("interstitialTimeout", "")
    val resultInterstitialTimeout: String get() = s("resultInterstitialTimeout", "")
    val timeoutText: String get() = s("timeoutText", "")
    val lowMemoryLimit: String get() = s("lowMemoryLimit", "")
    val hdGroupFreeTimes: String get() = s("hdGroupFreeTimes", "1")
    val hdPortraitFreeTimes: String get() = s("hdPortraitFreeTimes", "1")
    val usageCost1: String get() = s("usageCost1", "1")
    val usageCost2: String get() = s("usageCost2", "1")
    val usageCost3: String get() = s("usageCost3", "1")
    val usageCost4: String get() = s("usageCost4", "1")
    val usageCost5: String get() = s("usageCost5", "1")
    val usageCost6: String get() = s("usageCost6", "1")
    val usageCost7: String get() = s("usageCost7", "1")
    val usageCost8: String get() = s("usageCost8", "1")
    val usageCost9: String get() = s("usageCost9", "1")
    val usageCost10: String get() = s("usageCost10", "1")
    val usageCost11: String get() = s("usageCost11", "1")
    val toolsConfigJson: String get() = s("toolsConfigJson", "")
    val toolsConfigJsonM: String get() = s("toolsConfigJsonM", "")

    // Switches ("1"/"0").
    val switchFlag: String get() = s("switchFlag", "0")
    val flag: String get() = s("flag", "0")
    val ultraQuotaEnabled: String get() = s("ultraQuotaEnabled", "0")
    val quotaEnabled: String get() = s("quotaEnabled", "0")
    val brareLorTemplate: String get() = s("brareLorTemplate", "0")
    val resultInterstitialSwitch: String get() = s("resultInterstitialSwitch", "0")
    val configValue: String get() = s("configValue", "0")
    val cropEnable: String get() = s("cropEnable", "0")
    val interstitialFlag: String get() = s("interstitialFlag", "0")
    val askCardFlag: String get() = s("askCardFlag", "0")
    val askFlag: String get() = s("askFlag", "0")
    val proCardFlag: String get() = s("proCardFlag", "0")
    val enabledFlag: String get() = s("enabledFlag", "0")
    val updateCheckFlag: String get() = s("updateCheckFlag", "0")
    val rateFlag: String get() = s("rateFlag", "0")
    val referFlag: String get() = s("referFlag", "0")
    val disabledFlag: String get() = s("disabledFlag", "0")
    val canShowFlag: String get() = s("canShowFlag", "0")
    val delayCloseButton: String get() = s("delayCloseButton", "0")
    val iapAdLanSwitch: String get() = s("iapAdLanSwitch", "0")
    val iapAdSwitch: String get() = s("iapAdSwitch", "0")
    val iapCloseAdSwitch: String get() = s("iapCloseAdSwitch", "0")
    val welcomeAdSwitch: String get() = s("welcomeAdSwitch", "0")
    val onboardFlag: String get() = s("onboardFlag", "0")
    val randomShowVideo: String get() = s("randomShowVideo", "0")
    val homeRowSwitch: String get() = s("homeRowSwitch", "0")
    val homeRowStyleSwitch: String get() = s("homeRowStyleSwitch", "0")
    val avatarStyleSwitch: String get() = s("avatarStyleSwitch", "0")
    val guidePurchasedAdFlag: String get() = s("guidePurchasedAdFlag", "0")
    val guideAdFlag: String get() = s("guideAdFlag", "0")
    val purchasedAdFlag: String get() = s("purchasedAdFlag", "0")
    val adFlag: String get() = s("adFlag", "0")
    val adRewardsFlag: String get() = s("adRewardsFlag", "0")
    /** "1" shows the banner ad on the photo editor. */
    val bannerSwitch: String get() = s("bannerSwitch", "0")
    val retouchToolSwitch: String get() = s("retouchToolSwitch", "0")
    val editToolsSwitch: String get() = s("editToolsSwitch", "0")
    val privacyFlag: String get() = s("privacyFlag", "0")
    val stencilEnabled: String get() = s("stencilEnabled", "0")
    val overlayEnabled: String get() = s("overlayEnabled", "0")
    val featureFlag: String get() = s("featureFlag", "0")
    val useNewFlow: String get() = s("useNewFlow", "0")
    val watermarkConfig: String get() = s("watermarkConfig", "0")
    val enableSwitch: String get() = s("enableSwitch", "0")
    val abiCheckSwitch: String get() = s("abiCheckSwitch", "0")
    val filterListSwitch: Boolean get() = b("filterListSwitch")
    val filterHomeSwitch: Boolean get() = b("filterHomeSwitch")
    val isEnabled: Boolean get() = b("isEnabled")
    val isGroupEnabled: Boolean get() = b("isGroupEnabled")

    fun isFeatureEnabled(context: Context): Boolean = b("featureEnabled")
    fun isProPromoEnabled(context: Context): Boolean = b("proPromoEnabled")
    fun isToolEnabled(context: Context): Boolean = b("toolEnabled")
    fun isStartIapEnabled(context: Context): Boolean = b("startIapEnabled")
    fun isExtraToolEnabled(): Boolean = b("extraToolEnabled")
    fun isGuideEnabled(): Boolean = b("guideEnabled")
    fun isShareLinkEnabled(): Boolean = b("shareLinkEnabled")
    fun isWatermarkAdEnabled(): Boolean = b("watermarkAdEnabled")
    fun isResourceMappingEnabled(): Boolean = b("resourceMappingEnabled")
    fun isSpecialTypeEnabled(): Boolean = b("specialTypeEnabled")
    fun isDefaultTypeEnabled(): Boolean = b("defaultTypeEnabled")
    fun isGuideTrackingEnabled(): Boolean = b("guideTrackingEnabled")
    fun useListGuide(): Boolean = b("useListGuide")
    fun hasGuide(): Boolean = b("hasGuide")
    fun shouldHideTips(): Boolean = b("hideTips")


    // Experiments and further switches.
    fun getUserGroup(context: Context): String = getUserGroup()
    fun saveExpGroup(): String = s("saveExpGroup", "N")
    fun saveExpGroupName(): String = saveExpGroup()
    fun isSaveExpEnabled(): Boolean = b("saveExpEnabled")
    fun viewGroupFor(type: Int): String = s("viewGroup_$type", "N")
    fun getDalnoVelGroup(): String = s("dalnoVelGroup", "A")
    fun getDalnoVelEffectGroup(): String = s("dalnoVelEffectGroup", "A")
    fun isDalnoVelAbTestEnabled(): Boolean = b("dalnoVelAbTest")
    fun adVariant(): String = s("adVariant", "A")
    fun getKey(): String = s("key", "A")
    fun getPlacement(): String = s("placement", "")
    fun getVideoUrl(): String = s("videoUrl", "")
    val experimentGroup: String get() = s("experimentGroup", "A")
    val editorSwitch: String get() = s("editorSwitch", "0")
    val rateMode: String get() = s("rateMode", "0")
    fun ramLimitGb(): Int = s("ramLimitGb", "0").toIntOrNull() ?: 0
    fun rewardCountdownMillis(): Long = l("rewardCountdownMillis", 5000L)
    fun adTimeoutMillis(): Long = getAdTimeout()
    fun isWatermarkEnabled(): Boolean = b("watermarkEnabled")
    fun isWatermarkRewardEnabled(): Boolean = b("watermarkRewardEnabled")
    /** Quit-card group of this user, used as the suffix of the "quitcard_pre_*" events. */
    fun resolveQuitConfig(context: Context): String = s("quitConfig", "A")
    fun isRatingEnabled(): Boolean = b("ratingEnabled")
    fun isVideoCopyEnabled(): Boolean = b("videoCopyEnabled")
    // The enhance result page's switches (NewResultShowActivity's lazy flags and its ad choices).
    fun isResultStyleB(): Boolean = b("resultStyleB")
    fun isSaveHintOn(): Boolean = b("saveHint")
    fun isCompareGuideForced(): Boolean = b("compareGuide")
    fun isRewardVariant(): Boolean = b("rewardVariant")
    fun isTrialExplainBlocked(): Boolean = b("trialExplainBlocked")
    fun useAdExitDialog(): Boolean = b("adExitDialog")
    fun isPro(): Boolean = isWatermarkEnabled()

    /** Values are read lazily from the store, so there is nothing left to load. */
    fun ensureLoaded() = Unit

    companion object {
        private const val PREF_NAME = "remote_config"

        @JvmField
        val instance: RemoteConfig = RemoteConfig()

        fun getInstance(): RemoteConfig = instance

        fun get(): RemoteConfig = instance

        fun getConfig(): RemoteConfig = instance

        @JvmStatic
        fun init(context: Context) = instance.initialize(context)

        @JvmStatic
        fun isSaveTestOn(context: Context): Boolean = instance.also { it.initialize(context) }.b("saveTest")

        /** Nothing to fetch without a server: the stored values stay in force. */
        @JvmStatic
        fun fetch() = Unit

        /** A stored string value (AbTest.getString), [def] when none is stored. */
        @JvmStatic
        fun getString(key: String, def: String): String = instance.s(key, def)

        @JvmStatic
        fun refresh() = Unit

        @JvmStatic
        fun shouldShowAd(context: Context): Boolean = instance.also { it.initialize(context) }.adFlag == "1"

        @JvmStatic
        fun isWelcomeEnabled(context: Context): Boolean = instance.also { it.initialize(context) }.welcomeAdSwitch == "1"
    }
}
