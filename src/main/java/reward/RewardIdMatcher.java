package reward;

import java.util.ArrayList;

import ad.model.AdLoadParams;
import ads.pangle.reward.AppIdSource;
import app.ads2.AdOrderDispatcher;

/**
 * Resolves one Pangle key of a banner order: "pg-nb" is the native banner ("r" tier) and "pg-nb-"
 * keys name their own entries. Any other key adds nothing.
 */
public final class RewardIdMatcher {
    private RewardIdMatcher() {
    }

    public static void match(String key, ArrayList orderKeys, ArrayList result) {
        AdLoadParams adLoadParams = null;
        if (key.equals("pg-nb")) {
            adLoadParams = AdOrderDispatcher.findMatchingRequest(AppIdSource.NATIVE_BANNER, "r", orderKeys);
        } else if (key.startsWith("pg-nb-")) {
            adLoadParams = AdOrderDispatcher.findMatchingRequest(AppIdSource.NATIVE_BANNER, key, orderKeys);
        }
        if (adLoadParams != null) {
            result.add(adLoadParams);
        }
    }
}
