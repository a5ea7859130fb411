/*
 * Bridges the maio ad SDK to the bridge layer. findClass turns a requested name into one of the
 * maio classes. getHandlers exposes a single handler that installs a listener through addListener
 * and applyListener. getSdkVersion forwards MaioAds.getSdkVersion. Names are built at run time by
 * decodeString, which holds SyncState.lock because it works through static counters outside this
 * class. Every method also advances the static stateIndex and prevState counters, so their values,
 * and the parity checks that read them, depend on the order of calls across all instances.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.maio.sdk.android.AdFullscreenActivity;
import jp.maio.sdk.android.HtmlBasedAdActivity;
import jp.maio.sdk.android.MaioAds;
import jp.maio.sdk.android.MaioAdsInstance;
import jp.maio.sdk.android.MaioAdsListener;
import jp.maio.sdk.android.MaioAdsListenerInterface;

public final class MaioAdapter extends BridgeBase {
    /**
     * These counters are shared by all instances and set only at class load. Each update takes a
     * sum modulo 128, so values stay in 0..127, and no lock guards them.
     */
    private static int stateIndex = 1;
    private static int prevState = 0;
    /**
     * Subtracted from every decoded character after the shift is added, so each character moves by
     * shift minus 23; a shift of 120 gives a net change of 97.
     */
    private static int charOffset = 23;

    public MaioAdapter(String className) {
        super(className);
    }

    @Override
    public final Class findClass(String className) {
        // The hash picks a candidate branch, and each branch still compares the full decoded name
        // because different strings can share a hash. A failed comparison sets match to -1, which
        // yields null.
        int hashCode = className.hashCode();
        // Every case overwrites this starting value except the -278703286 branch when its sum is
        // odd. So 6, and with it MaioAdsListener, is reached only through that branch.
        int match = 6;
        // Resolve the requested name to an index of a maio SDK class
        switch (hashCode) {
            case -1799290762:
                {
                    long threadTime = SystemClock.currentThreadTimeMillis();
                    float minVolume = AudioTrack.getMinVolume();
                    // The decoder arguments mix constants with platform queries; each signum-style
                    // comparison contributes -1, 0 or 1.
                    if (className.equals(decodeString("",
                            (threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1) + 6, false,
                            3 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1),
                            118 - (ViewConfiguration.getScrollBarFadeDuration() >> 16)).intern())) {
                        match = 0;
                        break;
                    }
                    match = -1;
                    break;
                }
            case -1455130644:
                if (className.equals(decodeString("",
                        40 - (ViewConfiguration.getScrollDefaultDelay() >> 16), true,
                        (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 33,
                        120 - TextUtils.lastIndexOf("", '0', 0, 0)).intern())) {
                    match = 2;
                    break;
                }
                match = -1;
                break;
            case -1303622385:
                {
                    int length = ExpandableListView.getPackedPositionChild(0L) + 25;
                    long threadTime = SystemClock.currentThreadTimeMillis();
                    if (className.equals(decodeString("",
                            length, true, 8 - (threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1),
                            (ViewConfiguration.getScrollBarSize() >> 8) + 123).intern())) {
                        prevState = (stateIndex + 25) % 128;
                        match = 7;
                        break;
                    }
                    match = -1;
                    break;
                }
            case -1069735125:
                if (className.equals(decodeString("",
                        View.getDefaultSize(0, 0) + 15, true, android.os.Process.getGidForName("") + 16,
                        122 - (ViewConfiguration.getEdgeSlop() >> 16)).intern())) {
                    match = 5;
                    break;
                }
                match = -1;
                break;
            case -278703286:
                {
                    int length = Color.alpha(0) + 15;
                    long packedPosition = ExpandableListView.getPackedPositionForGroup(0);
                    if (className.equals(decodeString("",
                            length, true, 3 - (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1),
                            123 - KeyEvent.keyCodeFromString("")).intern())) {
                        // The result here depends on the counters. With prevState 0 the sum is 109
                        // and stateIndex becomes 109; the sum is odd, so match stays 6. An even
                        // sum sets 67, which the second switch sends to null.
                        int i = prevState + 109;
                        stateIndex = i % 128;
                        if (i % 2 == 0) {
                            match = 67;
                        }
                        break;
                    }
                    match = -1;
                    break;
                }
            case 357386522:
                if (className.equals(decodeString("",
                        (android.os.Process.myPid() >> 22) + 19, true, 15 - View.combineMeasuredStates(0, 0),
                        122 - TextUtils.indexOf("", "")).intern())) {
                    stateIndex = (prevState + 9) % 128;
                    prevState = (stateIndex + 7) % 128;
                    match = 3;
                    break;
                }
                match = -1;
                break;
            case 1819361677:
                {
                    int length = View.MeasureSpec.getMode(0) + 20;
                    float scrollFriction = ViewConfiguration.getScrollFriction();
                    if (className.equals(decodeString("",
                            length, false, 3 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1),
                            124 - ImageFormat.getBitsPerPixel(0)).intern())) {
                        match = 1;
                        break;
                    }
                    match = -1;
                    break;
                }
            case 1914325723:
                {
                    int length = 39 - (ViewConfiguration.getScrollBarSize() >> 8);
                    int rotation = TextUtils.lastIndexOf("", '0') + 9;
                    long threadTime = SystemClock.currentThreadTimeMillis();
                    if (className.equals(decodeString("",
                            length, true, rotation,
                            (threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1) + 118)
                            .intern())) {
                        match = 4;
                        break;
                    }
                    match = -1;
                    break;
                }
            default:
                match = -1;
                break;
        }
        // Translates the index into a class. Indexes 1 and 2 both lead to AdFullscreenActivity, 3
        // and 4 both lead to HtmlBasedAdActivity, and -1 or any other value gives null.
        switch (match) {
            case 0:
                return MaioAds.class;

            case 1:
            case 2:
                return AdFullscreenActivity.class;

            case 3:
            case 4:
                return HtmlBasedAdActivity.class;

            case 5:
                return MaioAdsInstance.class;

            case 6:
                return MaioAdsListener.class;

            case 7:
                return MaioAdsListenerInterface.class;

            default:
                return null;
        }
    }

    @Override
    public final Map<String, BridgeHandler> getHandlers() {
        // Holds exactly one entry, keyed by a decoded name.
        Map<String, BridgeHandler> handlers = new HashMap<String, BridgeHandler>();

            int length = (ViewConfiguration.getTouchSlop() >> 8) + 18;
            long packedPosition = ExpandableListView.getPackedPositionForGroup(0);
            handlers.put(decodeString("", length, true,
                    (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1) + 18,
                    TextUtils.indexOf("", "", 0, 0) + 125)
                    .intern(), new BridgeHandler() {

                @Override
                public final Object invoke(List<Object> args, ScriptCallback callback) {
                    // The first argument must be a MaioAdsListenerInterface, otherwise the cast
                    // throws, and an empty list fails on get(0). The callback is not used and the
                    // handler returns null.
                    MaioAdapter.addListener((MaioAdsListenerInterface) args.get(0));
                    return null;
                }
            });
            int i = stateIndex + 41;
            prevState = i % 128;
            if (i % 2 != 0) {
                throw null;
            }
            return handlers;


    }

    /**
     * Builds a string in three steps. It adds shift and subtracts charOffset for each of the first
     * length input characters, rotates left by offset, then reverses when asked. The input needs
     * at least length characters and offset may not exceed length, or the array reads and copies
     * throw.
     */
    private static String decodeString(String str, int length, boolean reverse, int offset, int shift) {

        // The loop index lives in static SyncState fields, so the whole decode holds
        // SyncState.lock to keep concurrent decodes from overwriting each other's index.
        synchronized (SyncState.lock) {
            char[] input = str != null ? str.toCharArray() : null;
            char[] text = new char[length];
            SyncState.counterD = 0;
            while (SyncState.counterD < length) {
                SyncState.counterC = input[SyncState.counterD];
                text[SyncState.counterD] = ((char) (SyncState.counterC + shift));
                text[SyncState.counterD] -= charOffset;
                SyncState.counterD++;
            }

            if (offset > 0) {
                SyncState.counterA = offset;
                char[] text2 = new char[length];
                System.arraycopy(text, 0, text2, 0, length);
                // These two copies rotate left by offset: for ABCDE and offset 2, the first offset
                // characters AB move to the end and CDE to the front, giving CDEAB.
                System.arraycopy(text2, 0, text, length - SyncState.counterA, SyncState.counterA);
                System.arraycopy(text2, SyncState.counterA, text, 0, length - SyncState.counterA);
            }
            // Reversal runs after the rotation, so CDEAB from the rotation step becomes BAEDC.
            if (reverse) {
                char[] text2 = new char[length];
                SyncState.counterD = 0;
                while (SyncState.counterD < length) {
                    text2[SyncState.counterD] = text[length - SyncState.counterD - 1];
                    SyncState.counterD++;
                }
                text = text2;
            }
            return new String(text);
        }

    }

    /**
     * Installs the delegate as the maio SDK listener through applyListener. Neither method writes
     * prevState, so both sums here start from the same prevState value.
     */
    public static void addListener(final MaioAdsListenerInterface delegate) {
        int i = prevState + 121;
        stateIndex = i % 128;
        int parity = i % 2;
        applyListener(delegate);
        if (parity == 0) {
            throw null;
        }
        int j = prevState + 39;
        stateIndex = j % 128;
        if (j % 2 == 0) {
            throw null;
        }
    }

    private static void applyListener(MaioAdsListenerInterface delegate) {
        stateIndex = (prevState + 107) % 128;
        // The SDK call itself; everything else in this method only advances the shared counters.
        MaioAds.setMaioAdsListener(delegate);
        int i=prevState + 31;
        stateIndex = i % 128;
        if (i % 2 == 0) {
            throw null;
        }
    }
    @Override
    public final String getSdkVersion() {
        int i=prevState + 29;
        stateIndex = i % 128;
        if (i % 2 == 0) {
            MaioAds.getSdkVersion();
            throw null;
        }

        // The version string comes straight from MaioAds; the surrounding code only moves the
        // counters.
        String sdkVersion = MaioAds.getSdkVersion();
        int j = stateIndex + 93;
        prevState = j % 128;
        if (j % 2 != 0) {
            throw null;
        }
        return sdkVersion;
    }
}
