/*
 * Supplies an IronSourceAdQuality bridge backed by ShiftStringDecoder and returns two strings
 * decoded by decode. decode XORs each char with one of the first four chars and with offset *
 * xorKey while it holds DecodeState.lock, because the loop index is a shared static. The flowStep
 * and flowState counters are static and updated modulo 128.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.ironsource.adqualitysdk.sdk.IronSourceAdQuality;

public final class IronSourceFallbackProvider extends StringSourceBase {
    // Opaque control-flow state.
    private static int flowStep = 0;
    private static int flowState = 1;
    private static long xorKey = -2965515626901348173l;

    // Decodes a string by XOR with a position-dependent key stream.
    private static String decode(String param, int i) {
        char[] cArr = param != null ? param.toCharArray() : null;
        synchronized (DecodeState.lock) {
            // Chars 0 to 3 from prepare serve as the seed, and the decoded text starts at index 4.
            char[] chars = DecodeState.prepare(xorKey, cArr, i);
            DecodeState.index = 4;
            while (DecodeState.index < chars.length) {
                DecodeState.offset = DecodeState.index - 4;
                // Example: at index 5 the offset is 1, so the char is XORed with chars[1] and with
                // the low 16 bits of xorKey.
                chars[DecodeState.index] = (char) (((long) (chars[DecodeState.index] ^ chars[DecodeState.index % 4])) ^ (((long) DecodeState.offset) * xorKey));
                DecodeState.index++;
            }
            return new String(chars, 4, chars.length - 4);
        }
    }

    @Override
    public final String getStringDecoded() {
        int i = flowState + 69;
        flowStep = i % 128;
        // With a fading-edge length of 12, both branches give 1: 1 % (12 % 59) = 1, and (12 >> 16)
        // + 1 = 1.
        String decode = i % 2 != 0 ? decode("", 1 % (ViewConfiguration.getFadingEdgeLength() % 59)) : decode("", (ViewConfiguration.getFadingEdgeLength() >> 16) + 1);
        return decode.intern();
    }

    @Override
    public final BridgeBase newInstance() {
        // Built from the first decoded string.
        ShiftStringDecoder shiftStringDecoder = new ShiftStringDecoder(getStringDecoded());
        int i = flowState + 101;
        flowStep = i % 128;
        if (i % 2 != 0) {
            int unused = 53 / 0;
        }
        return shiftStringDecoder;
    }

    @Override
    public final String getStringDecoded2() {
        int i = flowStep + 89;
        flowState = i % 128;
        // Packed position 0 has group 0, so both branches pass length 1.
        String decode = i % 2 == 0 ? decode("", 1 >> ExpandableListView.getPackedPositionGroup(0L)) : decode("", 1 - ExpandableListView.getPackedPositionGroup(0L));
        return decode.intern();
    }

    @Override
    public final Class getStringDecoded3() {
        int state = flowState;
        int i = state + 93;
        flowStep = i % 128;
        if (i % 2 != 0) {
            int unused = 58 / 0;
        }
        state += 71;
        flowStep = state % 128;
        if (state % 2 != 0) {
            throw null;
        }
        Class cls = IronSourceAdQuality.class;
        return cls;
    }
}
