/*
 * Final step of the init chain. Through S2Closure5x2x5x1, LoadTask, DeferredTask and InitTask, it
 * builds a request from an optional app key, the init controller, its own sandbox flag and the
 * owner's feature flags. It records that request with the owner's EventTracker under a decoded
 * event name, and flushes pending events when install tracking was requested.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.view.View;

final class ReportTask extends BaseTask {
    private S2Closure5x2x5x1 outer;
    private boolean sandbox;

    public ReportTask(S2Closure5x2x5x1 o, boolean z) {
        outer = o;
        sandbox = z;
    }

    private static int seedA = 1;
    private static int seedB = 0;
    private static long longValA = -35154862757246508L;

    @Override
    public final void execute() {
        seedA = (seedB + 11) % 128;
        EventTracker tracker = LocalizedText.getEventTracker(this.outer.loadTask.owner.owner.owner);
        String eventName =
            decodeText("", android.os.Process.getThreadPriority(0) + 20 >> 6).intern();
        String sandboxKey = null;
        // The app key goes into the request only when the InitTask sandbox flag is set. A null key
        // is replaced by a decoded default, and without the flag sandboxKey stays null.
        if (this.outer.loadTask.owner.owner.sandbox) {
            sandboxKey = this.outer.loadTask.owner.owner.appKey;
            if (sandboxKey != null) {
                int next = seedB + 83;
                seedA = next % 128;
                if (next % 2 == 0) {
                    throw null;
                }
            } else {
                sandboxKey =
                    decodeText("", View.combineMeasuredStates(0, 0)).intern();
            }
        }
        SdkInitController initController =
            LocalizedText.getInitController(this.outer.loadTask.owner.owner.owner);
        new InputModule(LocalizedText.getContext(this.outer.loadTask.owner.owner.owner));
        LocalizedText.getContext(this.outer.loadTask.owner.owner.owner);
        // The sandbox value given here comes from this task's constructor, not from InitTask.
        tracker.trackEvent(eventName, RequestBuilder.build(sandboxKey, initController, this.sandbox,
            LocalizedText.getFeatureFlags(this.outer.loadTask.owner.owner.owner)));
        if (this.outer.loadTask.owner.owner.trackInstall) {
          int next = seedA + 19;
          seedB = next % 128;
          int parity = next % 2;
          LocalizedText.getEventTracker(this.outer.loadTask.owner.owner.owner).sendPendingEvents();
          if (parity != 0) {
            int ff = 90 / 0;
          }
        }
    }

    /**
     *  decode text
     */
    private static String decodeText(String text, int xorChar) {
        char[] chars;
        char[] result;

        if (text == null) {
            chars = null;
        } else {
            chars = text.toCharArray();
        }
        // XorDecoder.fill builds the working buffer, and its first four chars act as the key, so
        // it must return at least four. Each later char is XORed with key char index % 4 and with
        // offset times longValA, cut to 16 bits. At index 4 the offset is 0, so only result[0] is
        // applied.
        synchronized (XorDecoder.lock) {
            result = XorDecoder.fill(longValA, chars, xorChar);
            XorDecoder.index = 4;
            while (XorDecoder.index < result.length) {
                int offset = XorDecoder.offset = XorDecoder.index - 4;
                result[XorDecoder.index] = (char) (int) (result[XorDecoder.index] ^ result[XorDecoder.index % 4] ^ offset * longValA);
                XorDecoder.index++;
            }

            return new String(result, 4, result.length - 4);
        }
    }
}
