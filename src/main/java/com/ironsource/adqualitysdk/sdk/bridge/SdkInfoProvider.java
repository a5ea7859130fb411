/*
 * Supplies one SDK's identity to the bridge layer: a name and a version built by decryptChars from
 * a static char table, a SecureBridge wrapping that name, and the SDK's entry class. getInfo calls
 * getName, so the bridge always carries the same text that getName returns. Most methods also bump
 * two static counters as a side effect.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.media.AudioTrack;
import android.view.View;

import com.ironsource.adqualitysdk.sdk.IronSourceAdQuality;

public final class SdkInfoProvider extends BaseProvider {
    private static int stateIndex = 1;
    private static int stateA;
    private static char[] charData = {};
    private static boolean enabled = true;
    private static boolean flag = true;
    private static int keyBase = 266;

    @Override
    public final String getName() {
        stateA = (stateIndex + 117) % 128;
        float minVolume = AudioTrack.getMinVolume();
        String temp;
        temp = decryptChars(null, (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 127, null, "").intern();
        stateIndex = (stateA + 57) % 128;
        return temp;
    }

    @Override
    public final BridgeBase getInfo() {
        SecureBridge temp;
        // Builds a new SecureBridge on each call; nothing is cached.
        temp = new SecureBridge(getName());
        stateIndex = (stateA + 35) % 128;
        return temp;
    }

    @Override
    public final String getVersion() {
        stateA = (stateIndex + 87) % 128;
        String temp;
        temp = decryptChars(null, 127 - View.resolveSizeAndState(0, 0, 0), null, "").intern();
        stateA = (stateIndex + 49) % 128;
        return temp;
    }

    @Override
    public final Class getSdkClass() {
        int counter = stateIndex + 37;
        stateA = counter % 128;
        if (counter % 2 != 0) {
            throw null;
        }
        // Returns the class object itself, so no SDK instance is created here.
        return IronSourceAdQuality.class;
    }

    // Decodes an obfuscated string literal.
    private static String decryptChars(String charsA, int numA, int[] charsB, String charsC) {
        // The try block turns any failure, including the checked exception from getBytes, into an
        // unchecked rethrow through sneakyThrow.
        try {
            byte[] charCodesC = (charsC != null) ? charsC.getBytes("") : (byte[]) null;
            char[] charCodesA = (charsA != null) ? charsA.toCharArray() : (char[]) null;
            // Locked because the loop indices live in static fields of CharDecodeState.
            synchronized (CharDecodeState.lock) {
                char[] decodedStringA = charData;
                int pos = keyBase;
                // The static flags pick the source: flag uses the bytes of charsC, otherwise
                // enabled uses the chars of charsA, otherwise the ints of charsB is used.
                if (flag) {
                    CharDecodeState.countA = charCodesC.length;
                    char[] tempResult = new char[CharDecodeState.countA];
                    CharDecodeState.countB = 0;
                    while (CharDecodeState.countB < CharDecodeState.countA) {
                        // Walks the source from its last element to its first, so a source [a, b]
                        // looks up b and then a; each table entry has keyBase subtracted.
                        tempResult[CharDecodeState.countB] =
                                (char) (decodedStringA[numA + (charCodesC[CharDecodeState.countA - 1 - CharDecodeState.countB])]
                                        - pos);
                        ++CharDecodeState.countB;
                    }
                    return new String(tempResult);
                } else if (enabled) {
                    CharDecodeState.countA = charCodesA.length;
                    char[] tempResult = new char[CharDecodeState.countA];
                    CharDecodeState.countB = 0;
                    while (CharDecodeState.countB < CharDecodeState.countA) {
                        tempResult[CharDecodeState.countB] =
                                (char) (decodedStringA[(int) charCodesA[CharDecodeState.countA - 1 - CharDecodeState.countB] - numA]
                                        - pos);
                        ++CharDecodeState.countB;
                    }
                    return new String(tempResult);
                } else {
                    CharDecodeState.countA = charsB.length;
                    char[] tempResult = new char[CharDecodeState.countA];
                    CharDecodeState.countB = 0;
                    while (CharDecodeState.countB < CharDecodeState.countA) {
                        tempResult[CharDecodeState.countB] =
                                (char) (decodedStringA[charsB[CharDecodeState.countA - 1 - CharDecodeState.countB] - numA]
                                        - pos);
                        ++CharDecodeState.countB;
                    }
                    return new String(tempResult);
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
