/*
 * Reports a bridge that is always available, resolves no classes, offers no handlers and returns a
 * version string decoded by decodeXor. Each call also advances the static stateIndex and prevState
 * counters modulo 128.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import java.util.HashMap;
import java.util.Map;

public final class XorStringDecoder extends BridgeBase {
    private static int stateIndex = 1;
    private static int prevState = 0;
    private static long xorKey = -6074301744378840076L;

    public XorStringDecoder(String className) {
        super(className);
    }

    @Override
    public final boolean isAvailable() {
        prevState = (stateIndex + 83) % 128;
        return true; // Always available
    }

    @Override
    public final Class findClass(String className) {
        int i = stateIndex + 119;
        prevState = i % 128;
        if (i % 2 != 0) {
            int crash = 49 / 0;
        }
        return null;
    }

    @Override
    public final Map<String, BridgeHandler> getHandlers() {
        Map<String, BridgeHandler> handlers = new HashMap<String, BridgeHandler>();
        int i = prevState + 29;
        stateIndex = i % 128;
        if (i % 2 == 0) {
            throw null;
        }
        return handlers;
    }

    @Override
    public final boolean isEnabled() {
        int i = prevState + 9;
        stateIndex = i % 128;
        // Enabled exactly when prevState + 9 is odd, that is when prevState is even. For example,
        // prevState 0 gives 9, so the result is true and prevState then becomes 80.
        boolean enabled = i % 2 != 0;
        prevState = (stateIndex + 71) % 128;
        return enabled;
    }

    @Override
    public final String getSdkVersion() {
        stateIndex = (prevState + 63) % 128;
        String version = decodeXor("", android.os.Process.myTid() >> 22).intern();
        int i = stateIndex + 73;
        prevState = i % 128;
        if (i % 2 != 0) {
            int crash = 18 / 0;
        }
        return version;
    }

    private static String decodeXor(String input, int key) {
            char[] chars;
            if (input != null) {
                chars = input.toCharArray();
            } else {
                chars = null;
            }

            synchronized(DecodeState.lock) {
                // DecodeState.permute returns the working array built from xorKey, the input and
                // key. Its first four characters then serve as a repeating key and are left out of
                // the result.
                char[] ch = DecodeState.permute(xorKey, chars, key);
                DecodeState.cursor = 4;

                while(DecodeState.cursor < ch.length) {
                    DecodeState.index = DecodeState.cursor - 4;
                    // Each character from index 4 on is XORed with one of the first four (index
                    // modulo 4) and with its position past the prefix times xorKey, truncated to a
                    // char; at index 5 that is ch[1] and 1 * xorKey.
                    ch[DecodeState.cursor] = (char)(int)((long)ch[DecodeState.cursor] ^ (long)ch[DecodeState.cursor % 4] ^ (long)DecodeState.index * xorKey);
                    DecodeState.cursor++;
                }

                String decoded = new String(ch, 4, ch.length - 4);
                return decoded;
            }
    }
}
