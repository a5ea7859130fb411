/*
 * Exposes a fixed set of Yandex Mobile Ads SDK calls and classes to a script layer through the
 * BridgeBase contract. getHandlers builds a map from decoded names to handlers that cast their
 * positional arguments and forward them to public static wrappers, and each wrapper delegates to a
 * private helper that makes a single SDK getter or setter call. getClassForName turns a decoded
 * name into one of the SDK classes, and getSdkVersion reports the SDK library version. Lookup
 * names are built at run time by two private decoders, decodeText and decodeName, each of which
 * serialises its work on the lock of its own state holder. The static counters branchState and
 * branchSeed are shared by every wrapper and helper and are rewritten on each call.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.monetization.ads.base.model.reward.RewardData;
import com.yandex.mobile.ads.banner.BannerAdEventListener;
import com.yandex.mobile.ads.banner.BannerAdView;
import com.yandex.mobile.ads.common.AdActivity;
import com.yandex.mobile.ads.common.AdInfo;
import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdType;
import com.yandex.mobile.ads.common.ImpressionData;
import com.yandex.mobile.ads.common.MobileAds;
import com.yandex.mobile.ads.common.VideoController;
import com.yandex.mobile.ads.common.VideoEventListener;
import com.yandex.mobile.ads.interstitial.InterstitialAd;
import com.yandex.mobile.ads.interstitial.InterstitialAdEventListener;
import com.yandex.mobile.ads.rewarded.Reward;
import com.yandex.mobile.ads.rewarded.RewardedAd;
import com.yandex.mobile.ads.rewarded.RewardedAdEventListener;
import com.yandex.mobile.ads.video.playback.VideoAdPlaybackListener;
import com.yandex.mobile.ads.video.playback.model.MediaFile;
import com.yandex.mobile.ads.video.playback.model.VideoAd;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Bridge that exposes Yandex Mobile Ads SDK calls and classes under encoded lookup names.
 */
public final class AdBridge extends BridgeBase {
    // Control-flow counters updated along every call path
    private static int branchState;
    /**
     * Together with textMaskChar and textMaskLong, this value is XORed into every character that
     * decodeText produces, so changing any of the three changes every decoded name.
     */
    private static int textMaskInt = -744849088;
    private static char textMaskChar;
    private static int branchSeed = 1;
    private static long textMaskLong;
    /**
     * nameKey0 to nameKey3 are the four 16-bit key words mixed into each of decodeName's sixteen
     * rounds; decodeName reads them but never writes them.
     */
    private static char nameKey1 = '\ud3cb';
    private static char nameKey0 = '\u3a70';
    private static char nameKey2 = '\u1c83';
    private static char nameKey3 = '\u42a4';

    /**
     * The name is passed unchanged to BridgeBase; this class adds no state of its own per
     * instance.
     */
    public AdBridge(final String str) {
        super(str);
    }

