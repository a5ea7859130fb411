/*
 * Supplies a key name and a tracker name, an InneractiveAdBridge wrapping the key name, and the
 * InneractiveAdManager class. Each string comes from par, which unpacks its input with
 * DecodeState.unpack and the static KEY, then rewrites the buffer in place under DecodeState.lock
 * using DecodeState's shared fields. The public methods move the counters cursor and seed from
 * each other modulo 128 and branch on their parity.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.fyber.inneractive.sdk.external.InneractiveAdManager;

public final class FontModule extends StringSourceBase {

    @Override
    public final String getKeyName() {
        FontModule.cursor = (FontModule.seed + 87) % 128;
        long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
        // The sign of the packed position, mapped to -1, 0 or 1, is the int par passes on to
        // DecodeState.unpack.
        String intern = par("", packedPositionForGroup < 0L ? -1 : (packedPositionForGroup == 0L ? 0 : 1)).intern();
        int i = FontModule.seed + 71;
        FontModule.cursor = i % 128;
        if (i % 2 != 0) {
            throw null;
        }
        return intern;
    }

    @Override
    public final BridgeBase createInfoValue() {
        InneractiveAdBridge inneractiveAdBridge = new InneractiveAdBridge(getKeyName());
        FontModule.seed = (FontModule.cursor + 43) % 128;
        return inneractiveAdBridge;
    }

    @Override
    public final String getTrackerName() {
        FontModule.seed = (FontModule.cursor + 21) % 128;
        String intern = par("", ViewConfiguration.getWindowTouchSlop() >> 8).intern();
        int i = FontModule.seed + 103;
        FontModule.cursor = i % 128;
        if (i % 2 != 0) {
            throw null;
        }
        return intern;
    }

    @Override
    public final Class getSdkClass() {
        int i = FontModule.seed + 95;
        int i1 = i % 128;
        FontModule.cursor = i1;
        if (i % 2 != 0) {
            throw null;
        }
        Class<InneractiveAdManager> inneractiveAdManagerClass = InneractiveAdManager.class;
        i1 += 41;
        FontModule.seed = i1 % 128;
        if (i1 % 2 == 0) {
            int i2 = 98 / 0;
        }
        return inneractiveAdManagerClass;
    }

    private static long KEY;
    private static int cursor;
    private static int seed;

    static {
        FontModule.seed = 1;
        FontModule.KEY = -4128206949596736358L;
    }

    // Decodes an obfuscated string; the first four chars of the unpacked buffer are the rolling key.
    private static String par(String str, int i) {
        char[] chars;
        if (str == null) {
            chars = null;
        } else {
            chars = str.toCharArray();
        }
        synchronized (DecodeState.lock) {
            char[] cArr = DecodeState.unpack(FontModule.KEY, chars, i);
            DecodeState.cursor = 4;
            while (true) {
                int i2 = DecodeState.cursor;
                if (i2 >= cArr.length) {
                    break;
                }
                int i3 = i2 - 4;
                DecodeState.index = i3;
                // The loop starts at 4 and never writes the first four chars, so they stay fixed
                // as the key; position 5, for example, is xored with cArr[1] and with 1 * KEY,
                // truncated to a char.
                cArr[i2] = (char) (((long) (i3 * FontModule.KEY)) ^ (cArr[i2] ^ cArr[DecodeState.cursor % 4]));
                DecodeState.cursor++;
            }
            // The unpacked buffer must hold at least four chars: exactly four yields an empty
            // string, fewer makes the String constructor throw.
            return new String(cArr, 4, cArr.length - 4);
        }
    }

}
