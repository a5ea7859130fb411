/*
 * Coordinates start-up and shutdown of ad-quality connectors. init chooses either a sequential
 * walk over every registered provider or the default provider alone. Each provider's descriptor is
 * resolved through the ConfigProvider into an AdLoaderManager connector, and stage changes are
 * posted to the EventSink. Most work is posted to ThreadDispatcher as action objects rather than
 * run inline, and the static ...Of methods forward to private members so the anonymous tasks here
 * can reach them. Shared state is the live connector list, per-provider version JSON in configs,
 * per-batch error text, and per-connector validators checked against the app key.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.content.Context;
import android.graphics.Color;
import android.media.AudioTrack;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.ironsource.adqualitysdk.sdk.ISAdQualityAdListener;
import com.ironsource.adqualitysdk.sdk.ISAdQualityInitError;
import com.ironsource.adqualitysdk.sdk.ISAdQualityInitListener;
import com.ironsource.adqualitysdk.sdk.IronSourceAdQuality;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class SdkInitController {
    /**
     * Only read through getPendingTasks and getPendingTasksOf in this class.
     */
    private List<StringSourceBase> pendingTasks = new ArrayList<>();
    /**
     * The live connector list. Shutdown's task sets it to null, and copyConnectors then returns an
     * empty list instead.
     */
    private List<AdLoaderManager> connectors = new ArrayList<>();
    private ConfigProvider configProvider;
    private EventSink eventSink;
    private String appKey;
    /**
     * One Transport instance, shared by every connector that createConnector builds.
     */
    private Transport dataStore = new Transport();
    /**
     * Built in the constructor on the dispatcher's executor. It is passed to every connector and
     * receives the ad listener.
     */
    private Reporter adQualityManager;
    /**
     * Keyed by provider name. storeVersion writes a JSON holding that provider's bridge SDK
     * version, and toConfigJson lowercases the keys when serialising.
     */
    private Map<String, JSONObject> configs = new HashMap<>();
    /**
     * Maps a batch key to a description of the Throwable that broke that batch's load.
     * loadProvidersAsync writes it and getErrorsJson reads it.
     */
    private Map<String, String> errorMessages = new HashMap<>();
    /**
     * Maps a connector name to a model whose matches(appKey) result decides whether isBlocked
     * drops that connector.
     */
    private Map<String, JsonBackedModel> validators = new HashMap<>();
    private ISAdQualityInitListener initListener;
    /**
     * Handed to every AppSettings that createConnector builds. Shutdown's second task sets it to
     * null.
     */
    private CallContext scheduler = CallContext.create();
    /**
     * Set once the first init has started a loading path. Later init calls only post their
     * completion.
     */
    private boolean initStarted = false;

    // Keys of the string decoders below.
    private static int[] maskKeys = {};
    private static char maskCharA = '\uc907';
    private static char maskCharB = '\u713f';
    private static char maskCharC = '\u2af0';
    private static char maskCharD = '\u6a86';

    // Counters that only feed the parity checks throughout this class.
    private static int seqAlpha;
    private static int seqBeta = 1;

    /**
     * Registers the new Reporter with ErrorReporter2 and installs its JSON callback before storing
     * the remaining arguments. The callback answers exactly one request name, with the current
     * configs JSON, and returns null for every other name.
     */
    public SdkInitController(ConfigProvider remoteConfigProvider, EventTracker eventTracker, String appKey,
                             EventSink eventSink, ISAdQualityInitListener initListener) {
        this.configProvider = remoteConfigProvider;
        this.adQualityManager = new Reporter(ThreadDispatcher.executor(), eventTracker);
        ErrorReporter2.register(this.adQualityManager);
        // Captured so the anonymous callback can call back into this controller.
        SdkInitController controller = this;
        this.adQualityManager.setJsonCallback(new JsonCallback() {
            private static int seqA;
            private static int offset = 67;
            private static int seqB = 1;

            @Override
            public final JSONObject handle(String name, JSONObject object) {
                seqB = (seqA + 57) % 128;
                int length = 8 - KeyEvent.normalizeMetaState(0);
                float minVolume = AudioTrack.getMinVolume();
                if (!name.equals(decode("", length, false,
                        (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 3,
                        (ViewConfiguration.getDoubleTapTimeout() >> 16) + 176).intern())) {
                    return null;
                }
                int next = seqB + 117;
                seqA = next % 128;
                if (next % 2 != 0) {
                    controller.getConfigsJson();
                    throw null;
                }
                return controller.getConfigsJson();
            }

            // Shifts each char, then rotates and optionally reverses the result.
            private static String decode(String string, int length, boolean reverse, int shift, int delta) {
                char[] chars = string != null ? string.toCharArray() : null;
                synchronized (ShiftCipherState.lock) {
                    char[] decoded = new char[length];
                    ShiftCipherState.index = 0;
                    while (ShiftCipherState.index < length) {
                        ShiftCipherState.current = chars[ShiftCipherState.index];
                        decoded[ShiftCipherState.index] = (char) (ShiftCipherState.current + delta);
                        decoded[ShiftCipherState.index] -= offset;
                        ShiftCipherState.index++;
                    }
                    if (shift > 0) {
                        ShiftCipherState.shift = shift;
                        char[] container = new char[length];
                        System.arraycopy(decoded, 0, container, 0, length);
                        // The first shift chars move to the tail and the rest slide to the front.
                        // shift must be no larger than length for these copy ranges to be valid.
                        System.arraycopy(container, 0, decoded, length - ShiftCipherState.shift, ShiftCipherState.shift);
                        System.arraycopy(container, ShiftCipherState.shift, decoded, 0, length - ShiftCipherState.shift);
                    }
                    if (reverse) {
                        char[] reversed = new char[length];
                        ShiftCipherState.index = 0;
                        while (ShiftCipherState.index < length) {
                            reversed[ShiftCipherState.index] = decoded[length - ShiftCipherState.index - 1];
                            ShiftCipherState.index++;
                        }
                        decoded = reversed;
                    }
                    return new String(decoded);
                }
            }
        });
        this.appKey = appKey;
        this.eventSink = eventSink;
        this.initListener = initListener;
    }

    /**
     * Returns the live map, not a copy, so a caller's writes land in configs.
     */
    public static Map getConfigsOf(SdkInitController controller) {
        seqAlpha = (seqBeta + 41) % 128;
        Map<String, JSONObject> map = controller.getConfigs();
        int i = seqBeta + 47;
        seqAlpha = i % 128;
        if (i % 2 != 0) {
            throw null;
        }
        return map;
    }

    /**
     * Returns the live list held by the instance.
     */
    public static List getPendingTasksOf(SdkInitController controller) {
        seqAlpha = (seqBeta + 81) % 128;
        List<StringSourceBase> list = controller.getPendingTasks();
        int i = seqAlpha + 65;
        seqBeta = i % 128;
        if (i % 2 == 0) {
            throw null;
        }
        return list;
    }

    /**
     * Returns true only when SdkCore reports the provider list as available and sequential loading
     * is on. If either is false, init loads the default provider alone.
     */
    private synchronized boolean canLoadAllProviders() {
        int i = seqBeta + 63;
        seqAlpha = i % 128;
        if (i % 2 != 0) {
            boolean available = SdkCore.getInstance().isProviderListAvailable();
            try {
                int i1 = 58 / 0;
            } catch (Throwable e) {
                throw e;
            }
            if (!available) {
                return false;
            }
        } else if (!SdkCore.getInstance().isProviderListAvailable()) {
            return false;
        }
        if (isSequentialLoad()) {
            int i1 = seqAlpha + 19;
            seqBeta = i1 % 128;
            if (i1 % 2 == 0) {
                try {
                    int i2 = 13 / 0;
                    return true;
                } catch (Throwable e) {
                    throw e;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Reads SdkCore on every call with no caching, so each caller sees the current mode.
     */
    private synchronized boolean isSequentialLoad() {
        seqAlpha = (seqBeta + 87) % 128;
        boolean sequential = SdkCore.getInstance().isSequentialLoad();
        seqBeta = (seqAlpha + 33) % 128;
        return sequential;
    }

    /**
     * Reports success when eventSink.hasLoadedConnectors() is true. Otherwise it reports
     * CONNECTOR_LOAD_TIMEOUT with a decoded message. It reads the eventSink field directly, so it
     * needs to run before shutdown clears that field.
     */
    private synchronized void notifyInitResult() {
        int i = seqAlpha + 43;
        seqBeta = i % 128;
        if (i % 2 == 0) {
            boolean loaded = eventSink.hasLoadedConnectors();
            try {
                int i1 = 47 / 0;
            } catch (Throwable e) {
                throw e;
            }
            if (loaded) {
                getInitListener().adQualitySdkInitSuccess();
                return;
            }
        } else if (eventSink.hasLoadedConnectors()) {
            getInitListener().adQualitySdkInitSuccess();
            return;
        }
        int i1 = seqAlpha + 89;
        seqBeta = i1 % 128;
        ISAdQualityInitListener listener;
        ISAdQualityInitError error;
        String message;
        // Both branches report the same error code and differ only in the length passed to the
        // decoder.
        if (i1 % 2 == 0) {
            listener = getInitListener();
            error = ISAdQualityInitError.CONNECTOR_LOAD_TIMEOUT;
            message = decodeLiteral("", View.getDefaultSize(1, 0) * 114).intern();
        } else {
            listener = getInitListener();
            error = ISAdQualityInitError.CONNECTOR_LOAD_TIMEOUT;
            message = decodeLiteral("", View.getDefaultSize(0, 0) + 53).intern();
        }
        listener.adQualitySdkInitFailed(error, message);
    }

    public static boolean isSequentialLoadOf(SdkInitController controller) {
        seqAlpha = (seqBeta + 55) % 128;
        boolean sequential = controller.isSequentialLoad();
        seqBeta = (seqAlpha + 119) % 128;
        return sequential;
    }

    /**
     * Lets callers outside the instance run the blocked-connector sweep.
     */
    public static void removeBlockedConnectorsOf(SdkInitController controller) {
        int i = seqBeta + 17;
        seqAlpha = i % 128;
        int i1 = i % 2;
        controller.removeBlockedConnectors();
        if (i1 != 0) {
            int i2 = 99 / 0;
        }
        int i2 = seqAlpha + 27;
        seqBeta = i2 % 128;
        if (i2 % 2 == 0) {
            int i3 = 90 / 0;
        }
    }

    /**
     * A plain read of appKey, the value every validator is matched against.
     */
    public static String getAppKeyOf(SdkInitController controller) {
        int alpha = seqAlpha;
        seqBeta = (alpha + 123) % 128;
        String key = controller.appKey;
        seqBeta = (alpha + 123) % 128;
        return key;
    }

    /**
     * Replaces the scheduler that later connectors are built with; shutdown passes null here.
     */
    public static CallContext setSchedulerOf(SdkInitController controller, CallContext scheduler) {
        int i = seqBeta = (seqAlpha + 107) % 128;
        controller.scheduler = scheduler;
        seqAlpha = (i + 11) % 128;
        return scheduler;
    }

    public static void notifyInitResultOf(SdkInitController controller) {
        seqBeta = (seqAlpha + 69) % 128;
        controller.notifyInitResult();
        seqAlpha = (seqBeta + 69) % 128;
    }

    /**
     * Returns null when name is null, as createConnector does.
     */
    public static AdLoaderManager createConnectorOf(SdkInitController controller, Context context, String name,
                                                    BridgeBase bridge) {
        int i = seqBeta + 45;
        seqAlpha = i % 128;
        int i1 = i % 2;
        AdLoaderManager connector = controller.createConnector(context, name, bridge);
        if (i1 != 0) {
            int i2 = 49 / 0;
        }
        return connector;
    }

    /**
     * Returns null once shutdown has cleared eventSink, so callers check before use.
     */
    public static EventSink getEventSinkOf(SdkInitController controller) {
        int alpha = seqAlpha;
        int i = alpha + 75;
        seqBeta = i % 128;
        int i1 = i % 2;
        EventSink sink = controller.eventSink;
        if (i1 == 0) {
            throw null;
        }
        alpha += 61;
        seqBeta = alpha % 128;
        return sink;
    }

    /**
     * Returns a snapshot, so callers can iterate while the live list changes.
     */
    public static List copyConnectorsOf(SdkInitController controller) {
        int i = seqAlpha + 33;
        seqBeta = i % 128;
        if (i % 2 == 0) {
            controller.copyConnectors();
            throw null;
        }
        List<AdLoaderManager> list = controller.copyConnectors();
        int i1 = seqBeta + 41;
        seqAlpha = i1 % 128;
        if (i1 % 2 != 0) {
            throw null;
        }
        return list;
    }

    /**
     * Copies the live list. Once shutdown's task has set connectors to null, it returns a fresh
     * empty list, so sendEvent and the shutdown loop see no connectors instead of dereferencing
     * null.
     */
    private List<AdLoaderManager> copyConnectors() {
        int i = seqAlpha + 9;
        seqBeta = i % 128;
        if (i % 2 == 0) {
            throw null;
        }
        if (connectors != null) {
            List<AdLoaderManager> list = new ArrayList<>(connectors);
            int i1 = seqAlpha + 87;
            seqBeta = i1 % 128;
            if (i1 % 2 == 0) {
                throw null;
            }
            return list;
        }
        return new ArrayList<>();
    }

    /**
     * Returns the live list itself, not a copy. removeBlockedConnectors and shutdown mutate it
     * through this reference.
     */
    private synchronized List<AdLoaderManager> getConnectors() {
        int i = seqAlpha + 83;
        int i1 = i % 128;
        seqBeta = i1;
        List<AdLoaderManager> list;
        if (i % 2 == 0) {
            list = connectors;
            try {
                int i2 = 29 / 0;
            } catch (Throwable e) {
                throw e;
            }
        } else {
            list = connectors;
        }
        i1 += 59;
        seqAlpha = i1 % 128;
        return list;
    }

    /**
     * Returns the live map; storeVersion and markRemoved write through it.
     */
    private synchronized Map<String, JSONObject> getConfigs() {
        int i = seqBeta + 47;
        seqAlpha = i % 128;
        Map<String, JSONObject> map;
        if (i % 2 != 0) {
            map = configs;
            try {
                int i1 = 17 / 0;
            } catch (Throwable e) {
                throw e;
            }
        } else {
            map = configs;
        }
        return map;
    }

    /**
     * A synchronized read of the live error map, which callers then modify directly.
     */
    private synchronized Map<String, String> getErrorMessages() {
        int beta = seqBeta;
        Map<String, String> map = this.errorMessages;
        seqAlpha = (beta + 81) % 128;
        return map;
    }

    private synchronized List<StringSourceBase> getPendingTasks() {
        int i = seqAlpha + 35;
        int i1 = i % 128;
        seqBeta = i1;
        if (i % 2 != 0) {
            List<StringSourceBase> list = this.pendingTasks;
            i1 += 93;
            seqAlpha = i1 % 128;
            return list;
        }
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Posts a RunTaskAction carrying the provider, its registry key and the continuation task.
     * Nothing runs on the calling thread.
     */
    private void runProvider(Context context, StringSourceBase provider, String name, Task task) {
        ThreadDispatcher.post(new RunTaskAction(this, name, context, provider, task));
        seqAlpha = (seqBeta + 79) % 128;
    }

    public static Map getErrorMessagesOf(SdkInitController controller) {
        int i = seqAlpha + 85;
        seqBeta = i % 128;
        int i1 = i % 2;
        Map<String, String> map = controller.getErrorMessages();
        if (i1 == 0) {
            int i2 = 6 / 0;
        }
        seqAlpha = (seqBeta + 33) % 128;
        return map;
    }

    /**
     * Returns the live list, unlike copyConnectorsOf.
     */
    public static List getConnectorsOf(SdkInitController controller) {
        int i = seqAlpha + 39;
        seqBeta = i % 128;
        if (i % 2 == 0) {
            controller.getConnectors();
            throw null;
        }
        List<AdLoaderManager> list = controller.getConnectors();
        int i1 = seqBeta + 121;
        seqAlpha = i1 % 128;
        if (i1 % 2 != 0) {
            throw null;
        }
        return list;
    }

    /**
     * Replaces the list reference outright; shutdown uses it with null.
     */
    public static List setConnectorsOf(SdkInitController controller, List connectors) {
        int i = seqAlpha = (seqBeta + 111) % 128;
        controller.connectors = connectors;
        seqBeta = (i + 41) % 128;
        return connectors;
    }

    /**
     * Forwards to loadProviders, which runs each provider of a batch on the current thread.
     */
    public static void loadProvidersOf(SdkInitController controller, Context context, String batchKey,
                                       String providerName, List providers, Task task) {
        seqAlpha = (seqBeta + 47) % 128;
        controller.loadProviders(context, batchKey, providerName, providers, task);
        seqAlpha = (seqBeta + 71) % 128;
    }

    /**
     * In parallel mode it first schedules a ConfigLoadAction after SdkCore's init timeout;
     * sequential mode skips that step. Either mode then posts ProviderRegistry's current batch map
     * to a MappedTasksAction.
     */
    private void startLoading(Context context) {
        int i = seqAlpha + 77;
        seqBeta = i % 128;
        skipTimeout: {
            if (i % 2 == 0) {
                boolean sequential = isSequentialLoad();
                int i1 = 52 / 0;
                if (sequential) {
                    break skipTimeout;
                }
            } else if (isSequentialLoad()) {
                break skipTimeout;
            }
            ThreadDispatcher.postDelayed(new ConfigLoadAction(this), SdkCore.getInstance().getInitTimeout());
            seqBeta = (seqAlpha + 67) % 128;
        }
        // Fetched after the timeout is scheduled, so the timer is already running when the batches
        // are handed off.
        Map<String, List<StringSourceBase>> map = ProviderRegistry.getBatches();
        ThreadDispatcher.post(new MappedTasksAction(this, context, map));
    }

    /**
     * Forwards to connectorToJson; the controller argument is not used there.
     */
    public static JSONObject toJsonOf(SdkInitController controller, AdLoaderManager connector) {
        int i = seqAlpha + 123;
        seqBeta = i % 128;
        if (i % 2 == 0) {
            connectorToJson(connector);
            throw null;
        }
        return connectorToJson(connector);
    }

    /**
     * Public entry to isSdkVersionSupported.
     */
    public static boolean checkSdkVersion(AdLoaderManager connector) {
        seqBeta = (seqAlpha + 67) % 128;
        boolean supported = isSdkVersionSupported(connector);
        seqAlpha = (seqBeta + 117) % 128;
        return supported;
    }

    /**
     * Replaces the whole validator map; isBlocked reads the new map from then on.
     */
    public static Map setValidatorsOf(SdkInitController controller, Map validators) {
        int i = seqBeta = (seqAlpha + 19) % 128;
        controller.validators = validators;
        int i1 = i + 35;
        seqAlpha = i1 % 128;
        if (i1 % 2 != 0) {
            throw null;
        }
        return validators;
    }

    /**
     * Forwards to reportResult, which posts the LOADED stage and the result.
     */
    public static void reportResultOf(SdkInitController controller, AdLoaderManager connector, String message) {
        int i = seqBeta + 57;
        seqAlpha = i % 128;
        int i1 = i % 2;
        controller.reportResult(connector, message);
        if (i1 != 0) {
            throw null;
        }
    }

    /**
     * Forwards to isBlocked, which checks the validator for name against appKey.
     */
    public static boolean isBlockedOf(SdkInitController controller, String name) {
        int i = seqBeta + 45;
        seqAlpha = i % 128;
        if (i % 2 != 0) {
            controller.isBlocked(name);
            throw null;
        }
        return controller.isBlocked(name);
    }

    /**
     * Forwards to startLoading.
     */
    public static void startLoadingOf(SdkInitController controller, Context context) {
        seqBeta = (seqAlpha + 3) % 128;
        controller.startLoading(context);
        seqBeta = (seqAlpha + 49) % 128;
    }

    /**
     * Public entry to isVersionInRange.
     */
    public static boolean checkVersionRange(AdLoaderManager connector, String version) {
        int i = seqBeta + 23;
        seqAlpha = i % 128;
        if (i % 2 != 0) {
            isVersionInRange(connector, version);
            throw null;
        }
        boolean inRange = isVersionInRange(connector, version);
        int i1 = seqBeta + 107;
        seqAlpha = i1 % 128;
        if (i1 % 2 != 0) {
            int i2 = 33 / 0;
        }
        return inRange;
    }

    /**
     * Runs in three steps. An executed task destroys each connector from a snapshot, then clears
     * the live list and sets it to null. The current sink goes to a SinkReleaseTask before the
     * field is cleared. A second executed task sets the scheduler to null.
     */
    public final synchronized void shutdown() {
        SdkInitController controller = this;
        ThreadDispatcher.execute(new Task() {
            @Override
            public final void run() {
                // Iterates a copy so the destroy calls are unaffected by changes to the live list.
                for (AdLoaderManager connector : (List<AdLoaderManager>) copyConnectorsOf(controller)) {
                    connector.destroy();
                }
                // Cleared before being set to null, so anyone still holding the old list reference
                // sees it empty.
                getConnectorsOf(controller).clear();
                setConnectorsOf(controller, null);
            }
        });
        // Read into a local before the field is cleared, so the posted task holds the real sink
        // rather than null.
        EventSink sink = this.eventSink;
        ThreadDispatcher.post(new SinkReleaseTask(sink));
        this.eventSink = null;
        ThreadDispatcher.execute(new Task() {
            @Override
            public final void run() throws Exception {
                setSchedulerOf(controller, null);
            }
        });
        seqAlpha = (seqBeta + 119) % 128;
    }

    /**
     * Copies both registry lists because loadSequence consumes them with remove(0). The two lists
     * are paired by index: provider i goes with key i.
     */
    private void loadAllProviders(Context context, Task task) {
        loadSequence(context, new ArrayList<>(ProviderRegistry.getProviders()),
                new ArrayList<>(ProviderRegistry.getProviderKeys()), task);
        seqAlpha = (seqBeta + 93) % 128;
    }

    /**
     * Forwards to handleConnector, which executes a ConnectorFlowAction with all of these
     * arguments.
     */
    public static void handleConnectorOf(SdkInitController controller, Context context, String batchKey,
                                         String providerName, StringSourceBase provider, AdLoaderManager connector,
                                         boolean delayed, BridgeBase bridge, Task task) {
        seqAlpha = (seqBeta + 103) % 128;
        controller.handleConnector(context, batchKey, providerName, provider, connector, delayed, bridge, task);
        seqBeta = (seqAlpha + 113) % 128;
    }

    /**
     * The first call logs the SDK version and wraps completion and context in an InitAction. It
     * then takes the full sequential walk when canLoadAllProviders() holds, or the default
     * provider otherwise. Later calls only post completion through a RunnableAction. Because the
     * method is synchronized, two concurrent first calls cannot both start loading.
     */
    public final synchronized void init(Context context, Runnable completion) {
        int i = seqAlpha + 7;
        seqBeta = i % 128;
        if (i % 2 != 0) {
            if (!initStarted) {
                Logger2.info(decodeLiteral("", (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 12).intern(),
                        new StringBuilder()
                                .append(decodeLiteralBlock(new int[]{}, TextUtils.getCapsMode("", 0, 0) + 36).intern())
                                .append(IronSourceAdQuality.getSDKVersion())
                                .append(decodeLiteralBlock(new int[]{},
                                        (ViewConfiguration.getJumpTapTimeout() >> 16) + 15).intern())
                                .toString());
                // Passed as the task that follows the last provider, or the only one, in whichever
                // path is chosen.
                Task initTask = new InitAction(this, completion, context);
                if (!canLoadAllProviders()) {
                    loadDefaultProvider(context, initTask);
                } else {
                    seqAlpha = (seqBeta + 115) % 128;
                    loadAllProviders(context, initTask);
                }
                // Set only after a loading path has been started, inside the synchronized method.
                initStarted = true;
                return;
            }
            // A repeat call does not load again; the caller's completion still runs, via the
            // dispatcher.
            ThreadDispatcher.post(new RunnableAction(completion));
            int i1 = seqBeta + 89;
            seqAlpha = i1 % 128;
            if (i1 % 2 == 0) {
                return;
            }
            try {
                throw null;
            } catch (Throwable e) {
                throw e;
            }
        }
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    public static void loadProviderOf(SdkInitController controller, Context context, String batchKey,
                                      String providerName, StringSourceBase provider, Task task) {
        int i = seqAlpha + 117;
        seqBeta = i % 128;
        int i1 = i % 2;
        controller.loadProvider(context, batchKey, providerName, provider, task);
        if (i1 == 0) {
            throw null;
        }
        int i2 = seqBeta + 113;
        seqAlpha = i2 % 128;
        if (i2 % 2 != 0) {
            int i3 = 6 / 0;
        }
    }

    public static void loadProvidersAsyncOf(SdkInitController controller, Context context, String batchKey,
                                            String providerName, List providers, Task task) {
        seqAlpha = (seqBeta + 33) % 128;
        controller.loadProvidersAsync(context, batchKey, providerName, providers, task);
        seqAlpha = (seqBeta + 99) % 128;
    }

    /**
     * A null name yields no connector. Otherwise it builds AppSettings from the name and the
     * current scheduler, then an AdLoaderManager that shares this controller's Reporter and
     * Transport with the given bridge.
     */
    private AdLoaderManager createConnector(Context context, String name, BridgeBase bridge) {
        seqBeta = (seqAlpha + 95) % 128;
        if (name != null) {
            AppSettings settings = new AppSettings(name, this.scheduler);
            AdLoaderManager connector = new AdLoaderManager(context, settings, this.adQualityManager,
                    this.dataStore, bridge);
            seqAlpha = (seqBeta + 9) % 128;
            return connector;
        }
        return null;
    }

    /**
     * Forwards to loadSequence, which removes items from the lists it is given.
     */
    public static void loadSequenceOf(SdkInitController controller, Context context, List providers, List keys,
                                      Task task) {
        seqBeta = (seqAlpha + 91) % 128;
        controller.loadSequence(context, providers, keys, task);
        seqAlpha = (seqBeta + 41) % 128;
    }

    /**
     * Posts a REMOVED stage for name. When a config JSON is given, it also sets a decoded key to
     * true in it. Called from removeBlockedConnectors, that JSON is the stored configs entry, so
     * getConfigsJson later includes the flag. A JSONException skips the flag without logging.
     */
    private void markRemoved(String name, JSONObject config) {
        EventSink sink = this.eventSink;
        ConnectorEvents.Stage stage = ConnectorEvents.Stage.REMOVED;
        ThreadDispatcher.post(new SinkStageTask(sink, name, stage));
        if (config != null) {
            seqAlpha = (seqBeta + 59) % 128;
            try {
                config.put(decodeLiteralBlock(new int[]{}, 3 - View.combineMeasuredStates(0, 0)).intern(), true);
            } catch (JSONException e) {
                return;
            }
            int i = seqBeta + 19;
            seqAlpha = i % 128;
            if (i % 2 != 0) {
                int i1 = 35 / 0;
            }
        }
    }

    /**
     * Forwards to loadBatches, which empties the map it is given.
     */
    public static void loadBatchesOf(SdkInitController controller, Context context, Map batches,
                                     Runnable completion) {
        seqBeta = (seqAlpha + 101) % 128;
        controller.loadBatches(context, batches, completion);
        seqBeta = (seqAlpha + 67) % 128;
    }

    /**
     * Forwards to markRemoved.
     */
    public static void markRemovedOf(SdkInitController controller, String name, JSONObject config) {
        int i = seqAlpha + 15;
        seqBeta = i % 128;
        int i1 = i % 2;
        controller.markRemoved(name, config);
        if (i1 == 0) {
            throw null;
        }
    }

    /**
     * Consumes batches. Each pass removes the first entry the map's iterator yields, names it
     * after its first provider, tracks the load and enqueues a BatchAction holding the same map
     * and completion. A batch with a missing or null first provider is dropped without an action.
     * CompleteAction runs when the loop ends, which happens unless a sequential-mode batch was
     * enqueued.
     */
    private void loadBatches(Context context, Map<String, List<StringSourceBase>> batches, Runnable completion) {
        while (batches != null) {
            seqBeta = (seqAlpha + 121) % 128;
            if (batches.size() <= 0) {
                break;
            }
            String batchKey = batches.keySet().iterator().next();
            // Uses remove rather than get, so no batch is enqueued twice and the loop always
            // shrinks the map.
            List<StringSourceBase> list = batches.remove(batchKey);
            String name = firstProviderName(list);
            if (name != null) {
                eventSink.trackLoad(name);
                ThreadDispatcher.enqueue(new BatchAction(this, name, context, batchKey, list, batches, completion));
                // Parallel mode continues to the next batch. Sequential mode returns after one
                // batch, leaving the rest in the map the BatchAction received.
                if (!isSequentialLoad()) {
                    continue;
                }
                int i = seqAlpha + 13;
                seqBeta = i % 128;
                if (i % 2 == 0) {
                    int i1 = 55 / 0;
                }
                return;
            }
        }
        ThreadDispatcher.execute(new CompleteAction(completion));
    }

    /**
     * Builds an object with one decoded key whose value maps each batch key to its stored error
     * text. The keys are copied into a HashSet first, so the loop walks a fixed set even if the
     * map gains entries meanwhile. A JSONException is logged and the partly filled result is still
     * returned.
     */
    public final JSONObject getErrorsJson() {
        JSONObject result = new JSONObject();
        JSONObject errors = new JSONObject();
        try {
            Iterator<String> iterator = new HashSet<>(getErrorMessages().keySet()).iterator();
            while (iterator.hasNext()) {
                int i = seqBeta + 97;
                seqAlpha = i % 128;
                if (i % 2 == 0) {
                    String key = iterator.next();
                    errors.put(key, getErrorMessages().get(key));
                    continue;
                }
                String key = iterator.next();
                errors.put(key, getErrorMessages().get(key));
                throw null;
            }
            result.put(decodeLiteral("", 3 - TextUtils.indexOf("", '0', 0)).intern(), errors);
        } catch (JSONException e) {
            Logger2.error(decodeLiteralBlock(new int[]{}, Color.rgb(0, 0, 0) + 16777232).intern(),
                    decodeLiteralBlock(new int[]{}, View.MeasureSpec.getMode(0) + 29).intern(), e);
        }
        seqAlpha = (seqBeta + 81) % 128;
        return result;
    }

    /**
     * A version equal to a decoded literal is accepted outright. Otherwise the version must be
     * non-empty and lie between the connector's minimum and maximum supported versions, both ends
     * inclusive. Reading compareVersions as an ordinary comparison: with min 1.0 and max 2.0, 1.5
     * passes, 2.1 fails the upper check, and an empty or null version returns false.
     */
    private static boolean isVersionInRange(AdLoaderManager connector, String version) {
        seqAlpha = (seqBeta + 59) % 128;
        if (!decodeLiteralBlock(new int[]{}, (android.os.Process.myTid() >> 22) + 7)
                .intern().equals(version)) {
            seqBeta = (seqAlpha + 47) % 128;
            if (!TextUtils.isEmpty(version)
                    && StringChecks.compareVersions(version, connector.getMinSupportedVersion()) >= 0) {
                seqAlpha = (seqBeta + 51) % 128;
                if (StringChecks.compareVersions(version, connector.getMaxSupportedVersion()) <= 0) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Starts from versionJson of the connector's SDK version and adds its status. A failing put is
     * logged and the version-only object is returned.
     */
    private static JSONObject connectorToJson(AdLoaderManager connector) {
        int i = seqBeta + 7;
        seqAlpha = i % 128;
        JSONObject object = versionJson(connector.getSdkVersion());
        try {
            object.put(JsonKeys.STATUS, connector.getStatus());
            if (i % 2 != 0) {
                int i1 = 21 / 0;
            }
        } catch (JSONException e) {
            Logger2.error(decodeLiteralBlock(new int[]{}, MotionEvent.axisFromString("") + 17).intern(),
                    decodeLiteralBlock(new int[]{}, 36 - TextUtils.indexOf("", '0', 0, 0)).intern(), e);
        }
        int i1 = seqBeta + 11;
        seqAlpha = i1 % 128;
        if (i1 % 2 != 0) {
            throw null;
        }
        return object;
    }

    /**
     * Forwards to the Reporter that every connector shares.
     */
    public final void setAdListener(ISAdQualityAdListener listener) {
        int i = seqAlpha + 109;
        seqBeta = i % 128;
        if (i % 2 == 0) {
            adQualityManager.setAdListener(listener);
            throw null;
        }
        adQualityManager.setAdListener(listener);
        seqBeta = (seqAlpha + 121) % 128;
    }

    /**
     * Runs in two passes. The first collects blocked connectors from a snapshot. The second logs
     * each one, flags its configs entry as removed, executes a ConnectorRemovalAction and drops it
     * from the live list. Collecting first keeps the removals off the list being walked.
     */
    private void removeBlockedConnectors() {
        List<AdLoaderManager> list = new ArrayList<>();
        for (AdLoaderManager connector : copyConnectors()) {
            seqBeta = (seqAlpha + 17) % 128;
            if (!isBlocked(connector.getName())) {
                continue;
            }
            list.add(connector);
            seqBeta = (seqAlpha + 55) % 128;
        }
        for (AdLoaderManager connector : list) {
            Logger2.info(decodeLiteralBlock(new int[]{}, (KeyEvent.getMaxKeyCode() >> 16) + 16).intern(),
                    new StringBuilder()
                            .append(decodeLiteralBlock(new int[]{}, 10 - Color.red(0)).intern())
                            .append(connector.getDisplayName())
                            .append(decodeLiteral("", Color.argb(0, 0, 0, 0) + 10).intern())
                            .toString());
            String name = connector.getName();
            // Passes the stored configs entry, or null if the provider never had one.
            markRemoved(name, getConfigs().get(name));
            ThreadDispatcher.execute(new ConnectorRemovalAction(connector));
            getConnectors().remove(connector);
        }
    }

    /**
     * Serialises the live configs map on each call. A JSONException is logged and an empty object
     * is returned rather than a partial one.
     */
    public final JSONObject getConfigsJson() {
        seqBeta = (seqAlpha + 93) % 128;
        JSONObject backup;
        try {
            backup = toConfigJson(getConfigs());
        } catch (JSONException e) {
            Logger2.error(decodeLiteralBlock(new int[]{}, ExpandableListView.getPackedPositionChild(0L) + 17).intern(),
                    decodeLiteralBlock(new int[]{}, 31 - TextUtils.getTrimmedLength("")).intern(), e);
            return new JSONObject();
        }
        seqBeta = (seqAlpha + 61) % 128;
        return backup;
    }

    /**
     * Returns null when the list is null, empty or starts with a null provider; loadBatches then
     * drops that batch.
     */
    private static String firstProviderName(List<StringSourceBase> providers) {
        int i = seqAlpha + 91;
        seqBeta = i % 128;
        if (i % 2 == 0) {
            throw null;
        }
        if (providers != null && !providers.isEmpty() && providers.get(0) != null) {
            String name = providers.get(0).getName();
            int i1 = seqBeta + 21;
            seqAlpha = i1 % 128;
            if (i1 % 2 != 0) {
                throw null;
            }
            return name;
        }
        return null;
    }

    /**
     * A name is blocked only when a validator exists for it and that validator matches the app
     * key. Names without a validator are never blocked.
     */
    private boolean isBlocked(String name) {
        if (validators.containsKey(name)) {
            seqAlpha = (seqBeta + 101) % 128;
            if (validators.get(name).matches(appKey)) {
                seqAlpha = (seqBeta + 23) % 128;
                return true;
            }
        }
        int i = seqAlpha + 109;
        seqBeta = i % 128;
        if (i % 2 == 0) {
            throw null;
        }
        return false;
    }

    /**
     * Runs the head provider of the paired lists and passes the rest on. While providers remain,
     * the continuation is a NextTaskAction carrying the shortened lists and the final task; the
     * last provider gets the final task itself. For example, three providers produce two
     * NextTaskActions and then task. An empty list returns without running task. Both lists are
     * modified in place and must stay the same length.
     */
    private void loadSequence(Context context, List<StringSourceBase> providers, List<String> keys, Task task) {
        seqBeta = (seqAlpha + 25) % 128;
        if (providers.isEmpty()) {
            return;
        }
        StringSourceBase provider = providers.remove(0);
        String key = keys.remove(0);
        Task next = task;
        if (!providers.isEmpty()) {
            next = new NextTaskAction(this, context, providers, keys, task);
            seqAlpha = (seqBeta + 77) % 128;
        } else {
            seqBeta = (seqAlpha + 31) % 128;
        }
        // The provider always runs through the dispatcher, never inline.
        runProvider(context, provider, key, next);
    }

    /**
     * Overwrites configs[name] with a fresh version JSON built from the bridge. A null bridge
     * leaves any earlier entry in place.
     */
    private void storeVersion(String name, BridgeBase bridge) {
        int i = seqAlpha + 3;
        seqBeta = i % 128;
        if (i % 2 == 0) {
            throw null;
        }
        if (bridge != null) {
            String version = bridge.getSdkVersion();
            getConfigs().put(name, versionJson(version));
        }
        seqBeta = (seqAlpha + 35) % 128;
    }

    /**
     * Runs the registry's default provider and key, with task as its continuation.
     */
    private void loadDefaultProvider(Context context, Task task) {
        int i = seqBeta + 33;
        seqAlpha = i % 128;
        if (i % 2 != 0) {
            runProvider(context, ProviderRegistry.getDefaultProvider(), ProviderRegistry.getDefaultProviderKey(), task);
            throw null;
        }
        runProvider(context, ProviderRegistry.getDefaultProvider(), ProviderRegistry.getDefaultProviderKey(), task);
        seqBeta = (seqAlpha + 103) % 128;
    }

    /**
     * Rejects a connector only when it declares a minimum ad-quality version above the running SDK
     * version. A null minimum means no lower limit.
     */
    private static boolean isSdkVersionSupported(AdLoaderManager connector) {
        String minVersion = connector.getMinAdQualityVersion();
        if (minVersion != null && StringChecks.compareVersions(IronSourceAdQuality.getSDKVersion(), minVersion) < 0) {
            int i = seqBeta + 67;
            seqAlpha = i % 128;
            if (i % 2 != 0) {
                throw null;
            }
            return false;
        }
        seqAlpha = (seqBeta + 81) % 128;
        return true;
    }

    /**
     * Puts every entry under one decoded key and lowercases the names. Two names that differ only
     * in case share one output key, and whichever is written last in HashSet order wins.
     */
    private static JSONObject toConfigJson(Map<String, JSONObject> map) throws JSONException {
        JSONObject result = new JSONObject();
        JSONObject entries = new JSONObject();
        Iterator<String> iterator = new HashSet<>(map.keySet()).iterator();
        while (iterator.hasNext()) {
            seqBeta = (seqAlpha + 45) % 128;
            String accountString = iterator.next();
            JSONObject value = map.get(accountString);
            entries.put(accountString.toLowerCase(), value);
        }
        result.put(decodeLiteralBlock(new int[]{}, (ViewConfiguration.getTapTimeout() >> 16) + 4).intern(), entries);
        seqAlpha = (seqBeta + 7) % 128;
        return result;
    }

    /**
     * Starts each provider in list order with the same keys. The same task is handed to every
     * loadProvider call, not only to the last one.
     */
    private void loadProviders(Context context, String key1, String key2, List<StringSourceBase> providers,
                               Task task) {
        int i = seqBeta + 9;
        seqAlpha = i % 128;
        Iterator<StringSourceBase> iterator;
        if (i % 2 != 0) {
            iterator = providers.iterator();
            int i1 = 22 / 0;
        } else {
            iterator = providers.iterator();
        }
        while (iterator.hasNext()) {
            loadProvider(context, key1, key2, iterator.next(), task);
            seqBeta = (seqAlpha + 27) % 128;
        }
    }

    /**
     * Executes the batch load on the dispatcher. A Throwable from loadProviders is caught inside
     * the task: if a sink still exists it is posted an EXCEPTION failure, and the error is stored
     * as the batch's error text and reported through ErrorReporter2. The failure therefore ends
     * inside the task instead of propagating.
     */
    private void loadProvidersAsync(Context context, String batchKey, String providerName,
                                    List<StringSourceBase> providers, Task task) {
        SdkInitController controller = this;
        ThreadDispatcher.execute(new Task() {
            private static int seqA = 1;
            private static int seqB;
            // Key material separate from maskKeys, used only by decodeBlock.
            private static int[] keyMaterial = {};

            // Same block decoder as decodeLiteralBlock, with this class's keys.
            private static String decodeBlock(int[] data, int length) {
                synchronized (BlockCipherState.lock) {
                    char[] block = new char[4];
                    char[] decoded = new char[data.length << 1];
                    int[] roundKeys = keyMaterial.clone();
                    BlockCipherState.index = 0;
                    while (true) {
                        int index = BlockCipherState.index;
                        if (index >= data.length) {
                            return new String(decoded, 0, length);
                        }
                        int word = data[index];
                        char c1 = block[0] = (char) (word >> 16);
                        char c2 = block[1] = (char) word;
                        char c3 = block[2] = (char) (data[index + 1] >> 16);
                        index++;
                        char c4 = block[3] = (char) data[index];
                        BlockCipherState.left = (c1 << 16) + c2;
                        BlockCipherState.right = (c3 << 16) + c4;
                        BlockCipherState.permuteKeys(roundKeys);
                        for (int round = 0; round < 16; round++) {
                            int mixed = BlockCipherState.roundFunction(BlockCipherState.left ^= roundKeys[round])
                                    ^ BlockCipherState.right;
                            int previous = BlockCipherState.left;
                            BlockCipherState.left = mixed;
                            BlockCipherState.right = previous;
                        }
                        int previous = BlockCipherState.left;
                        int left = BlockCipherState.left = BlockCipherState.right;
                        BlockCipherState.right = previous;
                        int right = previous ^ roundKeys[16];
                        BlockCipherState.right = right;
                        int newLeft = left ^ roundKeys[17];
                        BlockCipherState.left = newLeft;
                        block[0] = (char) (newLeft >>> 16);
                        block[1] = (char) newLeft;
                        block[2] = (char) (right >>> 16);
                        block[3] = (char) right;
                        BlockCipherState.permuteKeys(roundKeys);
                        int position = BlockCipherState.index;
                        decoded[position << 1] = block[0];
                        decoded[(position << 1) + 1] = block[1];
                        decoded[(position << 1) + 2] = block[2];
                        decoded[(position << 1) + 3] = block[3];
                        BlockCipherState.index = position + 2;
                    }
                }
            }

            @Override
            public final void run() {
                Logger2.debug(decodeBlock(new int[]{}, (android.os.Process.getThreadPriority(0) + 20 >> 6) + 16).intern(),
                        new StringBuilder()
                                .append(decodeBlock(new int[]{}, (android.os.Process.myPid() >> 22) + 23).intern())
                                .append(providerName).toString());
                try {
                    loadProvidersOf(controller, context, batchKey, providerName, providers, task);
                } catch (Throwable e) {
                    // Reads the sink through the accessor because shutdown may have cleared the
                    // field.
                    if (getEventSinkOf(controller) != null) {
                        EventSink sink = getEventSinkOf(controller);
                        String name = providerName;
                        ConnectorEvents.Failure failure = ConnectorEvents.Failure.EXCEPTION;
                        ThreadDispatcher.post(new SinkFailureTask(sink, name, failure));
                    }
                    // Stored under batchKey, so a later failure of the same batch replaces the
                    // earlier text.
                    getErrorMessagesOf(controller).put(batchKey, ErrorReporter2.describe(e).toString());
                    ErrorReporter2.report(decodeBlock(new int[]{}, 16 - (ViewConfiguration.getScrollDefaultDelay() >> 16)).intern(),
                            new StringBuilder()
                                    .append(decodeBlock(new int[]{}, 25 - (ViewConfiguration.getWindowTouchSlop() >> 8)).intern())
                                    .append(providerName)
                                    .toString(), e, true, true, true);
                    int i1 = seqA + 101;
                    seqB = i1 % 128;
                    if (i1 % 2 != 0) {
                        throw null;
                    }
                    return;
                }
                int i1 = seqA + 63;
                seqB = i1 % 128;
                if (i1 % 2 != 0) {
                    int i2 = 25 / 0;
                }
            }
        });
        seqAlpha = (seqBeta + 45) % 128;
    }

    /**
     * Same as sendEvent with a fresh empty argument list.
     */
    public final void sendSimpleEvent(String event) {
        sendEvent(event, new ArrayList<>());
        int i = seqAlpha + 87;
        seqBeta = i % 128;
        if (i % 2 == 0) {
            int i1 = 55 / 0;
        }
    }

    /**
     * Posts a LOADED stage for the connector's name, then a ResultAction carrying the connector,
     * the name and the message.
     */
    private void reportResult(AdLoaderManager connector, String message) {
        String name = connector.getName();
        EventSink sink = this.eventSink;
        ConnectorEvents.Stage stage = ConnectorEvents.Stage.LOADED;
        ThreadDispatcher.post(new SinkStageTask(sink, name, stage));
        ThreadDispatcher.post(new ResultAction(this, connector, name, message));
        int i = seqBeta + 93;
        seqAlpha = i % 128;
        if (i % 2 != 0) {
            int i1 = 88 / 0;
        }
    }

    /**
     * A provider without a descriptor is skipped by executing task at once. Otherwise the bridge
     * version is stored, a LOADING stage is posted and the descriptor is resolved. The callback
     * builds a connector from the name it receives and hands it on with delayed false. Separately,
     * a ConnectorResultAction built from the name that resolve returned is posted after
     * loadDelay(entry).
     */
    private void loadProvider(Context context, String batchKey, String providerName, StringSourceBase provider,
                              Task task) {
        ConnectorDescriptor.Entry entry = provider.getDescriptor();
        if (entry != null) {
            BridgeBase config = provider.getBridge();
            storeVersion(providerName, config);
            EventSink sink = this.eventSink;
            ConnectorEvents.Stage stage = ConnectorEvents.Stage.LOADING;
            ThreadDispatcher.post(new SinkStageTask(sink, providerName, stage));
            // The callback copies the load arguments into fields in its initializer, so
            // onConnectorName works with the same inputs whenever it is called.
            String connectorName = configProvider.resolve(entry, new ConnectorNameCallback() {
                private SdkInitController owner;
                private Context loadContext;
                private BridgeBase loadBridge;
                private String loadBatchKey;
                private String loadProviderName;
                private StringSourceBase loadProvider;
                private Task loadTask;

                {
                    owner = SdkInitController.this;
                    loadContext = context;
                    loadBridge = config;
                    loadBatchKey = batchKey;
                    loadProviderName = providerName;
                    loadProvider = provider;
                    loadTask = task;
                }

                @Override
                public final void onConnectorName(String name) {
                    // May produce a null connector when the resolved name is null; handleConnector
                    // receives it as is.
                    AdLoaderManager connector = createConnectorOf(owner, loadContext, name, loadBridge);
                    handleConnectorOf(owner, loadContext, loadBatchKey, loadProviderName, loadProvider, connector,
                            false, loadBridge, loadTask);
                }
            });
            // Delayed by 0 or 2000, as loadDelay decides for this entry.
            ThreadDispatcher.postDelayed(new ConnectorResultAction(this, context, connectorName, config, batchKey,
                    providerName, provider, task), loadDelay(entry));
            int i = seqBeta + 119;
            seqAlpha = i % 128;
            if (i % 2 != 0) {
                throw null;
            }
            return;
        }
        // With no descriptor there is nothing to load, so the chain continues straight to task.
        ThreadDispatcher.execute(task);
        seqAlpha = (seqBeta + 47) % 128;
    }

    /**
     * Forwards event and args to every connector in a snapshot, so connectors added or removed
     * during dispatch do not disturb the loop. After shutdown the snapshot is empty. Every
     * connector receives the same args list instance.
     */
    public final void sendEvent(String event, List<Object> args) {
        int i = seqBeta + 9;
        seqAlpha = i % 128;
        if (i % 2 != 0) {
            copyConnectors().iterator();
            throw null;
        }
        Iterator<AdLoaderManager> iterator = copyConnectors().iterator();
        while (iterator.hasNext()) {
            int i1 = seqBeta + 79;
            seqAlpha = i1 % 128;
            if (i1 % 2 != 0) {
                iterator.next().sendEvent(event, args);
                int i2 = 3 / 0;
                continue;
            }
            iterator.next().sendEvent(event, args);
        }
        seqAlpha = (seqBeta + 41) % 128;
    }

    /**
     * Executes a ConnectorFlowAction with every load argument. connector may be null when
     * resolution gave no name.
     */
    private void handleConnector(Context context, String batchKey, String providerName, StringSourceBase provider,
                                 AdLoaderManager connector, boolean delayed, BridgeBase bridge, Task task) {
        ThreadDispatcher.execute(new ConnectorFlowAction(this, connector, provider, providerName, delayed, task,
                batchKey, bridge, context));
        seqBeta = (seqAlpha + 31) % 128;
    }

    /**
     * Returns a JSON holding only the given version under SDK_VERSION. A JSONException is logged
     * and the empty object is returned.
     */
    private static JSONObject versionJson(String version) {
        JSONObject object = new JSONObject();
        try {
            object.put(JsonKeys.SDK_VERSION, version);
            seqAlpha = (seqBeta + 15) % 128;
        } catch (JSONException e) {
            String tag = decodeLiteralBlock(new int[]{}, TextUtils.lastIndexOf("", '0', 0, 0) + 17).intern();
            float scrollFriction = ViewConfiguration.getScrollFriction();
            Logger2.error(tag, decodeLiteralBlock(new int[]{},
                    38 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1)).intern(), e);
        }
        int i = seqAlpha + 7;
        seqBeta = i % 128;
        if (i % 2 == 0) {
            throw null;
        }
        return object;
    }

    // Feistel block decoder keyed by maskKeys.
    private static String decodeLiteralBlock(int[] data, int length) {
        // Consumes data two ints at a time. Each pair becomes four chars, forming 32-bit left and
        // right halves. These go through 16 rounds with roundKeys[0..15], then the halves are
        // swapped back and mixed with roundKeys[16] and [17]. The buffer holds two chars per int,
        // so 6 ints give 12 chars, and the result is cut to length. data must have an even count.
        synchronized (BlockCipherState.lock) {
            char[] block = new char[4];
            char[] decoded = new char[data.length << 1];
            // The keys are cloned, so any change permuteKeys makes falls on the copy and maskKeys
            // stays unchanged between calls.
            int[] roundKeys = maskKeys.clone();
            BlockCipherState.index = 0;
            while (true) {
                int index = BlockCipherState.index;
                if (index >= data.length) {
                    // Returns once every int is consumed; a length below the buffer size drops the
                    // trailing chars.
                    return new String(decoded, 0, length);
                }
                int word = data[index];
                char c1 = block[0] = (char) (word >> 16);
                char c2 = block[1] = (char) word;
                char c3 = block[2] = (char) (data[index + 1] >> 16);
                index++;
                char c4 = block[3] = (char) data[index];
                BlockCipherState.left = (c1 << 16) + c2;
                BlockCipherState.right = (c3 << 16) + c4;
                BlockCipherState.permuteKeys(roundKeys);
                for (int round = 0; round < 16; round++) {
                    int mixed = BlockCipherState.roundFunction(BlockCipherState.left ^= roundKeys[round])
                            ^ BlockCipherState.right;
                    int previous = BlockCipherState.left;
                    BlockCipherState.left = mixed;
                    BlockCipherState.right = previous;
                }
                int previous = BlockCipherState.left;
                int left = BlockCipherState.left = BlockCipherState.right;
                BlockCipherState.right = previous;
                int right = previous ^ roundKeys[16];
                BlockCipherState.right = right;
                int newLeft = left ^ roundKeys[17];
                BlockCipherState.left = newLeft;
                block[0] = (char) (newLeft >>> 16);
                block[1] = (char) newLeft;
                block[2] = (char) (right >>> 16);
                block[3] = (char) right;
                BlockCipherState.permuteKeys(roundKeys);
                int position = BlockCipherState.index;
                decoded[position << 1] = block[0];
                decoded[(position << 1) + 1] = block[1];
                decoded[(position << 1) + 2] = block[2];
                decoded[(position << 1) + 3] = block[3];
                BlockCipherState.index = position + 2;
            }
        }
    }

    /**
     * Returns 2000 when SdkCore asks for delayed loading or when the ConfigProvider reports the
     * entry as not ready, and 0 otherwise. A null entry skips the readiness check.
     */
    private long loadDelay(ConnectorDescriptor.Entry entry) {
        seqBeta = (seqAlpha + 113) % 128;
        if (SdkCore.getInstance().isDelayedLoad()) {
            int i = seqAlpha + 21;
            seqBeta = i % 128;
            if (i % 2 == 0) {
                throw null;
            }
            return 2000L;
        }
        if (entry != null && !configProvider.isReady(entry)) {
            int i = seqAlpha + 111;
            seqBeta = i % 128;
            if (i % 2 == 0) {
                int i1 = 91 / 0;
            }
            return 2000L;
        }
        return 0L;
    }

    /**
     * A synchronized read, so the listener set in the constructor is seen consistently from any
     * thread.
     */
    public final synchronized ISAdQualityInitListener getInitListener() {
        int i = seqAlpha + 99;
        seqBeta = i % 128;
        ISAdQualityInitListener listener;
        if (i % 2 == 0) {
            listener = this.initListener;
            try {
                int i1 = 5 / 0;
            } catch (Throwable e) {
                throw e;
            }
        } else {
            listener = this.initListener;
        }
        return listener;
    }

    // TEA-style decoder over char pairs, keyed by the mask chars.
    private static String decodeLiteral(String s, int length) {
        // Works on pairs of chars. Each pair goes through 16 rounds, with sum starting at 58224
        // and dropping by 40503 per round, and is written back to the same two positions. The
        // output is as long as s and is then cut to length. s is read two chars at a time, so it
        // must have an even length.
        char[] chars = s != null ? s.toCharArray() : null;
        // The TeaCipherState statics are shared by every caller, so the whole decode runs under
        // its lock.
        synchronized (TeaCipherState.lock) {
            char[] decoded = new char[chars.length];
            TeaCipherState.index = 0;
            char[] pair = new char[2];
            while (true) {
                int index = TeaCipherState.index;
                if (index >= chars.length) {
                    return new String(decoded, 0, length);
                }
                pair[0] = chars[index];
                index++;
                pair[1] = chars[index];
                int sum = 58224;
                for (int round = 0; round < 16; round++) {
                    char second = pair[1];
                    char first = pair[0];
                    char updated = (char) (second - (first + sum ^ (first << 4) + maskCharA ^ (first >>> 5) + maskCharB));
                    pair[1] = updated;
                    int mixed = updated + sum ^ (updated << 4) + maskCharD;
                    pair[0] = (char) (first - ((updated >>> 5) + maskCharC ^ mixed));
                    sum -= 40503;
                }
                int position = TeaCipherState.index;
                decoded[position] = pair[0];
                decoded[position + 1] = pair[1];
                TeaCipherState.index = position + 2;
            }
        }
    }
}
