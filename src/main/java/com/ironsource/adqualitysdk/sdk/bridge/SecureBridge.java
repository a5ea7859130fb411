/*
 * Bridge variant that builds its module name with a keystream XOR routine, registers no handlers
 * and does no class lookup. Its methods step the static counters sequence and rotor modulo 128.
 * decodeSecret also folds the static counter, salt and mask into every output char, so the output
 * depends on those fields as well as on the arguments. The decode holds the DecodeState4 lock
 * because its index and current char live in shared static fields.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.view.View;
import android.view.ViewConfiguration;

import java.util.HashMap;
import java.util.Map;

public final class SecureBridge extends BridgeBase {
    private static long counter;
    private static int rotor;
    private static int sequence = 1;
    private static int salt;
    private static char mask = '\ua1d7';

    public SecureBridge(String name) {
        super(name);
    }

    // Runs a small multiplicative generator seeded from seed/alphabet and XORs its output over the input.
    private static String decodeSecret(String input, char xorKey, String alphabet, int counterOffset, String seed) {
        char[] seedChars = seed != null ? seed.toCharArray() : null;
        char[] alphabetChars = alphabet != null ? alphabet.toCharArray() : null;
        char[] inputChars = input != null ? input.toCharArray() : null;
        synchronized (DecodeState4.lock) {
            // The arrays are cloned so the generator's updates to its four lanes stay local; seed
            // and alphabet each need at least four chars.
            seedChars = seedChars.clone();
            alphabetChars = alphabetChars.clone();
            seedChars[0] = (char) (xorKey ^ seedChars[0]);
            alphabetChars[2] += (char) counterOffset;
            char[] encodedArray = new char[inputChars.length];
            DecodeState4.decodeIndex = 0;
            while (DecodeState4.decodeIndex < encodedArray.length) {
                // For position i, the generator reads seed lane i % 4 and alphabet lane (i + 2) %
                // 4, and writes lane (i + 3) % 4 of both; for example, at i = 0 it reads seed[0]
                // and alphabet[2] and updates index 3.
                int nextMultiple = (DecodeState4.decodeIndex + 2) % 4;
                int updateIndex = (DecodeState4.decodeIndex + 3) % 4;
                int index = DecodeState4.decodeIndex % 4;
                DecodeState4.decodeChar = (char) ((seedChars[index] * 32718 + alphabetChars[nextMultiple]) % 65535);
                // The quotient by 65535 is kept as a carry that a later step reads, while the
                // remainder becomes the keystream char.
                alphabetChars[updateIndex] = (char) ((seedChars[updateIndex] * 32718 + alphabetChars[nextMultiple]) / 65535);
                seedChars[updateIndex] = DecodeState4.decodeChar;
                encodedArray[DecodeState4.decodeIndex] = (char) (DecodeState4.decodeChar ^ inputChars[DecodeState4.decodeIndex] ^ counter ^ salt ^ mask);
                DecodeState4.decodeIndex++;
            }
            return new String(encodedArray);
        }
    }

    @Override
    public final boolean isAsync() {
        int newSequence = sequence;
        int step = newSequence + 29;
        rotor = step % 128;
        // The result is true when sequence + 29 is even, which means when sequence is odd; the
        // next lines then replace rotor with (sequence + 65) % 128.
        boolean isAsync = step % 2 == 0;
        newSequence += 65;
        rotor = newSequence % 128;
        return isAsync;
    }

    @Override
    public final Map<String, BridgeBase.BridgeHandler> getHandlers() {
        // No handlers are registered, so each call returns a fresh empty map.
        Map<String, BridgeBase.BridgeHandler> handlers = new HashMap<String, BridgeBase.BridgeHandler>();
        sequence = (rotor + 89) % 128;
        return handlers;
    }

    @Override
    public final String getModuleName() {
        rotor = (sequence + 123) % 128;
        int x = View.combineMeasuredStates(0, 0);
        x = 226106832 - x;
        // The offset added to alphabet[2] is derived from a platform call on constant arguments,
        // and the result is interned.
        String moduleName = SecureBridge.decodeSecret("", (char) (ViewConfiguration.getTapTimeout() >> 16), "", x, "").intern();
        int step = sequence + 101;
        rotor = step % 128;
        if (step % 2 != 0) {
            int trap = 68 / 0;
        }
        return moduleName;
    }

    @Override
    public final Class findClass(String className) {
        sequence = (rotor + 73) % 128;
        int step = sequence + 89;
        rotor = step % 128;
        if (step % 2 != 0) {
            throw null;
        }
        // No class is ever resolved; when the method returns, the result is null.
        return null;
    }
}
