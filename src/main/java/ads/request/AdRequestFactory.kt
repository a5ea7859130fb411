/*
 * Builds ordered lists of AdLoadParams requests for interstitial, native and banner slots. Each
 * builder first appends direct requests from its token arguments, tagged "h", "m" or "r", then
 * resolves an order string and hands it to several loaders that may append more requests. Finally
 * it applies that order to the list. The interstitial and native builders filter a stored JSON
 * order per entry and fall back to a built-in JSON array, while the banner builder takes its order
 * straight from AdConfigStore. A non-empty shuffleOrder is merged with the resolved order;
 * otherwise a clock check may empty the list first. buildRequestsForRegion chooses a placement and
 * unit set by country and flag, then delegates to the native builder.
 */
package ads.request

import activity.AdSourceKind
import activitytrack.FlutterBridge
import app.request.AdMobRequestSetter
import common.BannerRequestHelper
import app.request.StringDecoder
import android.app.Activity
import android.content.Context
import android.text.TextUtils
import app.account.ConfigurationException
import app.account.InvalidInputException
import app.account.LoginCallback
import app.account.LogoutCallback
import app.account.MissingDataException
import app.account.RefreshCallback
import app.account.UnsupportedFormatException
import app.ads2.AdUtils
import app.ads2.OrderMerger
import app.rewardad.AdMobRequestLoader
import app.rewardad.RequestListBuilder
import app.util.ordering.RandomUtil
import ads.pangle.reward.AppIdSource
import appid.AppIdRequestLoader
import order.AdOrderLogger
import placement.AdPlacement
import extra.ExtraRequestLoader
import clock.MonotonicClock
import accounts.AccountSource
import ad.request.AdRequestParser as SecondaryRequestLoader
import config.AdsConfig
import ad.model.AdConfig2
import ad.model.AdLoadParams
import adconfig.AdConfigStore
import tokens.AttrToken
import tokens.CommentToken
import tokens.KeyToken
import tokens.LabelToken
import tokens.MetricValue
import tokens.NameToken
import tokens.NumberToken
import tokens.StringToken
import tokens.TagToken
import tokens.ValueToken
import vk.mediation.AdFormat
import app.ads.AdRequestHelper as NativeRequestLoader
import ad.layout.AdLayoutConfig
import java.util.Random
import org.json.JSONArray
import org.json.JSONObject

object AdRequestFactory {
    /**
     * Sentinel for layoutId: when adParam.layoutId equals ZERO, no "layout_id" entry is written
     * into any config bundle below.
     */
    const val ZERO: Int = 0

    /**
     * Runs once when the object is first initialised, so AdsConfig.enabled is set before the body
     * of any builder here executes.
     */
    init {
        AdsConfig.enabled = true
    }

    /**
     * Reads one entry of FlutterBridge.sentParams under a decoded key and returns true unless it
     * equals a second decoded string. The cast throws ClassCastException if the stored value is
     * not a String. A missing entry reads as null and is compared like any other value.
     */
    @JvmStatic
    fun hasOverrideFlag(): Boolean {
        val mode =
            FlutterBridge.sentParams[StringDecoder.decode("HmwvZSZhAWxl", "9AypHcsE")] as String?
        return StringDecoder.decode("WQ==", "7wVxnVb5") != mode
    }

