/*
 * Lets a script bridge drive the Ogury ad SDK: methodHandlers maps two decoded names to handlers
 * that cast their list arguments and attach interstitial or rewarded listeners, findClass turns an
 * event name into an Ogury SDK class, and sdkVersion reports the SDK version or null. Handler and
 * class names are built at runtime by two decoders, and each decoder guards its loop state with
 * its own lock. Each public and helper method also updates the two static counters, whose parity
 * selects branches in later calls.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.ViewConfiguration;

import com.ogury.ad.OguryInterstitialAd;
import com.ogury.ad.OguryInterstitialAdListener;
import com.ogury.ad.OguryReward;
import com.ogury.ad.OguryRewardedAd;
import com.ogury.ad.OguryRewardedAdListener;
import com.ogury.ad.interstitial.ui.InterstitialActivity;
import com.ogury.sdk.Ogury;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The namespace is passed unchanged to BridgeBase; this class adds only the Ogury-specific
 * handlers, class lookup and version.
 */
public final class OguryAdBridge extends BridgeBase {

    // Control-flow counters updated on every call
    private static int branchCounter;
    /**
     * Every update takes the value modulo 128, so both counters stay in the range 0 to 127 and
     * only their parity steers branches.
     */
    private static int stepCounter = 1;
    // Key, switches and lookup table used by the string decoders below
    private static long xorKey = -8376924420124770608L;
    private static boolean useChars = true;
    private static int charOffset = 3;
    /**
     * decodeTable checks this flag first, so while it is true the byte argument is used and the
     * chars and codes arguments are ignored.
     */
    private static boolean useBytes = true;
    private static char[] charTable = {};

    public OguryAdBridge(final String namespace) {
        super(namespace);
    }

    /**
     * Backs the first handler in methodHandlers; the listener is attached by
     * bindInterstitialListener, and the counters are updated before and after that call.
     */
    public static void setInterstitialListener(final OguryInterstitialAd ad, final OguryInterstitialAdListener listener) {
        branchCounter = (stepCounter + 51) % 128;
        bindInterstitialListener(ad, listener);
        int next = branchCounter + 83;
        stepCounter = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
    }

    /**
     * Backs the second handler in methodHandlers; the listener is attached by
     * bindRewardedListener, with counter updates on both sides.
     */
    public static void setRewardedListener(final OguryRewardedAd ad, final OguryRewardedAdListener listener) {
        stepCounter = (branchCounter + 67) % 128;
        bindRewardedListener(ad, listener);
        final int i = stepCounter + 31;
        branchCounter = i % 128;
        if (i % 2 != 0) {
            int trap = 9 / 0;
        }
    }

    @Override
    public final Map<String, BridgeHandler> methodHandlers() {
        // A new map is built on each call, so changes a caller makes to it do not carry into later
        // calls.
        final HashMap<String, BridgeHandler> map = new HashMap<>();
        // For any tap timeout below 65536 ms the shift term is 0, so the decoder receives a shift
        // of 127; the key is interned to keep one shared copy.
        map.put(decodeTable(null, 127 - (ViewConfiguration.getTapTimeout() >> 16), null,
                "")
                .intern(), new BridgeHandler() {
            @Override
            public final Object invoke(final List<Object> list, final ScriptCallback scriptCallback) {
                // Expects the ad at index 0 and its listener at index 1; a shorter list throws
                // IndexOutOfBoundsException, and wrong element types throw ClassCastException. The
                // callback is unused and the handler returns null.
                setInterstitialListener((OguryInterstitialAd) list.get(0), (OguryInterstitialAdListener) list.get(1));
                return null;
            }
        });
        // For any thread id below 4194304 the shift term is 0, so this key is also decoded with a
        // shift of 127.
        map.put(decodeTable(null, (android.os.Process.myTid() >> 22) + 127, null,
                "")
                .intern(), new BridgeHandler() {
            @Override
            public final Object invoke(final List<Object> list, final ScriptCallback scriptCallback) {
                setRewardedListener((OguryRewardedAd) list.get(0), (OguryRewardedAdListener) list.get(1));
                return null;
            }
        });
        stepCounter = (branchCounter + 85) % 128;
        return map;
    }