    @Override
    public final Map<String, BridgeBase.BridgeHandler> getHandlers() {
        HashMap<String, BridgeBase.BridgeHandler> new2 = new HashMap<>();
        // Handlers cast list entries without checking them, so a missing argument makes List.get
        // throw and an argument of the wrong type throws ClassCastException before the SDK is
        // reached.
        new2.put(decodeText("", (char) View.resolveSizeAndState(0, 0, 0), "", -1252069249 - AndroidCharacter.getMirror('0'), "").intern(), new BridgeBase.BridgeHandler() {
            @Override
            public final Object handle(List<Object> list, ScriptCallback scriptCallback) {
                return AdBridge.adUnitId((AdInfo) list.get(0));
            }
        });
        new2.put(decodeName("", TextUtils.indexOf("", '0') + 11).intern(), new BridgeBase.BridgeHandler() {
            @Override
            public final Object handle(List<Object> list, ScriptCallback scriptCallback) {
                return AdBridge.impressionRawData((ImpressionData) list.get(0));
            }
        });
        new2.put(decodeName("", (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 21).intern(), new BridgeBase.BridgeHandler() {
            @Override
            public final Object handle(List<Object> list, ScriptCallback scriptCallback) {
                // Setter handlers return null because the wrapped SDK call has no result; the
                // listener at index 1 is attached to the controller at index 0.
                AdBridge.setVideoListener((VideoController) list.get(0), (VideoEventListener) list.get(1));
                return null;
            }
        });
        new2.put(decodeName("", (ViewConfiguration.getEdgeSlop() >> 16) + 20).intern(), new BridgeBase.BridgeHandler() {
            @Override
            public final Object handle(List<Object> list, ScriptCallback scriptCallback) {
                return AdBridge.getInterstitialInfo((InterstitialAd) list.get(0));
            }
        });
        new2.put(decodeText("", (char) (56471 - TextUtils.getOffsetAfter("", 0)), "", -2120295248 - Color.alpha(0), "").intern(), new BridgeBase.BridgeHandler() {
            @Override
            public final Object handle(List<Object> list, ScriptCallback scriptCallback) {
                return AdBridge.rewardAmount((Reward) list.get(0));
            }
        });
        // Elapsed realtime is read into a local first so its sign can feed into the seed of the
        // next key.
        long elapsedRealtime = SystemClock.elapsedRealtime();
        new2.put(decodeText("", (char) ((elapsedRealtime < 0L ? -1 : (elapsedRealtime == 0L ? 0 : 1)) + 63268), "", KeyEvent.getDeadChar(0, 0) + 616023710, "").intern(), new BridgeBase.BridgeHandler() {
            @Override
            public final Object handle(List<Object> list, ScriptCallback scriptCallback) {
                return AdBridge.rewardType((Reward) list.get(0));
            }
        });
        new2.put(decodeName("", 17 - ExpandableListView.getPackedPositionType(0L)).intern(), new BridgeBase.BridgeHandler() {
            @Override
            public final Object handle(List<Object> list, ScriptCallback scriptCallback) {
                return AdBridge.getRewardedInfo((RewardedAd) list.get(0));
            }
        });
        new2.put(decodeText("", (char) ((ViewConfiguration.getTapTimeout() >> 16) + 6556), "", Color.blue(0), "").intern(), new BridgeBase.BridgeHandler() {
            @Override
            public final Object handle(List<Object> list, ScriptCallback scriptCallback) {
                AdBridge.setRewardedListener((RewardedAd) list.get(0), (RewardedAdEventListener) list.get(1));
                return null;
            }
        });
        new2.put(decodeText("", (char) (16230 - TextUtils.getOffsetBefore("", 0)), "", ViewConfiguration.getPressedStateDuration() >> 16, "").intern(), new BridgeBase.BridgeHandler() {
            @Override
            public final Object handle(List<Object> list, ScriptCallback scriptCallback) {
                AdBridge.setInterstitialListener((InterstitialAd) list.get(0), (InterstitialAdEventListener) list.get(1));
                return null;
            }
        });
        new2.put(decodeName("", 14 - TextUtils.lastIndexOf("", '0', 0, 0)).intern(), new BridgeBase.BridgeHandler() {
            @Override
            public final Object handle(List<Object> list, ScriptCallback scriptCallback) {
                return AdBridge.mediaFileUrl((MediaFile) list.get(0));
            }
        });
        // The seed and the packed group position are read into locals before the call, so each
        // platform call is made once for this key.
        char seed = (char) (55005 - (ViewConfiguration.getScrollBarSize() >> 8));
        long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
        new2.put(decodeText("", seed, "", (packedPositionForGroup < 0L ? -1 : (packedPositionForGroup == 0L ? 0 : 1)) + 464067433, "").intern(), new BridgeBase.BridgeHandler() {
            @Override
            public final Object handle(List<Object> list, ScriptCallback scriptCallback) {
                return AdBridge.extractMediaFile((VideoAd) list.get(0));
            }
        });
        new2.put(decodeName("", 14 - Color.alpha(0)).intern(), new BridgeBase.BridgeHandler() {
            @Override
            public final Object handle(List<Object> list, ScriptCallback scriptCallback) {
                return AdBridge.videoAdInfo((VideoAd) list.get(0));
            }
        });
        new2.put(decodeName("", 23 - ExpandableListView.getPackedPositionChild(0L)).intern(), new BridgeBase.BridgeHandler() {
            @Override
            public final Object handle(List<Object> list, ScriptCallback scriptCallback) {
                AdBridge.setBannerListener((BannerAdView) list.get(0), (BannerAdEventListener) list.get(1));
                return null;
            }
        });
        // Keeps the counter in 0..127; with branchSeed still at its initial 1 this gives (1 + 95)
        // % 128 = 96.
        branchState = (branchSeed + 95) % 128;
        return new2;
    }

    @Override
    public final String getSdkVersion() {
        branchSeed = (branchState + 97) % 128;
        // Reads the version string straight from the Yandex SDK entry point; branchSeed is updated
        // before the read and branchState after it.
        String libraryVersion = MobileAds.getLibraryVersion();
        int i = branchSeed + 11;
        branchState = i % 128;
        if (i % 2 != 0) {
            throw null;
        }
        return libraryVersion;
    }

    /**
     * Decodes input character by character with a four-slot multiply-with-carry generator. The
     * stateKey chars seed the four state words and the carryKey chars seed the four carry words;
     * firstMask is XORed into state word 0 and carryOffset is added to carry word 2 before the
     * first step. The result has the same length as input.
     */
    private static String decodeText(String input, char firstMask, String carryKey, int carryOffset, String stateKey) {
        // The three string arguments are copied to char arrays before taking the lock, so the work
        // done under the lock is limited to the generator itself.
        char[] stateSource = stateKey != null ? stateKey.toCharArray() : null;
        char[] carrySource = carryKey != null ? carryKey.toCharArray() : null;
        char[] inputChars = input != null ? input.toCharArray() : null;
        // The position and current value live in the shared TextDecoderState, so the lock keeps
        // concurrent decodes from interleaving their positions.
        synchronized (TextDecoderState.lock) {
            // Working copies are taken so the seed arrays built from the arguments are left
            // unchanged by the generator steps.
            char[] state = stateSource.clone();
            char[] carry = carrySource.clone();
            state[0] = (char) (firstMask ^ state[0]);
            carry[2] += (char) carryOffset;
            int length = inputChars.length;
            char[] output = new char[length];
            // The position is reset on each call because the holder is shared and keeps its value
            // from the previous decode.
            TextDecoderState.position = 0;
            while (true) {
                int index = TextDecoderState.position;
                if (index >= length) {
                    return new String(output);
                }
                // At step n, the generator reads state word n % 4 and carry word (n + 2) % 4 and
                // writes slot (n + 3) % 4; for example step 5 reads state[1] and carry[3] and
                // writes slot 0.
                int carrySlot = (index + 2) % 4;
                int targetSlot = (index + 3) % 4;
                int product = state[index % 4] * 32718;
                char carryChar = carry[carrySlot];
                // The new value is (state * 32718 + carry) mod 65535; for example a state of 2 and
                // a carry of 10 give 65436 + 10 = 65446, which is below 65535 and so is kept as it
                // is.
                char mixed = (char) ((product + carryChar) % 65535);
                TextDecoderState.current = mixed;
                // The new carry is the integer quotient of the target slot's old state times 32718
                // plus the carry, divided by 65535, and it is computed before that slot's state is
                // overwritten with the new value.
                carry[targetSlot] = (char) ((state[targetSlot] * 32718 + carryChar) / 65535);
                state[targetSlot] = mixed;
                int writeIndex = TextDecoderState.position;
                // Each output char is the generator value XORed with the input char and the three
                // static masks, with the result cut to 16 bits by the char cast.
                output[writeIndex] = (char) (int) (mixed ^ inputChars[writeIndex] ^ textMaskLong ^ textMaskInt ^ textMaskChar);
                TextDecoderState.position = writeIndex + 1;
            }
        }
    }

    /**
     * Decodes input two chars at a time with sixteen rounds of a TEA-style inverse mix keyed by
     * nameKey0 to nameKey3, and then returns only the first length chars of the decoded buffer.
     * Input must have an even number of chars, because each block reads index and index + 1, and
     * length must not exceed the input length.
     */
    private static String decodeName(String input, int length) {
        char[] inputChars = input != null ? input.toCharArray() : null;
        // The output position lives in the shared NameDecoderState, so the whole decode runs under
        // that holder's lock.
        synchronized (NameDecoderState.lock) {
            char[] output = new char[inputChars.length];
            NameDecoderState.position = 0;
            // A single two-char block is reused for every pair; both halves are overwritten before
            // any round reads them.
            char[] block = new char[2];
            while (true) {
                int index = NameDecoderState.position;
                if (index >= inputChars.length) {
                    // Trimming to length drops trailing padding; for example a 12-char input
                    // decoded with length 11 returns its first 11 chars.
                    return new String(output, 0, length);
                }
                block[0] = inputChars[index];
                index++;
                block[1] = inputChars[index];
                // The round sum starts at 58224 for every pair and falls by 40503 after each
                // round, so the sixteen rounds of one pair see sixteen different sums.
                int sum = 58224;
                // 16 rounds of a TEA-style block decode
                for (int round = 0; round < 16; round++) {
                    char right = block[1];
                    char left = block[0];
                    // The right half is unmixed first from the left half, the current sum and key
                    // words 0 and 1; its new value then feeds the left-half step.
                    char newRight = (char) (right - (left + sum ^ (left << 4) + nameKey0 ^ (left >>> 5) + nameKey1));
                    block[1] = newRight;
                    int mix = newRight + sum ^ (newRight << 4) + nameKey2;
                    // The left half is unmixed from the new right half, the sum and key words 2
                    // and 3, so each round depends on the result of the round before it.
                    block[0] = (char) (left - ((newRight >>> 5) + nameKey3 ^ mix));
                    // The sum is an int and is not wrapped, so after the first round it is 58224 −
                    // 40503 = 17721 and after the second it becomes negative; it only ever reaches
                    // the char halves through additions that the char casts cut to 16 bits.
                    sum -= 40503;
                }
                // Both decoded halves are written to consecutive slots, and the position then
                // moves on by two.
                int writeIndex = NameDecoderState.position;
                output[writeIndex] = block[0];
                output[writeIndex + 1] = block[1];
                NameDecoderState.position = writeIndex + 2;
            }
        }
    }

    @Override
    public final Class getClassForName(String str) {
        branchSeed = (branchState + 95) % 128;
        int hashCode = str.hashCode();
        // The starting value 12 is only kept by the 320151695 case, whose match branch does not
        // reassign it, so that name resolves to InterstitialAd.class.
        int classIndex = 12;
        switch (hashCode) {
            case -1850459313:
                if (str.equals(decodeText("", (char) ((ViewConfiguration.getScrollDefaultDelay() >> 16) + 12906), "", ViewConfiguration.getScrollBarSize() >> 8, "").intern())) {
                    classIndex = 14;
                    break;
                }
                classIndex = -1;
                break;
            case -1836618638:
                if (str.equals(decodeName("", 10 - View.resolveSize(0, 0)).intern())) {
                    int step = branchSeed + 57;
                    branchState = step % 128;
                    // Both possible results, 1 and 0, map to AdActivity.class in the second
                    // switch.
                    classIndex = step % 2 != 0 ? 1 : 0;
                    break;
                }
                classIndex = -1;
                break;
            case -1666698098: {
                long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                if (str.equals(decodeName("", 10 - (currentThreadTimeMillis < -1L ? -1 : (currentThreadTimeMillis == -1L ? 0 : 1))).intern())) {
                    classIndex = 6;
                    break;
                }
                classIndex = -1;
                break;
            }
            case -1401317165:
                if (str.equals(decodeText("", (char) (22027 - TextUtils.getTrimmedLength("")), "", ViewConfiguration.getTapTimeout() >> 16, "").intern())) {
                    int step = branchSeed + 21;
                    branchState = step % 128;
                    classIndex = step % 2 != 0 ? 110 : 10;
                    break;
                }
                classIndex = -1;
                break;
            case -1338246468:
                if (str.equals(decodeName("", (ViewConfiguration.getPressedStateDuration() >> 16) + 41).intern())) {
                    branchState = (branchSeed + 51) % 128;
                    classIndex = 8;
                    break;
                }
                classIndex = -1;
                break;
            case -1139615429: {
                float maxVolume = AudioTrack.getMaxVolume();
                if (str.equals(decodeText("", (char) ((maxVolume > 0.0f ? 1 : (maxVolume == 0.0f ? 0 : -1)) + 16864), "", (ViewConfiguration.getKeyRepeatDelay() >> 16) + 863574241, "").intern())) {
                    branchSeed = (branchState + 87) % 128;
                    classIndex = 1;
                    break;
                }
                classIndex = -1;
                break;
            }
            case -1115843213: {
                char seed = (char) (KeyEvent.keyCodeFromString("") + 38997);
                float minVolume = AudioTrack.getMinVolume();
                if (str.equals(decodeText("", seed, "", minVolume > 0.0f ? 1 : (minVolume == 0.0f ? 0 : -1), "").intern())) {
                    int step = branchSeed + 41;
                    branchState = step % 128;
                    if (step % 2 != 0) {
                        classIndex = 2;
                        break;
                    }
                    classIndex = 5;
                    break;
                }
                classIndex = -1;
                break;
            }
            case -650052115: {
                char seed = (char) (ViewConfiguration.getFadingEdgeLength() >> 16);
                float minVolume2 = AudioTrack.getMinVolume();
                if (str.equals(decodeText("", seed, "", 585494285 - (minVolume2 > 0.0f ? 1 : (minVolume2 == 0.0f ? 0 : -1)), "").intern())) {
                    classIndex = 17;
                    break;
                }
                classIndex = -1;
                break;
            }
            case -610771047: {
                float scrollFriction = ViewConfiguration.getScrollFriction();
                if (str.equals(decodeName("", 11 - (scrollFriction > 0.0f ? 1 : (scrollFriction == 0.0f ? 0 : -1))).intern())) {
                    classIndex = 20;
                    break;
                }
                classIndex = -1;
                break;
            }
            case -609786639:
                if (str.equals(decodeName("", 10 - TextUtils.indexOf("", "")).intern())) {
                    classIndex = 15;
                    break;
                }
                classIndex = -1;
                break;
            case -572702516:
                if (str.equals(decodeText("", (char) View.resolveSizeAndState(0, 0, 0), "", Color.alpha(0) + 431532835, "").intern())) {
                    classIndex = 3;
                    break;
                }
                classIndex = -1;
                break;
            case -564429827:
                if (str.equals(decodeName("", (ViewConfiguration.getScrollBarSize() >> 8) + 23).intern())) {
                    classIndex = 16;
                    break;
                }
                classIndex = -1;
                break;
            case -150968480: {
                long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                if (str.equals(decodeText("", (char) (-1 - (packedPositionForChild < 0L ? -1 : (packedPositionForChild == 0L ? 0 : 1))), "", 1767590237 - (ViewConfiguration.getKeyRepeatTimeout() >> 16), "").intern())) {
                    classIndex = 18;
                    break;
                }
                classIndex = -1;
                break;
            }
            case 308060116:
                if (str.equals(decodeName("", View.getDefaultSize(0, 0) + 12).intern())) {
                    classIndex = 7;
                    break;
                }
                classIndex = -1;
                break;
            case 320151695:
                if (str.equals(decodeText("", (char) (37884 - TextUtils.indexOf("", "", 0, 0)), "", View.resolveSizeAndState(0, 0, 0), "").intern())) {
                    break;
                }
                classIndex = -1;
                break;
            case 871099991: {
                char seed = (char) ((ViewConfiguration.getScrollBarFadeDuration() >> 16) + 24482);
                float complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f);
                if (str.equals(decodeText("", seed, "", 752958201 - (complexToFraction > 0.0f ? 1 : (complexToFraction == 0.0f ? 0 : -1)), "").intern())) {
                    classIndex = 9;
                    break;
                }
                classIndex = -1;
                break;
            }
            case 957243679:
                if (str.equals(decodeName("", 20 - TextUtils.lastIndexOf("", '0', 0, 0)).intern())) {
                    classIndex = 11;
                    break;
                }
                classIndex = -1;
                break;
            case 1228411167:
                if (str.equals(decodeName("", Color.blue(0) + 27).intern())) {
                    branchState = (branchSeed + 61) % 128;
                    classIndex = 13;
                    break;
                }
                classIndex = -1;
                break;
            case 1955530641: {
                long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                if (str.equals(decodeName("", (packedPositionForGroup < 0L ? -1 : (packedPositionForGroup == 0L ? 0 : 1)) + 6).intern())) {
                    branchState = (branchSeed + 19) % 128;
                    classIndex = 2;
                    break;
                }
                classIndex = -1;
                break;
            }
            case 1955869213:
                if (str.equals(decodeName("", 6 - Drawable.resolveOpacity(0, 0)).intern())) {
                    classIndex = 4;
                    break;
                }
                classIndex = -1;
                break;
            case 2117435870:
                if (str.equals(decodeText("", (char) (-1 - TextUtils.lastIndexOf("", '0', 0, 0)), "", -1639309689 - Color.blue(0), "").intern())) {
                    classIndex = 19;
                    break;
                }
                classIndex = -1;
                break;
            default:
                classIndex = -1;
                break;
        }
        // Several indices share one class: 0 and 1 both give AdActivity, and 7 and 8 both give
        // BannerAdView, so two different lookup names can resolve to the same class.
        switch (classIndex) {
            case 0:
            case 1:
                return AdActivity.class;
            case 2:
                return AdInfo.class;
            case 3:
                return AdRequest.class;
            case 4:
                return AdType.class;
            case 5:
                return ImpressionData.class;
            case 6:
                return MobileAds.class;
            case 7:
            case 8:
                return BannerAdView.class;
            case 9:
                return VideoController.class;
            case 10:
                return VideoEventListener.class;
            case 11:
                return BannerAdEventListener.class;
            case 12:
                return InterstitialAd.class;
            case 13:
                return InterstitialAdEventListener.class;
            case 14:
                return Reward.class;
            case 15:
                return RewardedAd.class;
            case 16:
                return RewardedAdEventListener.class;
            case 17:
                return VideoAdPlaybackListener.class;
            case 18:
                return MediaFile.class;
            case 19:
                return VideoAd.class;
            case 20:
                return RewardData.class;
            default:
                // Reached for -1, meaning no name matched, and for any index not listed above.
                return null;
        }
    }

