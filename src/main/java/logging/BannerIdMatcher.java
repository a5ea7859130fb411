/*
 * Maps an ad configuration key to an ad load request for one ad format and appends any match to
 * the caller's list. Each add method compares the key with three fixed short keys for its format,
 * which pass a one-letter code h, m or r to AdOrderDispatcher.findMatchingRequest. It also tests
 * two prefixes, which pass the whole key instead. Unknown keys and empty lookups add nothing. Two
 * helpers write messages straight to standard error.
 */
package logging;

import ad.model.AdLoadParams;

import app.ads2.AdOrderDispatcher;
import app.rewardad.AdEventReporter;

import java.util.ArrayList;

/**
 * Holds no state: every method is static and writes only to the list it is given.
 */
public final class BannerIdMatcher {

    /**
     * a-b-* keys map to BANNER and a-n-* keys to NATIVE_BANNER, so a-n-m gives a NATIVE_BANNER
     * lookup with code m. The key must be non-null, since equals is called on it.
     */
    public static void addFirstGroupItems(String key, ArrayList orderKeys, ArrayList result) {
        AdLoadParams adLoadParams;

        if (key.equals("a-b-h")) {
            adLoadParams = AdOrderDispatcher.findMatchingRequest(AdEventReporter.BANNER, "h", orderKeys);
        } else if (key.equals("a-b-m")) {
            adLoadParams = AdOrderDispatcher.findMatchingRequest(AdEventReporter.BANNER, "m", orderKeys);
        } else if (key.equals("a-b-r")) {
            adLoadParams = AdOrderDispatcher.findMatchingRequest(AdEventReporter.BANNER, "r", orderKeys);
        } else if (key.equals("a-n-h")) {
            adLoadParams = AdOrderDispatcher.findMatchingRequest(AdEventReporter.NATIVE_BANNER, "h", orderKeys);
        } else if (key.equals("a-n-m")) {
            adLoadParams = AdOrderDispatcher.findMatchingRequest(AdEventReporter.NATIVE_BANNER, "m", orderKeys);
        } else if (key.equals("a-n-r")) {
            adLoadParams = AdOrderDispatcher.findMatchingRequest(AdEventReporter.NATIVE_BANNER, "r", orderKeys);
        } else if (key.startsWith("am1-nb-") || key.startsWith("admob-nb-")) {
            adLoadParams = AdOrderDispatcher.findMatchingRequest(AdEventReporter.NATIVE_BANNER, key, orderKeys);
        } else if (key.startsWith("am1-b-") || key.startsWith("admob-b-")) {
            adLoadParams = AdOrderDispatcher.findMatchingRequest(AdEventReporter.BANNER, key, orderKeys);
        } else {
            adLoadParams = null;
        }

        // A null lookup result leaves the list as it was; a match is appended after any items
        // already there.
        if (adLoadParams != null) {
            result.add(adLoadParams);
        }
    }

    /**
     * Interstitial keys a-i-h, a-i-m and a-i-r and the am1-i- and admob-i- prefixes all map to
     * INTERSTITIAL.
     */
    public static void addInterstitialItems(String key, ArrayList orderKeys, ArrayList result) {
        AdLoadParams adLoadParams;

        if (key.equals("a-i-h")) {
            adLoadParams = AdOrderDispatcher.findMatchingRequest(AdEventReporter.INTERSTITIAL, "h", orderKeys);
        } else if (key.equals("a-i-m")) {
            adLoadParams = AdOrderDispatcher.findMatchingRequest(AdEventReporter.INTERSTITIAL, "m", orderKeys);
        } else if (key.equals("a-i-r")) {
            adLoadParams = AdOrderDispatcher.findMatchingRequest(AdEventReporter.INTERSTITIAL, "r", orderKeys);
        } else if (key.startsWith("am1-i-") || key.startsWith("admob-i-")) {
            adLoadParams = AdOrderDispatcher.findMatchingRequest(AdEventReporter.INTERSTITIAL, key, orderKeys);
        } else {
            adLoadParams = null;
        }

        if (adLoadParams != null) {
            result.add(adLoadParams);
        }
    }