    @Override
    public final Class findClass(final String event) {
        stepCounter = (branchCounter + 13) % 128;
        // The hash only narrows the candidates; each case still confirms with equals, so a
        // different string that shares the hash gets index -1 and the method returns null.
        int hashCode = event.hashCode();
        // Starts at 2 because the 76142724 branch leaves index unchanged when it matches, which
        // later selects Ogury.class.
        int index = 2;
        switch (hashCode) {
            case -1704786309:
                if (event.equals(decodeTable(null, 127 - (android.os.Process.myPid() >> 22), null,
                        "")
                        .intern())) {
                    index = 1;
                    break;
                }
                index = -1;
                break;
            case -734879533:
                if (event.equals(decodeXor("",
                        KeyEvent.keyCodeFromString("") + 31517).intern())) {
                    int next = stepCounter + 33;
                    branchCounter = next % 128;
                    index = next % 2 != 0 ? 100 : 7;
                    break;
                }
                index = -1;
                break;
            case 76142724:
                if (event.equals(decodeTable(null, TextUtils.indexOf("", "", 0) + 127, null, "")
                        .intern())) {
                    stepCounter = (branchCounter + 69) % 128;
                    break;
                }
                index = -1;
                break;
            case 82913255:
                if (event.equals(decodeTable(null, TextUtils.getCapsMode("", 0, 0) + 127, null,
                        "")
                        .intern())) {
                    stepCounter = (branchCounter + 37) % 128;
                    index = 4;
                    break;
                }
                index = -1;
                break;
            case 186993737:
                {
                    // complexToFloat(0) gives 0.0, so the sign expression evaluates to 0 and the
                    // decoder key is 27847.
                    float complexToFloat = TypedValue.complexToFloat(0);
                    if (event.equals(decodeXor("",
                            27847 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1)).intern())) {
                        int next = stepCounter + 19;
                        branchCounter = next % 128;
                        index = next % 2 != 0 ? 31 : 6;
                        break;
                    }
                    index = -1;
                    break;
                }
            case 1169123445:
                if (event.equals(decodeTable(null, (byte) KeyEvent.getModifierMetaStateMask() + 128, null,
                        "")
                        .intern())) {
                    branchCounter = (stepCounter + 109) % 128;
                    index = 5;
                    break;
                }
                index = -1;
                break;
            case 1789379091:
                // getMirror('0') returns '0' (48) because the digit has no mirror, so the shift is
                // 48 + 79 = 127.
                if (event.equals(decodeTable(null, AndroidCharacter.getMirror('0') + 79, null,
                        "")
                        .intern())) {
                    branchCounter = (stepCounter + 33) % 128;
                    index = 3;
                    break;
                }
                index = -1;
                break;
            case 1866202823:
                if (event.equals(decodeXor("",
                        49439 - AndroidCharacter.getMirror('0')).intern())) {
                    index = 0;
                    break;
                }
                index = -1;
                break;
            default:
                index = -1;
                break;
        }
        // Indexes 0 and 1 both resolve to InterstitialActivity; -1 and any index not listed here
        // return null.
        switch (index) {
            case 0:
            case 1:
                return InterstitialActivity.class;
            case 2:
                return Ogury.class;
            case 3:
                return OguryInterstitialAd.class;
            case 4:
                return OguryInterstitialAdListener.class;
            case 5:
                return OguryRewardedAd.class;
            case 6:
                return OguryRewardedAdListener.class;
            case 7:
                return OguryReward.class;
            default:
                return null;
        }
    }

    /**
     * The listener is attached with the ad's own setListener, so a null ad throws
     * NullPointerException at that call.
     */
    private static void bindRewardedListener(final OguryRewardedAd ad, final OguryRewardedAdListener listener) {
        int next = branchCounter + 43;
        stepCounter = next % 128;
        int parity = next % 2;
        ad.setListener(listener);
        if (parity == 0) {
            throw null;
        }
        int after = stepCounter + 21;
        branchCounter = after % 128;
        if (after % 2 != 0) {
            int trap = 81 / 0;
        }
    }

    // Builds a string by reading the lookup table in reverse order, indexed by bytes, chars or codes
    private static String decodeTable(String chars, int shift, int[] codes, String bytes) {
        try {
            // getBytes is given a charset name and can throw a checked exception; the catch below
            // passes it to rethrow.
            byte[] byteData = (byte[]) (bytes != null ? bytes.getBytes("") : bytes);
            char[] charData = (char[]) (chars != null ? chars.toCharArray() : chars);
            String result;
            // The loop index and length live in shared static fields, so the lock keeps two
            // threads that decode at once from overwriting each other's position.
            synchronized (ReverseCipherState.lock) {
                char[] table = charTable;
                int offset = charOffset;
                if (useBytes) {
                    char[] out = new char[ReverseCipherState.length = byteData.length];
                    ReverseCipherState.index = 0;
                    while (ReverseCipherState.index < ReverseCipherState.length) {
                        int position = ReverseCipherState.index;
                        int last = ReverseCipherState.length - 1;
                        int current = ReverseCipherState.index;
                        // Output position i reads input element length-1-i, so the result comes
                        // out reversed; with three inputs, position 0 reads element 2. The byte
                        // path adds the shift to the table index, the other two paths subtract it,
                        // and every path then subtracts offset from the table char.
                        out[position] = (char) (table[byteData[last - current] + shift] - offset);
                        ReverseCipherState.index = current + 1;
                    }
                    // The byte and char paths return from inside the lock; only the codes path
                    // stores result and leaves the block first.
                    return new String(out);
                }
                if (useChars) {
                    char[] out = new char[ReverseCipherState.length = charData.length];
                    ReverseCipherState.index = 0;
                    while (ReverseCipherState.index < ReverseCipherState.length) {
                        int position = ReverseCipherState.index;
                        int last = ReverseCipherState.length - 1;
                        int current = ReverseCipherState.index;
                        out[position] = (char) (table[charData[last - current] - shift] - offset);
                        ReverseCipherState.index = current + 1;
                    }
                    return new String(out);
                }
                // Reached only when both flags are false; a null codes array then throws
                // NullPointerException, which the catch passes on.
                char[] out = new char[ReverseCipherState.length = codes.length];
                ReverseCipherState.index = 0;
                while (ReverseCipherState.index < ReverseCipherState.length) {
                    int position = ReverseCipherState.index;
                    int last = ReverseCipherState.length - 1;
                    int current = ReverseCipherState.index;
                    out[position] = (char) (table[codes[last - current] - shift] - offset);
                    ReverseCipherState.index = current + 1;
                }
                result = new String(out);
            }
            return result;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Attaches the listener directly through setListener and advances branchCounter from
     * stepCounter.
     */
    private static void bindInterstitialListener(final OguryInterstitialAd ad, final OguryInterstitialAdListener listener) {
        int next = stepCounter + 107;
        branchCounter = next % 128;
        int parity = next % 2;
        ad.setListener(listener);
        if (parity != 0) {
            int trap = 26 / 0;
        }
    }

    // XORs each char with its position times the given key and the class key
    private static String decodeXor(String s, int key) {
        char[] cs = (char[]) (s != null ? s.toCharArray() : s);
        // Key and index are held in shared static fields, so the lock keeps concurrent decodes
        // from mixing their state.
        synchronized (XorCipherState.lock) {
            XorCipherState.key = key;
            char[] out = new char[cs.length];
            XorCipherState.index = 0;
            while (true) {
                int index = XorCipherState.index;
                if (index >= cs.length) {
                    return new String(out);
                }
                // By Java precedence this is cs[i] ^ (key * i) ^ xorKey, and the char cast keeps
                // only the low 16 bits. At position 0 the term key * 0 is 0, so only xorKey
                // changes that char.
                out[index] = (char) (int) (cs[index] ^ XorCipherState.key * index ^ xorKey);
                XorCipherState.index++;
            }
        }
    }

    @Override
    public final String sdkVersion() {
        // Any Throwable raised while asking Ogury for its version makes this method return null
        // instead of failing, for example a missing class at runtime.
        int next = OguryAdBridge.stepCounter + 87;
        branchCounter = next % 128;
        int parity = next % 2;
        String s;
        try {
            if (parity != 0) {
                Ogury.getSdkVersion();
                throw null;
            }
            s = Ogury.getSdkVersion();
        } catch (Throwable ignored) {
            return null;
        }
        branchCounter = (OguryAdBridge.stepCounter + 123) % 128;
        return s;
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast lets the compiler treat the throw as T, so callers can write throw
        // rethrow(e) to satisfy return checks; the method never returns normally.
        throw (T) thrown;
    }
}
