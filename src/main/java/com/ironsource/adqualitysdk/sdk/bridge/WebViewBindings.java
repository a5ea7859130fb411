package com.ironsource.adqualitysdk.sdk.bridge;

import common.Unicode;

import android.media.MediaPlayer;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ExpandableListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class WebViewBindings extends BaseCommand {
    private static int flowState;
    private static int flowToggle = 1;
    private static char tableWidth = '\u0006';
    private static long xorKey = 1109723000517658641L;
    private static int xorIntKey;
    private static char xorCharKey;
    private static char[] keyTable = {};

    public static WebViewClient createWebViewClient(List<Object> list) {
        int next = flowToggle + 71;
        flowState = next % 128;
        int parity = next % 2;
        WebViewClient client = ViewUtils.getWebViewClient(BaseCommand.getArg(list, 0, WebView.class));
        int after = flowState + 47;
        flowToggle = after % 128;
        if (after % 2 == 0) {
            throw null;
        }
        return client;
    }

    public static WebChromeClient createWebChromeClient(List<Object> list) {
        flowState = (flowToggle + 13) % 128;
        WebChromeClient client = ViewUtils.getWebChromeClient(BaseCommand.getArg(list, 0, WebView.class));
        int next = flowToggle + 51;
        flowState = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
        return client;
    }

    public static Object initJsBridge(List<Object> list) {
        flowToggle = (flowState + 23) % 128;
        BaseCommand.getArg(list, 0, JsBridge.class).init();
        int next = flowState + 77;
        flowToggle = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
        return null;
    }

    public static Object unwrapValue(List<Object> list) {
        flowToggle = (flowState + 27) % 128;
        Supplier supplier = BaseCommand.getArg(list, 0, Supplier.class);
        if (supplier != null) {
            flowState = (flowToggle + 73) % 128;
            return supplier.get();
        }
        return null;
    }

    public static boolean isTruthy(List<Object> list) {
        int next = flowState + 117;
        flowToggle = next % 128;
        int parity = next % 2;
        boolean truthy = ReflectionCalls.isTruthy(BaseCommand.getArg(list, 0, Object.class));
        int after = flowToggle + 53;
        flowState = after % 128;
        if (after % 2 != 0) {
            throw null;
        }
        return truthy;
    }

    public static JsBridge createJsBridge(List<Object> list) {
        int next = flowToggle + 55;
        flowState = next % 128;
        WebView view;
        String name;
        if (next % 2 != 0) {
            view = BaseCommand.getArg(list, 0, WebView.class);
            float fraction = TypedValue.complexToFraction(0, 2.0F, 0.0F);
            name = decodeText("",
                    (char) (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1),
                    "", ViewConfiguration.getKeyRepeatTimeout() * 71 - 747543349,
                    "");
        } else {
            view = BaseCommand.getArg(list, 0, WebView.class);
            float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
            name = decodeText("",
                    (char) (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1),
                    "", -747543349 - (ViewConfiguration.getKeyRepeatTimeout() >> 16),
                    "");
        }
        JsBridge bridge = JsBridge.create(view, name.intern());
        int after = flowState + 79;
        flowToggle = after % 128;
        if (after % 2 == 0) {
            throw null;
        }
        return bridge;
    }

    public static Object releaseJsBridge(List<Object> list) {
        flowToggle = (flowState + 59) % 128;
        BaseCommand.getArg(list, 0, JsBridge.class).release();
        flowToggle = (flowState + 111) % 128;
        return null;
    }

    public static View.OnTouchListener createTouchListener(List<Object> list) {
        flowState = (flowToggle + 113) % 128;
        View.OnTouchListener listener = VideoHelper.getTouchListener(BaseCommand.getArg(list, 0, View.class));
        int next = flowToggle + 111;
        flowState = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
        return listener;
    }

    /** Returns the given values followed by the extra arguments. */
    public static List buildArgs(List list, Object[] args) {
        int next = flowToggle + 77;
        flowState = next % 128;
        int parity = next % 2;
        List<Object> combined = prependArgs(list, args);
        if (parity != 0) {
            int trap = 93 / 0;
        }
        int after = flowState + 103;
        flowToggle = after % 128;
        if (after % 2 == 0) {
            int trap = 79 / 0;
        }
        return combined;
    }

    public static Object registerWithEventBus(List<Object> list) {
        flowToggle = (flowState + 11) % 128;
        Callback callback = BaseCommand.getArg(list, 0, Callback.class);
        FrameDispatcher.getInstance().addListener(callback);
        flowState = (flowToggle + 11) % 128;
        return null;
    }

    public final Object setTouchListener(List<Object> list) {
        int next = flowState + 103;
        flowToggle = next % 128;
        View view;
        GestureView.TouchListener touchListener;
        if (next % 2 == 0) {
            view = BaseCommand.getArg(list, 1, View.class);
            touchListener = BaseCommand.getArg(list, 0, GestureView.TouchListener.class);
            if (flagAt(list, 5)) {
                VideoHelper.setTouchListener(view, touchListener);
                return null;
            }
        } else {
            view = BaseCommand.getArg(list, 0, View.class);
            touchListener = BaseCommand.getArg(list, 1, GestureView.TouchListener.class);
            if (flagAt(list, 2)) {
                VideoHelper.setTouchListener(view, touchListener);
                return null;
            }
        }
        VideoHelper.setTouchListener(view, new CwClosure14(touchListener));
        flowToggle = (flowState + 119) % 128;
        return null;
    }

    public final Object createTaskListener(ScriptContext scriptContext, List<Object> list, CallContext callContext) {
        CwClosure task;
        try {
            Action action = BaseCommand.getArg(list, 0, Action.class);
            List<Object> extraArgs = BaseCommand.getListArg(list, 1);
            boolean flag = flagAt(list, 2);
            task = new CwClosure(this, extraArgs, flag, action, callContext, scriptContext);
        } catch (Exception e) {
            Logger.error(scriptContext.getName(),
                    decodeString("",
                    View.combineMeasuredStates(0, 0) + 37, (byte) (145 - AndroidCharacter.getMirror('0'))).intern(), e);
            return null;
        }
        int next = flowToggle + 33;
        flowState = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
        return task;
    }

    public final Object createMediaCompletionListener(ScriptContext scriptContext, List<Object> list, CallContext callContext) {
        VideoView2.VideoListener listener;
        try {
            Action action = BaseCommand.getArg(list, 0, Action.class);
            List extraArgs = BaseCommand.getListArg(list, 1);
            listener = new VideoView2.VideoListener() {
                @Override
                public final void onVideoEvent(VideoView2 videoView2, MediaPlayer mediaPlayer) {
                    action.execute(callContext, scriptContext, WebViewBindings.buildArgs(extraArgs, new Object[]{this, videoView2, mediaPlayer}));
                }
            };
        } catch (Exception e) {
            Logger.error(scriptContext.getName(),
                    decodeString("",
                    MotionEvent.axisFromString("") + 49, (byte) (126 - View.MeasureSpec.getSize(0))).intern(), e);
            return null;
        }
        int next = flowState + 33;
        flowToggle = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
        return listener;
    }

    public final Object setOnPreparedListener(List<Object> list) {
        flowState = (flowToggle + 27) % 128;
        MediaPlayer mediaPlayer = BaseCommand.getArg(list, 0, MediaPlayer.class);
        VideoView2.VideoListener videoListener = BaseCommand.getArg(list, 1, VideoView2.VideoListener.class);
        if (flagAt(list, 2)) {
            flowState = (flowToggle + 9) % 128;
            VideoHelper.setPreparedListener(mediaPlayer, videoListener);
        } else {
            VideoHelper.setPreparedListener(mediaPlayer, new CwClosure3(videoListener));
        }
        return null;
    }

    public final Object createMediaErrorListener(ScriptContext scriptContext, List<Object> list, CallContext callContext) {
        MediaView.MediaListener listener;
        try {
            Action action = BaseCommand.getArg(list, 0, Action.class);
            List extraArgs = BaseCommand.getListArg(list, 1);
            listener = new MediaView.MediaListener() {
                @Override
                public final void onMediaEvent(MediaView mediaView, MediaPlayer mediaPlayer) {
                    action.execute(callContext, scriptContext, WebViewBindings.buildArgs(extraArgs, new Object[]{this, mediaView, mediaPlayer}));
                }
            };
        } catch (Exception e) {
            Logger.error(scriptContext.getName(),
                    decodeText("",
                    (char) (-1 - TextUtils.lastIndexOf("", '0', 0)), "",
                    -1 - TextUtils.lastIndexOf("", '0', 0), "").intern(), e);
            return null;
        }
        int next = flowState + 85;
        flowToggle = next % 128;
        if (next % 2 == 0) {
            int trap = 93 / 0;
        }
        return listener;
    }

    public final Object createViewListener(ScriptContext scriptContext, List<Object> list, CallContext callContext) {
        ItemView.ItemListener listener;
        try {
            Action action = BaseCommand.getArg(list, 0, Action.class);
            List extraArgs = BaseCommand.getListArg(list, 1);
            listener = new ItemView.ItemListener() {
                @Override
                public final void onItemEvent(ItemView itemView, View view) {
                    action.execute(callContext, scriptContext, WebViewBindings.buildArgs(extraArgs, new Object[]{this, itemView, view}));
                }
            };
        } catch (Exception e) {
            String name = scriptContext.getName();
            long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
            Logger.error(name, decodeText("",
                    (char) ((zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) - 1),
                    "", ViewConfiguration.getFadingEdgeLength() >> 16,
                    "").intern(), e);
            return null;
        }
        flowState = (flowToggle + 117) % 128;
        return listener;
    }

    public final Callback createRunnableTask(ScriptContext scriptContext, List<Object> list, CallContext callContext) {
        Action action = BaseCommand.getArg(list, 0, Action.class);
        ArrayList extraArgs = new ArrayList<>();
        if (list.size() > 1) {
            flowToggle = (flowState + 73) % 128;
            extraArgs.addAll(BaseCommand.getArg(list, 1, List.class));
        }
        if (action != null) {
            CwClosure5 task = new CwClosure5(extraArgs, action, callContext, scriptContext);
            int next = flowState + 9;
            flowToggle = next % 128;
            if (next % 2 == 0) {
                int trap = 25 / 0;
            }
            return task;
        }
        return null;
    }

    public static View.OnClickListener createClickListener(List<Object> list) {
        int next = flowState + 97;
        flowToggle = next % 128;
        return VideoHelper.getClickListener(BaseCommand.getArg(list, next % 2 == 0 ? 1 : 0, View.class));
    }

    public final Object createAsyncTask(ScriptContext scriptContext, List<Object> list, CallContext callContext) {
        CwClosure2 task;
        try {
            Action action = BaseCommand.getArg(list, 0, Action.class);
            Action nextAction = BaseCommand.getArg(list, 1, Action.class);
            List<Object> extraArgs = BaseCommand.getListArg(list, 2);
            boolean flag = flagAt(list, 3);
            task = new CwClosure2(this, action, nextAction, extraArgs, flag, callContext, scriptContext);
        } catch (Exception e) {
            String name = scriptContext.getName();
            int length = (ViewConfiguration.getFadingEdgeLength() >> 16) + 42;
            float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
            Logger.error(name, decodeString("",
                    length, (byte) (122 - (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1))).intern(), e);
            return null;
        }
        flowState = (flowToggle + 61) % 128;
        return task;
    }

    public final Object createMediaInfoListener(ScriptContext scriptContext, List<Object> list, CallContext callContext) {
        MediaPlayerView.MediaPlayerListener listener;
        try {
            Action action = BaseCommand.getArg(list, 0, Action.class);
            List extraArgs = BaseCommand.getListArg(list, 1);
            listener = new MediaPlayerView.MediaPlayerListener() {
                @Override
                public final void onPlayerEvent(MediaPlayerView mediaPlayerView, MediaPlayer mediaPlayer) {
                    action.execute(callContext, scriptContext, WebViewBindings.buildArgs(extraArgs, new Object[]{this, mediaPlayerView, mediaPlayer}));
                }
            };
        } catch (Exception e) {
            Logger.error(scriptContext.getName(),
                    decodeText("",
                    (char) ((ViewConfiguration.getDoubleTapTimeout() >> 16) + 63662), "",
                    KeyEvent.normalizeMetaState(0), "").intern(), e);
            return null;
        }
        int next = flowState + 33;
        flowToggle = next % 128;
        if (next % 2 == 0) {
            int trap = 25 / 0;
        }
        return listener;
    }

    public final Object createTouchCallback(ScriptContext scriptContext, List<Object> list, CallContext callContext) {
        GestureView.TouchListener listener;
        try {
            Action action = BaseCommand.getArg(list, 0, Action.class);
            List extraArgs = BaseCommand.getListArg(list, 1);
            listener = new GestureView.TouchListener() {
                @Override
                public final boolean onTouch(GestureView gestureView, View view, MotionEvent motionEvent) {
                    return action.execute(callContext, scriptContext, WebViewBindings.buildArgs(extraArgs, new Object[]{this, gestureView, view, motionEvent})).asBoolean();
                }
            };
        } catch (Exception e) {
            Logger.error(scriptContext.getName(),
                    decodeText("",
                    (char) View.resolveSizeAndState(0, 0, 0), "", TextUtils.indexOf("", "", 0),
                    "").intern(), e);
            return null;
        }
        int next = flowToggle + 7;
        flowState = next % 128;
        if (next % 2 != 0) {
            int trap = 82 / 0;
        }
        return listener;
    }

    public final Object setOnErrorListener(List<Object> list) {
        MediaPlayer mediaPlayer = BaseCommand.getArg(list, 0, MediaPlayer.class);
        PlayerView2.PlayerErrorListener playerErrorListener = BaseCommand.getArg(list, 1, PlayerView2.PlayerErrorListener.class);
        if (!flagAt(list, 2)) {
            VideoHelper.setErrorListener(mediaPlayer, new CwClosure7(playerErrorListener));
        } else {
            flowToggle = (flowState + 63) % 128;
            VideoHelper.setErrorListener(mediaPlayer, playerErrorListener);
            flowState = (flowToggle + 59) % 128;
        }
        return null;
    }

    public final Object setOnInfoListener(List<Object> list) {
        MediaPlayer mediaPlayer = BaseCommand.getArg(list, 0, MediaPlayer.class);
        MediaPlayerView.MediaPlayerListener mediaPlayerListener = BaseCommand.getArg(list, 1, MediaPlayerView.MediaPlayerListener.class);
        if (flagAt(list, 2)) {
            flowState = (flowToggle + 43) % 128;
            VideoHelper.setInfoListener(mediaPlayer, mediaPlayerListener);
        } else {
            VideoHelper.setInfoListener(mediaPlayer, new CwClosure4(mediaPlayerListener));
            flowToggle = (flowState + 43) % 128;
        }
        return null;
    }

    public final Object setOnViewTouchListener(List<Object> list) {
        View view = BaseCommand.getArg(list, 0, View.class);
        ItemView.ItemListener itemListener = BaseCommand.getArg(list, 1, ItemView.ItemListener.class);
        if (flagAt(list, 2)) {
            int next = flowToggle + 93;
            flowState = next % 128;
            if (next % 2 != 0) {
                VideoHelper.setViewListener(view, itemListener);
                throw null;
            }
            VideoHelper.setViewListener(view, itemListener);
        } else {
            VideoHelper.setViewListener(view, new CwClosure15(itemListener));
            flowToggle = (flowState + 7) % 128;
        }
        return null;
    }

    public final Object setOnSeekListener(List<Object> list) {
        flowState = (flowToggle + 49) % 128;
        MediaPlayer mediaPlayer = BaseCommand.getArg(list, 0, MediaPlayer.class);
        MediaView.MediaListener mediaListener = BaseCommand.getArg(list, 1, MediaView.MediaListener.class);
        if (flagAt(list, 2)) {
            VideoHelper.setSeekListener(mediaPlayer, mediaListener);
        } else {
            VideoHelper.setSeekListener(mediaPlayer, new CwClosure6(mediaListener));
        }
        int next = flowToggle + 7;
        flowState = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
        return null;
    }

    public static Object unregisterFromEventBus(List<Object> list) {
        flowState = (flowToggle + 99) % 128;
        Callback callback = BaseCommand.getArg(list, 0, Callback.class);
        FrameDispatcher.getInstance().removeListener(callback);
        flowState = (flowToggle + 67) % 128;
        return null;
    }

    public final Object createSeekTask(ScriptContext scriptContext, List<Object> list, CallContext callContext) {
        CwClosure8 task;
        try {
            Action action = BaseCommand.getArg(list, 0, Action.class);
            List<Object> extraArgs = BaseCommand.getListArg(list, 1);
            boolean flag = flagAt(list, 2);
            task = new CwClosure8(this, flag, action, callContext, scriptContext, extraArgs);
        } catch (Exception e) {
            Logger.error(scriptContext.getName(),
                    decodeString("",
                    ExpandableListView.getPackedPositionType(0L) + 32,
                    (byte) ((android.os.Process.getThreadPriority(0) + 20 >> 6) + 77)).intern(), e);
            return null;
        }
        flowToggle = (flowState + 39) % 128;
        return task;
    }

    private static List<Object> prependArgs(List<Object> list, Object... args) {
        ArrayList combined = new ArrayList<>(Arrays.asList(args));
        if (list != null) {
            flowState = (flowToggle + 119) % 128;
            combined.addAll(list);
        }
        flowState = (flowToggle + 85) % 128;
        return combined;
    }

    public final Object createMediaFrameListener(ScriptContext scriptContext, List<Object> list, CallContext callContext) {
        PlayerView2.PlayerErrorListener listener;
        try {
            Action action = BaseCommand.getArg(list, 0, Action.class);
            List extraArgs = BaseCommand.getListArg(list, 1);
            listener = new PlayerView2.PlayerErrorListener() {
                @Override
                public final boolean onError(PlayerView2 playerView2, MediaPlayer mediaPlayer, int what, int extra) {
                    return action.execute(callContext, scriptContext, WebViewBindings.buildArgs(extraArgs, new Object[]{this, playerView2, mediaPlayer, what, extra})).asBoolean();
                }
            };
        } catch (Exception e) {
            Logger.error(scriptContext.getName(),
                    decodeString("",
                    40 - (ViewConfiguration.getPressedStateDuration() >> 16),
                    (byte) ((android.os.Process.myTid() >> 22) + 53)).intern(), e);
            return null;
        }
        flowState = (flowToggle + 15) % 128;
        return listener;
    }

    public final Object reflectiveCall(ScriptContext scriptContext, List<Object> list) {
        flowToggle = (flowState + 83) % 128;
        boolean flag = false;
        Class cls = BaseCommand.getArg(list, 0, Class.class);
        Object target = BaseCommand.getArg(list, 1, Object.class);
        if (list.size() > 2) {
            flowToggle = (flowState + 101) % 128;
            flag = BaseCommand.getArg(list, 2, Boolean.class).booleanValue();
        }
        String name = list.size() > 3 ? BaseCommand.getArg(list, 3, String.class) : cls.getSimpleName();
        Object result = ReflectionCalls.createProxy(cls, target, new CwClosure10(this, name, flag, scriptContext));
        int next = flowToggle + 87;
        flowState = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
        return result;
    }

    /** Decodes an obfuscated string by substituting character pairs through the key table. */
    private static String decodeString(String encoded, int length, byte offset) {
        char[] charArray;
        if (encoded != null) {
            charArray = encoded.toCharArray();
        } else {
            charArray = null;
        }
        String decoded;
        synchronized (AppLogger.lock) {
            char[] cArr = keyTable;
            char c2 = tableWidth;
            char[] cArr2 = new char[length];
            if (length % 2 != 0) {
                length--;
                cArr2[length] = (char) (charArray[length] - offset);
            }
            if (length > 1) {
                AppLogger.counterD = 0;
                while (true) {
                    int position = AppLogger.counterD;
                    if (position >= length) {
                        break;
                    }
                    AppLogger.charF = charArray[position];
                    AppLogger.charG = charArray[AppLogger.counterD + 1];
                    if (AppLogger.charF == AppLogger.charG) {
                        cArr2[AppLogger.counterD] = (char) (AppLogger.charF - offset);
                        cArr2[AppLogger.counterD + 1] = (char) (AppLogger.charG - offset);
                    } else {
                        AppLogger.counterE = AppLogger.charF / c2;
                        AppLogger.wordA = AppLogger.charF % c2;
                        AppLogger.intH = AppLogger.charG / c2;
                        AppLogger.cursor = AppLogger.charG % c2;
                        if (AppLogger.wordA == AppLogger.cursor) {
                            AppLogger.counterE = Unicode.wrap(AppLogger.counterE, c2, 1, c2);
                            AppLogger.intH = Unicode.wrap(AppLogger.intH, c2, 1, c2);
                            int first = AppLogger.counterE * c2 + AppLogger.wordA;
                            int second = AppLogger.intH * c2 + AppLogger.cursor;
                            int target = AppLogger.counterD;
                            cArr2[target] = cArr[first];
                            cArr2[target + 1] = cArr[second];
                        } else if (AppLogger.counterE == AppLogger.intH) {
                            AppLogger.wordA = Unicode.wrap(AppLogger.wordA, c2, 1, c2);
                            AppLogger.cursor = Unicode.wrap(AppLogger.cursor, c2, 1, c2);
                            int first = AppLogger.counterE * c2 + AppLogger.wordA;
                            int second = AppLogger.intH * c2 + AppLogger.cursor;
                            int target = AppLogger.counterD;
                            cArr2[target] = cArr[first];
                            cArr2[target + 1] = cArr[second];
                        } else {
                            int first = AppLogger.counterE * c2 + AppLogger.cursor;
                            int second = AppLogger.intH * c2 + AppLogger.wordA;
                            int target = AppLogger.counterD;
                            cArr2[target] = cArr[first];
                            cArr2[target + 1] = cArr[second];
                        }
                    }
                    AppLogger.counterD += 2;
                }
            }
            decoded = new String(cArr2);
        }
        return decoded;
    }

    /** Returns whether the optional boolean argument at the given index is present and true. */
    private static boolean flagAt(List<Object> list, int index) {
        flowToggle = (flowState + 33) % 128;
        if (list.size() > index && BaseCommand.getArg(list, index, Boolean.class).booleanValue()) {
            flowToggle = (flowState + 97) % 128;
            return true;
        }
        return false;
    }

    /** Decodes an obfuscated string with a rolling XOR key stream. */
    private static String decodeText(String input, char seed, String state, int delta, String key) {
        char[] keyChars = key != null ? key.toCharArray() : null;
        char[] stateChars = state != null ? state.toCharArray() : null;
        char[] inputChars = input != null ? input.toCharArray() : null;
        synchronized (CipherState.lock) {
            char[] keyCopy = keyChars.clone();
            char[] stateCopy = stateChars.clone();
            keyCopy[0] = (char) (seed ^ keyCopy[0]);
            stateCopy[2] += (char) delta;
            int length = inputChars.length;
            char[] output = new char[length];
            CipherState.index = 0;
            while (true) {
                int position = CipherState.index;
                if (position >= length) {
                    return new String(output);
                }
                int nextSlot = (position + 2) % 4;
                int carrySlot = (position + 3) % 4;
                int mixed = keyCopy[position % 4] * 32718;
                char carry = stateCopy[nextSlot];
                char value = (char) ((mixed + carry) % 65535);
                CipherState.current = value;
                stateCopy[carrySlot] = (char) ((keyCopy[carrySlot] * 32718 + carry) / 65535);
                keyCopy[carrySlot] = value;
                int current = CipherState.index;
                output[current] = (char) (int) (value ^ inputChars[current] ^ xorKey ^ xorIntKey ^ xorCharKey);
                CipherState.index = current + 1;
            }
        }
    }
}
