/*
 * Exposes parts of the Moloco ad SDK to a bridge layer that calls Java by name. getFunctionMap
 * registers three handlers: one returns the Moloco singleton, one reads a Banner's show listener
 * and one replaces it. findClassByName resolves a name to a Moloco SDK class, and getBuildVersion
 * reads a static field of the SDK's BuildConfig reflectively. The map keys, class names and field
 * name are built at runtime by decodeChars and decodeLookup, which share the static key fields and
 * lock on shared cipher state. Every entry point also advances the two static counters stateSeed
 * and stateCounter, and their parity picks which branch runs.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.graphics.Color;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.moloco.sdk.BuildConfig;
import com.moloco.sdk.publisher.AdFormatType;
import com.moloco.sdk.publisher.AdShowListener;
import com.moloco.sdk.publisher.Banner;
import com.moloco.sdk.publisher.BannerAdShowListener;
import com.moloco.sdk.publisher.FullscreenAd;
import com.moloco.sdk.publisher.InterstitialAd;
import com.moloco.sdk.publisher.InterstitialAdShowListener;
import com.moloco.sdk.publisher.MediationInfo;
import com.moloco.sdk.publisher.Moloco;
import com.moloco.sdk.publisher.MolocoAd;
import com.moloco.sdk.publisher.RewardedInterstitialAd;
import com.moloco.sdk.publisher.RewardedInterstitialAdShowListener;
import com.moloco.sdk.publisher.init.MolocoInitParams;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.MraidActivity;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.staticrenderer.StaticAdActivity;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.VastActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class MolocoBridge extends BridgeBase {

    public static Object getMolocoObject() {
        // The counter is advanced before the singleton is fetched, so each bridge call moves the
        // shared state; for example, stateSeed 1 gives 86, stored as 86 % 128 = 86.
        int i = stateSeed + 85;
        stateCounter = i % 128;
        if (i % 2 != 0) {
            getMolocoInstance();
            throw null;
        }
        return getMolocoInstance();
    }

    /**
     * stateCounter and stateSeed are kept in 0..127 by every update's % 128, and methods write one
     * from the other, so call order changes which parity branch later calls take.
     */
    private static int stateCounter = 0;

    public MolocoBridge(String str) {
        super(str);
    }

    /**
     * Picks the first decodeLookup mode, which reads the encoded bytes; this class never writes
     * it, so the other two modes are reached only if it is false.
     */
    private static boolean forwardMode = true;

    /**
     * Entry point for the second function-map handler; the listener comes from readAdShowListener,
     * which calls Banner.getAdShowListener directly.
     */
    public static BannerAdShowListener getAdShowListener(Banner banner) {
        int i = stateSeed + 99;
        stateCounter = i % 128;
        int i1 = i % 2;
        BannerAdShowListener readAdShowListener = readAdShowListener(banner);
        if (i1 != 0) {
            int i2 = 93 / 0;
        }
        // The second counter update uses the value that readAdShowListener has just written to
        // stateCounter, so the two methods must run in this order to keep the shared sequence
        // consistent.
        int i2 = stateCounter + 17;
        stateSeed = i2 % 128;
        if (i2 % 2 == 0) {
            throw null;
        }
        return readAdShowListener;
    }

    /**
     * Checked only when forwardMode is false; it selects the mode that reads the characters of the
     * string argument, and otherwise the int array is used.
     */
    private static boolean reverseMode = true;

    private static int stateSeed = 1;

    /**
     * offsetSeed, mixKey and xorKey are XOR masks applied, in that order, to every character that
     * decodeChars produces.
     */
    private static long offsetSeed = 0;

    /**
     * Both branches return the Kotlin-style object singleton Moloco.INSTANCE, typed as Object so
     * the bridge can hand it on without knowing the SDK type.
     */
    private static Object getMolocoInstance() {
        int i = stateSeed + 7;
        stateCounter = i % 128;
        Moloco moloco;
        if (i % 2 != 0) {
            moloco = Moloco.INSTANCE;
            int i1 = 44 / 0;
        } else {
            moloco = Moloco.INSTANCE;
        }
        return moloco;
    }

    private static int mixKey = 0;

    private static char xorKey = '\ueaa2';

    /**
     * Subtracted from each alphabet entry that decodeLookup reads, so the output character is
     * table[position] minus this value.
     */
    private static int shiftKey = 113;

    /**
     * Lookup table indexed by an encoded value plus or minus the caller's offset; decodeLookup
     * reads it under its lock but never writes it.
     */
    private static char[] alphabet = new char[] {};

    @Override
    public final String getBuildVersion() {
        int i = stateCounter + 67;
        stateSeed = i % 128;
        int i1 = i % 2;
        try {
            Invoker fieldCache;
            Class<BuildConfig> cls;
            String name;
            // Both branches differ only in the arguments they compute for decodeChars, which
            // passes them on as the key character and the seed offset.
            if (i1 == 0) {
                fieldCache = ReflectionHolder.getInstance().getFieldCache();
                cls = BuildConfig.class;
                name = decodeChars("", (char) KeyEvent.normalizeMetaState(1), "", -2036216224 / View.MeasureSpec.getMode(1), "");
            } else {
                fieldCache = ReflectionHolder.getInstance().getFieldCache();
                cls = BuildConfig.class;
                name = decodeChars("", (char) KeyEvent.normalizeMetaState(0), "", -2036216224 - View.MeasureSpec.getMode(0), "");
            }
            // intern() makes the name the canonical pooled String, which a cache keyed by identity
            // would need.
            return fieldCache.readStaticField(cls, name.intern());
        } catch (Throwable th) {
            return null;
        }
    }

    /**
     * Stores the listener on the Banner via assignAdShowListener; the counters are updated before
     * and after, so their final values depend on both steps.
     */
    public static void setAdShowListener(Banner banner, BannerAdShowListener bannerAdShowListener) {
        stateSeed = (stateCounter + 103) % 128;
        assignAdShowListener(banner, bannerAdShowListener);
        stateCounter = (stateSeed + 3) % 128;
    }

    @Override
    public final Map<String, BridgeHandler> getFunctionMap() {
        HashMap<String, BridgeHandler> map = new HashMap<>();
        map.put(decodeLookup(null, 127 - TextUtils.getOffsetBefore("", 0), null, "").intern(), new BridgeHandler() {
            @Override
            public final Object invoke(List<Object> list, ScriptCallback scriptCallback) {
                return MolocoBridge.getMolocoObject();
            }
        });
        map.put(decodeLookup(null, 127 - View.resolveSize(0, 0), null, "").intern(), new BridgeHandler() {
            @Override
            public final Object invoke(List<Object> list, ScriptCallback scriptCallback) {
                // The first list element must be a Banner, otherwise the cast throws
                // ClassCastException; an empty list makes get(0) throw.
                return MolocoBridge.getAdShowListener((Banner) list.get(0));
            }
        });
        map.put(decodeLookup(null, TextUtils.indexOf("", "", 0) + 127, null, "").intern(), new BridgeHandler() {
            @Override
            public final Object invoke(List<Object> list, ScriptCallback scriptCallback) {
                // Expects the Banner at index 0 and the listener at index 1; the handler returns
                // null because setting has no result.
                MolocoBridge.setAdShowListener((Banner) list.get(0), (BannerAdShowListener) list.get(1));
                return null;
            }
        });
        int i = stateSeed + 13;
        stateCounter = i % 128;
        if (i % 2 != 0) {
            throw null;
        }
        return map;
    }

    @Override
    public final Class findClassByName(String str) {
        int hashCode = str.hashCode();
        // Default index 8 is kept only by the -1435839138 case when its name matches, so that name
        // resolves to FullscreenAd.
        int i = 8;
        // Matching by hashCode first is only a fast filter; each case still compares the full text
        // with equals, because different strings can share a hash.
        switch (hashCode) {
            case -1984684559: {
                long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                if (str.equals(decodeLookup(null, (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 126, null, "").intern())) {
                    stateSeed = (stateCounter + 59) % 128;
                    i = 1;
                    break;
                }
                i = -1;
                break;
            }
            case -1940439161:
                if (str.equals(decodeChars("", (char) (23527 - Gravity.getAbsoluteGravity(0, 0)), "", -1 - TextUtils.lastIndexOf("", '0'), "").intern())) {
                    i = 0;
                    break;
                }
                i = -1;
                break;
            case -1921270373:
                if (str.equals(decodeLookup(null, 126 - TextUtils.indexOf("", '0', 0), null, "").intern())) {
                    stateCounter = (stateSeed + 45) % 128;
                    i = 18;
                    break;
                }
                i = -1;
                break;
            case -1483746188: {
                float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                if (!str.equals(decodeChars("", (char) (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1), "", TextUtils.indexOf("", "", 0, 0), "").intern())) {
                    i = -1;
                    break;
                }
                i = 3;
                break;
            }
            case -1473265726: {
                char c = (char) (796 - (ViewConfiguration.getScrollBarFadeDuration() >> 16));
                long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                if (str.equals(decodeChars("", c, "", (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1) - 612814798, "").intern())) {
                    i = 6;
                    break;
                }
                i = -1;
                break;
            }
            case -1435839138:
                if (str.equals(decodeLookup(null, ExpandableListView.getPackedPositionType(0L) + 127, null, "").intern())) {
                    break;
                }
                i = -1;
                break;
            case -1413560652:
                if (str.equals(decodeLookup(null, TextUtils.indexOf("", '0') + 128, null, "").intern())) {
                    i = 4;
                    break;
                }
                i = -1;
                break;
            case -1323289850:
                if (str.equals(decodeChars("", (char) (22483 - TextUtils.indexOf("", "", 0, 0)), "", -1833960089 - Color.blue(0), "").intern())) {
                    // The index here depends on the counter's parity: an odd sum gives 20, which
                    // the second switch does not list, so null is returned; an even sum gives 17,
                    // which is StaticAdActivity.
                    int i1 = stateSeed + 15;
                    stateCounter = i1 % 128;
                    i = i1 % 2 != 0 ? 20 : 17;
                    break;
                }
                i = -1;
                break;
            case -789262976: {
                long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                if (str.equals(decodeChars("", (char) (17448 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1)), "", ViewConfiguration.getWindowTouchSlop() >> 8, "").intern())) {
                    i = 16;
                    break;
                }
                i = -1;
                break;
            }
            case -671875674:
                if (str.equals(decodeChars("", (char) (54963 - Color.red(0)), "", 578037470 - TextUtils.indexOf("", ""), "").intern())) {
                    int i1 = stateCounter + 101;
                    stateSeed = i1 % 128;
                    // An even sum gives 54, which is not a listed index, so the lookup returns
                    // null; an odd sum gives 11, which is MediationInfo.
                    i = i1 % 2 == 0 ? 54 : 11;
                    break;
                }
                i = -1;
                break;
            case -556413696:
                if (str.equals(decodeLookup(null, 127 - (ViewConfiguration.getDoubleTapTimeout() >> 16), null, "").intern())) {
                    stateSeed = (stateCounter + 61) % 128;
                    i = 10;
                    break;
                }
                i = -1;
                break;
            case -543102915:
                if (str.equals(decodeLookup(null, (ViewConfiguration.getPressedStateDuration() >> 16) + 127, null, "").intern())) {
                    i = 12;
                    break;
                }
                i = -1;
                break;
            case -517600968:
                if (str.equals(decodeLookup(null, AndroidCharacter.getMirror('0') + 79, null, "").intern())) {
                    int i1 = stateSeed + 75;
                    stateCounter = i1 % 128;
                    i = i1 % 2 != 0 ? 71 : 15;
                    break;
                }
                i = -1;
                break;
            case -316379660: {
                long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                if (str.equals(decodeLookup(null, (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1) + 128, null, "").intern())) {
                    i = 2;
                    break;
                }
                i = -1;
                break;
            }
            case 320151695:
                if (!str.equals(decodeChars("", (char) ((ViewConfiguration.getKeyRepeatTimeout() >> 16) + 54465), "", ViewConfiguration.getDoubleTapTimeout() >> 16, "").intern())) {
                    i = -1;
                    break;
                }
                i = 9;
                break;
            case 664452134:
                if (str.equals(decodeLookup(null, (ViewConfiguration.getFadingEdgeLength() >> 16) + 127, null, "").intern())) {
                    i = 19;
                    break;
                }
                i = -1;
                break;
            case 704479150:
                if (str.equals(decodeChars("", (char) View.MeasureSpec.getSize(0), "", ExpandableListView.getPackedPositionType(0L), "").intern())) {
                    i = 13;
                    break;
                }
                i = -1;
                break;
            case 1395486086: {
                long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                if (str.equals(decodeChars("", (char) ((packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1) + 63455), "", TextUtils.getCapsMode("", 0, 0) - 594732180, "").intern())) {
                    i = 14;
                    break;
                }
                i = -1;
                break;
            }
            case 1928690944:
                if (str.equals(decodeLookup(null, 127 - TextUtils.indexOf("", "", 0), null, "").intern())) {
                    int i1 = stateSeed + 103;
                    stateCounter = i1 % 128;
                    i = i1 % 2 != 0 ? 70 : 7;
                    break;
                }
                i = -1;
                break;
            case 1982491468: {
                long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                if (str.equals(decodeLookup(null, 128 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1), null, "").intern())) {
                    i = 5;
                    break;
                }
                i = -1;
                break;
            }
            default:
                i = -1;
                break;
        }
        // Several indices share a class (5 and 6 are Banner, 14 and 15 MraidActivity, 16 and 17
        // StaticAdActivity, 18 and 19 VastActivity), so different names can resolve to the same
        // type.
        switch (i) {
            case 0:
                return MolocoInitParams.class;
            case 1:
                return Moloco.class;
            case 2:
                return MolocoAd.class;
            case 3:
                return AdFormatType.class;
            case 4:
                return AdShowListener.class;
            case 5:
            case 6:
                return Banner.class;
            case 7:
                return BannerAdShowListener.class;
            case 8:
                return FullscreenAd.class;
            case 9:
                return InterstitialAd.class;
            case 10:
                return InterstitialAdShowListener.class;
            case 11:
                return MediationInfo.class;
            case 12: {
                Class<RewardedInterstitialAd> cls = RewardedInterstitialAd.class;
                int i1 = stateSeed + 69;
                stateCounter = i1 % 128;
                if (i1 % 2 != 0) {
                    int i2 = 73 / 0;
                }
                return cls;
            }
            case 13:
                return RewardedInterstitialAdShowListener.class;
            case 14:
            case 15:
                return MraidActivity.class;
            case 16:
            case 17:
                return StaticAdActivity.class;
            case 18:
            case 19:
                return VastActivity.class;
            // Covers -1 from a failed match as well as indices that no case lists.
            default:
                return null;
        }
    }

    // Decodes an obfuscated string with a rolling character key.
    private static String decodeChars(String str, char c, String str2, int i, String str3) {
        // Null arguments become null arrays here; the clones inside the lock then need non-null
        // arrays, with at least one key char and three seed chars.
        char[] keyChars = str3 != null ? str3.toCharArray() : null;
        char[] seedChars = str2 != null ? str2.toCharArray() : null;
        char[] encodedChars = str != null ? str.toCharArray() : null;
        // Locked because CharCipherState.index and current are static and shared by every caller;
        // two threads decoding together would corrupt each other's position.
        synchronized (CharCipherState.lock) {
            char[] cArr = keyChars.clone();
            char[] cArr2 = seedChars.clone();
            // The key and seed arrays are clones, so the adjustments made here and the rolling
            // updates in the loop never change the caller's strings.
            cArr[0] = (char) (c ^ cArr[0]);
            cArr2[2] += (char) i;
            int length = encodedChars.length;
            char[] cArr3 = new char[length];
            CharCipherState.index = 0;
            while (CharCipherState.index < length) {
                int index = CharCipherState.index;
                char seed = cArr2[(index + 2) % 4];
                // Linear-congruential step over four rolling slots; for example, key 2 and seed 5
                // give (2 * 32718 + 5) % 65535 = 65441.
                char current = (char) (((cArr[index % 4] * 32718) + seed) % 65535);
                CharCipherState.current = current;
                // The carry is the quotient of the same sum over 65535; with the example above, (2
                // * 32718 + 5) / 65535 = 0, and it becomes the seed two steps later.
                cArr2[(index + 3) % 4] = (char) (((cArr[(index + 3) % 4] * 32718) + seed) / 65535);
                cArr[(index + 3) % 4] = current;
                // The output char is the input XORed with the rolling value and then with the
                // three static masks; XOR is its own inverse, so encoding uses the same sequence.
                cArr3[index] = (char) (encodedChars[index] ^ current);
                cArr3[index] = (char) (cArr3[index] ^ offsetSeed);
                cArr3[index] = (char) (cArr3[index] ^ mixKey);
                cArr3[index] = (char) (cArr3[index] ^ xorKey);
                CharCipherState.index = index + 1;
            }
            return new String(cArr3);
        }
    }

    // Decodes an obfuscated string by reversing it through the lookup alphabet.
    private static String decodeLookup(String str, int i, int[] iArr, String str2) {
        try {
            // String.getBytes(String) looks up the charset by name and throws
            // UnsupportedEncodingException for a name it does not know; the catch passes any such
            // exception on through rethrow.
            byte[] encodedBytes = str2 != null ? str2.getBytes("") : null;
            char[] encodedChars = str != null ? str.toCharArray() : null;
            // Locked because the loop position and length live in static LookupCipherState fields
            // shared by all callers.
            synchronized (LookupCipherState.lock) {
                char[] table = alphabet;
                int shift = shiftKey;
                if (forwardMode) {
                    LookupCipherState.length = encodedBytes.length;
                    char[] cArr = new char[LookupCipherState.length];
                    LookupCipherState.index = 0;
                    while (LookupCipherState.index < LookupCipherState.length) {
                        int index = LookupCipherState.index;
                        // Reads the input from its end, so output position 0 uses the last byte;
                        // for length 3, index 0 reads encodedBytes[2]. Here the offset i is added
                        // to the byte, while the other two modes subtract it.
                        cArr[index] = (char) (table[encodedBytes[(LookupCipherState.length - 1) - index] + i] - shift);
                        LookupCipherState.index = index + 1;
                    }
                    return new String(cArr);
                }
                if (reverseMode) {
                    LookupCipherState.length = encodedChars.length;
                    char[] cArr2 = new char[LookupCipherState.length];
                    LookupCipherState.index = 0;
                    while (LookupCipherState.index < LookupCipherState.length) {
                        int index = LookupCipherState.index;
                        // Same reversed walk, but over the characters of str with the offset
                        // subtracted; a table index outside the alphabet throws
                        // ArrayIndexOutOfBoundsException.
                        cArr2[index] = (char) (table[encodedChars[(LookupCipherState.length - 1) - index] - i] - shift);
                        LookupCipherState.index = index + 1;
                    }
                    return new String(cArr2);
                }
                // Used only when both mode flags are false; it takes its values from the int
                // array, which must not be null.
                LookupCipherState.length = iArr.length;
                char[] cArr3 = new char[LookupCipherState.length];
                LookupCipherState.index = 0;
                while (LookupCipherState.index < LookupCipherState.length) {
                    int index = LookupCipherState.index;
                    cArr3[index] = (char) (table[iArr[(LookupCipherState.length - 1) - index] - i] - shift);
                    LookupCipherState.index = index + 1;
                }
                return new String(cArr3);
            }
        } catch (Throwable th) {
            // Whatever was caught is passed on unchanged, not wrapped, so the caller sees the
            // original exception type.
            throw rethrow(th);
        }
    }

    /**
     * Counters move before and after the SDK call; if setAdShowListener throws, the second update
     * is skipped.
     */
    private static void assignAdShowListener(Banner banner, BannerAdShowListener bannerAdShowListener) {
        stateCounter = (stateSeed + 15) % 128;
        banner.setAdShowListener(bannerAdShowListener);
        stateSeed = (stateCounter + 5) % 128;
    }

    /**
     * An odd counter sum takes the first branch; the result comes straight from
     * Banner.getAdShowListener, with no caching here.
     */
    private static BannerAdShowListener readAdShowListener(Banner banner) {
        int i = stateSeed + 61;
        stateCounter = i % 128;
        if (i % 2 != 0) {
            banner.getAdShowListener();
            throw null;
        }
        return banner.getAdShowListener();
    }

    /**
     * T is erased at run time, so the cast does nothing and th is thrown unchanged; a checked
     * exception therefore escapes without a throws clause, and the RuntimeException return type
     * lets callers write throw rethrow(th).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }
}
