/*
 * Supplies the Amazon bridge: two strings decoded by jpack, the DTBAdRequest class, and a
 * ByteHandler built from the first string. jpack XORs each char with one of the first four chars
 * and with a multiple of xorKey. Its loop counters live in DecodeState's static fields, so it
 * holds DecodeState.lock. The static flowStep and flowState counters are shared by the methods and
 * updated modulo 128.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.text.TextUtils;

import com.amazon.device.ads.DTBAdRequest;

public final class AmazonProvider extends StringSourceBase {
    // Opaque control-flow state.
    private static int flowStep = 0;
    private static long xorKey = -5223121619429292363l;
    private static int flowState = 1;

    // Decodes a string by XOR with a position-dependent key stream.
    private static String jpack(String param, int i) {
        char[] cArr = param != null ? param.toCharArray() : null;
        synchronized (DecodeState.lock) {
            // prepare receives the key, the input chars and the length. The loop then starts at 4,
            // so the first four chars act as a seed block and are left out of the returned string.
            char[] chars = DecodeState.prepare(xorKey, cArr, i);
            DecodeState.index = 4;
            while (DecodeState.index < chars.length) {
                DecodeState.offset = DecodeState.index - 4;
                // Example: at index 6 the offset is 2, so the char is XORed with chars[2] and with
                // the low 16 bits of 2 * xorKey, kept by the char cast.
                chars[DecodeState.index] = (char) (((long) (chars[DecodeState.index] ^ chars[DecodeState.index % 4])) ^ (((long) DecodeState.offset) * xorKey));
                DecodeState.index++;
            }
            return new String(chars, 4, chars.length - 4);
        }
    }

    @Override
    public final String getStringDecoded() {
        flowStep = (flowState + 17) % 128;
        // getGidForName returns -1 for an unknown group name, so the length passed is 1.
        String jpack = jpack("", -android.os.Process.getGidForName(""));
        String intern = jpack.intern();
        flowState = (flowStep + 119) % 128;
        return intern;
    }

    @Override
    public final BridgeBase newInstance() {
        // The handler is built from the first decoded string before the counter update.
        ByteHandler byteHandler = new ByteHandler(getStringDecoded());
        int i = flowState + 35;
        flowStep = i % 128;
        if (i % 2 != 0) {
            throw null;
        }
        return byteHandler;
    }

    @Override
    public final String getStringDecoded2() {
        flowState = (flowStep + 75) % 128;
        // lastIndexOf finds no '0' and returns -1, so the length passed is 1.
        String jpack = jpack("", -TextUtils.lastIndexOf("", '0', 0));
        String intern = jpack.intern();
        int i = flowStep + 69;
        flowState = i % 128;
        if (i % 2 == 0) {
            throw null;
        }
        return intern;
    }

    @Override
    public final Class getStringDecoded3() {
        int step = flowStep;
        int i = step + 107;
        flowState = i % 128;
        if (i % 2 == 0) {
            Class<DTBAdRequest> cls = DTBAdRequest.class;
            throw null;
        }
        Class<DTBAdRequest> cls = DTBAdRequest.class;
        step += 25;
        flowState = step % 128;
        if (step % 2 == 0) {
            throw null;
        }
        return cls;
    }
}
