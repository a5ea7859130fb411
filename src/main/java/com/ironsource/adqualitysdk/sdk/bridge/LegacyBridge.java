/*
 * Bridge variant that rebuilds its module name at call time with a char-shifting routine,
 * registers no handlers and resolves no classes. Every overridden method also advances the static
 * counters cursor and rotor, each kept in 0..127 by modulo 128. isAsync reads their parity, so its
 * answer depends on the calls made before it. decodeText holds the shared SyncState lock while it
 * uses that class's static index and current-char fields, so concurrent callers take turns.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.text.TextUtils;
import android.widget.ExpandableListView;

import java.util.HashMap;
import java.util.Map;

public final class LegacyBridge extends BridgeBase {
    /**
     * Shared by all instances together with rotor; each call sets one of them to (the other + a
     * constant) % 128.
     */
    private static int cursor;
    /**
     * Subtracted from every char in decodeText after the per-call offset has been added.
     */
    private static int shift = 161;
    private static int rotor = 1;

    public LegacyBridge(String bridgeName) {
        super(bridgeName);
    }

    // Offsets each char, then rotates and optionally reverses the result.
    private static String decodeText(String text, int length, boolean encoded, int counterA, int offset) {
        char[] textChars = text != null ? text.toCharArray() : null;
        synchronized (SyncState.lock) {
            char[] textCharsFinal = new char[length];
            SyncState.index = 0;
            while (SyncState.index < length) {
                SyncState.current = textChars[SyncState.index];
                // Each output char is the input char plus offset minus shift, truncated to 16
                // bits; text must hold at least length chars.
                textCharsFinal[SyncState.index] = (char) (SyncState.current + offset);
                textCharsFinal[SyncState.index] = (char) (textCharsFinal[SyncState.index] - shift);
                SyncState.index++;
            }
            // Left-rotates the result by counterA, which must not exceed length: with length 5 and
            // counterA 2, abcde becomes cdeab.
            if (counterA > 0) {
                SyncState.rotation = counterA;
                char[] temp = new char[textCharsFinal.length];
                System.arraycopy(textCharsFinal, 0,
                                 temp, 0,
                                 length);

                System.arraycopy(temp, 0,
                                 textCharsFinal, length - SyncState.rotation,
                                 SyncState.rotation);

                System.arraycopy(temp, SyncState.rotation,
                                 textCharsFinal, 0,
                                 length - SyncState.rotation);
            }
            // The reversal runs after the rotation, so cdeab becomes baedc.
            if (encoded) {
                char[] temp = new char[textCharsFinal.length];
                SyncState.index = 0;
                while (SyncState.index < length) {
                    temp[SyncState.index] = textCharsFinal[length - SyncState.index - 1];
                    SyncState.index++;
                }
                textCharsFinal = temp;
            }
            return new String(textCharsFinal);
        }
    }

    @Override
    public final boolean isAsync() {
        // The result is true when cursor + 55 is odd, which means when cursor is even.
        int step = cursor + 55;
        rotor = step % 128;
        boolean isAsync = step % 2 != 0;
        step = rotor + 125;
        cursor = step % 128;
        if (step % 2 != 0) {
            throw null;
        }
        return isAsync;
    }

    @Override
    public final Map<String, BridgeBase.BridgeHandler> getHandlers() {
        // No handlers are registered, so each call returns a fresh empty map.
        Map<String, BridgeBase.BridgeHandler> handlers = new HashMap<String, BridgeBase.BridgeHandler>();
        int step = cursor + 37;
        rotor = step % 128;
        if (step % 2 == 0) {
            throw null;
        }
        return handlers;
    }

    @Override
    public final String getModuleName() {
        cursor = (rotor + 35) % 128;
        long packed = ExpandableListView.getPackedPositionForGroup(0);
        int sign = packed < 0 ? -1 : (packed == 0 ? 0 : 1);
        int sign2 = ExpandableListView.getPackedPositionGroup(0L);
        sign2 = 231 - sign2;
        sign += 7;
        // The length, offset and rotation are computed from platform calls on constant arguments,
        // and the result is interned.
        String moduleName = LegacyBridge.decodeText("", sign, false, TextUtils.lastIndexOf("", '0', 0) + 3, sign2).intern();
        cursor = (rotor + 15) % 128;
        return moduleName;
    }

    @Override
    public final Class findClass(String className) {
        rotor = (cursor + 75) % 128;
        // No class lookup is done, so every name yields null.
        return null;
    }
}
