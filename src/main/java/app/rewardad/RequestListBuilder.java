/*
 * Builds ordered lists of ad load requests. The add methods turn a unit id token, plus placement
 * or layout settings, into an AdLoadParams of one format and append it to the caller's list. The
 * fill methods then rebuild that list from a JSON array of network keys: each key is looked up
 * against the list's current entries, and the matches are collected in array order in a new list
 * that replaces the old contents only after every key has been handled. Callers therefore fill the
 * list with candidates first and apply the order afterwards; the last group of methods just
 * forwards to these.
 */
package app.rewardad;

import reward.RewardIdMatcher;

import placement.AdPlacement;

import ad.model.AdConfig2;
import ad.model.AdLoadParams;

import android.text.TextUtils;

import ads.MathUtils;
import app.ads.applovin.AdHelper;
import app.ads2.AdOrderDispatcher;
import app.request.StringDecoder;

import com.google.android.gms.stats.zzd;

import ads.interstitial.AccountSource;
import ads.pangle.reward.AppIdSource;

import java.util.ArrayList;

import org.json.JSONArray;

import tokens.MetricValue;
import tokens.NameToken;
import tokens.NumberToken;
import tokens.StringToken;

import vk.mediation.AdFormat;
import vk.mediation.SplashIdMatcher;

import ad.layout.AdLayoutConfig;

import logging.BannerIdMatcher;

/**
 * Holds only static methods and no state, so every call works on the list the caller passes in.
 */
public final class RequestListBuilder implements zzd {

    /**
     * Unlike the other builders, this one does not check the token for null itself;
     * addSplashRequest does that check before calling it. An empty id adds nothing.
     */
    public static void addBannerItem(ArrayList list, NumberToken unitToken, String key) {
        if (!TextUtils.isEmpty(unitToken.text)) {
            AdConfig2 params = new AdConfig2(unitToken.text);
            list.add(new AdLoadParams(AdEventReporter.BANNER, key, params));
        }
    }

    /**
     * The placement's value is stored under ad_position_key, so the request keeps the placement it
     * was built for. A null token or empty id leaves the list unchanged.
     */
    public static void addPositionedItem(ArrayList list, StringToken unitToken, String key, AdPlacement type) {
        if (unitToken != null && !TextUtils.isEmpty(unitToken.text)) {
            AdConfig2 params = new AdConfig2(unitToken.text);
            params.extras.putString("ad_position_key", (String) type.getValue());
            list.add(new AdLoadParams(AdEventReporter.INTERSTITIAL, key, params));
        }
    }

    /**
     * Optional settings are written only when they hold a usable value, so absent keys mean the
     * layout gave none.
     */
    public static void addNativeItem(ArrayList list, NameToken unitToken, String key, AdLayoutConfig param) {
        if (unitToken != null && !TextUtils.isEmpty(unitToken.text)) {
            AdConfig2 params = new AdConfig2(unitToken.text);
            int layoutId = param.layoutId;
            // A layout id of 0 counts as unset and is left out of the extras.
            if (layoutId != 0) {
                params.extras.putInt("layout_id", layoutId);
            }
            MetricValue coverWidthToken = param.coverWidth;
            if (coverWidthToken != null) {
                float coverWidth = coverWidthToken.amount;
                // Only a positive width is passed on: for example, 0.0 or -5.0 is dropped, while
                // 120.0 is stored as cover_width.
                if (coverWidth > 0.0f) {
                    params.extras.putFloat("cover_width", coverWidth);
                }
            }
            // These two extras are set on every native request, whatever the layout:
            // ad_choices_position is always 1 and ban_video is always false.
            params.extras.putInt("ad_choices_position", 1);
            params.extras.putBoolean("ban_video", false);
            list.add(new AdLoadParams(AdEventReporter.NATIVE, key, params));
        }
    }

    public static void addNativeChoicesItem(ArrayList list, NameToken unitToken, String key, AdLayoutConfig param) {
        // Same shape as addNativeItem but without cover width or ban_video, and the request is
        // tagged NATIVE_BANNER. The null check on the token is left to addBannerRequest.
        if (!TextUtils.isEmpty(unitToken.text)) {
            AdConfig2 params = new AdConfig2(unitToken.text);
            int layoutId = param.layoutId;
            if (layoutId != 0) {
                params.extras.putInt("layout_id", layoutId);
            }
            params.extras.putInt("ad_choices_position", 1);
            list.add(new AdLoadParams(AdEventReporter.NATIVE_BANNER, key, params));
        }
    }

