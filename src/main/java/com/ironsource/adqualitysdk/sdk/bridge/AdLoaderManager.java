/*
 * Builds and owns one script loader per enabled ad unit, and hands out session and app values
 * taken from AppSettings and the BridgeBase session state. loadAds stores the config from the
 * settings and attaches the engine. It then builds a ScriptContext for each enabled unit, chained
 * to its parent units, and registers them when the session is ready. broadcast sends events to a
 * copy of the loader list, and release destroys every loader and clears the list later through
 * ThreadDispatcher. The list and config are read under this instance's monitor, while the static
 * counters are shared by all instances.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class AdLoaderManager {
    /**
     * key0 to key3 are fixed 16-bit values mixed into every round of unscramble: key2 and key3
     * when updating the second char of a pair, key0 and key1 when updating the first.
     */
    private static char key3 = '\u6bc2';
    /**
     * phase and tick are static, so every instance shares them; each update is a non-negative sum
     * modulo 128, which keeps both in 0 to 127.
     */
    private static int phase = 1;
    private static int tick;
    private static char key1 = '\ud666';
    private static char key0 = '\u3d47';
    private static char key2 = '\u3fa0';
    /**
     * Only setConfig writes this field, and it ignores null, so once a config is stored a later
     * null never clears it.
     */
    private ConfigData config;
    private AppSettings settings;
    private Reporter reporter;
    private Transport transport;
    private BridgeBase sessionState;
    private Context appContext;
    /**
     * Holds one ScriptContext per enabled ad unit, in the order the settings map's key set yields
     * them.
     */
    private List<ScriptContext> loaders;

    public AdLoaderManager(Context context, AppSettings appSettings, Reporter reporter, Transport transport, BridgeBase bridgeBase) {
        this.settings = appSettings;
        this.reporter = reporter;
        this.transport = transport;
        this.sessionState = bridgeBase;
        // Keeps the application context instead of the one passed in, so the manager holds no
        // reference to a shorter-lived context such as an Activity.
        this.appContext = context.getApplicationContext();
        this.loaders = new ArrayList<>();
    }

    /**
     * Static accessor that the anonymous task in release uses to reach the live list rather than a
     * copy.
     */
    public static List loadersOf(AdLoaderManager adLoaderManager) {
        int i = tick;
        phase = (i + 73) % 128;
        List list = adLoaderManager.loaders;
        int i2 = i + 61;
        phase = i2 % 128;
        if (i2 % 2 == 0) {
            throw null;
        }
        return list;
    }

    /**
     * Copies the list under the lock so broadcast and registerLoaders can iterate while loaders
     * are added or cleared elsewhere; a null list gives a new empty list.
     */
    private synchronized List<ScriptContext> snapshot() {
        tick = (phase + 33) % 128;
        if (loaders != null) {
            ArrayList arrayList = new ArrayList(loaders);
            int i = phase + 27;
            tick = i % 128;
            if (i % 2 != 0) {
                try {
                    throw null;
                } catch (Throwable th) {
                    throw th;
                }
            } else {
                return arrayList;
            }
        } else {
            return new ArrayList();
        }
    }

    private synchronized void setConfig(ConfigData configData) {
        if (configData != null) {
            this.config = configData;
            phase = (tick + 47) % 128;
        }
        tick = (phase + 81) % 128;
    }

    public final synchronized boolean isReady() {
        int i = phase + 23;
        tick = i % 128;
        if (i % 2 == 0) {
            return this.sessionState.isReady();
        }
        this.sessionState.isReady();
        try {
            throw null;
        } catch (Throwable th) {
            throw th;
        }
    }

    public final Reporter getReporter() {
        int i = phase;
        Reporter reporter2 = this.reporter;
        tick = (i + 35) % 128;
        return reporter2;
    }

    public final synchronized ConfigData getConfig() {
        int i = phase + 111;
        tick = i % 128;
        if (i % 2 == 0) {
            return this.config;
        }
        try {
            throw null;
        } catch (Throwable th) {
            throw th;
        }
    }

    public final Context getContext() {
        int i = phase;
        Context context = this.appContext;
        int i2 = i + 27;
        tick = i2 % 128;
        if (i2 % 2 != 0) {
            int i3 = 40 / 0;
        }
        return context;
    }

    public final String getToken() {
        int i = phase + 107;
        tick = i % 128;
        if (i % 2 != 0) {
            this.settings.getToken();
            throw null;
        }
        String token = this.settings.getToken();
        phase = (tick + 33) % 128;
        return token;
    }

    public final String getSessionId() {
        int i = tick + 97;
        phase = i % 128;
        if (i % 2 == 0) {
            this.settings.getSessionId();
            throw null;
        }
        String sessionId = this.settings.getSessionId();
        tick = (phase + 69) % 128;
        if (tick % 2 != 0) {
            int i3 = 40 / 0;
        }
        return sessionId;
    }

    public final String getRegion() {
        int i = tick + 105;
        phase = i % 128;
        if (i % 2 == 0) {
            this.sessionState.getRegion();
            throw null;
        }
        return this.sessionState.getRegion();
    }

    public final String getDeviceId() {
        int i = phase + 45;
        tick = i % 128;
        if (i % 2 != 0) {
            this.sessionState.getDeviceId();
            throw null;
        }
        return this.sessionState.getDeviceId();
    }

    /**
     * Returns null for an empty device id, or for one equal to either of two sentinel strings of
     * lengths 7 and 8 (Color.red(0) is 0); any other id goes to AppSettings.decodeId.
     */
    public final String getDecodedId() {
        String deviceId = getDeviceId();
        if (TextUtils.isEmpty(deviceId)) {
            return null;
        }
        int red = Color.red(0) + 7;
        if (unscramble("", red).intern().equals(deviceId)) {
            return null;
        }
        phase = (tick + 77) % 128;
        int red2 = 8 - Color.red(0);
        if (unscramble("", red2).intern().equals(deviceId)) {
            return null;
        }
        // Reads getDeviceId a second time instead of reusing deviceId, so the value decoded comes
        // from a fresh read of the session state.
        String decodedId = this.settings.decodeId(getDeviceId());
        int i = tick + 41;
        phase = i % 128;
        if (i % 2 == 0) {
            throw null;
        }
        return decodedId;
    }

    public final String getAdvId() {
        int i = phase + 17;
        tick = i % 128;
        if (i % 2 != 0) {
            String advId = this.settings.getAdvId();
            int i2 = 37 / 0;
            return advId;
        }
        String advId2 = this.settings.getAdvId();
        tick = (phase + 41) % 128;
        if (tick % 2 != 0) {
            throw null;
        }
        return advId2;
    }

    public final String getAppKey() {
        phase = (tick + 3) % 128;
        String appKey = this.settings.getAppKey();
        tick = (phase + 49) % 128;
        return appKey;
    }

    public final String getUserId() {
        int i = tick + 117;
        phase = i % 128;
        if (i % 2 == 0) {
            this.settings.getUserId();
            throw null;
        }
        return this.settings.getUserId();
    }

    /**
     * The config is stored before the engine is attached and the loaders are built, and
     * registration runs last so it sees every loader created in this call; earlier loaders are
     * kept, not replaced.
     */
    public final void loadAds() {
        ConfigData configData = this.settings.getConfig();
        if (configData != null) {
            applyConfig(configData);
            if (this.sessionState.shouldApplyConfig()) {
                int i = phase + 93;
                tick = i % 128;
                if (i % 2 != 0) {
                    ConfigHelper.apply(configData);
                    throw null;
                }
                ConfigHelper.apply(configData);
            }
        }
        // For any minimum fling velocity below 65536 the shift gives 0, so the name passed to
        // attach is 12 chars long.
        int minimumFlingVelocity = 12 - (ViewConfiguration.getMinimumFlingVelocity() >> 16);
        this.settings.getEngine().attach(unscramble("", minimumFlingVelocity).intern(), this.sessionState);
        Iterator<String> it = this.settings.getAdUnits().keySet().iterator();
        tick = (phase + 69) % 128;
        while (true) {
            if (it.hasNext()) {
                int i2 = tick + 83;
                phase = i2 % 128;
                if (i2 % 2 == 0) {
                    String key = it.next();
                    ((AdUnitInfo) this.settings.getAdUnits().get(key)).isDisabled();
                    throw null;
                }
                AdUnitInfo adUnitInfo = (AdUnitInfo) this.settings.getAdUnits().get(it.next());
                // Disabled units get no loader of their own, but buildChain can still include them
                // as parents of an enabled unit.
                if (!adUnitInfo.isDisabled()) {
                    AdUnitInfo adUnitInfo2 = adUnitInfo;
                    MethodFinder finder = buildChain(adUnitInfo2);
                    addLoader(new ScriptContext(this, this.transport, this.sessionState, finder, this.settings.getEngine()));
                }
            } else {
                break;
            }
        }
        // Registration happens only if the session state is ready at this moment; loaders built
        // while it is not ready are not registered by this call.
        registerLoaders(this.settings, this.sessionState);
    }

    /**
     * Each loader is destroyed on the calling thread, but the list is cleared later by a task
     * queued on ThreadDispatcher, so until that task runs, broadcast still reaches destroyed
     * loaders.
     */
    public final void release() {
        phase = (tick + 73) % 128;
        Iterator<ScriptContext> it = this.loaders.iterator();
        tick = (phase + 35) % 128;
        while (it.hasNext()) {
            it.next().destroy();
        }
        final AdLoaderManager adLoaderManager = this;
        ThreadDispatcher.enqueue(new Task2() {
            @Override
            public final void execute() {
                AdLoaderManager.loadersOf(adLoaderManager).clear();
            }
        });
    }

    /**
     * Works on the input in pairs and cuts the result to len chars; the input length must be even,
     * because each step reads index + 1, and must be at least len.
     */
    private static String unscramble(String text, int len) {
        char[] chars = text != null ? text.toCharArray() : (char[]) (Object) text;
        char[] out;
        // CharCipherState.index is a shared static, so the lock stops concurrent calls from moving
        // each other's position.
        synchronized (CharCipherState.lock) {
            out = new char[chars.length];
            CharCipherState.index = 0;
            char[] block = new char[2];
            while (CharCipherState.index < chars.length) {
                block[0] = chars[CharCipherState.index];
                block[1] = chars[CharCipherState.index + 1];
                // The round key starts at 58224 and drops by 40503 per round (58224, 17721,
                // -22782, ...) and reaches -589824 after the sixteenth round.
                int key = 58224;
                int rounds = 16;
                // Decrypts two chars at a time over 16 rounds
                while (rounds > 0) {
                    // Each half mixes the other half shifted left by 4 and right by 5 with the
                    // round key; the cast back to char makes the subtraction wrap modulo 65536.
                    block[1] = (char) (block[1] - (((block[0] + key) ^ ((block[0] << 4) + key2)) ^ ((block[0] >>> 5) + key3)));
                    block[0] = (char) (block[0] - (((block[1] + key) ^ ((block[1] << 4) + key0)) ^ ((block[1] >>> 5) + key1)));
                    rounds--;
                    key -= 40503;
                }
                out[CharCipherState.index] = block[0];
                out[CharCipherState.index + 1] = block[1];
                CharCipherState.index += 2;
            }
        }
        return new String(out, 0, len);
    }

    private void addLoader(ScriptContext scriptContext) {
        phase = (tick + 39) % 128;
        this.loaders.add(scriptContext);
        phase = (tick + 113) % 128;
    }

    /**
     * Iterates a snapshot, so a handler that adds or removes loaders during the call does not
     * disturb this loop; loaders added meanwhile miss this event.
     */
    public final void broadcast(String str, List<Object> list) {
        for (ScriptContext context : snapshot()) {
            phase = (tick + 53) % 128;
            context.handleEvent(str, list);
        }
        phase = (tick + 79) % 128;
    }

    private void applyConfig(ConfigData configData) {
        int i = tick + 35;
        phase = i % 128;
        int i1 = i % 2;
        setConfig(configData);
        if (i1 == 0) {
            throw null;
        }
    }

    /**
     * Builds a linked chain from this unit up through its parents by recursively looking up
     * getParentId in the ad-unit map; the recursion ends only when a lookup returns null, so
     * parent links must end at an id absent from the map.
     */
    private MethodFinder buildChain(AdUnitInfo adUnitInfo) {
        int i = phase + 125;
        tick = i % 128;
        if (i % 2 != 0) {
            throw null;
        }
        if (adUnitInfo == null) {
            return null;
        }
        // For unit A whose parent is B, where B's parent id is not in the map, this yields
        // MethodFinder(A, MethodFinder(B, null)).
        MethodFinder methodFinder = new MethodFinder(adUnitInfo, buildChain((AdUnitInfo) this.settings.getAdUnits().get(adUnitInfo.getParentId())));
        tick = (phase + 37) % 128;
        return methodFinder;
    }

    private synchronized void registerLoaders(AppSettings appSettings, BridgeBase bridgeBase) {
        if (bridgeBase.isReady()) {
            tick = (phase + 125) % 128;
            Iterator<ScriptContext> it = snapshot().iterator();
            while (true) {
                if (it.hasNext()) {
                    ScriptContext next = it.next();
                    // Each loader is registered under its chain's key; if two loaders share a key,
                    // the registry decides what happens.
                    appSettings.getEngine().getRegistry().register(next.getChain().getKey(), next);
                } else {
                    break;
                }
            }
        }
        phase = (tick + 7) % 128;
    }
}
