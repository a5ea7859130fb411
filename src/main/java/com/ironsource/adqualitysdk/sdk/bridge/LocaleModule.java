package com.ironsource.adqualitysdk.sdk.bridge;

import java.io.UnsupportedEncodingException;

import jp.maio.sdk.android.MaioAds;

public final class LocaleModule extends StringSourceBase {

    @Override
    public final String getKeyName() {
        int i = LocaleModule.seed + 41;
        LocaleModule.cursor = i % 128;
        String par = (i % 2 != 0 ? LocaleModule.par(new int[0], "\u0000\u0000\u0000\u0000", true) : LocaleModule.par(new int[0], "\u0000\u0000\u0000\u0000", false)).intern();
        LocaleModule.cursor = (LocaleModule.seed + 9) % 128;
        return par;
    }

    @Override
    public final BridgeBase createInfoValue() {
        MaioAdapter maioAdapter = new MaioAdapter(getKeyName());
        int i = LocaleModule.cursor + 123;
        LocaleModule.seed = i % 128;
        if (i % 2 == 0) {
            int i2 = 11 / 0;
        }
        return maioAdapter;
    }

    @Override
    public final String getTrackerName() {
        int i = LocaleModule.seed + 113;
        LocaleModule.cursor = i % 128;
        String par = (i % 2 != 0 ? LocaleModule.par(new int[0], "", false) : LocaleModule.par(new int[0], "", false)).intern();
        int i2 = LocaleModule.cursor + 99;
        LocaleModule.seed = i2 % 128;
        if (i2 % 2 == 0) {
            int i3 = 22 / 0;
        }
        return par;
    }

    @Override
    public final Class getSdkClass() {
        LocaleModule.seed = (LocaleModule.cursor + 11) % 128;
        Class<MaioAds> maioAdsClass = MaioAds.class;
        LocaleModule.cursor = (LocaleModule.seed + 25) % 128;
        return maioAdsClass;
    }

    private static int cursor;
    private static int seed = 1;

    private static char[] table = new char[0];

    // Decodes a slice of the table: bit-expansion, rotation, optional reversal and offset subtraction.
    private static String par(int[] iArr, String str2, boolean z) {
        byte[] bytes;
        if (str2 == null) {
            bytes = null;
        } else {
            try {
                bytes = str2.getBytes("");
            } catch (UnsupportedEncodingException e) {
                throw rethrow(e);
            }
        }
        synchronized (DecodeState3.lock) {
            int i = iArr[0];
            int i2 = iArr[1];
            int i3 = iArr[2];
            int i4 = iArr[3];
            char[] cArr = table;
            char[] cArr2 = new char[i2];
            System.arraycopy(cArr, i, cArr2, 0, i2);
            if (bytes != null) {
                char[] cArr3 = new char[i2];
                DecodeState3.index = 0;
                char c = 0;
                while (true) {
                    int i5 = DecodeState3.index;
                    if (i5 >= i2) {
                        break;
                    }
                    byte b = bytes[i5];
                    if (b == 1) {
                        cArr3[i5] = (char) (((cArr2[i5] << 1) + 1) - c);
                    } else {
                        cArr3[i5] = (char) ((cArr2[i5] << 1) - c);
                    }
                    c = cArr3[i5];
                    DecodeState3.index++;
                }
                cArr2 = cArr3;
            }
            if (i4 > 0) {
                char[] cArr4 = new char[i2];
                System.arraycopy(cArr2, 0, cArr4, 0, i2);
                System.arraycopy(cArr4, 0, cArr2, i2 - i4, i4);
                System.arraycopy(cArr4, i4, cArr2, 0, i2 - i4);
            }
            if (z) {
                char[] cArr5 = new char[i2];
                DecodeState3.index = 0;
                while (true) {
                    int i6 = DecodeState3.index;
                    if (i6 >= i2) {
                        break;
                    }
                    cArr5[i6] = cArr2[(i2 - i6) - 1];
                    DecodeState3.index++;
                }
                cArr2 = cArr5;
            }
            if (i3 > 0) {
                for (DecodeState3.index = 0; DecodeState3.index < i2; DecodeState3.index++) {
                    cArr2[DecodeState3.index] = (char) (cArr2[DecodeState3.index] - iArr[2]);
                }
            }
            return new String(cArr2);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
