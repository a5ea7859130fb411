/*
 * Provides a label, name, Info object and SDK class for one provider, decoding the label and name
 * from slices of charKeys with a per-call XOR mask. getLabel and getName choose the slice start,
 * mask and length from counter parity and platform timing values. createProvider wraps the label
 * in FacebookAdsBridge, and getSdkClass returns AdSettings.class. decodeChars locks on
 * DecodeLock.lock and uses DecodeLock.index, the same state as StringDecoderBase's decoder, so
 * decodes in both classes run one at a time.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewConfiguration;

import com.facebook.ads.AdSettings;

public final class XorByteSource extends BaseProvider {
    private static long longKey = -1044168895191101859L;
    private static char[] charKeys = {};
    private static int counterA = 0;
    private static int counterB = 1;

    @Override
    public final String getLabel() {
        int s = counterA + 113;
        counterB = s % 128;

        // The length is (pressed duration % 120) + 77 in the even branch and 8 in the odd branch
        // for durations below 65536. charKeys must cover start + length.
        String header = s % 2 == 0
                ? decodeChars(43 << TextUtils.getTrimmedLength(""),
                (char) ((byte) KeyEvent.getModifierMetaStateMask() + 37147),
                (ViewConfiguration.getPressedStateDuration() % 120) + 77)
                :
                decodeChars(TextUtils.getTrimmedLength("") + 27,
                        (char) (37147 - (byte) KeyEvent.getModifierMetaStateMask()),
                        (ViewConfiguration.getPressedStateDuration() >> 16) + 8);
        String label = header.intern();
        return label;
    }

    @Override
    public final Info createProvider() {
        FacebookAdsBridge facebookAdsBridge = new FacebookAdsBridge(
                getLabel());
        counterB = (counterA + 19) % 128;
        return facebookAdsBridge;
    }

    @Override
    public final String getName() {
        int s = counterA + 83;
        counterB = s % 128;
        String className;
        if (s % 2 == 0) {
            SystemClock.elapsedRealtime();
            long threadTime = SystemClock.currentThreadTimeMillis();
            // For a non-negative thread time, the comparison yields 1, so the mask is 13207 >>> 1
            // = 6603.
            className = decodeChars(0, (char) (13207 >>> (threadTime < -1 ? -1 : (threadTime == -1 ? 0 : 1))),
                    82 - (byte) KeyEvent.getModifierMetaStateMask());
        } else {
            long uptime = SystemClock.elapsedRealtime();
            long threadTime = SystemClock.currentThreadTimeMillis();
            // For positive uptime and thread time, the slice starts at 1-1 = 0 and the mask is
            // 15408-1 = 15407.
            className = decodeChars(1 - (uptime < 0 ? -1 : (uptime == 0 ? 0 : 1)),
                    (char) (15408 - (threadTime < -1 ? -1 : (threadTime == -1 ? 0 : 1))),
                    26 - (byte) KeyEvent.getModifierMetaStateMask());
        }
        String name = className.intern();
        int next = counterB + 17;
        counterA = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
        return name;
    }

    @Override
    public final Class getSdkClass() {
        counterB = (counterA + 23) % 128;
        int s = counterB + 15;
        counterA = s % 128;
        if (s % 2 != 0) {
            throw null;
        }
        return AdSettings.class;
    }

    // XORs a slice of charKeys with a position-dependent key and a per-call mask
    private static String decodeChars(int chars, char ix, int arrayoffset) {
        synchronized (DecodeLock.lock) {
            char[] data = new char[arrayoffset];
            DecodeLock.index = 0;
            while (DecodeLock.index < data.length) {
                data[DecodeLock.index] = (char) ((long) charKeys[chars + DecodeLock.index] ^ ((long) DecodeLock.index * longKey) ^ ((long) ix));
                DecodeLock.index++;
            }
            return new String(data);
        }
    }
}
