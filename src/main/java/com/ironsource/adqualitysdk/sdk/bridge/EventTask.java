/*
 * Sends one message to the SdkInitController's connectors. execute finds the controller through
 * the EventListener's owner chain, computes a length, decodes a connector event name to that
 * length, and passes the message as a one-element list. The static seed counters are shared by
 * every instance and advance on each run.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.view.ViewConfiguration;

import java.util.Collections;

final class EventTask extends BaseTask {
    private EventListener outer;
    private String message;
    public EventTask(EventListener o, String s1) {
        outer = o;
        message = s1;
    }

    /**
     * decode text
     */
    private static String decodeBlocks(String text, int totalIntCount) {
        char[] chars;
        if (text == null) {
            chars = null;
        } else {
            chars = text.toCharArray();
        }
        // BlockDecoderState.index is shared static state, so every decoder using it must hold this
        // lock for the whole loop. Each pass reads two chars, so the input length must be even.
        synchronized (BlockDecoderState.lock) {
            char[] resultBuffer = new char[chars.length];
            BlockDecoderState.index = 0;
            char[] blockBuffer = new char[2];
            while (BlockDecoderState.index < chars.length) {
                blockBuffer[0] = chars[BlockDecoderState.index];
                blockBuffer[1] = chars[BlockDecoderState.index + 1];
                int delta = 58224;
                // Each of sixteen rounds first lowers the second char by a value mixed from the
                // first char, the delta and two key chars, using shifts of 4 and 5. It then lowers
                // the first char the same way from the new second char and decreases delta.
                for (int round = 0; round < 16; round++) {
                    char right = blockBuffer[1];
                    char left = blockBuffer[0];
                    char newRight = (char) (right - ((left + delta) ^ ((left << 4) + longValD) ^ ((left >>> 5) + longValA)));
                    blockBuffer[1] = newRight;
                    int mixed = (newRight + delta) ^ ((newRight << 4) + longValB);
                    blockBuffer[0] = (char) (left - (((newRight >>> 5) + longValC) ^ mixed));
                    delta -= 40503;
                }
                resultBuffer[BlockDecoderState.index] = blockBuffer[0];
                resultBuffer[BlockDecoderState.index + 1] = blockBuffer[1];
                BlockDecoderState.index += 2;
            }
            // Only the first totalIntCount chars are kept, so the count must not exceed the input
            // length.
            return new String(resultBuffer, 0, totalIntCount);
        }
    }

    private static int seedA = 1;
    private static int seedB = 0;

    private static char longValA = '\u327d';
    private static char longValB = '\u2857';
    private static char longValC = '\u86b4';
    private static char longValD = '\u67cb';

    @Override
    public final void execute() {
        int next = seedB + 101;
        seedA = next % 128;
        SdkInitController controller;
        int jj;
        // Both branches fetch the same controller, and parity only picks how jj is computed. From
        // seedB 0, next is 101, which is odd, so the second branch runs and seedA becomes 101.
        if (next % 2 == 0) {
            controller = LocalizedText.getInitController(this.outer.owner.owner);
            jj = 113 >>> (ViewConfiguration.getEdgeSlop() >>> 11);
        } else {
            controller = LocalizedText.getInitController(this.outer.owner.owner);
            jj = 23 - (ViewConfiguration.getEdgeSlop() >> 16);
        }
      controller.notifyConnectors(decodeBlocks("", jj).intern(),
          Collections.singletonList(this.message));
        // Continuing the example, seedA 101 gives seedB (101 + 69) % 128 = 42 for the next run.
        seedB = (seedA + 69) % 128;
    }
}