    /**
     * Returns the reward type string through fetchRewardType, updating branchSeed before the fetch
     * and branchState after it.
     */
    public static String rewardType(Reward reward) {
        branchSeed = (branchState + 117) % 128;
        String type = fetchRewardType(reward);
        branchState = (branchSeed + 77) % 128;
        return type;
    }

    private static String fetchRewardType(Reward reward) {
        int i = branchSeed + 23;
        branchState = i % 128;
        if (i % 2 != 0) {
            reward.getType();
            throw null;
        }
        String type = reward.getType();
        branchState = (branchSeed + 121) % 128;
        return type;
    }

    /**
     * Fetches the ad unit id from the AdInfo through fetchAdUnitId; the counter parity is computed
     * before the fetch, because the fetch itself rewrites the counters.
     */
    public static String adUnitId(AdInfo adInfo) {
        int i = branchSeed + 65;
        branchState = i % 128;
        int parity = i % 2;
        String adUnitId = fetchAdUnitId(adInfo);
        if (parity != 0) {
            int trap = 90 / 0;
        }
        return adUnitId;
    }

    /**
     * Reads the ad unit id with one SDK getter and advances branchState by branchSeed plus 39 and
     * then by branchSeed plus 23, each taken modulo 128.
     */
    private static String fetchAdUnitId(AdInfo adInfo) {
        int i = branchSeed + 39;
        branchState = i % 128;
        if (i % 2 != 0) {
            adInfo.getAdUnitId();
            throw null;
        }
        String adUnitId = adInfo.getAdUnitId();
        int next = branchSeed + 23;
        branchState = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
        return adUnitId;
    }

