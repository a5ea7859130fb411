package com.ironsource.adqualitysdk.sdk.bridge;

import util.IndexMath;

import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class SendBatchTask extends Task2 {
    private static char gridSize = '\u0005';
    // Control-flow counters mixed into the obfuscated branches.
    private static int flowStep = 1;
    private static int flowState;
    private static char[] table = {};

    private EventReporter reporter;

    private boolean flag;

    private JSONArray events;
    final EventReporter.EventCallback callback;

    public SendBatchTask(EventReporter reporter, boolean flag, JSONArray events, EventReporter.EventCallback callback) {
        this.reporter = reporter;
        this.flag = flag;
        this.events = events;
        this.callback = callback;
    }

    // Decodes an obfuscated string pair by pair using a square character grid.
    private static String decodePairs(String text, int length, byte shift) {
        char[] chars = (char[]) (text != null ? text.toCharArray() : text);
        String result;
        synchronized (DecodeState2.lock) {
            char[] grid = SendBatchTask.table;
            char size = SendBatchTask.gridSize;
            char[] decoded = new char[length];
            if (length % 2 != 0) {
                length--;
                decoded[length] = (char) (chars[length] - shift);
            }
            if (length > 1) {
                DecodeState2.counterD = 0;
                while (true) {
                    int index = DecodeState2.counterD;
                    if (index >= length) {
                        break;
                    }
                    DecodeState2.charF = chars[index];
                    DecodeState2.charG = chars[DecodeState2.counterD + 1];
                    if (DecodeState2.charF == DecodeState2.charG) {
                        decoded[DecodeState2.counterD] = (char) (DecodeState2.charF - shift);
                        decoded[DecodeState2.counterD + 1] = (char) (DecodeState2.charG - shift);
                    } else {
                        DecodeState2.counterE = DecodeState2.charF / size;
                        DecodeState2.wordA = DecodeState2.charF % size;
                        DecodeState2.intH = DecodeState2.charG / size;
                        DecodeState2.cursor = DecodeState2.charG % size;
                        if (DecodeState2.wordA == DecodeState2.cursor) {
                            DecodeState2.counterE = IndexMath.advance(DecodeState2.counterE, size, 1, size);
                            DecodeState2.intH = IndexMath.advance(DecodeState2.intH, size, 1, size);
                            int first = (DecodeState2.counterE * size) + DecodeState2.wordA;
                            int second = (DecodeState2.intH * size) + DecodeState2.cursor;
                            int position = DecodeState2.counterD;
                            decoded[position] = grid[first];
                            decoded[position + 1] = grid[second];
                        } else if (DecodeState2.counterE == DecodeState2.intH) {
                            DecodeState2.wordA = IndexMath.advance(DecodeState2.wordA, size, 1, size);
                            DecodeState2.cursor = IndexMath.advance(DecodeState2.cursor, size, 1, size);
                            int first = (DecodeState2.counterE * size) + DecodeState2.wordA;
                            int second = (DecodeState2.intH * size) + DecodeState2.cursor;
                            int position = DecodeState2.counterD;
                            decoded[position] = grid[first];
                            decoded[position + 1] = grid[second];
                        } else {
                            int first = (DecodeState2.counterE * size) + DecodeState2.cursor;
                            int second = (DecodeState2.intH * size) + DecodeState2.wordA;
                            int position = DecodeState2.counterD;
                            decoded[position] = grid[first];
                            decoded[position + 1] = grid[second];
                        }
                    }
                    DecodeState2.counterD += 2;
                }
            }
            result = new String(decoded);
        }
        return result;
    }

    @Override
    public final void run() throws Exception {
        flowStep = (flowState + 65) % 128;
        JSONObject event = this.reporter.createEvent(null, this.flag, false, false);
        try {
            int length = (android.os.Process.getThreadPriority(0) + 20 >> 6) + 6;
            long elapsedRealtime = SystemClock.elapsedRealtime();
            event.put(decodePairs("", length, (byte) (36 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1))).intern(), this.events);
        } catch (JSONException e) {
            Logger2.errorIfDebug(decodePairs("", 23 - ExpandableListView.getPackedPositionGroup(0L), (byte) (TextUtils.getOffsetBefore("", 0) + 122)).intern(), decodePairs("", 24 - KeyEvent.keyCodeFromString(""), (byte) (91 - View.getDefaultSize(0, 0))).intern(), e);
        }
        ThreadDispatcher.runOnWorker(new NotifyBatchTask(this, event));
        flowStep = (flowState + 71) % 128;
    }
}
