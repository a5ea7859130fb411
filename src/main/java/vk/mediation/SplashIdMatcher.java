package vk.mediation;

import java.util.ArrayList;

import ad.model.AdLoadParams;
import app.ads2.AdOrderDispatcher;

/**
 * Resolves one VK key of a banner order: "vk" is the native card ("r" tier), "vk-nbn" and "vk-b"
 * the native banner ("r" tier); "vk-n-" and "vk-nb-" keys name their own entries. Any other key
 * adds nothing.
 */
public final class SplashIdMatcher {
    private SplashIdMatcher() {
    }

    public static void match(String key, ArrayList orderKeys, ArrayList result) {
        AdLoadParams adLoadParams = null;
        if (key.equals("vk")) {
            adLoadParams = AdOrderDispatcher.findMatchingRequest(AdFormat.APP_SUBMIT, "r", orderKeys);
        } else if (key.equals("vk-nbn") || key.equals("vk-b")) {
            adLoadParams = AdOrderDispatcher.findMatchingRequest(AdFormat.APP_OPEN, "r", orderKeys);
        } else if (key.startsWith("vk-nb-")) {
            adLoadParams = AdOrderDispatcher.findMatchingRequest(AdFormat.APP_OPEN, key, orderKeys);
        } else if (key.startsWith("vk-n-")) {
            adLoadParams = AdOrderDispatcher.findMatchingRequest(AdFormat.APP_SUBMIT, key, orderKeys);
        }
        if (adLoadParams != null) {
            result.add(adLoadParams);
        }
    }
}