    /**
     * Attaches the banner event listener through applyBannerListener, with the counters updated on
     * both sides of the call.
     */
    public static void setBannerListener(BannerAdView bannerAdView, BannerAdEventListener bannerAdEventListener) {
        branchState = (branchSeed + 63) % 128;
        applyBannerListener(bannerAdView, bannerAdEventListener);
        branchSeed = (branchState + 97) % 128;
    }

    /**
     * The listener is set on the SDK view before the counters are updated again, so the SDK call
     * has already been made by the time control returns.
     */
    private static void applyBannerListener(BannerAdView bannerAdView, BannerAdEventListener bannerAdEventListener) {
        branchSeed = (branchState + 11) % 128;
        bannerAdView.setBannerAdEventListener(bannerAdEventListener);
        int i = branchSeed + 77;
        branchState = i % 128;
        if (i % 2 != 0) {
            throw null;
        }
    }

    /**
     * Returns the interstitial ad's AdInfo through fetchInterstitialInfo; branchSeed is set from
     * branchState plus 63, modulo 128, before the fetch.
     */
    public static AdInfo getInterstitialInfo(InterstitialAd interstitialAd) {
        int i = branchState + 63;
        branchSeed = i % 128;
        if (i % 2 == 0) {
            fetchInterstitialInfo(interstitialAd);
            throw null;
        }
        return fetchInterstitialInfo(interstitialAd);
    }

