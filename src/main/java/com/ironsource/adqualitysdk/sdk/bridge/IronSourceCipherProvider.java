/*
 * Supplies an IronSourceAdQuality bridge backed by XorStringDecoder and returns two decoded
 * strings. jpack decodes them with a TEA-style, 16-round decryption over each pair of chars, using
 * four 16-bit keys. Its index lives in PairDecodeState, so the work is done under
 * PairDecodeState.lock. The static flowStep and flowState counters are shared and updated modulo
 * 128.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.ironsource.adqualitysdk.sdk.IronSourceAdQuality;

public final class IronSourceCipherProvider extends StringSourceBase {
    // Opaque control-flow state.
    private static int flowState = 1;
    private static char key0 = '\u9bff';
    private static char key1 = '\ud342';
    private static int flowStep = 0;
    private static char key2 = '\u4718';
    private static char key3 = '\u3806';

    // Decodes a string two chars at a time with a 16-round block cipher.
    private static String jpack(String param, int i) {
        char[] cArr = param != null ? param.toCharArray() : null;
        synchronized (PairDecodeState.lock) {
            char[] cArr2 = new char[cArr.length];
            PairDecodeState.index = 0;
            char[] cArr3 = new char[2];
            while (PairDecodeState.index < cArr.length) {
                cArr3[0] = cArr[PairDecodeState.index];
                // Reads index + 1, so the input must have an even number of chars.
                cArr3[1] = cArr[PairDecodeState.index + 1];
                // 58224 equals 16 * 40503 reduced modulo 65536, so subtracting 40503 each round
                // walks the sum back down to zero.
                int sum = 58224;
                int i2 = 0;
                while (i2 < 16) {
                    // Each round undoes the second char first, using key2 and key3, and then the
                    // first char, using key0 and key1.
                    cArr3[1] = (char) (cArr3[1] - (((cArr3[0] << 4) + key2 ^ cArr3[0] + sum) ^ ((cArr3[0] >>> 5) + key3)));
                    cArr3[0] = (char) (cArr3[0] - (((cArr3[1] << 4) + key0 ^ sum + cArr3[1]) ^ ((cArr3[1] >>> 5) + key1)));
                    i2++;
                    sum -= 40503;
                }
                cArr2[PairDecodeState.index] = cArr3[0];
                cArr2[PairDecodeState.index + 1] = cArr3[1];
                PairDecodeState.index += 2;
            }
            // Keeps only the first i chars of the decoded pairs.
            return new String(cArr2, 0, i);
        }
    }

    @Override
    public final String getStringDecoded() {
        int i = flowStep + 3;
        flowState = i % 128;
        String jpack = jpack("", i % 2 == 0 ? MotionEvent.axisFromString("") * 41 : 10 - MotionEvent.axisFromString(""));
        String intern = jpack.intern();
        int i1 = flowState + 99;
        flowStep = i1 % 128;
        if (i1 % 2 != 0) {
            int unused = 99 / 0;
        }
        return intern;
    }

    @Override
    public final BridgeBase newInstance() {
        // Wraps the first decoded string.
        XorStringDecoder xorStringDecoder = new XorStringDecoder(getStringDecoded());
        flowState = (flowStep + 83) % 128;
        return xorStringDecoder;
    }

    @Override
    public final String getStringDecoded2() {
        int i = flowStep + 3;
        flowState = i % 128;
        // On odd i the timeout shifted right by 16 is 0 for any timeout below 65536 ms, so 51
        // chars are requested.
        String jpack = jpack("", i % 2 == 0 ? 100 >>> ViewConfiguration.getJumpTapTimeout() % 67 : 51 - (ViewConfiguration.getJumpTapTimeout() >> 16));
        String intern = jpack.intern();
        flowState = (flowStep + 31) % 128;
        return intern;
    }

    @Override
    public final Class getStringDecoded3() {
        int step = flowStep;
        int i = step + 27;
        flowState = i % 128;
        if (i % 2 == 0) {
            int unused = 78 / 0;
        }
        step += 113;
        flowState = step % 128;
        if (step % 2 == 0) {
            throw null;
        }
        Class cls = IronSourceAdQuality.class;
        return cls;
    }
}
