package com.ironsource.adqualitysdk.sdk.bridge;

import android.graphics.Color;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ProviderRegistry {
    private static List<String> names;
    private static Map<String, List<? extends BaseProvider>> providers;
    private static int[] keyInts;
    private static char[] keyChars;
    private static int rotor = 1;
    private static int cursor;
    static {
        initKeys();
        names = Arrays.asList(ProviderRegistry.decodeWithKey(new int[]{}, "", true).intern(), ProviderRegistry.decodeWithKey(new int[]{}, "", true).intern(), ProviderRegistry.decodeChars(new int[]{}, TextUtils.lastIndexOf("", '0', 0, 0) + 16).intern());
        Map map = new LinkedHashMap();
        long threadTime = SystemClock.currentThreadTimeMillis();
        map.put(ProviderRegistry.decodeChars(new int[]{}, (threadTime > -1 ? 1 : (threadTime == -1 ? 0 : -1)) + 9).intern(), ProviderRegistry.asProviderList(new BatteryModule()));
        map.put(ProviderRegistry.decodeWithKey(new int[]{}, "", true).intern(), ProviderRegistry.asProviderList(new XorStringDecoder2(), new XorStringDecoder2.AdUnitDecoder()));
        map.put(ProviderRegistry.decodeWithKey(new int[]{}, "", false).intern(), ProviderRegistry.asProviderList(new AdMobProvider()));
        map.put(ProviderRegistry.decodeChars(new int[]{}, (ViewConfiguration.getWindowTouchSlop() >> 8) + 8).intern(), ProviderRegistry.asProviderList(new AppLovinProvider()));
        long elapsed = SystemClock.elapsedRealtime();
        map.put(ProviderRegistry.decodeChars(new int[]{-1472953127, -983292872, -341186949, 838762407}, (elapsed > 0 ? 1 : (elapsed == 0 ? 0 : -1)) + 7).intern(), ProviderRegistry.asProviderList(new XorByteSource()));
        map.put(ProviderRegistry.decodeChars(new int[]{}, (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 9).intern(), ProviderRegistry.asProviderList(new ProviderPair.PrimaryProvider(), new ProviderPair.SecondaryProvider()));
        map.put(ProviderRegistry.decodeChars(new int[]{}, (ViewConfiguration.getLongPressTimeout() >> 16) + 7).intern(), ProviderRegistry.asProviderList(new XorStringSource()));
        float scrollFriction = ViewConfiguration.getScrollFriction();
        map.put(ProviderRegistry.decodeChars(new int[]{}, 12 - (scrollFriction > 0.0f ? 1 : (scrollFriction == 0.0f ? 0 : -1))).intern(), ProviderRegistry.asProviderList(new FontModule()));
        map.put(ProviderRegistry.decodeWithKey(new int[]{}, "\u0001\u0001\u0001\u0001\u0001\u0001", false).intern(), ProviderRegistry.asProviderList(new StringDecoderBase2.LegacyVungleClientDecoder(), new StringDecoderBase2.VungleClientDecoder()));
        map.put(ProviderRegistry.decodeChars(new int[]{}, (ViewConfiguration.getTouchSlop() >> 8) + 9).intern(), ProviderRegistry.asProviderList(new StringDecoderBase.TableDecoder(), new StringDecoderBase.BlockDecoder()));
        long uptime = SystemClock.uptimeMillis();
        map.put(ProviderRegistry.decodeChars(new int[]{}, (uptime > 0 ? 1 : (uptime == 0 ? 0 : -1)) + 5).intern(), ProviderRegistry.asProviderList(new ClockModule()));
        float minVolume = AudioTrack.getMinVolume();
        map.put(ProviderRegistry.decodeChars(new int[]{}, (minVolume > 0.0f ? 1 : (minVolume == 0.0f ? 0 : -1)) + 10).intern(), ProviderRegistry.asProviderList(new AudioModule()));
        map.put(ProviderRegistry.decodeWithKey(new int[]{}, "", false).intern(), ProviderRegistry.asProviderList(new SimpleXorSource()));
        map.put(ProviderRegistry.decodeWithKey(new int[]{}, "", true).intern(), ProviderRegistry.asProviderList(new WifiModule()));
        map.put(ProviderRegistry.decodeWithKey(new int[]{}, "", false).intern(), ProviderRegistry.asProviderList(new AmazonProvider()));
        map.put(ProviderRegistry.decodeChars(new int[]{}, (ViewConfiguration.getScrollDefaultDelay() >> 16) + 10).intern(), ProviderRegistry.asProviderList(new RotatingKeyDecoder()));
        map.put(ProviderRegistry.decodeChars(new int[]{}, Color.rgb(0, 0, 0) + 16777222).intern(), ProviderRegistry.asProviderList(new ColorModule()));
        map.put(ProviderRegistry.decodeChars(new int[]{}, Color.argb(0, 0, 0, 0) + 6).intern(), ProviderRegistry.asProviderList(new TableStringSource()));
        map.put(ProviderRegistry.decodeWithKey(new int[]{}, "", true).intern(), ProviderRegistry.asProviderList(new LocaleModule()));
        map.put(ProviderRegistry.decodeChars(new int[]{}, 8 - (ViewConfiguration.getScrollBarSize() >> 8)).intern(), ProviderRegistry.asProviderList(new VibrationModule()));
        map.put(ProviderRegistry.decodeChars(new int[]{}, 4 - TextUtils.indexOf("", '0')).intern(), ProviderRegistry.asProviderList(new SystemModule(), new SystemModule.CompanionModule()));
        map.put(ProviderRegistry.decodeChars(new int[]{}, Color.argb(0, 0, 0, 0) + 9).intern(), ProviderRegistry.asProviderList(new DisplayModule()));
        map.put(ProviderRegistry.decodeWithKey(new int[]{}, "", false).intern(), ProviderRegistry.asProviderList(new PowerModule()));
        map.put(ProviderRegistry.decodeChars(new int[]{}, 12 - (ViewConfiguration.getTouchSlop() >> 8)).intern(), ProviderRegistry.asProviderList(new KeyboardModule()));
        map.put(ProviderRegistry.decodeWithKey(new int[]{}, "", false).intern(), ProviderRegistry.asProviderList(new ClipboardModule()));
        map.put(ProviderRegistry.decodeChars(new int[]{}, Color.alpha(0) + 6).intern(), ProviderRegistry.asProviderList(new YandexDecoder()));
        providers = Collections.unmodifiableMap(map);
        cursor = (rotor + 25) % 128;
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }

    public static void initKeys() {
        keyInts = new int[]{};
        keyChars = new char[]{};
    }


    public static List<String> getNames() {
        int step = cursor + 33;
        rotor = step % 128;
        List<String> returnProviders = names;
        if (step % 2 == 0) {
            int trap = 61 / 0;
        }
        return returnProviders;
    }

    public static BaseProvider createFallbackModule() {
        BaseProvider returnProvider = new IronSourceFallbackProvider();
        rotor = (cursor + 93) % 128;

        return returnProvider;
    }

    // Keeps, per key, only the providers whose classes are present at runtime.
    public static Map<String, List<BaseProvider>> getAvailableProviders() {
        List<String> keys = new ArrayList<>(providers.keySet());
        Map<String, List<BaseProvider>> available = new LinkedHashMap<>();
        Iterator<String> keyIterator = keys.iterator();
        cursor = (rotor + 31) % 128;
        while (keyIterator.hasNext()) {
            int step = cursor + 33;
            rotor = step % 128;
            String key;
            List<? extends BaseProvider> providerList;

            if (step % 2 == 0) {
                key = keyIterator.next();
                providerList = providers.get(key);
                int trap = 63 / 0;
                if (providerList == null) {
                    continue;
                }
            } else {
                key = keyIterator.next();
                providerList = providers.get(key);
                if (providerList == null) {
                    continue;
                }
            }

            List<BaseProvider> availableModules = new ArrayList<>();

            Iterator<? extends BaseProvider> providerIterator = providerList.iterator();
            while (providerIterator.hasNext()) {
                BaseProvider provider = providerIterator.next();
                if (isAvailable(provider)) {
                    cursor = (rotor + 53) % 128;
                    availableModules.add(provider);
                }
            }

            available.put(key, availableModules);
        }
        return available;
    }

    public static List<BaseProvider> getDefaultProviders() {
        List<BaseProvider> returnProviders = Arrays.asList(new IronSourceProvider(),
                new IronSourceCipherProvider(),
                new SdkInfoProvider());

        int step = cursor + 39;
        rotor = step % 128;
        if (step % 2 == 0) {
            throw null;
        }
        return returnProviders;
    }

    private static List<? extends BaseProvider> asProviderList(BaseProvider... pProvider) {
        int step = rotor + 57;
        cursor = step % 128;
        if (step % 2 != 0) {
            Arrays.asList(pProvider);
            throw null;
        }
        List<? extends BaseProvider> list = Arrays.asList(pProvider);
        rotor = (cursor + 13) % 128;

        return list;
    }

    public static boolean isAvailable(BaseProvider provider) {
        cursor = (rotor + 117) % 128;
        try {
            if (!Prode.a()) {
                Class.forName(provider.getDecodedId());
            } else {
                provider.getProviderClass();
                cursor = (rotor + 75) % 128;
            }
            return true;
        } catch (Throwable ex) {
            return false;
        }
    }

    public static String getLookupKey() {
        String encoded;

        int step = cursor + 49;
        rotor = step % 128;
        if (step % 2 != 0) {
            encoded = ProviderRegistry.decodeChars(new int[]{}, 15 - (ViewConfiguration.getKeyRepeatDelay() >> 16)).intern();
        } else {
            encoded = ProviderRegistry.decodeChars(new int[]{}, 113 - ViewConfiguration.getKeyRepeatDelay() / 120).intern();
        }

        int tail = cursor + 61;
        rotor = tail % 128;
        if (tail % 2 == 0) {
            int trap = 78 / 0;
        }

        return encoded;
    }

    // Block-decrypts pairs of packed ints with the key schedule and returns the first outLen chars.
    private static String decodeChars(int[] sourceInts, int outLen) {
        synchronized (CipherState.lock) {
            char[] sourceChars = new char[4];
            char[] output = new char[sourceInts.length << 1];
            int[] keyInts = ProviderRegistry.keyInts.clone();
            CipherState.counter = 0;
            while (CipherState.counter < sourceInts.length) {
                sourceChars[0] = (char) (sourceInts[CipherState.counter] >> 16);
                sourceChars[1] = (char) sourceInts[CipherState.counter];
                sourceChars[2] = (char) (sourceInts[CipherState.counter + 1] >> 16);
                sourceChars[3] = (char) sourceInts[CipherState.counter + 1];
                CipherState.left = (sourceChars[0] << 16) + sourceChars[1];
                CipherState.right = (sourceChars[2] << 16) + sourceChars[3];
                CipherState.mixKeys(keyInts);
                for (int round = 0; round < 16; ++round) {
                    CipherState.left ^= keyInts[round];
                    int temp = (int) (CipherState.mix(CipherState.left) ^ CipherState.right);
                    CipherState.right = CipherState.left;
                    CipherState.left = temp;
                }
                int l = CipherState.right;
                CipherState.right = CipherState.left;
                CipherState.left = l ^ keyInts[17];
                CipherState.right ^= keyInts[16];
                sourceChars[0] = (char) (CipherState.left >>> 16);
                sourceChars[1] = (char) CipherState.left;
                sourceChars[2] = (char) (CipherState.right >>> 16);
                sourceChars[3] = (char) CipherState.right;
                CipherState.mixKeys(keyInts);
                output[CipherState.counter << 1] = sourceChars[0];
                output[(CipherState.counter << 1) + 1] = sourceChars[1];
                output[(CipherState.counter << 1) + 2] = sourceChars[2];
                output[(CipherState.counter << 1) + 3] = sourceChars[3];
                CipherState.counter += 2;
            }
            return new String(output, 0, outLen);
        }
    }

    // Rebuilds a string from a slice of the key char table: delta-decodes, rotates, optionally reverses, then shifts.
    private static String decodeWithKey(int[] sourceInts, String keyStr, boolean enc) {
        try {
            byte[] keyBytes = keyStr != null ? keyStr.getBytes("") : null;
            synchronized (DecodeState3.lock) {
                int offset = sourceInts[0];
                int length = sourceInts[1];
                int shift = sourceInts[2];
                int swap = sourceInts[3];
                char[] chars = keyChars;
                char[] array = new char[length];
                System.arraycopy(chars, offset, array, 0, length);
                if (keyBytes != null) {
                    char[] temp = new char[array.length];
                    DecodeState3.index = 0;
                    char val = '\0';
                    while (DecodeState3.index < length) {
                        if (keyBytes[DecodeState3.index] == 1) {
                            temp[DecodeState3.index] = (char) ((array[DecodeState3.index] << 1) + 1 - val);
                        } else {
                            temp[DecodeState3.index] = (char) ((array[DecodeState3.index] << 1) - val);
                        }
                        val = temp[DecodeState3.index];
                        DecodeState3.index++;
                    }
                    array = temp;
                }
                if (swap > 0) {
                    char[] temp = new char[length];
                    System.arraycopy(array, 0, temp, 0, length);
                    System.arraycopy(temp, 0, array, length - swap, swap);
                    System.arraycopy(temp, swap, array, 0, length - swap);
                }
                if (enc) {
                    char[] temp = new char[length];
                    DecodeState3.index = 0;
                    while (DecodeState3.index < length) {
                        temp[DecodeState3.index] = array[length - DecodeState3.index - 1];
                        DecodeState3.index++;
                    }
                    array = temp;
                }
                if (shift > 0) {
                    DecodeState3.index = 0;
                    while (DecodeState3.index < length) {
                        array[DecodeState3.index] = (char) (array[DecodeState3.index] - shift);
                        DecodeState3.index++;
                    }
                }
                return new String(array);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }
}