    /**
     * Reads AdInfo with one getter and then sets branchSeed from branchState plus 31, modulo 128.
     */
    private static AdInfo fetchInterstitialInfo(InterstitialAd interstitialAd) {
        int i = branchState + 13;
        branchSeed = i % 128;
        if (i % 2 == 0) {
            interstitialAd.getInfo();
            throw null;
        }
        AdInfo info = interstitialAd.getInfo();
        branchSeed = (branchState + 31) % 128;
        return info;
    }

    /**
     * Returns the info string of a VideoAd through fetchVideoAdInfo, which makes the single SDK
     * getter call.
     */
    public static String videoAdInfo(VideoAd videoAd) {
        int i = branchState + 41;
        branchSeed = i % 128;
        if (i % 2 == 0) {
            fetchVideoAdInfo(videoAd);
            throw null;
        }
        return fetchVideoAdInfo(videoAd);
    }

    private static String fetchVideoAdInfo(VideoAd videoAd) {
        int i = branchState + 29;
        branchSeed = i % 128;
        if (i % 2 == 0) {
            videoAd.getInfo();
            throw null;
        }
        return videoAd.getInfo();
    }

    /**
     * Sets the interstitial event listener through applyInterstitialListener and then advances
     * branchSeed from branchState plus 81, modulo 128.
     */
    public static void setInterstitialListener(InterstitialAd interstitialAd, InterstitialAdEventListener interstitialAdEventListener) {
        branchState = (branchSeed + 35) % 128;
        applyInterstitialListener(interstitialAd, interstitialAdEventListener);
        int i = branchState + 81;
        branchSeed = i % 128;
        if (i % 2 == 0) {
            throw null;
        }
    }

