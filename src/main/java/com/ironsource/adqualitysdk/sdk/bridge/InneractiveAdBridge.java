/*
 * Gives a script layer access to selected internals of the Inneractive ad SDK: its spots,
 * requests, unit and content controllers, activities and impression data. getMethodHandlers maps
 * decoded name strings to handlers; each handler casts its list arguments and calls a public
 * static accessor, which in turn calls a private extractor that reads the SDK object.
 * findClassByName and parseDisplayType turn decoded names into SDK classes and UnitDisplayType
 * values. Every name comes from decodeString, which reads the character table filled once in the
 * static initializer. Most methods also update the two shared static counters.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.fyber.inneractive.sdk.R$id;
import com.fyber.inneractive.sdk.R_2;
import com.fyber.inneractive.sdk.activities.InneractiveFullscreenAdActivity;
import com.fyber.inneractive.sdk.activities.InneractiveInternalBrowserActivity;
import com.fyber.inneractive.sdk.activities.InneractiveRichMediaVideoPlayerActivityCore;
import com.fyber.inneractive.sdk.config.IAConfigManager;
import com.fyber.inneractive.sdk.config.enums.Tap;
import com.fyber.inneractive.sdk.config.enums.UnitDisplayType;
import com.fyber.inneractive.sdk.external.ImpressionData;
import com.fyber.inneractive.sdk.external.InneractiveAdManager;
import com.fyber.inneractive.sdk.external.InneractiveAdRenderer;
import com.fyber.inneractive.sdk.external.InneractiveAdRequest;
import com.fyber.inneractive.sdk.external.InneractiveAdSpot;
import com.fyber.inneractive.sdk.external.InneractiveAdViewEventsListenerWithImpressionData;
import com.fyber.inneractive.sdk.external.InneractiveAdViewUnitController;
import com.fyber.inneractive.sdk.external.InneractiveAdViewVideoContentController;
import com.fyber.inneractive.sdk.external.InneractiveContentController;
import com.fyber.inneractive.sdk.external.InneractiveFullscreenAdEventsListener;
import com.fyber.inneractive.sdk.external.InneractiveFullscreenAdEventsListenerAdapter;
import com.fyber.inneractive.sdk.external.InneractiveFullscreenAdEventsListenerWithImpressionData;
import com.fyber.inneractive.sdk.external.InneractiveFullscreenUnitController;
import com.fyber.inneractive.sdk.external.InneractiveFullscreenVideoContentController;
import com.fyber.inneractive.sdk.external.InneractiveMediationName;
import com.fyber.inneractive.sdk.external.InneractiveUnitController;
import com.fyber.inneractive.sdk.external.VideoContentListener;
import com.fyber.inneractive.sdk.external.VideoContentListenerAdapter;
import com.fyber.inneractive.sdk.mraid.IAMraidKit;
import com.fyber.inneractive.sdk.ui.IAmraidWebViewController;
import com.fyber.inneractive.sdk.ui.IArichMediaVideoView;
import com.fyber.inneractive.sdk.video.IAVideoKit;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class InneractiveAdBridge extends BridgeBase {
    /**
     * First of two shared counters; it starts at 1. Each update sets one counter to the other plus
     * a constant, modulo 128. Since both start non-negative and every added constant is positive,
     * both always stay in 0 to 127.
     */
    private static int flowStateHigh = 1;
    /**
     * Second shared counter; it starts at 0. The parity of the sums formed from it chooses
     * branches in many methods below, including which index some name matches get in
     * parseDisplayType and findClassByName.
     */
    private static int flowStateLow;
    /**
     * Character table that every decodeString call reads, as a contiguous range given by a start
     * offset and a length. It is filled once, when the class initializes.
     */
    private static char[] stringTable;
    /**
     * Per-class constant that decodeString multiplies by each character's position before XOR-ing
     * it in, so equal table characters at different positions decode differently.
     */
    private static long stringKey;

    static {
        // 1352 is exactly the end of the furthest range read. In parseDisplayType the first entry
        // starts at 1345 - Color.blue(0) = 1345 and has length 7 - View.resolveSizeAndState(0, 0,
        // 0) = 7, which ends at 1352. Any new entry read past this size would throw
        // ArrayIndexOutOfBoundsException.
        char[] table = new char[1352];
        StringTableLoader.load("",
                "ISO-8859-1", table, 0, 1352);
        stringTable = table;
        // Assigned after the table is filled. Static initialization finishes before any static
        // method runs, so decodeString never sees a partial table.
        stringKey = 3679605763610226429L;
    }

    /**
     * Passes the package name straight to BridgeBase; this class keeps no per-instance state of
     * its own.
     */
    public InneractiveAdBridge(String packageName) {
        super(packageName);
    }

    /**
     * Reads the spot's ad content and returns it as Object, so the internal content type stays out
     * of the public accessor's signature. getAdContentOf is its only caller.
     */
    private static Object extractAdContent(InneractiveAdSpot spot) {
        // Counter update: with flowStateLow at 0 this gives i = 35, so flowStateHigh becomes 35
        // and the parity is 1.
        int i = flowStateLow + 35;
        flowStateHigh = i % 128;
        int parity = i % 2;
        com.fyber.inneractive.sdk.c.f_2 adContent = spot.getAdContent();
        if (parity == 0) {
            int unused = 13 / 0;
        }
        int next = flowStateHigh + 87;
        flowStateLow = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
        return adContent;
    }

    /**
     * Returns the request the spot is currently processing, read directly from InneractiveAdSpot.
     * getProcessedRequest is the only caller.
     */
    private static InneractiveAdRequest extractProcessedRequest(InneractiveAdSpot spot) {
        flowStateLow = (flowStateHigh + 21) % 128;
        InneractiveAdRequest currentProcessedRequest = spot.getCurrentProcessedRequest();
        int i = flowStateLow + 49;
        flowStateHigh = i % 128;
        if (i % 2 == 0) {
            throw null;
        }
        return currentProcessedRequest;
    }

    /**
     * Returns the SDK's resource id for its MRAID web view, taken from its generated R$id class.
     * As an Android view id, it can be passed to findViewById on a layout that contains that view.
     */
    public static int getMraidWebviewId() {
        int i = flowStateHigh + 69;
        flowStateLow = i % 128;
        if (i % 2 != 0) {
            getWebviewMraidId();
            throw null;
        }
        return getWebviewMraidId();
    }

    /**
     * Public entry for reading the events listener held by a fullscreen video content controller.
     * Reached from the script handler map; delegates to extractEventsListener.
     */
    public static InneractiveContentController.EventsListener getEventsListenerOf(InneractiveFullscreenVideoContentController controller) {
        int i = flowStateHigh + 53;
        flowStateLow = i % 128;
        if (i % 2 != 0) {
            extractEventsListener(controller);
            throw null;
        }
        InneractiveContentController.EventsListener listener = extractEventsListener(controller);
        int next = flowStateHigh + 79;
        flowStateLow = next % 128;
        if (next % 2 != 0) {
            int unused = 34 / 0;
        }
        return listener;
    }

    /**
     * Returns the layout of a fullscreen ad activity, typed as Object. Used by the handler that
     * receives an InneractiveFullscreenAdActivity as its first argument.
     */
    public static Object getLayoutOf(InneractiveFullscreenAdActivity activity) {
        int i = flowStateLow + 111;
        flowStateHigh = i % 128;
        int parity = i % 2;
        Object layout = extractLayout(activity);
        if (parity == 0) {
            int unused = 37 / 0;
        }
        return layout;
    }

    /**
     * Reports whether the spot's current ad content is a fullscreen ad. The spot must already have
     * content, because isFullscreenAd calls a method on getAdContent's result without checking it.
     */
    public static boolean hasFullscreenAd(InneractiveAdSpot spot) {
        int i = flowStateHigh + 73;
        flowStateLow = i % 128;
        if (i % 2 != 0) {
            isFullscreenAd(spot);
            throw null;
        }
        boolean fullscreenAd = isFullscreenAd(spot);
        flowStateLow = (flowStateHigh + 123) % 128;
        return fullscreenAd;
    }

    /**
     * Public entry behind the handler that receives an InneractiveAdSpot and returns its currently
     * processed InneractiveAdRequest.
     */
    public static InneractiveAdRequest getProcessedRequest(InneractiveAdSpot spot) {
        int i = flowStateLow + 101;
        flowStateHigh = i % 128;
        if (i % 2 == 0) {
            extractProcessedRequest(spot);
            throw null;
        }
        return extractProcessedRequest(spot);
    }

    /**
     * Turns a decoded display-type name into a UnitDisplayType constant, returned as a raw Enum.
     * Unknown names give null. The work is done in parseDisplayType; this method only adds counter
     * updates around it.
     */
    public static Enum resolveDisplayType(String typeName) {
        flowStateLow = (flowStateHigh + 37) % 128;
        Enum displayType = parseDisplayType(typeName);
        int i = flowStateHigh + 75;
        flowStateLow = i % 128;
        if (i % 2 != 0) {
            int unused = 29 / 0;
        }
        return displayType;
    }

    /**
     * Reads the click-through URL from the spot's ad content in one chained call, so a spot with
     * no content cannot be used here.
     */
    private static String extractClickThroughUrl(InneractiveAdSpot spot) {
        flowStateHigh = (flowStateLow + 49) % 128;
        String clickThroughUrl = spot.getAdContent().getClickThroughUrl();
        int i = flowStateHigh + 15;
        flowStateLow = i % 128;
        if (i % 2 != 0) {
            int unused = 66 / 0;
        }
        return clickThroughUrl;
    }

    /**
     * Returns the unit controller the spot currently has selected. getUnitController is its only
     * caller.
     */
    private static InneractiveUnitController extractSelectedUnitController(InneractiveAdSpot spot) {
        int i = flowStateLow + 37;
        flowStateHigh = i % 128;
        if (i % 2 == 0) {
            spot.getSelectedUnitController();
            throw null;
        }
        return spot.getSelectedUnitController();
    }

    /**
     * Asks the spot's ad content whether it is a video ad. Like the other content readers, it
     * needs a spot that already holds content.
     */
    private static boolean isVideoAd2(InneractiveAdSpot spot) {
        flowStateHigh = (flowStateLow + 93) % 128;
        boolean isVideoAd = spot.getAdContent().isVideoAd();
        flowStateHigh = (flowStateLow + 85) % 128;
        return isVideoAd;
    }

    /**
     * Reads the content once into a local and then queries isFullscreenAd on it, so the value
     * returned and the object queried are the same content.
     */
    private static boolean isFullscreenAd(InneractiveAdSpot spot) {
        int i = flowStateLow + 51;
        flowStateHigh = i % 128;
        int parity = i % 2;
        com.fyber.inneractive.sdk.c.f_2 adContent = spot.getAdContent();
        if (parity == 0) {
            adContent.isFullscreenAd();
            throw null;
        }
        boolean isFullscreenAd = adContent.isFullscreenAd();
        int next = flowStateHigh + 115;
        flowStateLow = next % 128;
        if (next % 2 != 0) {
            int unused = 71 / 0;
        }
        return isFullscreenAd;
    }

    /**
     * Public entry for a spot's selected unit controller. The result can then be given to
     * getContentControllerOf, or cast to InneractiveAdViewUnitController for getAdSpotOf, to walk
     * from spot to controller and back.
     */
    public static InneractiveUnitController getUnitController(InneractiveAdSpot spot) {
        int i = flowStateHigh + 27;
        flowStateLow = i % 128;
        if (i % 2 != 0) {
            extractSelectedUnitController(spot);
            throw null;
        }
        InneractiveUnitController controller = extractSelectedUnitController(spot);
        int next = flowStateHigh + 67;
        flowStateLow = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
        return controller;
    }

    /**
     * Returns the spot id carried by an ad request. The request usually comes from
     * getProcessedRequest, so the script can go from a spot to its id in two calls.
     */
    public static String getSpotIdOf(InneractiveAdRequest request) {
        int i = flowStateLow + 75;
        flowStateHigh = i % 128;
        int parity = i % 2;
        String spotId = extractSpotId(request);
        if (parity == 0) {
            int unused = 87 / 0;
        }
        int next = flowStateLow + 111;
        flowStateHigh = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
        return spotId;
    }

    /**
     * Returns the advertiser domain recorded in an impression's ImpressionData. This is the only
     * accessor here that starts from impression data rather than from a spot or a controller.
     */
    public static String getAdvertiserDomainOf(ImpressionData impressionData) {
        int i = flowStateLow + 111;
        flowStateHigh = i % 128;
        if (i % 2 == 0) {
            extractAdvertiserDomain(impressionData);
            throw null;
        }
        String advertiserDomain = extractAdvertiserDomain(impressionData);
        flowStateLow = (flowStateHigh + 43) % 128;
        return advertiserDomain;
    }

    /**
     * Goes back from a banner-type unit controller to the InneractiveAdSpot that owns it, the
     * reverse of getUnitController.
     */
    public static InneractiveAdSpot getAdSpotOf(InneractiveAdViewUnitController controller) {
        int i = flowStateLow + 41;
        flowStateHigh = i % 128;
        if (i % 2 == 0) {
            extractAdSpot(controller);
            throw null;
        }
        return extractAdSpot(controller);
    }

    /**
     * Public entry for a spot's raw ad content, typed as Object. Other accessors read single
     * fields of the same content; this one hands over the whole object.
     */
    public static Object getAdContentOf(InneractiveAdSpot spot) {
        int i = flowStateLow + 57;
        flowStateHigh = i % 128;
        int parity = i % 2;
        Object adContent = extractAdContent(spot);
        if (parity == 0) {
            int unused = 62 / 0;
        }
        flowStateHigh = (flowStateLow + 111) % 128;
        return adContent;
    }

    /**
     * Works like a Java string switch. It branches on typeName.hashCode() to pick one decoded
     * candidate, then confirms with equals, so a name whose hash collides with a known one still
     * fails. The first switch sets an index; the second maps that index to a constant. typeName
     * must be non-null, because hashCode is called on it.
     */
    private static Enum parseDisplayType(String typeName) {
        int hashCode = typeName.hashCode();
        // Starts at 6, the VERTICAL index, because the branch for hash -1201514634 breaks on a
        // match without assigning an index. Every other branch assigns an index explicitly.
        int i = 6;
        switch (hashCode) {
            // Each case decodes one candidate name from the table's range 1291 to 1351, which is
            // used only for display types. The candidate is interned so that equals compares
            // against the same pooled string on every call.
            case -2032180703:
                if (typeName.equals(decodeString(1345 - Color.blue(0), (char) (ViewConfiguration.getScrollDefaultDelay() >> 16),
                        7 - View.resolveSizeAndState(0, 0, 0)).intern())) {
                    int state = flowStateLow;
                    int next = state + 11;
                    flowStateHigh = next % 128;
                    i = next % 2 == 0 ? 104 : 7;
                    state += 123;
                    flowStateHigh = state % 128;
                    break;
                }
                // Matching hash but different text: -1 falls through to the default of the second
                // switch, which returns null, the same result as an unknown hash.
                i = -1;
                break;
            case -1841345251:
                if (typeName.equals(decodeString(1331 - (ViewConfiguration.getJumpTapTimeout() >> 16),
                        (char) (ViewConfiguration.getMaximumDrawingCacheSize() >> 24), 6 - Color.alpha(0)).intern())) {
                    i = 5;
                    break;
                }
                i = -1;
                break;
            case -1372958932:
                {
                    int start = 1291 - (ViewConfiguration.getFadingEdgeLength() >> 16);
                    long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                    if (typeName.equals(decodeString(start,
                            (char) (54760 - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1)),
                            android.os.Process.getGidForName("") + 13).intern())) {
                        i = 0;
                        break;
                    }
                    i = -1;
                    break;
                }
            case -1201514634:
                if (typeName.equals(decodeString(1337 - View.resolveSize(0, 0),
                        (char) (35520 - (byte) KeyEvent.getModifierMetaStateMask()),
                        8 - (KeyEvent.getMaxKeyCode() >> 16)).intern())) {
                    break;
                }
                i = -1;
                break;
            case -77725029:
                // On a match, the index chosen depends on the parity of flowStateLow + 123. An
                // even sum gives 0 (INTERSTITIAL) and an odd one gives 1 (LANDSCAPE).
                if (typeName.equals(decodeString(1303 - (android.os.Process.myPid() >> 22),
                        (char) (TextUtils.getTrimmedLength("") + 15604),
                        (ViewConfiguration.getKeyRepeatDelay() >> 16) + 9).intern())) {
                    int next = flowStateLow + 123;
                    flowStateHigh = next % 128;
                    if (next % 2 == 0) {
                        i = 0;
                        break;
                    }
                    i = 1;
                    break;
                }
                i = -1;
                break;
            case 73622449:
                // The start is Color.rgb(0, 0, 0) + 16778528. Color.rgb(0, 0, 0) is opaque black,
                // 0xFF000000, which is -16777216 as an int, so the start is 1312.
                if (typeName.equals(decodeString(Color.rgb(0, 0, 0) + 16778528, (char) (-1 - ImageFormat.getBitsPerPixel(0)),
                        5 - TextUtils.indexOf("", "", 0)).intern())) {
                    i = 2;
                    break;
                }
                i = -1;
                break;
            case 543046670:
                if (typeName.equals(decodeString(1323 - Gravity.getAbsoluteGravity(0, 0), (char) (android.os.Process.myPid() >> 22),
                        (ViewConfiguration.getKeyRepeatDelay() >> 16) + 8).intern())) {
                    i = 4;
                    break;
                }
                i = -1;
                break;
            case 1951953708:
                {
                    int start = 1317 - View.getDefaultSize(0, 0);
                    float scrollFriction = ViewConfiguration.getScrollFriction();
                    long uptimeMillis = SystemClock.uptimeMillis();
                    if (typeName.equals(decodeString(start, (char) (54865 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1)),
                            7 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1)).intern())) {
                        i = 3;
                        break;
                    }
                    i = -1;
                    break;
                }
            // Hashes not listed here set -1 and give null. An unrecognised name therefore never
            // throws; the caller just gets null.
            default:
                i = -1;
                break;
        }
        // Index-to-constant table. Indices outside 0 to 7, such as -1 or the 104 the first branch
        // can set, reach the default and return null.
        switch (i) {
            case 0:
                return UnitDisplayType.INTERSTITIAL;
            case 1:
                return UnitDisplayType.LANDSCAPE;
            case 2:
                return UnitDisplayType.MRECT;
            case 3:
                {
                    UnitDisplayType displayType = UnitDisplayType.BANNER;
                    flowStateHigh = (flowStateLow + 115) % 128;
                    return displayType;
                }
            case 4:
                return UnitDisplayType.REWARDED;
            case 5:
                return UnitDisplayType.SQUARE;
            case 6:
                return UnitDisplayType.VERTICAL;
            case 7:
                return UnitDisplayType.DEFAULT;
            default:
                return null;
        }
    }

    @Override
    public final Map<String, BridgeBase.BridgeHandler> getMethodHandlers() {
        // Builds a new map on every call, so callers may change the returned map without affecting
        // later calls. It holds fifteen entries, one per public accessor, plus the handler for
        // bindEventsListener.
        HashMap<String, BridgeBase.BridgeHandler> map = new HashMap<>();
        InneractiveAdBridge self = this;
        // Handler names are read from table offsets 1033 to 1290. They start where
        // findClassByName's ranges end and stop where parseDisplayType's begin. The last one
        // starts at 1268 with length 22 + 1, because AudioTrack.getMaxVolume() is 1.0 and its sign
        // is 1, so it ends at 1291.
        int processedRequestStart = 1033 - (ViewConfiguration.getTouchSlop() >> 8);
        long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
        // Every key is interned before use as a map key. HashMap compares keys with equals, so
        // lookups with an equal, non-interned name still succeed.
        map.put(decodeString(processedRequestStart, (char) (-1 - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1)),
                (ViewConfiguration.getDoubleTapTimeout() >> 16) + 26).intern(), new BridgeBase.BridgeHandler() {
            @Override
            public final Object invoke(List<Object> list, ScriptCallback callback) {
                return InneractiveAdBridge.getProcessedRequest((InneractiveAdSpot) list.get(0));
            }
        });
        map.put(decodeString(1059 - (android.os.Process.myPid() >> 22), (char) (KeyEvent.getDeadChar(0, 0) + 47940),
                ExpandableListView.getPackedPositionType(0L) + 9).intern(), new BridgeBase.BridgeHandler() {
            @Override
            public final Object invoke(List<Object> list, ScriptCallback callback) {
                return InneractiveAdBridge.getSpotIdOf((InneractiveAdRequest) list.get(0));
            }
        });
        map.put(decodeString(Drawable.resolveOpacity(0, 0) + 1068, (char) TextUtils.getOffsetBefore("", 0),
                (ViewConfiguration.getTouchSlop() >> 8) + 12).intern(), new BridgeBase.BridgeHandler() {
            @Override
            public final Object invoke(List<Object> list, ScriptCallback callback) {
                return InneractiveAdBridge.getAdContentOf((InneractiveAdSpot) list.get(0));
            }
        });
        map.put(decodeString(1080 - (android.os.Process.myTid() >> 22), (char) (Gravity.getAbsoluteGravity(0, 0) + 10462),
                TextUtils.getTrimmedLength("") + 14).intern(), new BridgeBase.BridgeHandler() {
            @Override
            public final Object invoke(List<Object> list, ScriptCallback callback) {
                return InneractiveAdBridge.hasFullscreenAd((InneractiveAdSpot) list.get(0));
            }
        });
        map.put(decodeString((ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 1094, (char) KeyEvent.keyCodeFromString(""),
                57 - AndroidCharacter.getMirror('0')).intern(), new BridgeBase.BridgeHandler() {
            @Override
            public final Object invoke(List<Object> list, ScriptCallback callback) {
                return InneractiveAdBridge.isVideoAdOf((InneractiveAdSpot) list.get(0));
            }
        });
        map.put(decodeString(1103 - (android.os.Process.getThreadPriority(0) + 20 >> 6),
                (char) (android.os.Process.getGidForName("") + 35753),
                18 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24)).intern(), new BridgeBase.BridgeHandler() {
            @Override
            public final Object invoke(List<Object> list, ScriptCallback callback) {
                return InneractiveAdBridge.getClickThroughUrlOf((InneractiveAdSpot) list.get(0));
            }
        });
        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
        long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
        map.put(decodeString((zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) + 1120,
                (char) ((globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) + 58888),
                Color.argb(0, 0, 0, 0) + 9).intern(), new BridgeBase.BridgeHandler() {
            @Override
            public final Object invoke(List<Object> list, ScriptCallback callback) {
                return InneractiveAdBridge.getLayoutOf((InneractiveFullscreenAdActivity) list.get(0));
            }
        });
        map.put(decodeString(1130 - View.MeasureSpec.getSize(0), (char) (View.resolveSizeAndState(0, 0, 0) + 40250),
                24 - TextUtils.lastIndexOf("", '0', 0, 0)).intern(), new BridgeBase.BridgeHandler() {
            @Override
            public final Object invoke(List<Object> list, ScriptCallback callback) {
                return InneractiveAdBridge.getUnitController((InneractiveAdSpot) list.get(0));
            }
        });
        map.put(decodeString(1155 - (ViewConfiguration.getScrollBarFadeDuration() >> 16),
                (char) (19262 - (ViewConfiguration.getKeyRepeatTimeout() >> 16)), View.combineMeasuredStates(0, 0) + 28)
                .intern(), new BridgeBase.BridgeHandler() {
            @Override
            public final Object invoke(List<Object> list, ScriptCallback callback) {
                return InneractiveAdBridge.getContentControllerOf((InneractiveUnitController) list.get(0));
            }
        });
        int eventsListenerStart = 1183 - (ViewConfiguration.getTouchSlop() >> 8);
        float scrollFriction = ViewConfiguration.getScrollFriction();
        long globalActionKeyTimeout2 = ViewConfiguration.getGlobalActionKeyTimeout();
        map.put(decodeString(eventsListenerStart, (char) (45413 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1)),
                (globalActionKeyTimeout2 < 0L ? -1 : globalActionKeyTimeout2 == 0L ? 0 : 1) + 16).intern(),
                new BridgeBase.BridgeHandler() {
            @Override
            public final Object invoke(List<Object> list, ScriptCallback callback) {
                return InneractiveAdBridge.getEventsListenerOf((InneractiveFullscreenVideoContentController) list.get(0));
            }
        });
        // The only handler that takes two arguments. Index 0 must be an
        // InneractiveContentController and index 1 a VideoContentListener, which is passed on as
        // the controller's events listener.
        map.put(decodeString(android.os.Process.getGidForName("") + 1201,
                (char) (ExpandableListView.getPackedPositionGroup(0L) + 3733),
                17 - (ViewConfiguration.getDoubleTapTimeout() >> 16)).intern(), new BridgeBase.BridgeHandler() {
            @Override
            public final Object invoke(List<Object> list, ScriptCallback callback) {
                InneractiveAdBridge.bindEventsListener((InneractiveContentController) list.get(0), (VideoContentListener) list.get(1));
                // Setting a listener produces no value, so the script gets null back.
                return null;
            }
        });
        int adSpotStart = 1217 - KeyEvent.keyCodeFromString("");
        char adSpotKey = (char) (49530 - (ViewConfiguration.getJumpTapTimeout() >> 16));
        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
        map.put(decodeString(adSpotStart, adSpotKey, 10 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1)).intern(), new BridgeBase.BridgeHandler() {
            @Override
            public final Object invoke(List<Object> list, ScriptCallback callback) {
                return InneractiveAdBridge.getAdSpotOf((InneractiveAdViewUnitController) list.get(0));
            }
        });
        int displayTypeStart = (ViewConfiguration.getScrollBarSize() >> 8) + 1226;
        char displayTypeKey = (char) Color.alpha(0);
        float scrollFriction2 = ViewConfiguration.getScrollFriction();
        map.put(decodeString(displayTypeStart, displayTypeKey, 23 - (scrollFriction2 > 0.0F ? 1 : scrollFriction2 == 0.0F ? 0 : -1)).intern(),
                new BridgeBase.BridgeHandler() {
            @Override
            public final Object invoke(List<Object> list, ScriptCallback callback) {
                return InneractiveAdBridge.resolveDisplayType((String) list.get(0));
            }
        });
        map.put(decodeString(Color.red(0) + 1248, (char) (-1 - TextUtils.lastIndexOf("", '0')),
                (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 20).intern(), new BridgeBase.BridgeHandler() {
            @Override
            public final Object invoke(List<Object> list, ScriptCallback callback) {
                // Needs no arguments: the list is ignored and the SDK's fixed MRAID web view
                // resource id is returned.
                return InneractiveAdBridge.getMraidWebviewId();
            }
        });
        float length = PointF.length(0.0F, 0.0F);
        int advertiserDomainStart = 1268 - (length > 0.0F ? 1 : length == 0.0F ? 0 : -1);
        char advertiserDomainKey = (char) (MotionEvent.axisFromString("") + 14036);
        float maxVolume = AudioTrack.getMaxVolume();
        map.put(decodeString(advertiserDomainStart, advertiserDomainKey, (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 22).intern(), new BridgeBase.BridgeHandler() {
            @Override
            public final Object invoke(List<Object> list, ScriptCallback callback) {
                return InneractiveAdBridge.getAdvertiserDomainOf((ImpressionData) list.get(0));
            }
        });
        int next = flowStateLow + 19;
        flowStateHigh = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
        // The map is returned directly and never stored, so the bridge keeps no handler state
        // between calls.
        return map;
    }

    /**
     * Calls getLayout on the activity and returns the result as Object. getLayoutOf is its only
     * caller.
     */
    private static Object extractLayout(InneractiveFullscreenAdActivity activity) {
        int i = flowStateLow + 59;
        flowStateHigh = i % 128;
        if (i % 2 == 0) {
            activity.getLayout();
            throw null;
        }
        return activity.getLayout();
    }

    /**
     * Public entry behind the click-through URL handler; the spot given as argument 0 must already
     * hold ad content.
     */
    public static String getClickThroughUrlOf(InneractiveAdSpot spot) {
        int i = flowStateLow + 79;
        flowStateHigh = i % 128;
        if (i % 2 == 0) {
            extractClickThroughUrl(spot);
            throw null;
        }
        return extractClickThroughUrl(spot);
    }

    /**
     * Installs a listener on a content controller through assignEventsListener. It returns
     * nothing, so its script handler reports null.
     */
    public static void bindEventsListener(InneractiveContentController controller, InneractiveContentController.EventsListener eventsListener) {
        int i = flowStateHigh + 69;
        flowStateLow = i % 128;
        int parity = i % 2;
        assignEventsListener(controller, eventsListener);
        if (parity != 0) {
            throw null;
        }
        flowStateLow = (flowStateHigh + 91) % 128;
    }

    /**
     * Returns the content controller the unit controller has selected, typed as Object. It is one
     * step of the chain from a spot to its unit controller and then to its content controller.
     */
    public static Object getContentControllerOf(InneractiveUnitController controller) {
        flowStateLow = (flowStateHigh + 55) % 128;
        Object contentController = extractContentController(controller);
        flowStateLow = (flowStateHigh + 65) % 128;
        return contentController;
    }

    /**
     * Reads the owning spot from a banner unit controller. getAdSpotOf is its only caller.
     */
    private static InneractiveAdSpot extractAdSpot(InneractiveAdViewUnitController controller) {
        int i = flowStateHigh + 61;
        flowStateLow = i % 128;
        if (i % 2 != 0) {
            controller.getAdSpot();
            throw null;
        }
        InneractiveAdSpot adSpot = controller.getAdSpot();
        int next = flowStateHigh + 27;
        flowStateLow = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
        return adSpot;
    }

    /**
     * Public entry behind the video-ad handler. It forwards to isVideoAd2, which reads the flag
     * from the spot's current content.
     */
    public static boolean isVideoAdOf(InneractiveAdSpot spot) {
        int i = flowStateHigh + 53;
        flowStateLow = i % 128;
        if (i % 2 != 0) {
            isVideoAd2(spot);
            throw null;
        }
        return isVideoAd2(spot);
    }

    /**
     * Reports the version string of the wrapped ad SDK, as returned by
     * InneractiveAdManager.getVersion(), rather than a version of this bridge.
     */
    @Override
    public final String getSdkVersion() {
        int i = flowStateLow + 97;
        flowStateHigh = i % 128;
        String version;
        if (i % 2 == 0) {
            version = InneractiveAdManager.getVersion();
            int unused = 78 / 0;
        } else {
            version = InneractiveAdManager.getVersion();
        }
        int next = flowStateHigh + 87;
        flowStateLow = next % 128;
        if (next % 2 != 0) {
            int unused = 90 / 0;
        }
        return version;
    }

    // Decodes one entry of the obfuscated string table.
    private static String decodeString(int start, char key, int length) {
        // The loop counter lives in the shared DecodeLock.index rather than in a local variable.
        // Holding DecodeLock.lock for the whole decode keeps two threads from resetting or
        // advancing each other's position mid-string.
        synchronized (DecodeLock.lock) {
            char[] chars = new char[length];
            // Reset before every decode. If it were not, a string would start at the position
            // where the previous one stopped.
            DecodeLock.index = 0;
            while (true) {
                int index = DecodeLock.index;
                if (index >= length) {
                    // A length of 0 returns an empty string at once. A negative length fails
                    // earlier, when the array is allocated.
                    return new String(chars);
                }
                // Each character is the table character XOR position times stringKey XOR key, cut
                // to its low 16 bits by the char cast. At position 0 the stringKey term is 0, so
                // the first character is simply stringTable[start] ^ key. start + length must not
                // exceed 1352.
                chars[index] = (char) (int) (stringTable[start + index] ^ index * stringKey ^ key);
                index++;
                DecodeLock.index = index;
            }
        }
    }

    /**
     * Returns the request's spot id by calling getSpotId directly. getSpotIdOf is its only caller.
     */
    private static String extractSpotId(InneractiveAdRequest request) {
        flowStateLow = (flowStateHigh + 73) % 128;
        String spotId = request.getSpotId();
        flowStateHigh = (flowStateLow + 29) % 128;
        return spotId;
    }

    // Maps a decoded class name to the matching SDK class, or null if unknown.
    @Override
    public final Class findClassByName(String className) {
        // Same two-step lookup as parseDisplayType: hash first, then equals against an interned
        // decoded name. The candidates come from table offsets 0 up to 1032. Passing null throws
        // from hashCode.
        int hashCode = className.hashCode();
        // Defaults to 15, InneractiveUnitController.EventsListener, because the branch for hash
        // 1956883725 leaves the labelled block on a match without assigning an index.
        int i = 15;
        // Leaving this block early with break matched keeps the chosen index. A plain break leaves
        // only the switch and reaches the i = -1 below, so a failed equals check and an unknown
        // hash both end in null.
        matched: {
            switch (hashCode) {
                case -1764994669:
                    {
                        int start = Color.rgb(0, 0, 0) + 16778080;
                        float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                        if (className.equals(decodeString(start,
                                (char) ((complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1) + 2780),
                                10 - TextUtils.indexOf("", "")).intern())) {
                            i = 29;
                            break matched;
                        }
                        break;
                    }
                case -1757761411:
                    if (className.equals(decodeString(803 - View.MeasureSpec.getSize(0), (char) View.getDefaultSize(0, 0),
                            27 - Color.argb(0, 0, 0, 0)).intern())) {
                        i = 26;
                        break matched;
                    }
                    break;
                case -1751837367:
                    if (className.equals(decodeString(105 - TextUtils.getCapsMode("", 0, 0),
                            (char) (KeyEvent.keyCodeFromString("") + 41257),
                            (byte) KeyEvent.getModifierMetaStateMask() + 32).intern())) {
                        i = 2;
                        break matched;
                    }
                    break;
                case -1661930846:
                    if (className.equals(decodeString(247 - TextUtils.indexOf("", "", 0, 0),
                            (char) (android.os.Process.getGidForName("") + 1), Drawable.resolveOpacity(0, 0) + 80)
                            .intern())) {
                        i = 5;
                        break matched;
                    }
                    break;
                case -1611796569:
                    if (className.equals(decodeString(ExpandableListView.getPackedPositionType(0L) + 581, (char) Color.green(0),
                            37 - (ViewConfiguration.getKeyRepeatDelay() >> 16)).intern())) {
                        i = 18;
                        break matched;
                    }
                    break;
                case -1452673136:
                    {
                        float minVolume = AudioTrack.getMinVolume();
                        float scrollFriction = ViewConfiguration.getScrollFriction();
                        if (className.equals(decodeString(344 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1),
                                (char) ((scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) - 1),
                                TextUtils.indexOf("", '0', 0, 0) + 21).intern())) {
                            int next = flowStateLow + 47;
                            flowStateHigh = next % 128;
                            // Here and in a few other branches, a match takes its index from
                            // counter parity. Values outside 0 to 34, such as 50, 94 or 74, reach
                            // the final default and return null.
                            i = next % 2 == 0 ? 50 : 7;
                            break matched;
                        }
                        break;
                    }
                case -1264220508:
                    if (className.equals(decodeString((android.os.Process.getThreadPriority(0) + 20 >> 6) + 477,
                            (char) (9076 - TextUtils.indexOf("", "", 0)), 30 - MotionEvent.axisFromString("")).intern())) {
                        int next = flowStateLow + 103;
                        flowStateHigh = next % 128;
                        i = next % 2 == 0 ? 94 : 13;
                        break matched;
                    }
                    break;
                case -1205203919:
                    if (className.equals(decodeString(537 - ExpandableListView.getPackedPositionChild(0L),
                            (char) (TextUtils.lastIndexOf("", '0') + 1),
                            (ViewConfiguration.getDoubleTapTimeout() >> 16) + 43).intern())) {
                        i = 17;
                        break matched;
                    }
                    break;
                case -1190251081:
                    {
                        int start = 707 - (byte) KeyEvent.getModifierMetaStateMask();
                        char key = (char) (49549 - (ViewConfiguration.getMinimumFlingVelocity() >> 16));
                        float minVolume = AudioTrack.getMinVolume();
                        if (className.equals(decodeString(start, key, (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 35).intern())) {
                            i = 23;
                            break matched;
                        }
                        break;
                    }
                case -1115843213:
                    {
                        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                        long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                        if (!className.equals(decodeString((elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 873,
                                (char) (1 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1)),
                                14 - Color.blue(0)).intern())) {
                            break;
                        }
                        int next = flowStateHigh + 27;
                        flowStateLow = next % 128;
                        i = next % 2 != 0 ? 74 : 30;
                        break matched;
                    }
                case -955341033:
                    if (className.equals(decodeString(830 - (ViewConfiguration.getKeyRepeatDelay() >> 16),
                            (char) (Color.green(0) + 54859), 9 - MotionEvent.axisFromString("")).intern())) {
                        i = 27;
                        break matched;
                    }
                    break;
                case -758374370:
                    if (className.equals(decodeString(742 - TextUtils.lastIndexOf("", '0', 0, 0),
                            (char) ((ViewConfiguration.getKeyRepeatTimeout() >> 16) + 13569),
                            (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 39).intern())) {
                        flowStateHigh = (flowStateLow + 69) % 128;
                        i = 24;
                        break matched;
                    }
                    break;
                case -587023626:
                    if (className.equals(decodeString(839 - TextUtils.indexOf("", '0'), (char) (ViewConfiguration.getTapTimeout() >> 16),
                            (ViewConfiguration.getLongPressTimeout() >> 16) + 24).intern())) {
                        i = 28;
                        break matched;
                    }
                    break;
                case -312786562:
                    {
                        float length = PointF.length(0.0F, 0.0F);
                        long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                        // This candidate starts at table offset 0: PointF.length(0, 0) is 0, so
                        // its sign term is 0.
                        if (className.equals(decodeString(length > 0.0F ? 1 : length == 0.0F ? 0 : -1,
                                (char) ((currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1)
                                - 1), 34 - (ViewConfiguration.getJumpTapTimeout() >> 16)).intern())) {
                            i = 0;
                            break matched;
                        }
                        break;
                    }
                case -233888832:
                    {
                        int start = (byte) KeyEvent.getModifierMetaStateMask() + 930;
                        long uptimeMillis = SystemClock.uptimeMillis();
                        if (className.equals(decodeString(start, (char) ((uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 29959),
                                54 - MotionEvent.axisFromString("")).intern())) {
                            flowStateHigh = (flowStateLow + 45) % 128;
                            i = 33;
                            break matched;
                        }
                        break;
                    }
                case -50587944:
                    if (className.equals(decodeString(508 - View.resolveSize(0, 0),
                            (char) (-1 - (byte) KeyEvent.getModifierMetaStateMask()),
                            (byte) KeyEvent.getModifierMetaStateMask() + 16).intern())) {
                        flowStateHigh = (flowStateLow + 31) % 128;
                        i = 14;
                        break matched;
                    }
                    break;
                case 82:
                    {
                        float minVolume = AudioTrack.getMinVolume();
                        int start = 537 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1);
                        char key = (char) (KeyEvent.getMaxKeyCode() >> 16);
                        float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                        if (className.equals(decodeString(start, key, 1 - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1))
                                .intern())) {
                            i = 16;
                            break matched;
                        }
                        break;
                    }
                case 83843:
                    {
                        int start = (ViewConfiguration.getFadingEdgeLength() >> 16) + 661;
                        float complexToFloat = TypedValue.complexToFloat(0);
                        if (className.equals(decodeString(start, (char) (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1),
                                3 - (android.os.Process.myPid() >> 22)).intern())) {
                            i = 21;
                            break matched;
                        }
                        break;
                    }
                case 114221977:
                    if (className.equals(decodeString(TextUtils.indexOf("", "", 0, 0) + 424,
                            (char) ((ViewConfiguration.getMaximumFlingVelocity() >> 16) + 64168),
                            (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 28).intern())) {
                        i = 11;
                        break matched;
                    }
                    break;
                case 218220615:
                    {
                        int start = 385 - (ViewConfiguration.getScrollBarFadeDuration() >> 16);
                        char key = (char) (18825 - Color.red(0));
                        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                        if (className.equals(decodeString(start, key, (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 23).intern())) {
                            i = 9;
                            break matched;
                        }
                        break;
                    }
                case 294386593:
                    {
                        long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                        if (className.equals(decodeString(328 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1),
                                (char) (-16777216 - Color.rgb(0, 0, 0)), TextUtils.getTrimmedLength("") + 17).intern())) {
                            i = 6;
                            break matched;
                        }
                        break;
                    }
                case 305774826:
                    // The candidate read furthest into the class-name range. Its length is 48 -
                    // ImageFormat.getBitsPerPixel(0) = 49, because that call returns -1 for the
                    // unknown format. It therefore ends at offset 1033, where the handler names
                    // begin.
                    if (className.equals(decodeString(984 - ExpandableListView.getPackedPositionGroup(0L),
                            (char) (TextUtils.lastIndexOf("", '0', 0) + 1), 48 - ImageFormat.getBitsPerPixel(0))
                            .intern())) {
                        i = 34;
                        break matched;
                    }
                    break;
                case 334157136:
                    {
                        int start = (android.os.Process.myPid() >> 22) + 888;
                        long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                        if (className.equals(decodeString(start,
                                (char) (16939
                                - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1)),
                                (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 20).intern())) {
                            i = 31;
                            break matched;
                        }
                        break;
                    }
                case 598324252:
                    if (className.equals(decodeString(500 - AndroidCharacter.getMirror('0'), (char) TextUtils.indexOf("", ""),
                            25 - View.MeasureSpec.getSize(0)).intern())) {
                        i = 12;
                        break matched;
                    }
                    break;
                case 652259752:
                    {
                        float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                        float scrollFriction = ViewConfiguration.getScrollFriction();
                        if (className.equals(decodeString(664 - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1),
                                (char) (16438 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1)),
                                44 - (ViewConfiguration.getTapTimeout() >> 16)).intern())) {
                            i = 22;
                            break matched;
                        }
                        break;
                    }
                case 778319234:
                    if (className.equals(decodeString(Color.argb(0, 0, 0, 0) + 782, (char) TextUtils.getOffsetAfter("", 0),
                            (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 21).intern())) {
                        i = 25;
                        break matched;
                    }
                    break;
                case 809010015:
                    if (className.equals(decodeString((ViewConfiguration.getTouchSlop() >> 8) + 638,
                            (char) (ViewConfiguration.getMaximumFlingVelocity() >> 16),
                            71 - AndroidCharacter.getMirror('0')).intern())) {
                        i = 20;
                        break matched;
                    }
                    break;
                case 986039922:
                    if (className.equals(decodeString(618 - (ViewConfiguration.getScrollDefaultDelay() >> 16),
                            (char) (-1 - android.os.Process.getGidForName("")), Color.green(0) + 20).intern())) {
                        i = 19;
                        break matched;
                    }
                    break;
                case 996606931:
                    if (className.equals(decodeString(409 - Color.red(0), (char) KeyEvent.getDeadChar(0, 0),
                            15 - (ViewConfiguration.getWindowTouchSlop() >> 8)).intern())) {
                        i = 10;
                        break matched;
                    }
                    break;
                case 1840053850:
                    {
                        int start = 34 - (ViewConfiguration.getMaximumFlingVelocity() >> 16);
                        float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                        if (className.equals(decodeString(start,
                                (char) ((complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1) + 4678),
                                (ViewConfiguration.getEdgeSlop() >> 16) + 71).intern())) {
                            flowStateLow = (flowStateHigh + 31) % 128;
                            i = 1;
                            break matched;
                        }
                        break;
                    }
                case 1945237502:
                    {
                        int start = TextUtils.lastIndexOf("", '0') + 205;
                        char key = (char) View.combineMeasuredStates(0, 0);
                        long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                        if (className.equals(decodeString(start, key,
                                44 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1)).intern())) {
                            int next = flowStateLow + 107;
                            flowStateHigh = next % 128;
                            if (next % 2 == 0) {
                                i = 3;
                                break matched;
                            }
                            i = 4;
                            break matched;
                        }
                        break;
                    }
                case 1956883725:
                    if (className.equals(decodeString(523 - KeyEvent.keyCodeFromString(""),
                            (char) (AndroidCharacter.getMirror('0') + 33830),
                            (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 14).intern())) {
                        break matched;
                    }
                    break;
                case 2019288557:
                    if (className.equals(decodeString(ExpandableListView.getPackedPositionGroup(0L) + 136,
                            (char) (ViewConfiguration.getWindowTouchSlop() >> 8),
                            68 - ExpandableListView.getPackedPositionGroup(0L)).intern())) {
                        flowStateLow = (flowStateHigh + 49) % 128;
                        i = 3;
                        break matched;
                    }
                    break;
                case 2082429859:
                    if (className.equals(decodeString(908 - View.resolveSizeAndState(0, 0, 0),
                            (char) (ViewConfiguration.getMaximumDrawingCacheSize() >> 24),
                            21 - ExpandableListView.getPackedPositionGroup(0L)).intern())) {
                        i = 32;
                        break matched;
                    }
                    break;
                case 2110184418:
                    {
                        long uptimeMillis = SystemClock.uptimeMillis();
                        if (className.equals(decodeString((uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 363,
                                (char) ((ViewConfiguration.getFadingEdgeLength() >> 16) + 52496),
                                Color.argb(0, 0, 0, 0) + 21).intern())) {
                            i = 8;
                            break matched;
                        }
                        break;
                    }
                default:
                    break;
            }
            // Reached only after a plain break, which means either no hash case matched or equals
            // failed for the hash that did.
            i = -1;
        }
        // Maps the index to an SDK class. Pairs of indices share a class: 0 and 1 give the
        // internal browser activity, 2 and 3 the fullscreen ad activity, and 4 and 5 the rich
        // media video player activity core. So differently spelled names can resolve to the same
        // class.
        switch (i) {
            case 0:
            case 1:
                return InneractiveInternalBrowserActivity.class;
            case 2:
            case 3:
                return InneractiveFullscreenAdActivity.class;
            case 4:
            case 5:
                return InneractiveRichMediaVideoPlayerActivityCore.class;
            case 6:
                return InneractiveAdSpot.class;
            case 7:
                return InneractiveAdRequest.class;
            case 8:
                return InneractiveAdRenderer.class;
            case 9:
                return InneractiveMediationName.class;
            case 10:
                return IAConfigManager.class;
            case 11:
                return InneractiveContentController.class;
            case 12:
                return InneractiveUnitController.class;
            case 13:
                return InneractiveAdViewUnitController.class;
            case 14:
                {
                    Class<UnitDisplayType> displayTypeClass = UnitDisplayType.class;
                    flowStateLow = (flowStateHigh + 55) % 128;
                    return displayTypeClass;
                }
            case 15:
                return InneractiveUnitController.EventsListener.class;
            case 16:
                return R_2.class;
            case 17:
                return InneractiveFullscreenVideoContentController.class;
            case 18:
                return InneractiveFullscreenAdEventsListener.class;
            case 19:
                return VideoContentListener.class;
            case 20:
                return InneractiveInternalBrowserActivity.InternalBrowserListener.class;
            case 21:
                return Tap.class;
            case 22:
                return InneractiveFullscreenAdEventsListenerAdapter.class;
            case 23:
                return InneractiveFullscreenUnitController.class;
            case 24:
                return InneractiveAdViewVideoContentController.class;
            case 25:
                return InneractiveUnitController.EventsListenerAdapter.class;
            case 26:
                return VideoContentListenerAdapter.class;
            case 27:
                return IAMraidKit.class;
            case 28:
                return IAmraidWebViewController.class;
            case 29:
                return IAVideoKit.class;
            case 30:
                return ImpressionData.class;
            case 31:
                return IArichMediaVideoView.class;
            case 32:
                return IArichMediaVideoView.BaseVideoViewListener.class;
            case 33:
                return InneractiveFullscreenAdEventsListenerWithImpressionData.class;
            case 34:
                return InneractiveAdViewEventsListenerWithImpressionData.class;
            // Any index outside 0 to 34 returns null, telling the caller the name is not a class
            // this bridge exposes.
            default:
                return null;
        }
    }

    /**
     * Reads the selected content controller from a unit controller. Its declared type is
     * InneractiveContentController, but it is returned as Object.
     */
    private static Object extractContentController(InneractiveUnitController controller) {
        flowStateHigh = (flowStateLow + 111) % 128;
        InneractiveContentController selectedContentController = controller.getSelectedContentController();
        flowStateLow = (flowStateHigh + 13) % 128;
        return selectedContentController;
    }

    /**
     * Reads the int constant R$id.inneractive_webview_mraid. getMraidWebviewId is its only caller.
     */
    private static int getWebviewMraidId() {
        flowStateHigh = (flowStateLow + 37) % 128;
        int webviewMraidId = R$id.inneractive_webview_mraid;
        flowStateLow = (flowStateHigh + 107) % 128;
        return webviewMraidId;
    }

    /**
     * Reads the listener stored on a fullscreen video content controller. It returns whatever the
     * controller holds, including null if none has been set.
     */
    private static InneractiveContentController.EventsListener extractEventsListener(InneractiveFullscreenVideoContentController controller) {
        int i = flowStateHigh + 85;
        flowStateLow = i % 128;
        int parity = i % 2;
        InneractiveContentController.EventsListener eventsListener = controller.getEventsListener();
        if (parity != 0) {
            int unused = 2 / 0;
        }
        flowStateHigh = (flowStateLow + 21) % 128;
        return eventsListener;
    }

    /**
     * Sets the controller's events listener directly, so a listener set earlier through the same
     * controller setter is replaced.
     */
    private static void assignEventsListener(InneractiveContentController controller,
            InneractiveContentController.EventsListener eventsListener) {
        int i = flowStateHigh + 17;
        flowStateLow = i % 128;
        int parity = i % 2;
        controller.setEventsListener(eventsListener);
        if (parity != 0) {
            throw null;
        }
    }

    /**
     * Returns ImpressionData's advertiser domain without checking or changing it.
     * getAdvertiserDomainOf is its only caller.
     */
    private static String extractAdvertiserDomain(ImpressionData impressionData) {
        int i = flowStateHigh + 19;
        flowStateLow = i % 128;
        int parity = i % 2;
        String advertiserDomain = impressionData.getAdvertiserDomain();
        if (parity != 0) {
            int unused = 17 / 0;
        }
        return advertiserDomain;
    }
}
