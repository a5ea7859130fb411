/*
 * Supplies the AppLovin bridge: two decoded strings, the AppLovinSdk class, and a LongHandler
 * built from the first string. Both strings come from jpack, a 16-round Feistel decoder over pairs
 * of ints, which locks Fallback.createResult while it uses Fallback's shared static fields. The
 * flowStep and flowState counters are updated modulo 128 by each method.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.os.SystemClock;
import android.view.ViewConfiguration;

import com.applovin.sdk.AppLovinSdk;

public final class AppLovinProvider extends StringSourceBase {
    // Opaque control-flow state.
    private static int flowStep = 0;
    private static int flowState = 1;
    private static int[] keyTable = new int[]{};

    // Decodes a string packed as pairs of 32-bit blocks.
    private static String jpack(int[] iArr, int length) {
        String str;
        // Serializes use of Fallback's static index and block halves, which every Fallback-based
        // decoder shares.
        synchronized (Fallback.createResult) {
            char[] cArr = new char[4];
            char[] cArr2 = new char[(iArr.length << 1)];
            // Gives mapTable a private copy to rewrite, so keyTable keeps its declared contents.
            int[] lookupTable = (int[]) keyTable.clone();
            Fallback.index = 0;
            // Two ints hold one 64-bit block as four 16-bit chars, and each block fills four slots
            // of cArr2.
            while (Fallback.index < iArr.length) {
                cArr[0] = (char) (iArr[Fallback.index] >> 16);
                cArr[1] = (char) iArr[Fallback.index];
                cArr[2] = (char) (iArr[Fallback.index + 1] >> 16);
                cArr[3] = (char) iArr[Fallback.index + 1];
                Fallback.left = cArr[0];
                Fallback.left <<= 16;
                Fallback.left += cArr[1];
                Fallback.right = cArr[2];
                Fallback.right <<= 16;
                Fallback.right += cArr[3];
                Fallback.mapTable(lookupTable);
                // Sixteen rounds, with lookupTable[0..15] as round keys and Fallback.transform as
                // the round function.
                for (int i = 0; i < 16; i++) {
                    Fallback.left ^= lookupTable[i];
                    int next = Fallback.transform(Fallback.left) ^ Fallback.right;
                    Fallback.right = Fallback.left;
                    Fallback.left = next;
                }
                // The halves swap back after the loop, then entries 16 and 17 are applied as
                // output keys.
                int temp = Fallback.left;
                Fallback.left = Fallback.right;
                Fallback.right = temp;
                Fallback.right ^= lookupTable[16];
                Fallback.left ^= lookupTable[17];
                cArr[0] = (char) (Fallback.left >>> 16);
                cArr[1] = (char) Fallback.left;
                cArr[2] = (char) (Fallback.right >>> 16);
                cArr[3] = (char) Fallback.right;
                Fallback.mapTable(lookupTable);
                cArr2[Fallback.index << 1] = cArr[0];
                cArr2[(Fallback.index << 1) + 1] = cArr[1];
                cArr2[(Fallback.index << 1) + 2] = cArr[2];
                cArr2[(Fallback.index << 1) + 3] = cArr[3];
                Fallback.index += 2;
            }
            // Trims the output to the length the caller computed.
            str = new String(cArr2, 0, length);
        }
        return str;
    }

    @Override
    public final String getStringDecoded() {
        flowState = (flowStep + 21) % 128;
        // Thread CPU time is never below 0, so Long.compare against -1 returns 1 and the length is
        // 8.
        String jpack = jpack(new int[]{}, Long.compare(SystemClock.currentThreadTimeMillis(), -1L) + 7);
        String intern = jpack.intern();
        int i = flowState + 75;
        flowStep = i % 128;
        if (i % 2 != 0) {
            throw null;
        }
        return intern;
    }

    @Override
    public final BridgeBase newInstance() {
        LongHandler longHandler = new LongHandler(getStringDecoded());
        int i = flowStep + 59;
        flowState = i % 128;
        if (i % 2 == 0) {
            int unused = 3 / 0;
        }
        return longHandler;
    }

    @Override
    public final String getStringDecoded2() {
        int i = flowStep + 11;
        flowState = i % 128;
        int parity = i % 2;
        // Int shifts use only the low five bits, so >>> 53 shifts by 21. For any slop below 2^21
        // this gives length 31 on even i, and >> 8 gives 28 on odd i for any slop below 256.
        String jpack = parity == 0 ? jpack(new int[]{}, 31 - (ViewConfiguration.getWindowTouchSlop() >>> 53)) : jpack(new int[]{}, (ViewConfiguration.getWindowTouchSlop() >> 8) + 28);
        String intern = jpack.intern();
        flowState = (flowStep + 65) % 128;
        return intern;
    }

    @Override
    public final Class getStringDecoded3() {
        int i = flowStep + 13;
        int state = i % 128;
        flowState = state;
        if (i % 2 == 0) {
            throw null;
        }
        state += 119;
        flowStep = state % 128;
        Class cls = AppLovinSdk.class;
        return cls;
    }
}