    /**
     * branchSeed is written twice around the SDK call, and only the second value, branchState plus
     * 77 modulo 128, remains.
     */
    private static void applyInterstitialListener(InterstitialAd interstitialAd, InterstitialAdEventListener interstitialAdEventListener) {
        branchSeed = (branchState + 85) % 128;
        interstitialAd.setAdEventListener(interstitialAdEventListener);
        branchSeed = (branchState + 77) % 128;
    }

    /**
     * Returns a media file's URL through fetchMediaFileUrl, moving branchSeed on by branchState
     * plus 31 afterwards.
     */
    public static String mediaFileUrl(MediaFile mediaFile) {
        int i = branchSeed + 67;
        branchState = i % 128;
        if (i % 2 != 0) {
            fetchMediaFileUrl(mediaFile);
            throw null;
        }
        String url = fetchMediaFileUrl(mediaFile);
        branchSeed = (branchState + 31) % 128;
        return url;
    }

    /**
     * Reads the URL with one getter, setting branchState before the read and branchSeed after it.
     */
    private static String fetchMediaFileUrl(MediaFile mediaFile) {
        branchState = (branchSeed + 125) % 128;
        String url = mediaFile.getUrl();
        int i = branchState + 39;
        branchSeed = i % 128;
        if (i % 2 == 0) {
            throw null;
        }
        return url;
    }

