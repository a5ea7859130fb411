/*
 * Exposes a fixed set of calls into the GDT ad SDK to a script bridge. It does this through two
 * routes. resolveClass maps a string name to one of the SDK's classes. getBridgeHandlers returns
 * named handlers, and each casts its first argument and forwards to a public static getter. Each
 * getter delegates to a private reader that makes the actual SDK call. Every lookup name is
 * rebuilt at run time by decodeString or decodeName, and both hold a shared lock while they work.
 * Almost every method also advances the static counters phase and phaseNext modulo 128, so these
 * counters are shared state across all calls.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.media.AudioTrack;
import android.os.Process;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.qq.e.ads.ADActivity;
import com.qq.e.ads.DialogActivity;
import com.qq.e.ads.LandscapeADActivity;
import com.qq.e.ads.LiteAbstractAD;
import com.qq.e.ads.PortraitADActivity;
import com.qq.e.ads.RewardvideoLandscapeADActivity;
import com.qq.e.ads.RewardvideoPortraitADActivity;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.adevent.ADEvent;
import com.qq.e.comm.adevent.ADListener;
import com.qq.e.comm.constants.LoadAdParams;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.IGDTAdManager;
import com.qq.e.comm.managers.status.APPStatus;
import com.qq.e.comm.managers.status.SDKStatus;
import com.qq.e.comm.pi.ACTD;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class GdtBridgeHandler extends BridgeBase {
    /**
     * Static counters updated by most methods in this class; each update adds a constant and
     * reduces modulo 128, so both stay in 0..127.
     */
    private static int phase = 1;
    private static int phaseNext;
    /**
     * Flags that decodeName checks in order to choose its input: the byte source first, then the
     * char source, then the int array.
     */
    private static boolean useByteSource = true;
    /**
     * Key that decodeString multiplies by each character's position; only the low 16 bits of each
     * product affect the result, because the XOR is narrowed to char.
     */
    private static long xorKey = -3082129335156641562L;
    private static boolean useCharSource = true;
    /**
     * decodeName reads each output character from decodeTable at a computed index and then
     * subtracts decodeOffset from the looked-up value.
     */
    private static int decodeOffset = 294;
    private static char[] decodeTable = {};

    public GdtBridgeHandler(String str) {
        super(str);
    }

    /**
     * Returns the SDK's ad manager by delegating to fetchAdManager, with the phase counters
     * stepped before and after the call.
     */
    public static IGDTAdManager obtainAdManager() {
        phaseNext = (phase + 65) % 128;
        IGDTAdManager fetchAdManager = fetchAdManager();
        phase = (phaseNext + 121) % 128;
        return fetchAdManager;
    }

    /**
     * Returns the interstitial's extension map as read by readInterstitialExt; the bridge handler
     * for UnifiedInterstitialAD arguments calls this.
     */
    public static Map getInterstitialExtras(UnifiedInterstitialAD unifiedInterstitialAD) {
        phaseNext = (phase + 117) % 128;
        Map readInterstitialExt = readInterstitialExt(unifiedInterstitialAD);
        int i = phaseNext + 83;
        phase = i % 128;
        if (i % 2 == 0) {
            throw null;
        }
        return readInterstitialExt;
    }

    /**
     * Returns the extra-info map of any LiteAbstractAD through readExtraInfo; the bridge reaches
     * it through a handler that casts its first argument to LiteAbstractAD.
     */
    public static Map getAdExtraInfo(LiteAbstractAD liteAbstractAD) {
        phaseNext = (phase + 83) % 128;
        Map readExtraInfo = readExtraInfo(liteAbstractAD);
        phase = (phaseNext + 27) % 128;
        return readExtraInfo;
    }

    /**
     * Returns the reward ad type of a RewardVideoAD; the parity of phaseNext + 63 is computed
     * before the SDK call and checked after it.
     */
    public static int getRewardType(RewardVideoAD rewardVideoAD) {
        int i = phaseNext + 63;
        phase = i % 128;
        int parity = i % 2;
        int readRewardType = readRewardType(rewardVideoAD);
        if (parity == 0) {
            int trap = 34 / 0;
        }
        phaseNext = (phase + 105) % 128;
        return readRewardType;
    }

    /**
     * Reads the ad manager directly from GDTAdSdk.getGDTAdManger(); obtainAdManager is the only
     * caller.
     */
    private static IGDTAdManager fetchAdManager() {
        phaseNext = (phase + 23) % 128;
        IGDTAdManager adManager = GDTAdSdk.getGDTAdManger();
        int i = phase + 17;
        phaseNext = i % 128;
        if (i % 2 != 0) {
            throw null;
        }
        return adManager;
    }

    /**
     * Calls getExtraInfo on the ad and returns the map as given, without copying or filtering it.
     */
    private static Map<String, Object> readExtraInfo(LiteAbstractAD liteAbstractAD) {
        phase = (phaseNext + 67) % 128;
        Map extraInfo = liteAbstractAD.getExtraInfo();
        phaseNext = (phase + 85) % 128;
        return extraInfo;
    }

    /**
     * Reports the integration SDK version exactly as SDKStatus returns it; phase is overwritten
     * twice, and only the second value remains.
     */
    @Override
    public final String getIntegrationSdkVersion() {
        phase = (phaseNext + 73) % 128;
        String integrationSDKVersion = SDKStatus.getIntegrationSDKVersion();
        phase = (phaseNext + 65) % 128;
        return integrationSDKVersion;
    }

    /**
     * Returns the reward video's extension map through readRewardExts, with the counters stepped
     * around the call.
     */
    public static Map getRewardExts(RewardVideoAD rewardVideoAD) {
        phaseNext = (phase + 81) % 128;
        Map<String, String> readRewardExts = readRewardExts(rewardVideoAD);
        phase = (phaseNext + 51) % 128;
        return readRewardExts;
    }

    /**
     * Returns the app id held by an APPStatus through readAppId; the parity of phase + 3 is taken
     * before the read, and the parity of phaseNext + 111 after it.
     */
    public static String getAppId(APPStatus status) {
        int i = phase + 3;
        phaseNext = i % 128;
        int parity = i % 2;
        String readAppId = readAppId(status);
        if (parity != 0) {
            int trap = 77 / 0;
        }
        int next = phaseNext + 111;
        phase = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
        return readAppId;
    }

    /**
     * Returns status.getAPPID(); the parity of phaseNext + 89 selects the branch, and phase is set
     * from that same sum.
     */
    private static String readAppId(APPStatus status) {
        int i = phaseNext + 89;
        phase = i % 128;
        if (i % 2 == 0) {
            status.getAPPID();
            throw null;
        }
        return status.getAPPID();
    }

    // Decodes an obfuscated string by XOR-ing each char with the key stream.
    private static String decodeString(String s, int i) {
        // A null input stays null through this conditional; otherwise the string's characters are
        // copied into a new array.
        char[] charArray = (char[]) (s != null ? s.toCharArray() : s);
        // DecodeState.cursor and DecodeState.index are static fields, so the permutation and the
        // whole XOR loop run under DecodeState.lock to keep concurrent decodes from interleaving.
        synchronized (DecodeState.lock) {
            charArray = DecodeState.permute(xorKey, charArray, i);
            // The first four characters after permutation act as a repeating key prefix, so
            // decoding starts at position 4 and those four are never altered.
            DecodeState.cursor = 4;
            while (true) {
                int pos = DecodeState.cursor;
                if (pos >= charArray.length) {
                    // The result omits the four prefix characters; an array of length 4 gives an
                    // empty string, and so does any shorter array, because the loop stops at once.
                    String decoded = new String(charArray, 4, charArray.length - 4);
                    return decoded;
                }
                i = pos - 4;
                DecodeState.index = i;
                // For example, at pos 5 the index is 1, so the char is XORed with charArray[1] and
                // with the low 16 bits of xorKey; at pos 6 it uses charArray[2] and 2 * xorKey.
                charArray[pos] = (char) (charArray[pos] ^ (charArray[pos % 4] ^ (((long) i) * xorKey)));
                DecodeState.cursor = pos + 1;
            }
        }
    }

    /**
     * Two stages: a hash switch plus an equals check against a decoded name produces a selector
     * number, and a second switch turns that number into a class. Unknown names return null.
     */
    @Override
    public final Class resolveClass(String str) {
        int i = phase;
        int selected = 17;
        phaseNext = (i + 17) % 128;
        // The hash only narrows the choice to one candidate; the equals check against the decoded
        // name is what confirms it, so two strings with the same hash cannot resolve to the same
        // class unless their text also matches.
        switch (str.hashCode()) {
            case -1950656211: {
                long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                if (str.equals(decodeString("", 1 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1)).intern())) {
                    phaseNext = (phase + 5) % 128;
                    selected = 5;
                    break;
                }
                selected = -1;
                break;
            }
            case -1537668511:
                if (str.equals(decodeName(null, (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 127, null, "").intern())) {
                    selected = 13;
                    break;
                }
                selected = -1;
                break;
            case -1192770783:
                if (str.equals(decodeString("", ((byte) KeyEvent.getModifierMetaStateMask()) + 1).intern())) {
                    selected = 9;
                    break;
                }
                selected = -1;
                break;
            case -1125491209:
                if (str.equals(decodeString("", ExpandableListView.getPackedPositionGroup(0L)).intern())) {
                    selected = 25;
                    break;
                }
                selected = -1;
                break;
            case -1040623465:
                if (str.equals(decodeString("", ViewConfiguration.getDoubleTapTimeout() >> 16).intern())) {
                    selected = 3;
                    break;
                }
                selected = -1;
                break;
            case -839956733:
                if (str.equals(decodeString("", -1 - TextUtils.lastIndexOf("", '0', 0, 0)).intern())) {
                    selected = 18;
                    break;
                }
                selected = -1;
                break;
            case -570955421:
                if (str.equals(decodeName(null, 127 - Gravity.getAbsoluteGravity(0, 0), null, "").intern())) {
                    selected = 16;
                    break;
                }
                selected = -1;
                break;
            case -427681737:
                if (str.equals(decodeString("", TextUtils.indexOf("", "", 0)).intern())) {
                    selected = 20;
                    break;
                }
                selected = -1;
                break;
            // On a match this case leaves selected at its initial 17, so the name resolves to
            // LoadAdParams.class.
            case -358530385:
                if (str.equals(decodeString("", ExpandableListView.getPackedPositionChild(0L) + 1).intern())) {
                    break;
                }
                selected = -1;
                break;
            case -311779863:
                // Color.rgb(0, 0, 0) is 0xFF000000, that is -16777216, so the argument passed here
                // is 0.
                if (str.equals(decodeString("", Color.rgb(0, 0, 0) + 16777216).intern())) {
                    selected = 10;
                    break;
                }
                selected = -1;
                break;
            case -301299368:
                if (str.equals(decodeName(null, 127 - KeyEvent.normalizeMetaState(0), null, "").intern())) {
                    selected = 22;
                    break;
                }
                selected = -1;
                break;
            case -287046183:
                if (str.equals(decodeString("", KeyEvent.normalizeMetaState(0)).intern())) {
                    selected = 11;
                    break;
                }
                selected = -1;
                break;
            case -207731435:
                if (str.equals(decodeString("", TextUtils.getCapsMode("", 0, 0)).intern())) {
                    selected = 8;
                    break;
                }
                selected = -1;
                break;
            case 2003474:
                if (str.equals(decodeString("", ExpandableListView.getPackedPositionType(0L)).intern())) {
                    selected = 23;
                    break;
                }
                selected = -1;
                break;
            case 167349330:
                if (str.equals(decodeString("", View.MeasureSpec.makeMeasureSpec(0, 0)).intern())) {
                    selected = 1;
                    break;
                }
                selected = -1;
                break;
            case 555831221: {
                float scrollFriction = ViewConfiguration.getScrollFriction();
                if (str.equals(decodeName(null, (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 126, null, "").intern())) {
                    phaseNext = (phase + 41) % 128;
                    selected = 19;
                    break;
                }
                selected = -1;
                break;
            }
            case 796884557:
                if (str.equals(decodeString("", -1 - TextUtils.lastIndexOf("", '0', 0, 0)).intern())) {
                    selected = 7;
                    break;
                }
                selected = -1;
                break;
            case 814717722:
                if (str.equals(decodeString("", KeyEvent.normalizeMetaState(0)).intern())) {
                    selected = 2;
                    break;
                }
                selected = -1;
                break;
            case 937653587:
                if (str.equals(decodeName(null, 127 - View.MeasureSpec.getSize(0), null, "").intern())) {
                    selected = 21;
                    break;
                }
                selected = -1;
                break;
            case 1265986405: {
                float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                if (str.equals(decodeName(null, (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1) + 127, null, "").intern())) {
                    selected = 6;
                    break;
                }
                selected = -1;
                break;
            }
            case 1305853839:
                if (str.equals(decodeString("", KeyEvent.keyCodeFromString("")).intern())) {
                    int step = phase + 55;
                    phaseNext = step % 128;
                    if (step % 2 != 0) {
                        selected = 15;
                        break;
                    }
                    selected = 15;
                    break;
                }
                selected = -1;
                break;
            case 1336889139: {
                long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                if (str.equals(decodeString("", (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) - 1).intern())) {
                    selected = 24;
                    break;
                }
                selected = -1;
                break;
            }
            case 1773421109: {
                float minVolume = AudioTrack.getMinVolume();
                if (str.equals(decodeName(null, (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 127, null, "").intern())) {
                    selected = 14;
                    break;
                }
                selected = -1;
                break;
            }
            case 1874129984:
                if (str.equals(decodeString("", -1 - TextUtils.lastIndexOf("", '0', 0)).intern())) {
                    phase = (phaseNext + 9) % 128;
                    selected = 0;
                    break;
                }
                selected = -1;
                break;
            case 1958130193:
                if (str.equals(decodeString("", ViewConfiguration.getScrollDefaultDelay() >> 16).intern())) {
                    selected = 12;
                    break;
                }
                selected = -1;
                break;
            case 2111488863:
                if (str.equals(decodeName(null, (ViewConfiguration.getPressedStateDuration() >> 16) + 127, null, "").intern())) {
                    selected = 4;
                    break;
                }
                selected = -1;
                break;
            // A hash that no case lists gives -1, which falls through to the null result below.
            default:
                selected = -1;
                break;
        }
        // Selectors 1 through 12 come in pairs, so each of the six activity classes answers to two
        // distinct names; every other selector maps to exactly one class.
        switch (selected) {
            case 0:
                return GDTAdSdk.class;
            case 1:
            case 2:
                return ADActivity.class;
            case 3:
            case 4:
                return DialogActivity.class;
            case 5:
            case 6:
                return LandscapeADActivity.class;
            case 7:
            case 8:
                return PortraitADActivity.class;
            case 9:
            case 10:
                return RewardvideoLandscapeADActivity.class;
            case 11:
            case 12:
                return RewardvideoPortraitADActivity.class;
            case 13:
                return UnifiedInterstitialAD.class;
            case 14:
                return UnifiedInterstitialADListener.class;
            case 15:
                return RewardVideoAD.class;
            case 16:
                return RewardVideoADListener.class;
            case 17:
                return LoadAdParams.class;
            case 18:
                return UnifiedBannerView.class;
            case 19:
                return UnifiedBannerADListener.class;
            case 20:
                return ADEvent.class;
            case 21:
                return APPStatus.class;
            case 22:
                return RewardVideoAD.ADListenerAdapter.class;
            case 23:
                return ACTD.class;
            case 24:
                return LiteAbstractAD.class;
            case 25:
                return ADListener.class;
            // Covers -1, the value every failed equals check and unknown hash produces.
            default:
                return null;
        }
    }

    /**
     * Returns getExts() of the reward video; the parity of phaseNext + 21 selects the branch, and
     * phase is set from that same sum.
     */
    private static Map<String, String> readRewardExts(RewardVideoAD rewardVideoAD) {
        int i = phaseNext + 21;
        phase = i % 128;
        if (i % 2 == 0) {
            rewardVideoAD.getExts();
            throw null;
        }
        return rewardVideoAD.getExts();
    }

    /**
     * Builds the dispatch table the bridge uses; each key is a decoded name, and each handler
     * reads list.get(0), casts it, and calls one static getter.
     */
    @Override
    public final Map<String, BridgeHandler> getBridgeHandlers() {
        // A new map is built on every call, so callers may change the returned map without
        // affecting later calls, and the names are decoded again each time.
        Map<String, BridgeHandler> hashMap = new HashMap<>();
        // This is the only handler that reads no argument; it returns the ad manager whatever the
        // list holds.
        hashMap.put(decodeString("", ViewConfiguration.getEdgeSlop() >> 16).intern(), new BridgeHandler() {
            @Override
            public final Object handle(List<Object> list, ScriptCallback scriptCallback) {
                return GdtBridgeHandler.obtainAdManager();
            }
        });
        hashMap.put(decodeName(null, ImageFormat.getBitsPerPixel(0) + 128, null, "").intern(), new BridgeHandler() {
            @Override
            public final Object handle(List<Object> list, ScriptCallback scriptCallback) {
                // An empty list makes list.get(0) throw IndexOutOfBoundsException, and an element
                // of another type throws ClassCastException; the other argument-taking handlers
                // below work the same way.
                return GdtBridgeHandler.getAppId((APPStatus) list.get(0));
            }
        });
        hashMap.put(decodeName(null, 128 + Process.getGidForName(""), null, "").intern(), new BridgeHandler() {
            @Override
            public final Object handle(List<Object> list, ScriptCallback scriptCallback) {
                return GdtBridgeHandler.getAdExtraInfo((LiteAbstractAD) list.get(0));
            }
        });
        hashMap.put(decodeName(null, 127 + Color.argb(0, 0, 0, 0), null, "").intern(), new BridgeHandler() {
            @Override
            public final Object handle(List<Object> list, ScriptCallback scriptCallback) {
                return GdtBridgeHandler.getRewardType((RewardVideoAD) list.get(0));
            }
        });
        // View.MeasureSpec.makeMeasureSpec(0, 0) combines size 0 with mode 0, which gives 0, so
        // the shift argument here is 127.
        hashMap.put(decodeName(null, 127 + View.MeasureSpec.makeMeasureSpec(0, 0), null, "").intern(), new BridgeHandler() {
            @Override
            public final Object handle(List<Object> list, ScriptCallback scriptCallback) {
                return GdtBridgeHandler.getRewardExts((RewardVideoAD) list.get(0));
            }
        });
        hashMap.put(decodeName(null, 127 - View.resolveSizeAndState(0, 0, 0), null, "").intern(), new BridgeHandler() {
            @Override
            public final Object handle(List<Object> list, ScriptCallback scriptCallback) {
                return GdtBridgeHandler.getInterstitialExtras((UnifiedInterstitialAD) list.get(0));
            }
        });
        phase = (phaseNext + 3) % 128;
        return hashMap;
    }

    // Decodes an obfuscated name by looking up each source code, read back to front, in the decode table.
    private static String decodeName(String charSource, int shift, int[] codeSource, String byteSource) {
        // The input is read back to front: output position pos comes from input index length - 1 -
        // pos. For a length of 3, pos 0 reads element 2 and pos 2 reads element 0.
        try {
            // Null sources stay null, so only the source that the flags select has to be non-null.
            byte[] bytes = (byte[]) (byteSource != null ? byteSource.getBytes("") : byteSource);
            char[] charArray = (char[]) (charSource != null ? charSource.toCharArray() : charSource);
            // SharedCounters.countA and countB are static fields used as the length and the loop
            // index, so the decode runs under SharedCounters.lock.
            synchronized (SharedCounters.lock) {
                char[] table = decodeTable;
                int offset = decodeOffset;
                if (useByteSource) {
                    char[] decoded = new char[SharedCounters.countA = bytes.length];
                    SharedCounters.countB = 0;
                    while (SharedCounters.countB < SharedCounters.countA) {
                        int pos = SharedCounters.countB;
                        // In the byte path the shift is added to the signed byte value to form the
                        // table index.
                        decoded[pos] = (char) (table[bytes[(SharedCounters.countA - 1) - pos] + shift] - offset);
                        SharedCounters.countB = pos + 1;
                    }
                    return new String(decoded);
                }
                if (useCharSource) {
                    char[] decoded = new char[SharedCounters.countA = charArray.length];
                    SharedCounters.countB = 0;
                    while (SharedCounters.countB < SharedCounters.countA) {
                        int pos = SharedCounters.countB;
                        // In the char path the shift is subtracted from the character code instead
                        // of added, unlike the byte path.
                        decoded[pos] = (char) (table[charArray[(SharedCounters.countA - 1) - pos] - shift] - offset);
                        SharedCounters.countB = pos + 1;
                    }
                    return new String(decoded);
                }
                // Reached only when both flags are false; the int array is then read the same way
                // as the char path.
                char[] decoded = new char[SharedCounters.countA = codeSource.length];
                SharedCounters.countB = 0;
                while (SharedCounters.countB < SharedCounters.countA) {
                    int pos = SharedCounters.countB;
                    decoded[pos] = (char) (table[codeSource[(SharedCounters.countA - 1) - pos] - shift] - offset);
                    SharedCounters.countB = pos + 1;
                }
                return new String(decoded);
            }
        } catch (Throwable th) {
            // Any failure, including a checked exception from getBytes, is rethrown unchanged
            // through sneakyThrow rather than wrapped.
            throw sneakyThrow(th);
        }
    }

    /**
     * Returns getExt() of the interstitial; the parity of phase + 85 selects the branch, and
     * phaseNext is set from that same sum.
     */
    private static Map readInterstitialExt(UnifiedInterstitialAD unifiedInterstitialAD) {
        int i = phase + 85;
        phaseNext = i % 128;
        if (i % 2 != 0) {
            unifiedInterstitialAD.getExt();
            int trap = 35 / 0;
            return unifiedInterstitialAD.getExt();
        }
        return unifiedInterstitialAD.getExt();
    }

    /**
     * Reads getRewardAdType() first, then checks the parity of phaseNext + 103 before returning
     * the value.
     */
    private static int readRewardType(RewardVideoAD rewardVideoAD) {
        phaseNext = (phase + 121) % 128;
        int rewardAdType = rewardVideoAD.getRewardAdType();
        int i = phaseNext + 103;
        phase = i % 128;
        if (i % 2 == 0) {
            int trap = 5 / 0;
        }
        return rewardAdType;
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original throwable propagates unchanged. The
        // RuntimeException return type lets callers write throw sneakyThrow(th), and the method
        // never returns normally.
        throw (T) thrown;
    }
}