    /**
     * Direct requests are appended in this order: higherEcpm "h", mediumEcpm "m", highInterId,
     * vkToken, inmobiToken, reserveEcpm "r", then attrToken. The loaders append after those, and
     * applyInterstitialOrder then decides the final order. The list that is returned is the same
     * list that every step mutated.
     */
    @JvmStatic
    fun buildInterstitialRequests(
        context: Context,
        shuffleOrder: String?,
        placement: AdPlacement,
        higherEcpm: StringToken?,
        mediumEcpm: StringToken?,
        reserveEcpm: StringToken,
        highInterId: ValueToken,
        vkToken: MissingDataException,
        attrToken: AttrToken?,
        inmobiToken: LogoutCallback
    ): ArrayList<AdLoadParams> {
        // Default layout config, with no layoutId set; only AdMobRequestLoader and
        // SecondaryRequestLoader receive it, while the other loaders get null.
        val adParam = AdLayoutConfig()
        val requests: ArrayList<AdLoadParams> = ArrayList()

        // higherEcpm and mediumEcpm may be null and are passed to RequestListBuilder as they are;
        // whatever it adds keeps its place until the final ordering.
        RequestListBuilder.addInterstitialRequest(requests, higherEcpm, "h", placement)
        RequestListBuilder.addInterstitialRequest(requests, mediumEcpm, "m", placement)

        // TextUtils.isEmpty treats both null and "" as empty, so a token without text adds
        // nothing.
        if (!TextUtils.isEmpty(highInterId.text)) {
            val config = AdConfig2(highInterId.text)
            if ("" != "") {
                config.bundle.putString("common_config", "")
            }
            // The cast throws if placement.key is null or not a String, which aborts the whole
            // build before any order is resolved.
            config.bundle.putString("ad_position_key", placement.key as String)
            requests.add(AdLoadParams(AdSourceKind.INTERSTITIAL, "r", config))
        }

        // Uses the appId as the unit id and adds a fixed "app_id" bundle string; a null or empty
        // appId skips the request.
        if (!TextUtils.isEmpty(vkToken.appId)) {
            val config = AdConfig2(vkToken.appId)
            config.bundle.putString("app_id", "YOUR_APP_ID")
            requests.add(AdLoadParams(AppIdSource.INTERSTITIAL, "r", config))
        }

        // The cast requires continuation to be a non-null String, so null throws here. An empty
        // string only skips the request.
        val accountUnitId = inmobiToken.continuation as String
        if (accountUnitId.length != 0) {
            val config = AdConfig2(accountUnitId)
            config.bundle.putString("account_id", "YOUR_ACCOUNT_ID")
            requests.add(AdLoadParams(AccountSource.INTERSTITIAL, "r", config))
        }

        // The reserve eCPM request goes after the three direct-source requests and before the
        // optional attrToken one.
        RequestListBuilder.addInterstitialRequest(requests, reserveEcpm, "r", placement)

        // attrToken is optional: null or empty text adds nothing.
        if (attrToken != null && !TextUtils.isEmpty(attrToken.text)) {
            val config = AdConfig2(attrToken.text)
            requests.add(AdLoadParams(AdFormat.INTERSTITIAL, "r", config))
        }

        val key = placement.key as String
        // An empty string from getOrderConfig means there is no stored config, which leads
        // straight to the built-in order.
        val json = AdConfigStore.getOrderConfig(context)
        // Server order: "name:percent" entries are kept with that chance, plain entries when allowed;
        // without a usable server config a built-in order is used.
        val serverOrder: String? = (if (json.equals("")) {
            null
        } else {
            try {
                val jObj = JSONObject(json)
                // Key lookup: the placement key is used if it is non-empty and present; otherwise
                // the "AD_INTERSTITIAL" entry is used, and if neither exists str is null and the
                // built-in order applies. Example: key "I_Home" absent but "AD_INTERSTITIAL"
                // present uses that array.
                val str = if ((key.equals("") || !jObj.has(key))) {
                    (if (jObj.has("AD_INTERSTITIAL")) "AD_INTERSTITIAL" else null)
                } else {
                    key
                }
                str?.let {
                    // getString returns the entry as text, so the entry may be a JSON array or a
                    // string holding one. Anything unparsable throws to the outer catch and yields
                    // null.
                    val serverArr = JSONArray(jObj.getString(it))
                    val newJobj = JSONArray()
                    for (i in 0 until serverArr.length()) {
                        // The per-item try drops only the bad item. For instance "x:" splits into
                        // ["x", ""], because TextUtils.split keeps trailing empties, and
                        // "".toInt() throws, so just "x" is lost.
                        try {
                            val item: String = serverArr.getString(i)
                            if (item.contains(":")) {
                                val parts = TextUtils.split(item, ":")
                                // Worked example: for "a-i-h:30" the value is 30 and random falls
                                // in 1..100, so the name is kept for 30 of the 100 outcomes, about
                                // 30% of builds. A value of 100 or more always keeps the name, and
                                // 0 or less never does.
                                val value = parts[1].trim().toInt()
                                val random = (Random().nextInt(100) + 1)
                                if (random <= value) {
                                    newJobj.put(parts[0].trim())
                                }
                            } else {
                                // Plain names are kept only if AdUtils.isSourceAllowed accepts
                                // them for the resolved key "it", which may be "AD_INTERSTITIAL"
                                // rather than the placement key. Percent items skip this check.
                                if (AdUtils.isSourceAllowed(context, it, item)) {
                                    newJobj.put(item)
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    // The result may be "[]" when every item is dropped; that is non-null, so the
                    // built-in order is not used in that case.
                    newJobj.toString()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }) ?: if (TextUtils.isEmpty(null as String?)) {
            // The built-in interstitial order puts "vk" first only when the device locale language
            // is "ru". It then passes four keys and the array to AdOrderLogger.appendAll and adds
            // "f-i-r" last.
            val keyOrder = JSONArray()
            try {
                if (context.resources.configuration.locale.language == "ru") {
                    keyOrder.put("vk")
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            AdOrderLogger.appendAll("a-i-h", "f-i-h", "a-i-m", "a-i-r", keyOrder)
            keyOrder.put("f-i-r")
            keyOrder.toString()
        } else {
            null
        }

        // Every loader receives the same resolved order string, which may still be null here; each
        // one is passed either the default adParam or null, as written.
        NativeRequestLoader.addRequests(requests, serverOrder, null as AdLayoutConfig?)
        AdMobRequestLoader.addRequests(requests, serverOrder, adParam, placement)
        SecondaryRequestLoader.addRequests(
            context,
            requests,
            serverOrder,
            adParam,
            placement
        )
        AppIdRequestLoader.addRequests(requests, serverOrder, adParam)
        AdMobRequestSetter.addRequests(requests, serverOrder, null as AdLayoutConfig?)

        // With an empty shuffleOrder, MonotonicClock may clear the list, which removes the direct
        // requests as well, before the order is applied. With a shuffleOrder set, the clock is not
        // consulted and the merged order is applied to the full list.
        if (TextUtils.isEmpty(shuffleOrder)) {
            if (MonotonicClock.shouldClearRequests(context)) {
                requests.clear()
            }
            RequestListBuilder.applyInterstitialOrder(serverOrder, requests)
        } else {
            shuffleOrder?.let {
                RequestListBuilder.applyInterstitialOrder(OrderMerger.merge(it, serverOrder), requests)
            }
        }
        return requests
    }

    /**
     * Native and splash requests are interleaved per tier: native "h", splash "h", native "m",
     * splash "m". The optional direct sources follow, then native "r", splash "r", and the two
     * AdFormat entries. The loaders then add theirs, and applyNativeOrder sets the final order.
     */
    @JvmStatic
    fun buildNativeRequests(
        activity: Activity,
        layoutId: Int,
        shuffleOrder: String?,
        placement: AdPlacement,
        higherEcpm: NameToken,
        mediumEcpm: NameToken,
        reserveEcpm: NameToken,
        highSplashId: NumberToken,
        mediumSplashId: NumberToken,
        reserveNativeId: NumberToken,
        highNativeId: KeyToken?,
        reserveSplashId: LabelToken,
        vkToken: InvalidInputException,
        inmobiToken: UnsupportedFormatException?,
        higherBannerId: CommentToken?,
        highNativeBannerId: TagToken?,
        reserveBannerId: RefreshCallback?,
        reserveBanner2Id: LoginCallback
    ): ArrayList<AdLoadParams> {
        val adParam = AdLayoutConfig()
        // layoutId is stored once and copied into each bundle below that checks it, unless it
        // equals ZERO.
        adParam.layoutId = layoutId
        val requests: ArrayList<AdLoadParams> = ArrayList()

        RequestListBuilder.addNativeRequest(requests, higherEcpm, "h", adParam)
        RequestListBuilder.addSplashRequest(requests, highSplashId, "h")
        RequestListBuilder.addNativeRequest(requests, mediumEcpm, "m", adParam)
        RequestListBuilder.addSplashRequest(requests, mediumSplashId, "m")

        if (highNativeId != null && !TextUtils.isEmpty(highNativeId.text)) {
            val config = AdConfig2(highNativeId.text)
            if (adParam.layoutId != ZERO) {
                config.bundle.putInt("layout_id", adParam.layoutId)
            }
            if ("" != "") {
                config.bundle.putString("common_config", "")
            }
            // This AdSourceKind.NATIVE config uses ad_choices_position 1, while the
            // AdFormat.NATIVE config further down uses 0.
            config.bundle.putInt("ad_choices_position", 1)
            requests.add(AdLoadParams(AdSourceKind.NATIVE, "r", config))
        }

        if (!TextUtils.isEmpty(reserveSplashId.text)) {
            val config = AdConfig2(reserveSplashId.text)
            if ("" != "") {
                config.bundle.putString("common_config", "")
            }
            requests.add(AdLoadParams(AdSourceKind.APP_OPEN, "r", config))
        }

        // inmobiToken is nullable; the safe call gives null, which skips this request just as an
        // empty id does.
        val nativeBannerUnitId = inmobiToken?.continuation
        if (nativeBannerUnitId != null && !nativeBannerUnitId.isEmpty()) {
            val config = AdConfig2(nativeBannerUnitId)
            config.bundle.putString("app_id", "YOUR_APP_ID")
            if (adParam.layoutId != ZERO) {
                config.bundle.putInt("layout_id", adParam.layoutId)
            }
            requests.add(AdLoadParams(AppIdSource.NATIVE_BANNER, "r", config))
        }

        // A null or empty vkToken.appId skips the request, and no layout_id is set for this
        // source.
        val nativeUnitId = vkToken.appId
        if (nativeUnitId != null && !nativeUnitId.isEmpty()) {
            val config = AdConfig2(nativeUnitId)
            config.bundle.putString("app_id", "YOUR_APP_ID")
            requests.add(AdLoadParams(AppIdSource.NATIVE, "r", config))
        }

        if (reserveBannerId != null) {
            // The cast accepts null, so a missing unitId skips the request, but a non-String value
            // throws.
            val bannerUnitId = reserveBannerId.unitId as String?
            if (bannerUnitId != null && bannerUnitId.length != 0) {
                val config = AdConfig2(bannerUnitId)
                config.bundle.putString("account_id", "YOUR_ACCOUNT_ID")
                if (adParam.layoutId != ZERO) {
                    config.bundle.putInt("layout_id", adParam.layoutId)
                }
                requests.add(AdLoadParams(AccountSource.APP_OPEN, "r", config))
            }
        }

        // Unlike reserveBannerId, reserveBanner2Id must carry a non-null String continuation or
        // this cast throws.
        val accountNativeUnitId = reserveBanner2Id.continuation as String
        if (accountNativeUnitId.length != 0) {
            val config = AdConfig2(accountNativeUnitId)
            config.bundle.putString("account_id", "YOUR_ACCOUNT_ID")
            requests.add(AdLoadParams(AccountSource.NATIVE, "r", config))
        }

        RequestListBuilder.addNativeRequest(requests, reserveEcpm, "r", adParam)
        RequestListBuilder.addSplashRequest(requests, reserveNativeId, "r")

        if (higherBannerId != null && !TextUtils.isEmpty(higherBannerId.text)) {
            val config = AdConfig2(higherBannerId.text)
            if (adParam.layoutId != ZERO) {
                config.bundle.putInt("layout_id", adParam.layoutId)
            }
            config.bundle.putInt("ad_choices_position", 0)
            requests.add(AdLoadParams(AdFormat.NATIVE, "r", config))
        }

        if (highNativeBannerId != null && !TextUtils.isEmpty(highNativeBannerId.text)) {
            val config = AdConfig2(highNativeBannerId.text)
            requests.add(AdLoadParams(AdFormat.APP_OPEN, "r", config))
        }

        // The same resolution as the interstitial path follows, with this placement key and the
        // activity as context.
        val key = placement.key as String
        val json = AdConfigStore.getOrderConfig(activity)
        // Server order: "name:percent" entries are kept with that chance, plain entries when allowed;
        // without a usable server config a built-in order is used.
        val serverOrder: String? = (if (json.equals("")) {
            null
        } else {
            try {
                val jObj = JSONObject(json)
                // For native slots the fallback entry name is "AD_B" instead of "AD_INTERSTITIAL".
                val str = if ((key.equals("") || !jObj.has(key))) {
                    (if (jObj.has("AD_B")) "AD_B" else null)
                } else {
                    key
                }
                str?.let {
                    val serverArr = JSONArray(jObj.getString(it))
                    val newJobj = JSONArray()
                    for (i in 0 until serverArr.length()) {
                        try {
                            val item= serverArr.getString(i)
                            if (item.contains(":")) {
                                val parts = TextUtils.split(item, ":")
                                val value = (parts[1]).trim().toInt()
                                val random = (Random().nextInt(100) + 1)
                                if (random <= value) {
                                    newJobj.put(parts[0].trim())
                                }
                            } else {
                                if (AdUtils.isSourceAllowed(activity, it, item)) {
                                    newJobj.put(item)
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    newJobj.toString()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }) ?: if (TextUtils.isEmpty(null as String?)) {
            // Built-in native order, for a "ru" device: "a-n-h", "f-n-h", "vk", "vk-nbn", "vk-b",
            // then whatever appendAll adds from its four keys, then "a-b-m", "a-b-r", "s". Other
            // locales omit the three vk keys.
            val keyOrder = JSONArray()
            keyOrder.put("a-n-h")
            keyOrder.put("f-n-h")
            try {
                if (activity.resources.configuration.locale.language == "ru") {
                    keyOrder.put("vk")
                    keyOrder.put("vk-nbn")
                    keyOrder.put("vk-b")
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            AdOrderLogger.appendAll("a-n-m", "a-n-r", "f-n-r", "a-b-h", keyOrder)
            keyOrder.put("a-b-m")
            keyOrder.put("a-b-r")
            keyOrder.put("s")
            keyOrder.toString()
        } else {
            null
        }

        NativeRequestLoader.addRequests(requests, serverOrder, adParam)
        NativeRequestLoader.addRequests(requests, serverOrder, null as AdLayoutConfig?)
        // On this path the AdMob and secondary loaders get a null placement, where the
        // interstitial path passes the placement.
        AdMobRequestLoader.addRequests(requests, serverOrder, adParam, null as AdPlacement?)
        AdMobRequestLoader.addRequests(requests, serverOrder, adParam, null as AdPlacement?)
        SecondaryRequestLoader.addRequests(
            activity,
            requests,
            serverOrder,
            adParam,
            null as AdPlacement?
        )
        SecondaryRequestLoader.addRequests(
            activity,
            requests,
            serverOrder,
            adParam,
            null as AdPlacement?
        )
        AppIdRequestLoader.addRequests(requests, serverOrder, adParam)
        AppIdRequestLoader.addRequests(requests, serverOrder, adParam)
        AdMobRequestSetter.addRequests(requests, serverOrder, adParam)

        // Same clear-then-order rule as the interstitial builder, using applyNativeOrder.
        if (TextUtils.isEmpty(shuffleOrder)) {
            if (MonotonicClock.shouldClearRequests(activity)) {
                requests.clear()
            }
            RequestListBuilder.applyNativeOrder(serverOrder, requests)
        } else {
            shuffleOrder?.let {
                RequestListBuilder.applyNativeOrder(OrderMerger.merge(it, serverOrder), requests)
            }
        }
        return requests
    }

    /**
     * Direct requests come first: banner "h" and "m", then four "r" entries from helpers, then the
     * optional AdFormat.APP_SUBMIT one. The order string comes from AdConfigStore.getServerOrder
     * with the placement key; this method does no random filtering and supplies no built-in
     * fallback of its own.
     */
    @JvmStatic
    fun buildBannerRequests(
        activity: Activity,
        layoutId: Int,
        shuffleOrder: String?,
        placement: AdPlacement,
        customMedium: MetricValue,
        higherEcpm: NameToken?,
        mediumEcpm: NameToken?,
        reserveEcpm: NameToken,
        highBannerId: KeyToken,
        vkToken: ConfigurationException,
        higherBannerId: CommentToken?,
        inmobiToken: RefreshCallback
    ): ArrayList<AdLoadParams> {
        val adParam = AdLayoutConfig()
        adParam.layoutId = layoutId
        // customMedium travels to every helper and loader through adParam as highECPMStyle.
        adParam.highECPMStyle = customMedium
        val requests: ArrayList<AdLoadParams> = ArrayList()

        RequestListBuilder.addBannerRequest(requests, higherEcpm, "h", adParam)
        RequestListBuilder.addBannerRequest(requests, mediumEcpm, "m", adParam)

        // The order of these calls fixes the pre-ordering position of the "r" requests: high
        // banner, vkToken, inmobiToken, then reserve eCPM.
        AdUtils.addHighBannerRequest(requests, highBannerId, "r", adParam)
        ExtraRequestLoader.addBannerRequest(requests, vkToken, adParam, "r")
        BannerRequestHelper.addBannerRequest(requests, inmobiToken, adParam, "r")
        RequestListBuilder.addBannerRequest(requests, reserveEcpm, "r", adParam)

        // The same layout and ad_choices rules as the native AdFormat entry, plus ban_video set to
        // false.
        if (higherBannerId != null && !TextUtils.isEmpty(higherBannerId.text)) {
            val config = AdConfig2(higherBannerId.text)
            if (adParam.layoutId != ZERO) {
                config.bundle.putInt("layout_id", adParam.layoutId)
            }
            config.bundle.putInt("ad_choices_position", 0)
            config.bundle.putBoolean("ban_video", false)
            requests.add(AdLoadParams(AdFormat.APP_SUBMIT, "r", config))
        }

        val key = placement.key as String
        // The cast throws if the key is null or not a String. The returned order string goes
        // unchanged to every loader and to applyBannerOrder.
        val orderString = AdConfigStore.getServerOrder(activity, key)
        NativeRequestLoader.addRequests(requests, orderString, adParam)
        AdMobRequestLoader.addRequests(requests, orderString, adParam, null as AdPlacement?)
        SecondaryRequestLoader.addRequests(
            activity,
            requests,
            orderString,
            adParam,
            null as AdPlacement?
        )
        AppIdRequestLoader.addRequests(requests, orderString, adParam)
        AdMobRequestSetter.addRequests(requests, orderString, adParam)

        // Same clear-then-order rule, using applyBannerOrder.
        if (TextUtils.isEmpty(shuffleOrder)) {
            if (MonotonicClock.shouldClearRequests(activity)) {
                requests.clear()
            }
            RequestListBuilder.applyBannerOrder(orderString, requests)
        } else {
            shuffleOrder?.let {
                RequestListBuilder.applyBannerOrder(OrderMerger.merge(it, orderString), requests)
            }
        }
        return requests
    }

    /**
     * Chooses one of four native unit sets. The nine listed country codes use the "_Low"
     * placements, and random picks the "NewUser" variants. Example: "IN" with random false builds
     * "B_RestCompare_Low". Every branch passes randomKey as layoutId, and the result is that of
     * buildNativeRequests.
     */
    @JvmStatic
    fun buildRequestsForRegion(
        activity: Activity,
        shuffle: String?,
        random: Boolean
    ): ArrayList<AdLoadParams> {
        // layout resource used for the native ads
        var randomKey = 2131558768
        // Matching is exact string equality, so only these upper-case codes select the low set;
        // any other value, lower-case included, goes to the else branch.
        when (RandomUtil.getCountryCode(activity)) {
            "AR", "BD", "CO", "EG", "ID", "IN", "IQ", "PH", "PK" -> {
                // The low-set calls pass null for higherBannerId and highNativeBannerId, so no
                // AdFormat.NATIVE or AdFormat.APP_OPEN request is added for these countries.
                if (random) {
                    return buildNativeRequests(
                        activity,
                        randomKey,
                        shuffle,
                        AdPlacement("B_RestCompareNewUser_Low"),
                        NameToken("YOUR_AD_UNIT_ID_LOW_NEW_USER_1"),
                        NameToken("YOUR_AD_UNIT_ID_LOW_NEW_USER_2"),
                        NameToken("YOUR_AD_UNIT_ID_LOW_NEW_USER_3"),
                        NumberToken("YOUR_AD_UNIT_ID_LOW_NEW_USER_4"),
                        NumberToken("YOUR_AD_UNIT_ID_LOW_NEW_USER_5"),
                        NumberToken("YOUR_AD_UNIT_ID_LOW_NEW_USER_6"),
                        KeyToken("YOUR_AD_UNIT_ID_LOW_NEW_USER_7"),
                        LabelToken("YOUR_AD_UNIT_ID_LOW_NEW_USER_8"),
                        InvalidInputException("YOUR_AD_UNIT_ID_LOW_NEW_USER_9"),
                        UnsupportedFormatException("YOUR_AD_UNIT_ID_LOW_NEW_USER_10"),
                        null as CommentToken?,
                        null as TagToken?,
                        RefreshCallback("YOUR_AD_UNIT_ID_LOW_NEW_USER_11"),
                        LoginCallback("YOUR_AD_UNIT_ID_LOW_NEW_USER_12")
                    )
                } else {
                    return buildNativeRequests(
                        activity,
                        randomKey,
                        shuffle,
                        AdPlacement("B_RestCompare_Low"),
                        NameToken("YOUR_AD_UNIT_ID_LOW_1"),
                        NameToken("YOUR_AD_UNIT_ID_LOW_2"),
                        NameToken("YOUR_AD_UNIT_ID_LOW_3"),
                        NumberToken("YOUR_AD_UNIT_ID_LOW_4"),
                        NumberToken("YOUR_AD_UNIT_ID_LOW_5"),
                        NumberToken("YOUR_AD_UNIT_ID_LOW_6"),
                        KeyToken("YOUR_AD_UNIT_ID_LOW_7"),
                        LabelToken("YOUR_AD_UNIT_ID_LOW_8"),
                        InvalidInputException("YOUR_AD_UNIT_ID_LOW_9"),
                        UnsupportedFormatException("YOUR_AD_UNIT_ID_LOW_10"),
                        null as CommentToken?,
                        null as TagToken?,
                        RefreshCallback("YOUR_AD_UNIT_ID_LOW_11"),
                        LoginCallback("YOUR_AD_UNIT_ID_LOW_12")
                    )
                }
            }

            else -> {
                // The default set supplies all fourteen tokens, including the CommentToken and
                // TagToken that the low set leaves null.
                if (random) {
                    return buildNativeRequests(
                        activity,
                        randomKey,
                        shuffle,
                        AdPlacement("B_RestCompareNewUser"),
                        NameToken("YOUR_AD_UNIT_ID_NEW_USER_1"),
                        NameToken("YOUR_AD_UNIT_ID_NEW_USER_2"),
                        NameToken("YOUR_AD_UNIT_ID_NEW_USER_3"),
                        NumberToken("YOUR_AD_UNIT_ID_NEW_USER_4"),
                        NumberToken("YOUR_AD_UNIT_ID_NEW_USER_5"),
                        NumberToken("YOUR_AD_UNIT_ID_NEW_USER_6"),
                        KeyToken("YOUR_AD_UNIT_ID_NEW_USER_7"),
                        LabelToken("YOUR_AD_UNIT_ID_NEW_USER_8"),
                        InvalidInputException("YOUR_AD_UNIT_ID_NEW_USER_9"),
                        UnsupportedFormatException("YOUR_AD_UNIT_ID_NEW_USER_10"),
                        CommentToken("YOUR_AD_UNIT_ID_NEW_USER_11"),
                        TagToken("YOUR_AD_UNIT_ID_NEW_USER_12"),
                        RefreshCallback("YOUR_AD_UNIT_ID_NEW_USER_13"),
                        LoginCallback("YOUR_AD_UNIT_ID_NEW_USER_14")
                    )
                } else {
                    // The default placement "B_RestCompare" names the stored order entry looked up
                    // first, before the "AD_B" fallback.
                    return buildNativeRequests(
                        activity,
                        randomKey,
                        shuffle,
                        AdPlacement("B_RestCompare"),
                        NameToken("YOUR_AD_UNIT_ID_DEFAULT_1"),
                        NameToken("YOUR_AD_UNIT_ID_DEFAULT_2"),
                        NameToken("YOUR_AD_UNIT_ID_DEFAULT_3"),
                        NumberToken("YOUR_AD_UNIT_ID_DEFAULT_4"),
                        NumberToken("YOUR_AD_UNIT_ID_DEFAULT_5"),
                        NumberToken("YOUR_AD_UNIT_ID_DEFAULT_6"),
                        KeyToken("YOUR_AD_UNIT_ID_DEFAULT_7"),
                        LabelToken("YOUR_AD_UNIT_ID_DEFAULT_8"),
                        InvalidInputException("YOUR_AD_UNIT_ID_DEFAULT_9"),
                        UnsupportedFormatException("YOUR_AD_UNIT_ID_DEFAULT_10"),
                        CommentToken("YOUR_AD_UNIT_ID_DEFAULT_11"),
                        TagToken("YOUR_AD_UNIT_ID_DEFAULT_12"),
                        RefreshCallback("YOUR_AD_UNIT_ID_DEFAULT_13"),
                        LoginCallback("YOUR_AD_UNIT_ID_DEFAULT_14")
                    )
                }
            }
        }
    }
}