    public static void fillInterstitialIds(String str, ArrayList list) {
        // A null or empty order leaves the list exactly as it was. A valid but empty array such as
        // "[]" instead runs the loop zero times and clears the list.
        if (str != null && !str.equals("")) {
            try {
                JSONArray array = new JSONArray(str);
                ArrayList result = new ArrayList();
                for (int i = 0; i < array.length(); i++) {
                    String string = array.getString(i);
                    // Every matcher is given each key together with both the old list and the
                    // growing result, so a key is looked up against the original candidates even
                    // after earlier keys have been matched.
                    BannerIdMatcher.addInterstitialItems(string, list, result);
                    BannerIdMatcher.addThirdGroupItems(string, list, result);
                    AdOrderDispatcher.matchInterstitial(string, list, result);
                    AdOrderDispatcher.matchOpen(string, list, result);
                    // A bare network key resolves the "r" entry, a prefixed key resolves itself.
                    AdLoadParams adLoadParams = null;
                    // The equals test and the startsWith test cannot both match one key, because
                    // the prefix is longer than the bare key. For example, "pg-i-2" is resolved
                    // under its own name, while "pg-i" is resolved under "r".
                    AdLoadParams pgParams = string.equals("pg-i") ? AdOrderDispatcher.resolveParams(AppIdSource.INTERSTITIAL, "r", list) : string.startsWith("pg-i-") ? AdOrderDispatcher.resolveParams(AppIdSource.INTERSTITIAL, string, list) : null;
                    if (pgParams != null) {
                        result.add(pgParams);
                    }
                    AdLoadParams pgOpenParams = string.equals("pg-o") ? AdOrderDispatcher.resolveParams(AppIdSource.OPEN, "r", list) : string.startsWith("pg-o-") ? AdOrderDispatcher.resolveParams(AppIdSource.OPEN, string, list) : null;
                    if (pgOpenParams != null) {
                        result.add(pgOpenParams);
                    }
                    AdLoadParams inParams = string.equals("in-i") ? AdOrderDispatcher.resolveParams(AccountSource.INTERSTITIAL, "r", list) : string.startsWith("in_m-i-") ? AdOrderDispatcher.resolveParams(AccountSource.INTERSTITIAL, string, list) : null;
                    if (inParams != null) {
                        result.add(inParams);
                    }
                    AdLoadParams vkParams = string.equals("vk") ? AdOrderDispatcher.resolveParams(AdFormat.INTERSTITIAL, "r", list) : string.startsWith("vk-i-") ? AdOrderDispatcher.resolveParams(AdFormat.INTERSTITIAL, string, list) : null;
                    if (vkParams != null) {
                        result.add(vkParams);
                    }
                    // The bare key and the prefix use different letters here ("mx-i" against
                    // "ma-i-"), so match them exactly when adding keys to an order.
                    if (string.equals("mx-i")) {
                        adLoadParams = AdOrderDispatcher.resolveParams(AdHelper.INTERSTITIAL, "r", list);
                    } else if (string.startsWith("ma-i-")) {
                        adLoadParams = AdOrderDispatcher.resolveParams(AdHelper.INTERSTITIAL, string, list);
                    }
                    if (adLoadParams != null) {
                        result.add(adLoadParams);
                    }
                }
                // Clearing only after the loop matters, because resolveParams and the matchers
                // read from list while the loop runs. Any exception thrown before this point,
                // whether from bad JSON or from a lookup, skips both lines and leaves the list
                // unchanged.
                list.clear();
                // The order of the result follows the JSON array. For example, ["mx-i","pg-i"]
                // puts the AdHelper entry before the AppIdSource one. A key given twice is looked
                // up twice, and nothing here removes repeats.
                list.addAll(result);
            } catch (Exception exc) {
                exc.printStackTrace();
            }
        }
    }

    /**
     * Same procedure as fillInterstitialIds for video requests, with video constants and the "-v"
     * keys. There is no "in" lookup for this format.
     */
    public static void fillVideoIds(String str, ArrayList list) {
        if (str != null && !str.equals("")) {
            try {
                JSONArray array = new JSONArray(str);
                ArrayList result = new ArrayList();
                for (int i = 0; i < array.length(); i++) {
                    String string = array.getString(i);
                    BannerIdMatcher.addFourthGroupItems(string, list, result);
                    AdOrderDispatcher.matchVideo(string, list, result);
                    AdLoadParams adLoadParams = null;
                    // Here the bare key "vk" resolves the video entry under "r"; in the
                    // interstitial and native fills the same key resolves their own formats.
                    AdLoadParams vkParams = string.equals("vk") ? AdOrderDispatcher.resolveParams(AdFormat.VIDEO, "r", list) : string.startsWith("vk-v-") ? AdOrderDispatcher.resolveParams(AdFormat.VIDEO, string, list) : null;
                    if (vkParams != null) {
                        result.add(vkParams);
                    }
                    AdLoadParams pgParams = string.equals("pg-v") ? AdOrderDispatcher.resolveParams(AppIdSource.VIDEO, "r", list) : string.startsWith("pg-v-") ? AdOrderDispatcher.resolveParams(AppIdSource.VIDEO, string, list) : null;
                    if (pgParams != null) {
                        result.add(pgParams);
                    }
                    if (string.equals("mx-v")) {
                        adLoadParams = AdOrderDispatcher.resolveParams(AdHelper.VIDEO, "r", list);
                    } else if (string.startsWith("ma-v-")) {
                        adLoadParams = AdOrderDispatcher.resolveParams(AdHelper.VIDEO, string, list);
                    }
                    if (adLoadParams != null) {
                        result.add(adLoadParams);
                    }
                }
                // The list is replaced only after the whole array has been read, so a failure
                // partway through keeps the previous list.
                list.clear();
                list.addAll(result);
            } catch (Exception exc) {
                exc.printStackTrace();
            }
        }
    }

