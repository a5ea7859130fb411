/*
 * Supplies a key name and a tracker name decoded by the private xor routine par and interned, a
 * MolocoBridge wrapping the key name, and the Moloco class. Each public method rewrites seed or
 * cursor from the other counter modulo 128. par reads the static table and KEY and runs its loop
 * on the shared DecodeLock.index while holding DecodeLock.lock, so concurrent decodes are
 * serialized.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;

import com.moloco.sdk.publisher.Moloco;

public final class ClockModule extends StringSourceBase {

    @Override
    public final String getKeyName() {
        ClockModule.seed = (ClockModule.cursor + 59) % 128;
        String par = par(TextUtils.indexOf("", "", 0, 0) + 31, (char) (-1 - android.os.Process.getGidForName("")), 6 - View.MeasureSpec.makeMeasureSpec(0, 0));
        String intern = par.intern();
        ClockModule.seed = (ClockModule.cursor + 23) % 128;
        return intern;
    }

    @Override
    public final BridgeBase createInfoValue() {
        MolocoBridge molocoBridge = new MolocoBridge(getKeyName());
        ClockModule.seed = (ClockModule.cursor + 87) % 128;
        return molocoBridge;
    }

    @Override
    public final String getTrackerName() {
        ClockModule.cursor = (ClockModule.seed + 107) % 128;
        String par = par(View.getDefaultSize(0, 0), (char) (TextUtils.indexOf("", "", 0) + 46164),
                31 - (ViewConfiguration.getLongPressTimeout() >> 16));
        String intern = par.intern();
        ClockModule.cursor = (ClockModule.seed + 113) % 128;
        return intern;
    }

    @Override
    public final Class getSdkClass() {
        int cursor = ClockModule.cursor;
        ClockModule.seed = (cursor + 1) % 128;
        Class<Moloco> molocoClass = Moloco.class;
        int i = cursor + 37;
        ClockModule.seed = i % 128;
        if (i % 2 == 0) {
            throw null;
        }
        return molocoClass;
    }

    private static long KEY;
    private static int cursor;
    private static int seed;

    private static char[] table;

    static {
        ClockModule.seed = 1;
        ClockModule.KEY = 2745517201509961113L;
        ClockModule.table = new char[0];
    }

    // Decodes "length" chars of the table starting at "start", xored with the key and c.
    private static String par(int start, char c, int length) {
        synchronized (DecodeLock.lock) {
            char[] cArr = new char[length];
            for (DecodeLock.index = 0; DecodeLock.index < length; DecodeLock.index++) {
                // The int index times the long KEY is a long, and the cast keeps the low 16 bits
                // of the whole xor; at index 0 the key term is zero, so the first char is just
                // table[start] ^ c.
                cArr[DecodeLock.index] = (char) (table[start + DecodeLock.index] ^ (DecodeLock.index * KEY) ^ c);
            }
            return new String(cArr);
        }
    }

}