    /**
     * Returns the rewarded ad's AdInfo through fetchRewardedInfo; branchState is set from
     * branchSeed plus 25, modulo 128, before the fetch.
     */
    public static AdInfo getRewardedInfo(RewardedAd rewardedAd) {
        branchState = (branchSeed + 25) % 128;
        AdInfo info = fetchRewardedInfo(rewardedAd);
        int i = branchSeed + 53;
        branchState = i % 128;
        if (i % 2 != 0) {
            throw null;
        }
        return info;
    }

    private static AdInfo fetchRewardedInfo(RewardedAd rewardedAd) {
        int i = branchState + 107;
        branchSeed = i % 128;
        if (i % 2 == 0) {
            rewardedAd.getInfo();
            throw null;
        }
        AdInfo info = rewardedAd.getInfo();
        int next = branchState + 39;
        branchSeed = next % 128;
        if (next % 2 == 0) {
            int trap = 13 / 0;
        }
        return info;
    }

    /**
     * Returns the integer reward amount through fetchRewardAmount, which reads it with one SDK
     * getter.
     */
    public static int rewardAmount(Reward reward) {
        int i = branchSeed + 103;
        branchState = i % 128;
        if (i % 2 != 0) {
            fetchRewardAmount(reward);
            throw null;
        }
        return fetchRewardAmount(reward);
    }

