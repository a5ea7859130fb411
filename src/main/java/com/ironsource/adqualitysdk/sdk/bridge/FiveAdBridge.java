/*
 * Exposes FiveAd SDK calls to a script-driven bridge. getHandlers builds a map from decoded names
 * to handlers; each handler reads its arguments from a list by position and calls one public
 * static accessor. Each accessor delegates to a private helper that reads from or writes to a
 * FiveAdInterface, FiveAdConfig or FiveAdCustomLayout. resolveClass turns a name into an SDK
 * Class: it checks the name's hash, confirms the exact decoded string, then maps the resulting
 * index to a class. Every method updates the static counters branchState and branchSeed without
 * locking, while the two decoders serialize on their own lock objects.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.graphics.Color;
import android.graphics.PointF;
import android.media.AudioTrack;
import android.os.Process;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.five_corp.ad.AdActivity;
import com.five_corp.ad.CreativeType;
import com.five_corp.ad.FiveAd;
import com.five_corp.ad.FiveAdConfig;
import com.five_corp.ad.FiveAdCustomLayout;
import com.five_corp.ad.FiveAdFormat;
import com.five_corp.ad.FiveAdInterface;
import com.five_corp.ad.FiveAdInterstitial;
import com.five_corp.ad.FiveAdInterstitialEventListener;
import com.five_corp.ad.FiveAdListener;
import com.five_corp.ad.FiveAdLoadListener;
import com.five_corp.ad.FiveAdState;
import com.five_corp.ad.FiveAdVideoReward;
import com.five_corp.ad.FiveAdVideoRewardEventListener;
import com.five_corp.ad.FiveAdViewEventListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Final subclass of BridgeBase. All of its fields are static, so every instance shares the
 * counters, the character table and the cipher keys.
 */
public final class FiveAdBridge extends BridgeBase
{
    // Counters stepped on every call; their parity drives the inserted branch checks.
    private static int branchState;
    /**
     * Starts at 1, so a first call to getFiveAd sets branchState to (1 + 71) % 128 = 72. Both
     * counters start non-negative and every update adds a positive constant and takes the result
     * modulo 128, so they stay within 0..127 and never overflow.
     */
    private static int branchSeed = 1;
    // Tables used to decode the encoded lookup strings.
    private static char[] charTable = {};
    /**
     * decodeChars multiplies this key by each character position. At position 0 the product is
     * zero, so the first character depends only on the table entry and the mask. Only the low 16
     * bits of each product survive the char cast.
     */
    private static long xorKey = -7166554482910865787L;
    /**
     * decodeKeyed clones this array on every call and reads entries 0 through 15 as round keys and
     * entries 16 and 17 after the rounds, so the clone must hold at least 18 entries.
     */
    private static int[] cipherKeys = {};

    public FiveAdBridge(final String TAG) {
        // BridgeBase receives the tag unchanged. This class keeps no per-instance state of its
        // own.
        super(TAG);
    }

    /**
     * Returns the FiveAd singleton through fetchSingleton. fetchSingleton writes branchSeed, so
     * the update after the call reads the value fetchSingleton just stored.
     */
    public static FiveAd getFiveAd() {
        branchState = (branchSeed + 71) % 128;
        FiveAd ad = fetchSingleton();
        branchState = (branchSeed + 83) % 128;
        return ad;
    }

    /**
     * Reads the creative type through creativeTypeOf. The branchSeed update after the call uses
     * branchState as creativeTypeOf left it, so the counters depend on the order of calls across
     * the whole class.
     */
    public static CreativeType getCreativeType(final FiveAdInterface FiveAdInterface) {
        branchState = (branchSeed + 11) % 128;
        CreativeType type = creativeTypeOf(FiveAdInterface);
        int next = branchState + 13;
        branchSeed = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
        return type;
    }

    /**
     * Computes the parity before calling slotIdOf, so the check after the call uses the counter
     * value from before slotIdOf changed it.
     */
    public static String getSlotId(final FiveAdInterface FiveAdInterface) {
        int next = branchSeed + 43;
        branchState = next % 128;
        int parity = next % 2;
        String slotId = slotIdOf(FiveAdInterface);
        if (parity != 0) {
            int trap = 58 / 0;
        }
        return slotId;
    }

