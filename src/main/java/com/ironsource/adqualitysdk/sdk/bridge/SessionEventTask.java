/*
 * Builds one event for EventReporter and hands it on. run takes a copy of the parameters from
 * JsonUtils.copyOf and stamps it with the event name and a request number read from the reporter.
 * It fills identifier fields from the extras or from decoded defaults, has the reporter enrich the
 * result, and posts a NotifyEventTask carrying it. One decoded event name also advances the
 * reporter's sequence before the request number is read. run itself never reads callback, but the
 * posted NotifyEventTask holds this task and so can reach it.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import arith.IndexMath;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import org.json.JSONObject;

final class SessionEventTask extends Task2 {

    private static int sState = 1;
    private static int sCheck;
    /**
     * 2254 ^ 2250 is 4. The decoder uses this width to split each input char into a row (char / 4)
     * and a column (char % 4) of the table.
     */
    private static char sChar = 2254 ^ 2250;
    private static char[] sCharArr = "".toCharArray();
    final EventReporter.EventGeneratedCallback callback;
    private EventReporter reporter;
    private String eventName;
    private JSONObject params;
    private JSONObject extras;
    /**
     * Passed on unchanged as the second argument of enrichEvent.
     */
    private boolean forced;

    public SessionEventTask(EventReporter eventReporter, String str, JSONObject jSONObject, JSONObject jSONObject2, boolean z, EventReporter.EventGeneratedCallback eventGeneratedCallback) {
        this.reporter = eventReporter;
        this.eventName = str;
        this.params = jSONObject;
        this.extras = jSONObject2;
        this.forced = z;
        this.callback = eventGeneratedCallback;
    }

    // Decodes an obfuscated string constant using a digraph substitution table.
    private static String getInternedString(String str, int i, byte b) {
        char[] charArray = str != null ? str.toCharArray() : null;
        String result;
        // AppLogger's position, pair and row/column fields are shared statics used as the loop
        // state, so the whole decode holds AppLogger.lock.
        synchronized (AppLogger.lock) {
            char[] cArr = sCharArr;
            char c = sChar;
            char[] cArr2 = new char[i];
            // The output length comes from the int argument, not from the input text. An odd
            // length first decodes its last char alone by subtracting b, then the loop handles the
            // pairs. For example, length 13 handles index 12 first and then the pairs up to index
            // 11.
            if (i % 2 != 0) {
                i--;
                cArr2[i] = (char) (charArray[i] - b);
            }
            if (i > 1) {
                AppLogger.position = 0;
                while (AppLogger.position < i) {
                    AppLogger.first = charArray[AppLogger.position];
                    AppLogger.second = charArray[AppLogger.position + 1];
                    // A pair of identical chars is not looked up in the table; each char is simply
                    // shifted down by b.
                    if (AppLogger.first == AppLogger.second) {
                        cArr2[AppLogger.position] = (char) (AppLogger.first - b);
                        cArr2[AppLogger.position + 1] = (char) (AppLogger.second - b);
                    } else {
                        AppLogger.firstRow = AppLogger.first / c;
                        AppLogger.firstColumn = AppLogger.first % c;
                        AppLogger.secondRow = AppLogger.second / c;
                        AppLogger.secondColumn = AppLogger.second % c;
                        // When both chars share a column, each row is moved by
                        // IndexMath.advance(row, c, 1, c), and the output is read from the table
                        // at the new rows.
                        if (AppLogger.firstColumn == AppLogger.secondColumn) {
                            AppLogger.firstRow = IndexMath.advance(AppLogger.firstRow, c, 1, c);
                            AppLogger.secondRow = IndexMath.advance(AppLogger.secondRow, c, 1, c);
                            int firstIndex = AppLogger.firstRow * c + AppLogger.firstColumn;
                            int secondIndex = AppLogger.secondRow * c + AppLogger.secondColumn;
                            int position = AppLogger.position;
                            cArr2[position] = cArr[firstIndex];
                            cArr2[position + 1] = cArr[secondIndex];
                        } else if (AppLogger.firstRow == AppLogger.secondRow) {
                            AppLogger.firstColumn = IndexMath.advance(AppLogger.firstColumn, c, 1, c);
                            AppLogger.secondColumn = IndexMath.advance(AppLogger.secondColumn, c, 1, c);
                            int firstIndex = AppLogger.firstRow * c + AppLogger.firstColumn;
                            int secondIndex = AppLogger.secondRow * c + AppLogger.secondColumn;
                            int position = AppLogger.position;
                            cArr2[position] = cArr[firstIndex];
                            cArr2[position + 1] = cArr[secondIndex];
                        } else {
                            int firstIndex = AppLogger.firstRow * c + AppLogger.secondColumn;
                            int secondIndex = AppLogger.secondRow * c + AppLogger.firstColumn;
                            int position = AppLogger.position;
                            cArr2[position] = cArr[firstIndex];
                            cArr2[position + 1] = cArr[secondIndex];
                        }
                    }
                    AppLogger.position += 2;
                }
            }
            result = new String(cArr2);
        }
        return result;
    }

    @Override
    public final void run() throws Exception {
        // Only this event name advances the reporter's sequence, and this happens before the
        // request number is taken.
        if (this.eventName.equals(getInternedString("", View.resolveSizeAndState(0, 0, 0) + 13, (byte) (View.combineMeasuredStates(0, 0) + 26)).intern())) {
            sCheck = (sState + 19) % 128;
            EventReporter.nextSequence(this.reporter);
            sState = (sCheck + 43) % 128;
        }
        // The value is read before nextRequest is called, so this event is stamped with the number
        // from before that call.
        int currentRequest = EventReporter.currentRequest(this.reporter);
        EventReporter.nextRequest(this.reporter);
        JSONObject copyOf = JsonUtils.copyOf(this.params);
        copyOf.put(getInternedString("", 4 - (ViewConfiguration.getFadingEdgeLength() >> 16), (byte) (View.MeasureSpec.makeMeasureSpec(0, 0) + 51)).intern(), this.eventName);
        copyOf.put(getInternedString("", 2 - (TypedValue.complexToFloat(0) > 0.0f ? 1 : (TypedValue.complexToFloat(0) == 0.0f ? 0 : -1)), (byte) ((ViewConfiguration.getZoomControlsTimeout() > 0 ? 1 : (ViewConfiguration.getZoomControlsTimeout() == 0 ? 0 : -1)) + 74)).intern(), currentRequest);
        // Starts from a decoded default identifier, which the extras may replace.
        String internedString = getInternedString("", (ViewConfiguration.getPressedStateDuration() >> 16) + 9, (byte) ((TypedValue.complexToFraction(0, 0.0f, 0.0f) > 0.0f ? 1 : (TypedValue.complexToFraction(0, 0.0f, 0.0f) == 0.0f ? 0 : -1)) + 123)).intern();
        if (this.extras != null) {
            // With extras, their build identifier replaces the default even when it is missing,
            // because optString then returns an empty string. The play time is copied too, and a
            // missing one puts null, which JSONObject.put treats as removing the key.
            internedString = this.extras.optString(EndCardView.KEY_BUILD_IDENTIFIER);
            copyOf.put(EndCardView.KEY_PLAY_TIME, this.extras.optString(EndCardView.KEY_PLAY_TIME, null));
        }
        // An empty identifier, including one taken from extras, falls back to a second decoded
        // default.
        if (TextUtils.isEmpty(internedString)) {
            internedString = getInternedString("", 4 - (KeyEvent.getMaxKeyCode() >> 16), (byte) ((ViewConfiguration.getLongPressTimeout() >> 16) + 126)).intern();
        }
        copyOf.put(EndCardView.KEY_AD_IDENTIFIER, internedString);
        // The adjust field gets the same identifier only when params did not already contain it,
        // so a value supplied by the caller wins.
        if (!copyOf.has(EndCardView.KEY_USED_FOR_ADJUST)) {
            copyOf.put(EndCardView.KEY_USED_FOR_ADJUST, internedString);
        }
        // The last flag is true only for a second decoded event name. The third argument is always
        // true.
        JSONObject enrichEvent = this.reporter.enrichEvent(copyOf, this.forced, true, this.eventName.equals(getInternedString("", 7 - TextUtils.getOffsetAfter("", 0), (byte) ((ViewConfiguration.getJumpTapTimeout() >> 16) + 2)).intern()));
        // The enriched event is delivered through NotifyEventTask, which also receives this task.
        ThreadDispatcher.post(new NotifyEventTask(this, enrichEvent));
    }
}
