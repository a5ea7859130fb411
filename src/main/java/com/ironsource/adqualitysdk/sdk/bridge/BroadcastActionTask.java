/*
 * Reacts to a received broadcast intent. If the intent's action equals a decoded constant, it
 * picks one of three outcomes for the owning BroadcastMonitor. When a decoded boolean extra is
 * true, the monitor is stopped and disabled. When the monitor is not ready for the stored context,
 * it is disabled and stopped. Otherwise it is enabled and started. Each state change runs in a
 * separate task posted through ThreadDispatcher, and that task reaches the monitor through this
 * task's owner field.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.content.Context;
import android.content.Intent;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.ViewConfiguration;

final class BroadcastActionTask extends Task2 {
    private Intent intent;
    private static long seed;
    private static int counter;
    /**
     * Package-visible so that the follow-up tasks posted from execute can reach the monitor as
     * parent.owner.
     */
    final BroadcastMonitor owner;
    private Context context;
    private static int lastValue;

    static {
        seed = 8206954942130082116L;
        counter = 1;
        lastValue = 0;
    }

    public BroadcastActionTask(BroadcastMonitor monitor, Intent intent, Context context) {
        owner = monitor;
        this.intent = intent;
        this.context = context;
    }

    // XOR decoding keyed by the character position and the seed.
    private static String decodeString(String text, int key) {
        char[] chars = (char[]) ((text != null) ? text.toCharArray() : text);
        synchronized (SyncState2.lock) {
            SyncState2.primaryCount = key;
            char[] result = new char[chars.length];
            SyncState2.secondaryCount = 0;
            while (SyncState2.secondaryCount < chars.length) {
                result[SyncState2.secondaryCount] = (char) (int) (chars[SyncState2.secondaryCount] ^ (SyncState2.primaryCount * SyncState2.secondaryCount) ^ seed);
                SyncState2.secondaryCount++;
            }
            return new String(result);
        }
    }

    @Override
    public final void execute() {
        int c1 = counter + 103;
        lastValue = c1 % 128;
        int c2 = c1 % 2;
        skipped: {
            try {
                // Which of two constant keys is used depends on the parity of the static counter.
                // A null action makes equals throw, and the catch below reports that exception.
                boolean matches = (c2 != 0) ? this.intent.getAction().equals(decodeString("", 951 << AndroidCharacter.getMirror('u')).intern()) : this.intent.getAction().equals(decodeString("", AndroidCharacter.getMirror('0') + 6209).intern());
                if (!matches) {
                    break skipped;
                }
                Logger2.debugMessage(BroadcastMonitor.tag(), decodeString("", TextUtils.getTrimmedLength("") + 54269).intern());
                // The extra defaults to false when it is absent, so only an explicit true takes
                // the stop path.
                if (this.intent.getBooleanExtra(decodeString("", AndroidCharacter.getMirror('0') + 7591).intern(), false)) {
                    String tag = BroadcastMonitor.tag();
                    float scrollFriction = ViewConfiguration.getScrollFriction();
                    Logger2.debugMessage(tag, decodeString("", (scrollFriction > 0.0f ? 1 : (scrollFriction == 0.0f ? 0 : -1)) + 43660).intern());
                    ThreadDispatcher.post(new DisableThenStopTask(this));
                    // Returning here skips the counter update after the try block.
                    return;
                }
                // A monitor that is not ready is shut down, and control then leaves through the
                // labelled block like a non-matching action.
                if (!BroadcastMonitor.isReady(this.owner, this.context)) {
                    ThreadDispatcher.post(new StopAndDisableTask(this));
                    break skipped;
                }
                ThreadDispatcher.post(new EnableAndStartTask(this));
            } catch (Exception exc) {
                // Any exception, including a null action, is reported with the final flag false
                // and ends execute without posting any task.
                ErrorReporter2.report(BroadcastMonitor.tag(), decodeString("", 29311 - (ViewConfiguration.getDoubleTapTimeout() >> 16)).intern(), exc, false);
                return;
            }
            int c3 = lastValue + 33;
            counter = c3 % 128;
            if (c3 % 2 == 0) {
                int unused = 32 / 0;
            }
            return;
        }
        // Reached only when the action did not match or the monitor was not ready.
        lastValue = (counter + 81) % 128;
    }
}
