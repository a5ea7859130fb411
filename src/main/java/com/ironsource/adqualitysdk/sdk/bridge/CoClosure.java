package com.ironsource.adqualitysdk.sdk.bridge;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.util.Collections;
import java.util.List;

import util.ModArith;

final class CoClosure implements ActivityStateListener {
    private static int phase = 1;
    private static char gridSize = '\u0004';
    private static int tick;
    private static char[] alphabet = new char[0];
    final ScriptContext owner;
    private List targets;

    public CoClosure(ScriptContext scriptContext, List list) {
        this.owner = scriptContext;
        this.targets = list;
    }

    private void handle(String str, Activity activity, List<String> list) {
        int i = tick + 45;
        phase = i % 128;
        if (i % 2 == 0) {
            ScriptContext.matchesActivity(activity, list);
            throw null;
        } else if (ScriptContext.matchesActivity(activity, list)) {
            int keyRepeatDelay = (ViewConfiguration.getKeyRepeatDelay() >> 16) + 17;
            final String str2 = androidx.media3.effect.l_2.a(new StringBuilder(), unscramble("", keyRepeatDelay, (byte) (22 - TextUtils.getCapsMode("", 0, 0))), str);
            ScriptContext.dispatchEvent(this.owner, str2, true, false, Collections.singletonList(activity));
            final Activity activity2 = activity;
            ThreadDispatcher.schedule(new Task2() {
                @Override
                public final void execute() {
                    ScriptContext.dispatchEvent(owner, str2, false, false, Collections.singletonList(activity2));
                }
            });
            phase = (tick + 125) % 128;
        }
    }

    @Override
    public final void onActivityBackground(Activity activity) {
        phase = (tick + 21) % 128;
        int doubleTapTimeout = 11 + (ViewConfiguration.getDoubleTapTimeout() >> 16);
        String intern = unscramble("", doubleTapTimeout, (byte) (81 - (ViewConfiguration.getScrollBarSize() >> 8))).intern();
        handle(intern, activity, this.targets);
        int i = tick + 27;
        phase = i % 128;
        if (i % 2 == 0) {
            throw null;
        }
    }

    @Override
    public final void onActivityForeground(Activity activity) {
        int i = tick + 35;
        phase = i % 128;
        int length;
        byte shift;
        if (i % 2 == 0) {
            length = ExpandableListView.getPackedPositionChild(0L) * 63;
            shift = (byte) (5 % TextUtils.indexOf("", "", 0, 1));
        } else {
            length = ExpandableListView.getPackedPositionChild(0L) + 16;
            shift = (byte) (29 - TextUtils.indexOf("", "", 0, 0));
        }
        handle(unscramble("", length, shift).intern(), activity, this.targets);
    }

    private static String unscramble(String str, int i, byte b) {
        char[] chars = str != null ? str.toCharArray() : (char[]) (Object) str;
        String result;
        synchronized (DecodeState2.lock) {
            char[] cArr = alphabet;
            char c = gridSize;
            char[] cArr2 = new char[i];
            if (i % 2 != 0) {
                int i2 = i - 1;
                cArr2[i2] = (char) (chars[i2] - b);
                i = i2;
            }
            if (i > 1) {
                DecodeState2.counterD = 0;
                while (DecodeState2.counterD < i) {
                    DecodeState2.charF = chars[DecodeState2.counterD];
                    DecodeState2.charG = chars[DecodeState2.counterD + 1];
                    if (DecodeState2.charF == DecodeState2.charG) {
                        cArr2[DecodeState2.counterD] = (char) (DecodeState2.charF - b);
                        cArr2[DecodeState2.counterD + 1] = (char) (DecodeState2.charG - b);
                    } else {
                        DecodeState2.counterE = DecodeState2.charF / c;
                        DecodeState2.wordA = DecodeState2.charF % c;
                        DecodeState2.intH = DecodeState2.charG / c;
                        DecodeState2.cursor = DecodeState2.charG % c;
                        if (DecodeState2.wordA == DecodeState2.cursor) {
                            DecodeState2.counterE = ModArith.shift(DecodeState2.counterE, c, 1, c);
                            DecodeState2.intH = ModArith.shift(DecodeState2.intH, c, 1, c);
                            cArr2[DecodeState2.counterD] = cArr[(DecodeState2.counterE * c) + DecodeState2.wordA];
                            cArr2[DecodeState2.counterD + 1] = cArr[(DecodeState2.intH * c) + DecodeState2.cursor];
                        } else if (DecodeState2.counterE == DecodeState2.intH) {
                            DecodeState2.wordA = ModArith.shift(DecodeState2.wordA, c, 1, c);
                            DecodeState2.cursor = ModArith.shift(DecodeState2.cursor, c, 1, c);
                            cArr2[DecodeState2.counterD] = cArr[(DecodeState2.counterE * c) + DecodeState2.wordA];
                            cArr2[DecodeState2.counterD + 1] = cArr[(DecodeState2.intH * c) + DecodeState2.cursor];
                        } else {
                            cArr2[DecodeState2.counterD] = cArr[(DecodeState2.counterE * c) + DecodeState2.cursor];
                            cArr2[DecodeState2.counterD + 1] = cArr[(DecodeState2.intH * c) + DecodeState2.wordA];
                        }
                    }
                    DecodeState2.counterD += 2;
                }
            }
            result = new String(cArr2);
        }
        return result;
    }
}