    /**
     * Returns the listener currently set on the ad via listenerOf. The second parity test reads
     * branchSeed after listenerOf has rewritten it.
     */
    public static FiveAdListener getListener(final FiveAdInterface FiveAdInterface) {
        branchState = (branchSeed + 1) % 128;
        FiveAdListener listener = listenerOf(FiveAdInterface);
        int next = branchSeed + 41;
        branchState = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
        return listener;
    }

    /**
     * Returns the application id held in the config. This method takes a FiveAdConfig rather than
     * an ad instance, so it can be called without any loaded ad.
     */
    public static String getAppId(final FiveAdConfig config) {
        int next = branchSeed + 49;
        branchState = next % 128;
        int parity = next % 2;
        String appId = appIdOf(config);
        if (parity != 0) {
            int trap = 87 / 0;
        }
        int after = branchState + 83;
        branchSeed = after % 128;
        if (after % 2 == 0) {
            int trap = 89 / 0;
        }
        return appId;
    }

    /**
     * Returns the tag reported by the ad instance. Both counter writes here target branchSeed, so
     * only the second one survives the call.
     */
    public static String getFiveAdTag(final FiveAdInterface FiveAdInterface) {
        branchSeed = (branchState + 93) % 128;
        String tag = tagOf(FiveAdInterface);
        branchSeed = (branchState + 83) % 128;
        return tag;
    }

    /**
     * Replaces the load listener on the ad and returns nothing. The handler registered for this
     * method passes args.get(1) straight through, so a null list element becomes a null listener.
     */
    public static void assignLoadListener(final FiveAdInterface FiveAdInterface, final FiveAdLoadListener loadListener) {
        branchSeed = (branchState + 59) % 128;
        setLoadListener(FiveAdInterface, loadListener);
        branchSeed = (branchState + 107) % 128;
    }

    /**
     * Sets the general listener through setListener. Because the parity is taken before the call,
     * the result does not depend on how setListener changes the counters.
     */
    public static void assignListener(final FiveAdInterface FiveAdInterface, final FiveAdListener listener) {
        int next = branchState + 73;
        branchSeed = next % 128;
        int parity = next % 2;
        setListener(FiveAdInterface, listener);
        if (parity == 0) {
            throw null;
        }
        branchSeed = (branchState + 105) % 128;
    }

    /**
     * Reads the advertiser name from a FiveAdCustomLayout. Unlike the other accessors, this one
     * does not take a FiveAdInterface.
     */
    public static String getAdvertiserName(final FiveAdCustomLayout fiveAdCustomLayout) {
        branchSeed = (branchState + 19) % 128;
        String advertiserName = advertiserNameOf(fiveAdCustomLayout);
        int next = branchSeed + 27;
        branchState = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
        return advertiserName;
    }

    /**
     * Returns the ad parameter string of the ad, read through adParameterOf.
     */
    public static String getAdParameter(final FiveAdInterface FiveAdInterface) {
        branchState = (branchSeed + 57) % 128;
        String adParameter = adParameterOf(FiveAdInterface);
        int next = branchState + 101;
        branchSeed = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
        return adParameter;
    }

    /**
     * Attaches a view event listener. The parity check after the call reads branchSeed as
     * setViewEventListener left it.
     */
    public static void assignViewEventListener(final FiveAdInterface FiveAdInterface, final FiveAdViewEventListener eventListener) {
        branchSeed = (branchState + 65) % 128;
        setViewEventListener(FiveAdInterface, eventListener);
        int next = branchSeed + 113;
        branchState = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
    }

