/*
 * Supplies the AdMob bridge: two decoded strings, the MobileAds class, and a new handler from
 * newInstance, which picks a cached or plain StringHandler depending on lineNumber. Every string
 * comes from jpack, a 16-round Feistel decoder. jpack keeps its working values in Fallback's
 * static fields, so it runs under the Fallback.createResult lock. Each method updates the static
 * flowState and flowStep counters modulo 128, and all methods of the class share them.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.MobileAds;

public final class AdMobProvider extends StringSourceBase {
    // Opaque control-flow state.
    private static int flowState = 1;
    private static int flowStep = 0;
    private static int[] keyTable = new int[]{};

    // Reports whether the class named by the decoded string can be loaded.
    private static boolean lineNumber() {
        int i = flowStep + 45;
        flowState = i % 128;
        int parity = i % 2;
        try {
            if (parity == 0) {
                Prode.isEnabled();
                throw null;
            }
            // When Prode reports disabled, the result depends on the class lookup: a successful
            // Class.forName gives true, and any Throwable from it is caught and gives false.
            if (!Prode.isEnabled()) {
                // resolveOpacity returns its first argument when both opacities are equal, so the
                // expression is 0 + 38 and 38 decoded chars are requested.
                Class.forName(jpack(new int[]{}, Drawable.resolveOpacity(0, 0) + 38).intern());
                return true;
            }
        } catch (Throwable e) {
            return false;
        }
        // Reached when Prode is enabled, so the class lookup is skipped and the method returns
        // true.
        flowStep = (flowState + 61) % 128;
        return true;
    }

    @Override
    public final String getStringDecoded() {
        flowStep = (flowState + 29) % 128;
        // getGidForName returns -1 for a name with no group, which makes the requested length 4 -
        // (-1) = 5.
        String intern = jpack(new int[]{}, 4 - android.os.Process.getGidForName("")).intern();
        int i = flowState + 13;
        flowStep = i % 128;
        if (i % 2 != 0) {
            int unused = 89 / 0;
        }
        return intern;
    }

    @Override
    public final String getStringDecoded2() {
        flowStep = (flowState + 49) % 128;
        String jpack = jpack(new int[]{}, Drawable.resolveOpacity(0, 0) + 36);
        String intern = jpack.intern();
        flowState = (flowStep + 19) % 128;
        return intern;
    }

    @Override
    public final Class getStringDecoded3() {
        int state = flowState;
        int i = state + 51;
        flowStep = i % 128;
        if (i % 2 != 0) {
            int unused = 32 / 0;
        }
        state += 69;
        flowStep = state % 128;
        if (state % 2 != 0) {
            throw null;
        }
        return MobileAds.class;
    }

    @Override
    public final BridgeBase newInstance() {
        flowState = (flowStep + 101) % 128;
        if (lineNumber()) {
            // The cached handler is chosen only when lineNumber returns true; otherwise a plain
            // StringHandler wraps the same decoded string.
            StringHandler.StringHandlerCached stringHandler = new StringHandler.StringHandlerCached(getStringDecoded());
            flowStep = (flowState + 121) % 128;
            return stringHandler;
        }
        return new StringHandler(getStringDecoded());
    }

    // Decodes a string packed as pairs of 32-bit blocks.
    private static String jpack(int[] iArr, int length) {
        String str;
        // Fallback.index, left and right are static and shared by every provider that decodes
        // through Fallback, so two threads without this lock would overwrite each other's block
        // halves.
        synchronized (Fallback.createResult) {
            char[] cArr = new char[4];
            char[] cArr2 = new char[(iArr.length << 1)];
            // The mapTable calls below work on this copy, so keyTable itself stays as declared
            // between calls.
            int[] lookupTable = (int[]) keyTable.clone();
            Fallback.index = 0;
            // Each pass reads two ints and writes four chars at index * 2, so iArr must have an
            // even length or the index + 1 read goes out of bounds.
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
                // Each round XORs left with round key i, mixes transform(left) into right, and
                // then swaps the halves.
                for (int i = 0; i < 16; i++) {
                    Fallback.left ^= lookupTable[i];
                    int next = Fallback.transform(Fallback.left) ^ Fallback.right;
                    Fallback.right = Fallback.left;
                    Fallback.left = next;
                }
                // Undoes the swap of the last round, then XORs in table entries 16 and 17 as the
                // final keys.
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
            // Keeps only the first length chars of the decoded buffer.
            str = new String(cArr2, 0, length);
        }
        return str;
    }
}