    /**
     * Same procedure for native requests, with native constants and the "-n" keys, including the
     * "in" lookup with its "in_m-n-" prefix.
     */
    public static void fillNativeIds(String str, ArrayList list) {
        if (str != null && !str.equals("")) {
            try {
                JSONArray array = new JSONArray(str);
                ArrayList result = new ArrayList();
                for (int i = 0; i < array.length(); i++) {
                    String string = array.getString(i);
                    BannerIdMatcher.addSecondGroupItems(string, list, result);
                    AdOrderDispatcher.matchNative(string, list, result);
                    AdLoadParams adLoadParams = null;
                    AdLoadParams vkParams = string.equals("vk") ? AdOrderDispatcher.resolveParams(AdFormat.NATIVE, "r", list) : string.startsWith("vk-n-") ? AdOrderDispatcher.resolveParams(AdFormat.NATIVE, string, list) : null;
                    if (vkParams != null) {
                        result.add(vkParams);
                    }
                    AdLoadParams pgParams = string.equals("pg-n") ? AdOrderDispatcher.resolveParams(AppIdSource.NATIVE, "r", list) : string.startsWith("pg-n-") ? AdOrderDispatcher.resolveParams(AppIdSource.NATIVE, string, list) : null;
                    if (pgParams != null) {
                        result.add(pgParams);
                    }
                    AdLoadParams inParams = string.equals("in-n") ? AdOrderDispatcher.resolveParams(AccountSource.NATIVE, "r", list) : string.startsWith("in_m-n-") ? AdOrderDispatcher.resolveParams(AccountSource.NATIVE, string, list) : null;
                    if (inParams != null) {
                        result.add(inParams);
                    }
                    if (string.equals("mx-n")) {
                        adLoadParams = AdOrderDispatcher.resolveParams(AdHelper.NATIVE, "r", list);
                    } else if (string.startsWith("ma-n-")) {
                        adLoadParams = AdOrderDispatcher.resolveParams(AdHelper.NATIVE, string, list);
                    }
                    if (adLoadParams != null) {
                        result.add(adLoadParams);
                    }
                }
                // After this, the list holds only entries whose keys appeared in the order, in the
                // order they were given.
                list.clear();
                list.addAll(result);
            } catch (Exception exc) {
                exc.printStackTrace();
            }
        }
    }

    /**
     * Unlike the other fills, this one has no per-network lookups of its own. Each key is handed
     * in turn to six matchers, so whatever the list ends up holding comes entirely from what those
     * matchers put into result.
     */
    public static void fillAllFormatIds(String str, ArrayList list) {
        if (str != null && !str.equals("")) {
            try {
                JSONArray array = new JSONArray(str);
                ArrayList result = new ArrayList();
                for (int i = 0; i < array.length(); i++) {
                    String string = array.getString(i);
                    BannerIdMatcher.addFirstGroupItems(string, list, result);
                    AdOrderDispatcher.matchAny(string, list, result);
                    SplashIdMatcher.match(string, list, result);
                    RewardIdMatcher.match(string, list, result);
                    StringDecoder.match(string, list, result);
                    MathUtils.match(string, list, result);
                }
                // A key that no matcher handles contributes nothing, so an order made only of
                // unknown keys empties the list.
                list.clear();
                list.addAll(result);
            } catch (Exception exc) {
                exc.printStackTrace();
            }
        }
    }

    // The request factory's names for the builders and order fillers above.
    public static void addInterstitialRequest(ArrayList list, StringToken unitToken, String key, AdPlacement type) {
        // This wrapper adds no checks of its own, because addPositionedItem already returns early
        // on a null token.
        addPositionedItem(list, unitToken, key, type);
    }

    public static void addNativeRequest(ArrayList list, NameToken unitToken, String key, AdLayoutConfig param) {
        addNativeItem(list, unitToken, key, param);
    }

    public static void addSplashRequest(ArrayList list, NumberToken unitToken, String key) {
        // The null check is needed here because addBannerItem reads the token's text without
        // testing the token first.
        if (unitToken != null) addBannerItem(list, unitToken, key);
    }

    public static void addBannerRequest(ArrayList list, NameToken unitToken, String key, AdLayoutConfig param) {
        // The null check sits here because addNativeChoicesItem reads the token's text without
        // testing the token first.
        if (unitToken != null) addNativeChoicesItem(list, unitToken, key, param);
    }

    public static void applyInterstitialOrder(String order, ArrayList list) {
        fillInterstitialIds(order, list);
    }

    public static void applyNativeOrder(String order, ArrayList list) {
        fillNativeIds(order, list);
    }

    /**
     * The banner order goes through the fill that consults every matcher group, rather than
     * through a per-network fill.
     */
    public static void applyBannerOrder(String order, ArrayList list) {
        fillAllFormatIds(order, list);
    }
}