    @Override
    public final Map<String, BridgeBase.BridgeHandler> getHandlers() {
        // A fresh HashMap is built and every key is decoded on each call, so callers do not share
        // the map. Keys are interned, and if two names ever decode to the same string the later
        // put replaces the earlier handler.
        final Map<String, BridgeBase.BridgeHandler> HANDLERS = new HashMap<String, BridgeBase.BridgeHandler>();
        // Every handler takes its arguments by position and casts them. A list that is too short
        // throws IndexOutOfBoundsException, and a wrong element type throws ClassCastException
        // before any SDK call runs.
        final BridgeBase.BridgeHandler getAppIdHandler = new BridgeBase.BridgeHandler() {
            @Override
            public final Object handle(final List<Object> args, final ScriptCallback callback) {
                return FiveAdBridge.getAppId((FiveAdConfig)args.get(0));
            }
        };
        // Each registration decodes its key with decodeChars (offset, mask, length) or decodeKeyed
        // (blocks, length). The numeric arguments come from framework calls made at the moment of
        // registration.
        HANDLERS.put(decodeChars(ExpandableListView.getPackedPositionGroup(0L) + 182, (char)(ViewConfiguration.getMinimumFlingVelocity() >> 16), View.resolveSize(0, 0) + 20).intern(), getAppIdHandler);
        final BridgeBase.BridgeHandler getSlotIdHandler = new BridgeBase.BridgeHandler() {
            @Override
            public final Object handle(final List<Object> args, final ScriptCallback callback) {
                return FiveAdBridge.getSlotId((FiveAdInterface)args.get(0));
            }
        };
        HANDLERS.put(decodeKeyed(new int[]{}, (ViewConfiguration.getDoubleTapTimeout() >> 16) + 24).intern(), getSlotIdHandler);
        final BridgeBase.BridgeHandler getTagHandler = new BridgeBase.BridgeHandler() {
            @Override
            public final Object handle(final List<Object> args, final ScriptCallback callback) {
                return FiveAdBridge.getFiveAdTag((FiveAdInterface)args.get(0));
            }
        };
        HANDLERS.put(decodeKeyed(new int[]{}, View.resolveSize(0, 0) + 21).intern(), getTagHandler);
        final BridgeBase.BridgeHandler getCreativeTypeHandler = new BridgeBase.BridgeHandler() {
            @Override
            public final Object handle(final List<Object> args, final ScriptCallback callback) {
                return FiveAdBridge.getCreativeType((FiveAdInterface)args.get(0));
            }
        };
        HANDLERS.put(decodeKeyed(new int[]{}, 30 - (ViewConfiguration.getMaximumFlingVelocity() >> 16)).intern(), getCreativeTypeHandler);
        final BridgeBase.BridgeHandler getAdParameterHandler = new BridgeBase.BridgeHandler() {
            @Override
            public final Object handle(final List<Object> args, final ScriptCallback callback) {
                return FiveAdBridge.getAdParameter((FiveAdInterface)args.get(0));
            }
        };
        // The sign of elapsedRealtime collapses to -1, 0 or 1, so the decode offset lands in
        // 200..202.
        long elapsedRealtime = SystemClock.elapsedRealtime();
        HANDLERS.put(decodeChars((elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 201, (char)(View.getDefaultSize(0, 0) + 41949), 28 - MotionEvent.axisFromString("")).intern(), getAdParameterHandler);
        final BridgeBase.BridgeHandler getListenerHandler = new BridgeBase.BridgeHandler() {
            @Override
            public final Object handle(final List<Object> args, final ScriptCallback callback) {
                return FiveAdBridge.getListener((FiveAdInterface)args.get(0));
            }
        };
        // Process.myPid() shifted right by 22 bits is subtracted from 26 to get the decoded
        // length.
        HANDLERS.put(decodeKeyed(new int[]{}, 26 - (Process.myPid() >> 22)).intern(), getListenerHandler);
        final BridgeBase.BridgeHandler setListenerHandler = new BridgeBase.BridgeHandler() {
            @Override
            public final Object handle(final List<Object> args, final ScriptCallback callback) {
                // Setter handlers return null, because the accessors they call return void.
                FiveAdBridge.assignListener((FiveAdInterface)args.get(0), (FiveAdListener)args.get(1));
                return null;
            }
        };
        // The sign of the maximum volume is mapped to -1, 0 or 1 and added to 25, so the length is
        // 24, 25 or 26.
        float maxVolume = AudioTrack.getMaxVolume();
        HANDLERS.put(decodeKeyed(new int[]{}, (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 25).intern(), setListenerHandler);
        final BridgeBase.BridgeHandler getFiveAdHandler = new BridgeBase.BridgeHandler() {
            @Override
            public final Object handle(final List<Object> args, final ScriptCallback callback) {
                return FiveAdBridge.getFiveAd();
            }
        };
        // The offset, mask and length for the FiveAd singleton key are worked out first, from the
        // key-code, point-length and zoom-timeout values, then passed to decodeChars in one call.
        int fiveAdKeyOffset = (KeyEvent.getMaxKeyCode() >> 16) + 231;
        float length = PointF.length(0.0F, 0.0F);
        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
        // The mask is the sign of length, cast to char. A sign of -1 would become 0xFFFF rather
        // than a small value.
        HANDLERS.put(decodeChars(fiveAdKeyOffset, (char)(length > 0.0F ? 1 : length == 0.0F ? 0 : -1), (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) + 17).intern(), getFiveAdHandler);
        final BridgeBase.BridgeHandler getAdvertiserNameHandler = new BridgeBase.BridgeHandler() {
            @Override
            public final Object handle(final List<Object> args, final ScriptCallback callback) {
                return FiveAdBridge.getAdvertiserName((FiveAdCustomLayout)args.get(0));
            }
        };
        HANDLERS.put(decodeChars((ViewConfiguration.getScrollBarFadeDuration() >> 16) + 249, (char)(ViewConfiguration.getMaximumFlingVelocity() >> 16), Color.rgb(0, 0, 0) + 16777251).intern(), getAdvertiserNameHandler);
        final BridgeBase.BridgeHandler setLoadListenerHandler = new BridgeBase.BridgeHandler() {
            @Override
            public final Object handle(final List<Object> args, final ScriptCallback callback) {
                FiveAdBridge.assignLoadListener((FiveAdInterface)args.get(0), (FiveAdLoadListener)args.get(1));
                return null;
            }
        };
        HANDLERS.put(decodeChars(284 - (ViewConfiguration.getLongPressTimeout() >> 16), (char)(57982 - AndroidCharacter.getMirror('0')), 15 - (ViewConfiguration.getTouchSlop() >> 8)).intern(), setLoadListenerHandler);
        final BridgeBase.BridgeHandler setViewEventListenerHandler = new BridgeBase.BridgeHandler() {
            @Override
            public final Object handle(final List<Object> args, final ScriptCallback callback) {
                FiveAdBridge.assignViewEventListener((FiveAdInterface)args.get(0), (FiveAdViewEventListener)args.get(1));
                return null;
            }
        };
        HANDLERS.put(decodeChars(299 - ((Process.getThreadPriority(0) + 20) >> 6), (char)(-1 - TextUtils.indexOf("", '0', 0)), 20 + (ViewConfiguration.getLongPressTimeout() >> 16)).intern(), setViewEventListenerHandler);
        // The counter update comes after all twelve puts, so building the map also advances the
        // shared state once.
        branchState = (branchSeed + 35) % 128;
        return HANDLERS;
    }
    
    /**
     * Reads the public appId field directly. A null config throws NullPointerException at the
     * field access.
     */
    private static String appIdOf(final FiveAdConfig config) {
        int next = branchSeed + 91;
        branchState = next % 128;
        int parity = next % 2;
        String appId = config.appId;
        if (parity != 0) {
            throw null;
        }
        branchState = (branchSeed + 57) % 128;
        return appId;
    }
    
    /**
     * When the parity is odd, getSlotId is still called once before the branch leaves. The even
     * path makes a second, separate call, so the slot id is read exactly once per path.
     */
    private static String slotIdOf(final FiveAdInterface FiveAdInterface) {
        int next = branchSeed + 11;
        branchState = next % 128;
        if (next % 2 != 0) {
            FiveAdInterface.getSlotId();
            throw null;
        }
        String slotId = FiveAdInterface.getSlotId();
        int after = branchState + 51;
        branchSeed = after % 128;
        if (after % 2 == 0) {
            throw null;
        }
        return slotId;
    }
    
    /**
     * Reads the tag from the ad. This follows the same call-then-branch pattern as slotIdOf.
     */
    private static String tagOf(final FiveAdInterface FiveAdInterface) {
        int next = branchSeed + 83;
        branchState = next % 128;
        if (next % 2 != 0) {
            FiveAdInterface.getFiveAdTag();
            throw null;
        }
        String tag = FiveAdInterface.getFiveAdTag();
        branchSeed = (branchState + 55) % 128;
        return tag;
    }
    
    /**
     * Fetches the creative type first, then updates branchState from the branchSeed value set two
     * lines earlier.
     */
    private static CreativeType creativeTypeOf(final FiveAdInterface FiveAdInterface) {
        branchSeed = (branchState + 105) % 128;
        CreativeType creativeType = FiveAdInterface.getCreativeType();
        int next = branchSeed + 97;
        branchState = next % 128;
        if (next % 2 != 0) {
            int trap = 1 / 0;
        }
        return creativeType;
    }
    
    /**
     * The first branchState write is overwritten three lines later before anything reads it, so
     * only the second value remains after the call.
     */
    private static String adParameterOf(final FiveAdInterface FiveAdInterface) {
        branchState = (branchSeed + 71) % 128;
        String adParameter = FiveAdInterface.getAdParameter();
        int next = branchSeed + 97;
        branchState = next % 128;
        if (next % 2 != 0) {
            int trap = 16 / 0;
        }
        return adParameter;
    }
    
    /**
     * Takes the parity from branchState and writes branchSeed, the reverse of most helpers, then
     * chains a second update from the new branchSeed.
     */
    private static FiveAdListener listenerOf(final FiveAdInterface FiveAdInterface) {
        int next = branchState + 77;
        branchSeed = next % 128;
        int parity = next % 2;
        FiveAdListener listener = FiveAdInterface.getListener();
        if (parity == 0) {
            int trap = 45 / 0;
        }
        int after = branchSeed + 33;
        branchState = after % 128;
        if (after % 2 != 0) {
            int trap = 39 / 0;
        }
        return listener;
    }
    
    /**
     * Calls getAdvertiserName on the layout, and a null layout throws NullPointerException. This
     * helper makes no counter update after the call.
     */
    private static String advertiserNameOf(final FiveAdCustomLayout fiveAdCustomLayout) {
        int next = branchSeed + 123;
        branchState = next % 128;
        if (next % 2 != 0) {
            fiveAdCustomLayout.getAdvertiserName();
            throw null;
        }
        return fiveAdCustomLayout.getAdvertiserName();
    }

    /**
     * Delegates to FiveAd.getSingleton with no argument checks. Whatever that method returns is
     * passed back unchanged.
     */
    private static FiveAd fetchSingleton() {
        branchState = (branchSeed + 117) % 128;
        FiveAd singleton = FiveAd.getSingleton();
        branchSeed = (branchState + 93) % 128;
        return singleton;
    }
    
    /**
     * Forwards the listener to the ad. The counter updates around the call add 79 and 7 and do not
     * depend on parity.
     */
    private static void setListener(final FiveAdInterface FiveAdInterface, final FiveAdListener listener) {
        branchState = (branchSeed + 79) % 128;
        FiveAdInterface.setListener(listener);
        branchSeed = (branchState + 7) % 128;
    }
    
    /**
     * Forwards the load listener. Both updates write branchSeed from branchState, so the first one
     * is overwritten.
     */
    private static void setLoadListener(final FiveAdInterface FiveAdInterface, final FiveAdLoadListener loadListener) {
        branchSeed = (branchState + 65) % 128;
        FiveAdInterface.setLoadListener(loadListener);
        branchSeed = (branchState + 31) % 128;
    }
    
    /**
     * Forwards the view event listener. Both parity checks are based on the same branchState,
     * since this method never writes branchState.
     */
    private static void setViewEventListener(final FiveAdInterface FiveAdInterface, final FiveAdViewEventListener eventListener) {
        int next = branchState + 99;
        branchSeed = next % 128;
        int parity = next % 2;
        FiveAdInterface.setViewEventListener(eventListener);
        if (parity == 0) {
            throw null;
        }
        int after = branchState + 89;
        branchSeed = after % 128;
        if (after % 2 == 0) {
            int trap = 65 / 0;
        }
    }
    
    @Override
    public final String getSdkVersion() {
        branchSeed = (branchState + 25) % 128;
        String sdkSemanticVersion = FiveAd.getSdkSemanticVersion();
        branchSeed = (branchState + 91) % 128;
        return sdkSemanticVersion;
    }
    
    @Override
    public final Class resolveClass(final String tag) {
        // The starting value 14 matters: the -735613671 branch never assigns index, so a confirmed
        // match there keeps 14 and resolves to AdActivity.
        int index = 14;
        int next = branchSeed + 61;
        branchState = next % 128;
        // A null tag throws NullPointerException here, before any comparison.
        int hash = tag.hashCode();
        if (next % 2 != 0) {
            int trap = 33 / 0;
        }
        // Match the hash first, then confirm against the decoded class name.
        switch (hash) {
            // A hash match alone is not enough. Each case also compares the full string, and a
            // mismatch sets index to -1 so that the second switch returns null.
            case 2104624789: {
                index = tag.equals(decodeChars(ExpandableListView.getPackedPositionChild(0L) + 1, (char)(4792 - TextUtils.getOffsetAfter("", 0)), 6 - View.resolveSizeAndState(0, 0, 0)).intern()) ? 0 : -1;
                break;
            }
            case 1942443945: {
                if (!tag.equals(decodeKeyed(new int[]{}, (ViewConfiguration.getDoubleTapTimeout() >> 16) + 12).intern())) {
                    index = -1;
                    break;
                }
                // After the string matches, the index follows the parity of step: an even step
                // gives 1 (CreativeType) and an odd one gives 0 (FiveAd).
                int step = branchSeed + 97;
                branchState = step % 128;
                index = step % 2 == 0 ? 1 : 0;
                break;
            }
            case 1835584239: {
                index = tag.equals(decodeKeyed(new int[]{}, 17 - TextUtils.indexOf("", '0', 0, 0)).intern()) ? 11 : -1;
                break;
            }
            case 1508614908: {
                if (tag.equals(decodeChars(77 - TextUtils.getOffsetBefore("", 0), (char)(TextUtils.lastIndexOf("", '0') + 6691), 11 - (ViewConfiguration.getTapTimeout() >> 16)).intern())) {
                    // The index again depends on parity: an even step gives 41, which no case in
                    // the second switch handles, so the result is null; an odd step gives 10
                    // (FiveAdState).
                    int step = branchState + 35;
                    branchSeed = step % 128;
                    index = step % 2 == 0 ? 41 : 10;
                } else {
                    index = -1;
                }
                break;
            }
            case 1252059573: {
                index = tag.equals(decodeKeyed(new int[]{}, ((Process.getThreadPriority(0) + 20) >> 6) + 17).intern()) ? 9 : -1;
                break;
            }
            case 890103511: {
                index = tag.equals(decodeKeyed(new int[]{}, 35 - (ViewConfiguration.getTapTimeout() >> 16)).intern()) ? 4 : -1;
                break;
            }
            case 636996201: {
                int offset = 63 - View.resolveSize(0, 0);
                long elapsedCpuTime = Process.getElapsedCpuTime();
                index = tag.equals(decodeChars(offset, (char)(310 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1)), 13 - Process.getGidForName("")).intern()) ? 8 : -1;
                break;
            }
            case -6611420: {
                if (tag.equals(decodeChars(48 - (ViewConfiguration.getScrollBarSize() >> 8), (char)(-16727638 - Color.rgb(0, 0, 0)), TextUtils.indexOf("", '0', 0) + 16).intern())) {
                    branchState = (branchSeed + 93) % 128;
                    index = 6;
                } else {
                    index = -1;
                }
                break;
            }
            case -189625759: {
                if (!tag.equals(decodeKeyed(new int[]{}, View.MeasureSpec.makeMeasureSpec(0, 0) + 18).intern())) {
                    index = -1;
                    break;
                }
                branchSeed = (branchState + 113) % 128;
                index = 7;
                break;
            }
            case -295916403: {
                index = tag.equals(decodeChars(169 - AndroidCharacter.getMirror('0'), (char)View.MeasureSpec.makeMeasureSpec(0, 0), 31 - TextUtils.getCapsMode("", 0, 0)).intern()) ? 15 : -1;
                break;
            }
            case -624329424: {
                long uptimeMillis = SystemClock.uptimeMillis();
                index = tag.equals(decodeChars((uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 17, (char)(Color.rgb(0, 0, 0) + 16837658), (ViewConfiguration.getEdgeSlop() >> 16) + 18).intern()) ? 3 : -1;
                break;
            }
            case -735613671: {
                // When the string matches, this branch only advances branchState and leaves index
                // at its initial value of 14.
                if (!tag.equals(decodeKeyed(new int[]{}, 27 - Color.argb(0, 0, 0, 0)).intern())) {
                    index = -1;
                    break;
                }
                branchState = (branchSeed + 29) % 128;
                break;
            }
            case -853874964: {
                if (!tag.equals(decodeChars(35 - TextUtils.indexOf("", '0', 0), (char)(ViewConfiguration.getScrollDefaultDelay() >> 16), 12 - (ViewConfiguration.getDoubleTapTimeout() >> 16)).intern())) {
                    index = -1;
                    break;
                }
                // The parity of step chooses between index 5 (FiveAdFormat) and index 4
                // (FiveAdCustomLayout).
                int step = branchSeed + 117;
                branchState = step % 128;
                index = step % 2 == 0 ? 5 : 4;
                break;
            }
            case -939888073: {
                index = tag.equals(decodeChars(5 - Process.getGidForName(""), (char)TextUtils.getOffsetAfter("", 0), 11 - TextUtils.indexOf("", '0')).intern()) ? 2 : -1;
                break;
            }
            case -962125644: {
                int offset = 88 - (ViewConfiguration.getJumpTapTimeout() >> 16);
                char mask = (char)(50540 - (ViewConfiguration.getMaximumFlingVelocity() >> 16));
                long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                index = tag.equals(decodeChars(offset, mask, 23 - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1)).intern()) ? 12 : -1;
                break;
            }
            case -1782131271: {
                if (tag.equals(decodeChars(152 - TextUtils.getCapsMode("", 0, 0), (char)(TextUtils.indexOf("", '0', 0) + 1), (ViewConfiguration.getScrollBarSize() >> 8) + 30).intern())) {
                    branchState = (branchSeed + 81) % 128;
                    index = 16;
                } else {
                    index = -1;
                }
                break;
            }
            case -1836618638: {
                long uptimeMillis = SystemClock.uptimeMillis();
                int offset = (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 110;
                char mask = (char)(41825 - (ViewConfiguration.getKeyRepeatDelay() >> 16));
                long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                index = tag.equals(decodeChars(offset, mask, 11 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1)).intern()) ? 13 : -1;
                break;
            }
            default: {
                index = -1;
                break;
            }
        }
        // The second switch maps the numeric index to a class literal, keeping the string matching
        // apart from the choice of class.
        switch (index) {
            case 0: {
                return FiveAd.class;
            }
            case 1: {
                return CreativeType.class;
            }
            case 2: {
                return FiveAdConfig.class;
            }
            // Indexes 3 and 4 both resolve to FiveAdCustomLayout, so two different names can reach
            // the same class.
            case 3:
            case 4: {
                return FiveAdCustomLayout.class;
            }
            case 5: {
                return FiveAdFormat.class;
            }
            case 6: {
                // The interface class is held in a local variable so the counter update and parity
                // check can run before it is returned.
                Class<FiveAdInterface> interfaceClass = FiveAdInterface.class;
                int step = branchState + 41;
                branchSeed = step % 128;
                if (step % 2 == 0) {
                    throw null;
                }
                return interfaceClass;
            }
            case 7: {
                return FiveAdInterstitial.class;
            }
            case 8: {
                return FiveAdListener.class;
            }
            case 9: {
                return FiveAdVideoReward.class;
            }
            case 10: {
                return FiveAdState.class;
            }
            case 11: {
                return FiveAdLoadListener.class;
            }
            case 12: {
                return FiveAdViewEventListener.class;
            }
            // Index 13 comes from the -1836618638 case and index 14 from the default start value,
            // and both return AdActivity.
            case 13:
            case 14: {
                return AdActivity.class;
            }
            case 15: {
                return FiveAdInterstitialEventListener.class;
            }
            case 16: {
                return FiveAdVideoRewardEventListener.class;
            }
            // Unknown names, hash collisions whose strings differ, and unhandled indexes such as
            // 41 all return null instead of throwing.
            default: {
                return null;
            }
        }
    }

    // Decodes a string by XOR-ing a slice of the character table with a position-dependent key.
    private static String decodeChars(final int offset, final char mask, final int length) {
        // The loop position lives in the static CharDecodeState.index, so callers are serialized
        // on its lock. Without the lock, concurrent decodes would share and overwrite that
        // position.
        synchronized (CharDecodeState.lock) {
            // A length of zero skips the loop and returns an empty string. A negative length
            // throws NegativeArraySizeException.
            char[] result = new char[length];
            CharDecodeState.index = 0;
            while (true) {
                int pos = CharDecodeState.index;
                if (pos >= length) {
                    return new String(result);
                }
                // The key term is computed as a long, then narrowed to int and then to char,
                // keeping 16 bits. For example, at pos 0 the key term is 0, so result[0] is
                // charTable[offset] ^ mask. Reads cover charTable[offset] through charTable[offset
                // + length - 1].
                result[pos] = (char) (int) (charTable[offset + pos] ^ pos * xorKey ^ mask);
                pos++;
                // The new position is written back to the shared field before the next loop test,
                // which reads it again.
                CharDecodeState.index = pos;
            }
        }
    }

    // Decodes a string from 32-bit blocks with a 16-round Feistel cipher over the key schedule.
    private static String decodeKeyed(final int[] data, final int length) {
        // Holds KeyedDecodeState.lock for the whole decode, because left, right and index are
        // shared static fields.
        synchronized (KeyedDecodeState.lock) {
            char[] block = new char[4];
            // Each int supplies two chars, so a data array of n ints yields room for 2n chars.
            char[] result = new char[data.length << 1];
            // Works on a clone so that scheduleKeys can change the keys without touching
            // cipherKeys.
            int[] keys = cipherKeys.clone();
            KeyedDecodeState.index = 0;
            while (true) {
                int pos = KeyedDecodeState.index;
                if (pos >= data.length) {
                    // Returns only the first length chars. A length greater than twice data.length
                    // throws StringIndexOutOfBoundsException.
                    return new String(result, 0, length);
                }
                // Each pass reads data[pos] and data[pos + 1] as one 64-bit block, so data must
                // hold an even number of ints.
                int first = data[pos];
                char c0 = block[0] = (char) (first >> 16);
                char c1 = block[1] = (char) first;
                char c2 = block[2] = (char) (data[pos + 1] >> 16);
                pos++;
                char c3 = block[3] = (char) data[pos];
                // The block splits into two 32-bit halves: the high half from data[pos] and the
                // low half from data[pos + 1].
                KeyedDecodeState.left = (c0 << 16) + c1;
                KeyedDecodeState.right = (c2 << 16) + c3;
                KeyedDecodeState.scheduleKeys(keys);
                // In each of the 16 rounds, left is XORed with keys[step], passed through feistel
                // and XORed with right to form the new left, while the keyed old left becomes the
                // new right.
                for (int step = 0; step < 16; step++) {
                    int mixed = KeyedDecodeState.feistel(KeyedDecodeState.left ^= keys[step]) ^ KeyedDecodeState.right;
                    int previousLeft = KeyedDecodeState.left;
                    KeyedDecodeState.left = mixed;
                    KeyedDecodeState.right = previousLeft;
                }
                // Swaps the halves back after the last round, so the final output is not left in
                // swapped order.
                int swappedRight = KeyedDecodeState.left;
                int swappedLeft = KeyedDecodeState.left = KeyedDecodeState.right;
                KeyedDecodeState.right = swappedRight;
                // keys[16] and keys[17] are applied after all rounds, to the right and left halves
                // respectively.
                int finalRight = swappedRight ^ keys[16];
                KeyedDecodeState.right = finalRight;
                int finalLeft = swappedLeft ^ keys[17];
                KeyedDecodeState.left = finalLeft;
                // The unsigned shift >>> takes the top 16 bits without sign extension.
                block[0] = (char) (finalLeft >>> 16);
                block[1] = (char) finalLeft;
                block[2] = (char) (finalRight >>> 16);
                block[3] = (char) finalRight;
                KeyedDecodeState.scheduleKeys(keys);
                // out is an int index into data, so the chars go to 2*out through 2*out+3. For
                // example, the second block has out = 2 and fills result[4..7]. index then
                // advances by 2 ints, one block.
                int out = KeyedDecodeState.index;
                result[out << 1] = block[0];
                result[(out << 1) + 1] = block[1];
                result[(out << 1) + 2] = block[2];
                result[(out << 1) + 3] = block[3];
                KeyedDecodeState.index = out + 2;
            }
        }
    }
}