    /**
     * Both counter writes go to branchSeed, so only branchState plus 103, modulo 128, remains
     * after the getter.
     */
    private static int fetchRewardAmount(Reward reward) {
        branchSeed = (branchState + 65) % 128;
        int amount = reward.getAmount();
        branchSeed = (branchState + 103) % 128;
        return amount;
    }

    /**
     * Sets the rewarded ad's event listener through applyRewardedListener and then updates
     * branchState from branchSeed.
     */
    public static void setRewardedListener(RewardedAd rewardedAd, RewardedAdEventListener rewardedAdEventListener) {
        branchSeed = (branchState + 67) % 128;
        applyRewardedListener(rewardedAd, rewardedAdEventListener);
        branchState = (branchSeed + 73) % 128;
    }

    /**
     * The parity is taken from the counter before the listener is set, so it does not depend on
     * anything the SDK call changes.
     */
    private static void applyRewardedListener(RewardedAd rewardedAd, RewardedAdEventListener rewardedAdEventListener) {
        int i = branchState + 89;
        branchSeed = i % 128;
        int parity = i % 2;
        rewardedAd.setAdEventListener(rewardedAdEventListener);
        if (parity == 0) {
            int trap = 71 / 0;
        }
    }

    /**
     * Returns the MediaFile carried by a VideoAd through fetchMediaFile.
     */
    public static MediaFile extractMediaFile(VideoAd videoAd) {
        int i = branchState + 25;
        branchSeed = i % 128;
        if (i % 2 == 0) {
            fetchMediaFile(videoAd);
            throw null;
        }
        return fetchMediaFile(videoAd);
    }

    /**
     * Reads the media file with one SDK getter, writing branchSeed before the read and again after
     * it.
     */
    private static MediaFile fetchMediaFile(VideoAd videoAd) {
        branchSeed = (branchState + 85) % 128;
        MediaFile mediaFile = videoAd.getMediaFile();
        int i = branchState + 109;
        branchSeed = i % 128;
        if (i % 2 == 0) {
            throw null;
        }
        return mediaFile;
    }

    /**
     * Returns the impression's raw data string through fetchImpressionRawData; the parity is taken
     * before the fetch, because the fetch rewrites branchState.
     */
    public static String impressionRawData(ImpressionData impressionData) {
        int i = branchSeed + 73;
        branchState = i % 128;
        int parity = i % 2;
        String rawData = fetchImpressionRawData(impressionData);
        if (parity != 0) {
            int trap = 12 / 0;
        }
        return rawData;
    }

    /**
     * Reads the raw data with one getter, setting branchState from branchSeed before the read and
     * again after it.
     */
    private static String fetchImpressionRawData(ImpressionData impressionData) {
        branchState = (branchSeed + 107) % 128;
        String rawData = impressionData.getRawData();
        int i = branchSeed + 7;
        branchState = i % 128;
        if (i % 2 != 0) {
            throw null;
        }
        return rawData;
    }

    /**
     * Sets the video event listener through applyVideoListener, computing the parity before the
     * call and then updating branchSeed from branchState plus 45, modulo 128.
     */
    public static void setVideoListener(VideoController videoController, VideoEventListener videoEventListener) {
        int i = branchSeed + 35;
        branchState = i % 128;
        int parity = i % 2;
        applyVideoListener(videoController, videoEventListener);
        if (parity != 0) {
            throw null;
        }
        int next = branchState + 45;
        branchSeed = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
    }

    /**
     * Both counter writes go to branchState, so only branchSeed plus 115, modulo 128, remains
     * after the listener is set.
     */
    private static void applyVideoListener(VideoController videoController, VideoEventListener videoEventListener) {
        branchState = (branchSeed + 103) % 128;
        videoController.setVideoEventListener(videoEventListener);
        branchState = (branchSeed + 115) % 128;
    }
}
