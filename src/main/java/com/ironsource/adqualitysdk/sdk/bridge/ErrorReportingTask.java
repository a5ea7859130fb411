/*
 * Created by ForwardEventHandler after an event is generated. When run, it first triggers the
 * EventTracker's schedule and then runs the follow-up task held by the handler, if there is one.
 * An exception from that follow-up is reported to ErrorReporter2 with two decoded strings and does
 * not leave run. getInternedString decodes a string from three char arrays plus a seed char and
 * int, and runs under XorDecodeState.lock.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.os.Process;
import android.text.AndroidCharacter;
import android.view.KeyEvent;
import android.widget.ExpandableListView;

final class ErrorReportingTask extends Task2 {

    private static int sState = 1;
    private static long sKeyLong;
    private static int sKeyInt;
    private static char sKeyChar = '\ueb8a';
    private static int sCheck;
    /**
     * Supplies both the EventTracker to schedule and the optional follow-up task.
     */
    private ForwardEventHandler outer;

    public ErrorReportingTask(ForwardEventHandler forwardEventHandler) {
        this.outer = forwardEventHandler;
    }

    // Decodes an obfuscated string constant with a multiply-with-carry keystream.
    private static String getInternedString(String str, char c, String str2, int i, String str3) {
        char[] cArr = str3 != null ? str3.toCharArray() : null;
        char[] cArr2 = str2 != null ? str2.toCharArray() : null;
        char[] cArr3 = str != null ? str.toCharArray() : null;
        // XorDecodeState.charI and charJ are shared static loop state, so decoding must hold this
        // lock.
        synchronized (XorDecodeState.lock) {
            // The loop writes into both state arrays, so it works on copies and keeps those writes
            // local to this call.
            char[] cArr4 = (char[]) cArr.clone();
            char[] cArr5 = (char[]) cArr2.clone();
            // The seed char is XORed into the first state value and the int is added to the third
            // carry value, so each call site can start the keystream differently.
            cArr4[0] = (char) (c ^ cArr4[0]);
            cArr5[2] += (char) i;
            int length = cArr3.length;
            char[] cArr6 = new char[length];
            XorDecodeState.charI = 0;
            while (XorDecodeState.charI < length) {
                int charI = XorDecodeState.charI;
                int charI2 = (charI + 2) % 4;
                int charI3 = (charI + 3) % 4;
                // This is a multiply-with-carry step. The state times 32718 plus the carry, taken
                // mod 65535, becomes the new state, and the integer quotient of the other slot's
                // value becomes the new carry. For example, state 2 with carry 5 gives (65436 + 5)
                // % 65535 = 65441.
                int product = cArr4[charI % 4] * 32718;
                char c2 = cArr5[charI2];
                char c3 = (char) ((product + c2) % 65535);
                XorDecodeState.charJ = c3;
                cArr5[charI3] = (char) ((cArr4[charI3] * 32718 + c2) / 65535);
                cArr4[charI3] = c3;
                int index = XorDecodeState.charI;
                // The output char is the new state XORed with the input char and all three static
                // keys, cut to 16 bits.
                cArr6[index] = (char) (c3 ^ cArr3[index] ^ sKeyLong ^ sKeyInt ^ sKeyChar);
                XorDecodeState.charI = index + 1;
            }
            return new String(cArr6);
        }
    }

    @Override
    public final void run() {
        sState = (sCheck + 23) % 128;
        // Scheduling is triggered before the follow-up runs, so it happens even when task is null
        // or throws.
        EventTracker.triggerSchedule(this.outer.owner);
        Task2 task2 = this.outer.task;
        if (task2 != null) {
            sState = (sCheck + 65) % 128;
            try {
                task2.run();
                // A successful follow-up returns right away and skips the trailing counter update.
                return;
            } catch (Exception e) {
                // The exception is reported here together with the two decoded strings, and run
                // then ends normally, so the dispatcher that called run never sees the failure.
                String internedString = getInternedString("", (char) (AndroidCharacter.getMirror('0') - 48), "", 1588060536 - KeyEvent.normalizeMetaState(0), "").intern();
                char c = (char) (52284 - Process.getGidForName(""));
                long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                ErrorReporter2.reportError(internedString, getInternedString("", c, "", packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1, "").intern(), e, false, false, true);
            }
        }
        int i = sState + 71;
        sCheck = i % 128;
        if (i % 2 != 0) {
            int i1 = 32 / 0;
        }
    }
}
