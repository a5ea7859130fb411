/*
 * Looks up how many entries the sender's store holds under a key built by EventSender.keyFor from
 * a decoded one-character name. It then posts that count to the schedule callback in a
 * DeliverIntTask. Counting happens in execute, while the callback itself runs later as a separate
 * posted task.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.graphics.Color;
import android.view.View;
import android.view.ViewConfiguration;

final class ResultTask extends Task2 {
    private EventSender sender;
    /**
     * Package-visible so that DeliverIntTask can call it.
     */
    final EventSender.ScheduleCallback callback;
    private static int counter = 1;
    private static int lastValue = 0;
    /**
     * Subtracted from every shifted character in decodeText.
     */
    private static int key = 193;

    public ResultTask(EventSender sender, EventSender.ScheduleCallback callback) {
        this.sender = sender;
        this.callback = callback;
    }

    // Shifts every character, then optionally rotates and reverses the result.
    private static String decodeText(String source, int length, boolean reverse, int rotation, int offset) {
        final char[] chars = (char[]) ((source != null) ? source.toCharArray() : source);
        synchronized (SyncState.lock) {
            char[] out = new char[length];
            SyncState.index = 0;
            while (SyncState.index < length) {
                SyncState.current = chars[SyncState.index];
                out[SyncState.index] = (char) (SyncState.current + offset);
                out[SyncState.index] -= key;
                SyncState.index++;
            }
            if (rotation > 0) {
                SyncState.shift = rotation;
                char[] tmp = new char[length];
                System.arraycopy(out, 0, tmp, 0, length);
                System.arraycopy(tmp, 0, out, length - SyncState.shift, SyncState.shift);
                System.arraycopy(tmp, SyncState.shift, out, 0, length - SyncState.shift);
            }
            if (reverse) {
                char[] reversed = new char[length];
                SyncState.index = 0;
                while (SyncState.index < length) {
                    reversed[SyncState.index] = out[length - SyncState.index - 1];
                    SyncState.index++;
                }
                out = reversed;
            }
            return new String(out);
        }
    }

    @Override
    public final void execute() {
        final EventSender owner = sender;
        // The decoded name is a single character, and intern makes repeated calls yield one shared
        // String.
        final int index = EventSender.storeOf(owner).count(EventSender.keyFor(owner,
                decodeText("", View.resolveSize(0, 0) + 1, true, (ViewConfiguration.getPressedStateDuration() >> 16) + 1, 235 - Color.blue(0)).intern()));
        // Posting the delivery keeps the callback out of execute itself.
        ThreadDispatcher.post(new DeliverIntTask(this, index));
        int next = counter + 69;
        lastValue = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
    }
}