    /**
     * The a-n-* keys are also handled by addFirstGroupItems, but here they map to NATIVE rather
     * than NATIVE_BANNER, so the format depends on which method is called.
     */
    public static void addSecondGroupItems(String key, ArrayList orderKeys, ArrayList result) {
        AdLoadParams adLoadParams;

        if (key.equals("a-n-h")) {
            adLoadParams = AdOrderDispatcher.findMatchingRequest(AdEventReporter.NATIVE, "h", orderKeys);
        } else if (key.equals("a-n-m")) {
            adLoadParams = AdOrderDispatcher.findMatchingRequest(AdEventReporter.NATIVE, "m", orderKeys);
        } else if (key.equals("a-n-r")) {
            adLoadParams = AdOrderDispatcher.findMatchingRequest(AdEventReporter.NATIVE, "r", orderKeys);
        } else if (key.startsWith("am1-n-") || key.startsWith("admob-n-")) {
            adLoadParams = AdOrderDispatcher.findMatchingRequest(AdEventReporter.NATIVE, key, orderKeys);
        } else {
            adLoadParams = null;
        }

        if (adLoadParams != null) {
            result.add(adLoadParams);
        }
    }

    /**
     * a-s-* keys and the am1-o- and admob-o- prefixes map to OPEN.
     */
    public static void addThirdGroupItems(String key, ArrayList orderKeys, ArrayList result) {
        AdLoadParams adLoadParams;

        if (key.equals("a-s-h")) {
            adLoadParams = AdOrderDispatcher.findMatchingRequest(AdEventReporter.OPEN, "h", orderKeys);
        } else if (key.equals("a-s-m")) {
            adLoadParams = AdOrderDispatcher.findMatchingRequest(AdEventReporter.OPEN, "m", orderKeys);
        } else if (key.equals("a-s-r")) {
            adLoadParams = AdOrderDispatcher.findMatchingRequest(AdEventReporter.OPEN, "r", orderKeys);
        } else if (key.startsWith("am1-o-") || key.startsWith("admob-o-")) {
            adLoadParams = AdOrderDispatcher.findMatchingRequest(AdEventReporter.OPEN, key, orderKeys);
        } else {
            adLoadParams = null;
        }

        if (adLoadParams != null) {
            result.add(adLoadParams);
        }
    }

    /**
     * a-v-* keys and the am1-v- and admob-v- prefixes map to VIDEO.
     */
    public static void addFourthGroupItems(String key, ArrayList orderKeys, ArrayList result) {
        AdLoadParams adLoadParams;

        if (key.equals("a-v-h")) {
            adLoadParams = AdOrderDispatcher.findMatchingRequest(AdEventReporter.VIDEO, "h", orderKeys);
        } else if (key.equals("a-v-m")) {
            adLoadParams = AdOrderDispatcher.findMatchingRequest(AdEventReporter.VIDEO, "m", orderKeys);
        } else if (key.equals("a-v-r")) {
            adLoadParams = AdOrderDispatcher.findMatchingRequest(AdEventReporter.VIDEO, "r", orderKeys);
        } else if (key.startsWith("am1-v-") || key.startsWith("admob-v-")) {
            adLoadParams = AdOrderDispatcher.findMatchingRequest(AdEventReporter.VIDEO, key, orderKeys);
        } else {
            adLoadParams = null;
        }

        if (adLoadParams != null) {
            result.add(adLoadParams);
        }
    }

    /**
     * Prefixes the message with SLF4J: and prints it to standard error, bypassing any logger.
     */
    public static final void printInternal(String msg) {
        StringBuilder sb = new StringBuilder();
        sb.append("SLF4J: ");
        sb.append(msg);
        System.err.println(sb.toString());
    }

    /**
     * Prints the message and a fixed header line, then the stack trace; printStackTrace without
     * arguments also writes to standard error.
     */
    public static final void printInternalError(String msg, Throwable throwable) {
        System.err.println(msg);
        System.err.println("Reported exception:");
        throwable.printStackTrace();
    }
}
