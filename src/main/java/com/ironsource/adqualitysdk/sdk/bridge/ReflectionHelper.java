/*
 * Runs methods found by name through ReflectInvoker. loadTargetClass loads a class whose name
 * decodeName rebuilds. getApplicationInstance invokes a method of that class with a null receiver
 * and the given Context, and returns its result. registerReceiver and unregisterReceiver invoke
 * methods on a caller-supplied target. decodeName uses the same SharedState fields and lock as the
 * decoder in KeyLimitChecker. IllegalAccessException and InvocationTargetException are caught;
 * other exceptions propagate to the caller.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;

public final class ReflectionHelper {
    public static Object getApplicationInstance(Context context) {
        rotor = (rotorCarry + 37) % 128;
        // Because invoke gets a null receiver, the found method must be static. The context goes
        // to findMethod inside the argument list and to invoke as the argument, and the class is
        // looked up again on each call.
        try {
            return ReflectInvoker.findMethod(loadTargetClass(),
                    decodeName(1910551736 - (android.os.Process.myTid() >> 22), (short) (-68 - KeyEvent.keyCodeFromString("")),
                    897436620 - (android.os.Process.myTid() >> 22), (byte) (146 - AndroidCharacter.getMirror('0')),
                    TextUtils.lastIndexOf("", '0') - 94).intern(), Arrays.asList(new Object[]{context}))
                    .invoke(null, context);
        } catch (IllegalAccessException | InvocationTargetException e) {
            int step = rotor + 77;
            rotorCarry = step % 128;
            if (step % 2 != 0) {
                throw null;
            }
            return null;
        }
    }

    public static Class loadTargetClass() {
        rotor = (rotorCarry + 17) % 128;
        int position = (ViewConfiguration.getDoubleTapTimeout() >> 16) + 1910551778;
        short salt = (short) (android.os.Process.getGidForName("") - 30);
        long threadTime = SystemClock.currentThreadTimeMillis();
        // The rebuilt name is interned, and the false flag is passed unchanged to
        // ReflectInvoker.loadClass.
        Class loaded = ReflectInvoker.loadClass(decodeName(position, salt,
                897436615 - (threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1),
                (byte) (75 - (android.os.Process.getThreadPriority(0) + 20 >> 6)), View.MeasureSpec.getMode(0) - 46)
                .intern(), false);
        int step = rotorCarry + 59;
        rotor = step % 128;
        if (step % 2 == 0) {
            throw null;
        }
        return loaded;
    }

    public static void registerReceiver(Object target, BroadcastReceiver receiver, IntentFilter filter) {
        rotor = (rotorCarry + 89) % 128;
        try {
            // Receiver and filter are passed in that order, both for the lookup and for the call
            // on target.
            ReflectInvoker.findMethod(target,
                    decodeName(1910551745 - TextUtils.lastIndexOf("", '0', 0), (short) (-89 - TextUtils.indexOf("", "", 0)),
                    897436631 - Color.green(0), (byte) (117 - (ViewConfiguration.getJumpTapTimeout() >> 16)),
                    Color.green(0) - 90).intern(), Arrays.asList(new Object[]{receiver, filter}))
                    .invoke(target, receiver, filter);
        } catch (IllegalAccessException | InvocationTargetException e) {
            // Returns silently, skipping the counter update below, when either exception is
            // thrown.
            return;
        }
        rotorCarry = (rotor + 123) % 128;
    }

    public static void unregisterReceiver(Object target, BroadcastReceiver receiver) {
        rotor = (rotorCarry + 71) % 128;
        try {
            int position = TextUtils.lastIndexOf("", '0') + 1910551762;
            short salt = (short) (-58 - Color.alpha(0));
            int firstChar = (ViewConfiguration.getWindowTouchSlop() >> 8) + 897436634;
            float minVolume = AudioTrack.getMinVolume();
            // Only the receiver is passed; the two caught exceptions are handled as in
            // registerReceiver.
            ReflectInvoker.findMethod(target,
                    decodeName(position, salt, firstChar, (byte) (-69 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1)), Color.alpha(0) - 88)
                    .intern(), Arrays.asList(new Object[]{receiver})).invoke(target, receiver);
        } catch (IllegalAccessException | InvocationTargetException e) {
            return;
        }
        rotor = (rotorCarry + 25) % 128;
    }

    // Counters that steer the opaque branches above.
    private static int rotor = 1;

    private static int rotorCarry;

    /**
     * Added to length in decodeName to get the character count, the role decodeSalt plays in
     * KeyLimitChecker.
     */
    private static int decodeKeyA = 106;

    /**
     * Added to firstChar to produce the first output character.
     */
    private static int decodeKeyB = -897436517;

    private static short[] shortTable;

    /**
     * Added to position to index byteTable or shortTable.
     */
    private static int decodeOffset = -1910551736;

    private static byte[] byteTable = {};

    // Rebuilds a string from the byte table (or the short table when no bytes are present).
    private static String decodeName(int position, short salt, int firstChar, byte xorKey, int length) {
        String result;
        // This is the same algorithm as KeyLimitChecker's decodeString with different constants.
        // The count is length + decodeKeyA, unless that sum is -1; in that case the count comes
        // from the table entry at decodeOffset + position and the read start moves up one. With
        // count 4 and no stored length, the characters after the first come from indices p+2, p+1
        // and p. The lock is needed because the running state is kept in SharedState fields shared
        // with the other decoder.
        synchronized (SharedState.lock) {
            StringBuilder builder = new StringBuilder();
            int keyA = decodeKeyA;
            int count = length + keyA;
            int lengthFromTable = 0;
            if (count == -1) {
                lengthFromTable = 1;
            }
            if (lengthFromTable != 0) {
                byte[] bytes = byteTable;
                if (bytes != null) {
                    count = (byte) (bytes[decodeOffset + position] + keyA);
                } else {
                    count = (short) (shortTable[decodeOffset + position] + keyA);
                }
            }
            if (count > 0) {
                SharedState.intValueB = position + count - 2 + decodeOffset + lengthFromTable;
                SharedState.byteValue = xorKey;
                builder.append(SharedState.charValueB = (char) (firstChar + decodeKeyB));
                SharedState.charValue = SharedState.charValueB;
                SharedState.intValueA = 1;
                while (SharedState.intValueA < count) {
                    byte[] bytes = byteTable;
                    if (bytes != null) {
                        byte value = bytes[SharedState.intValueB--];
                        SharedState.charValueB = (char) (SharedState.charValue
                                + ((byte) (value + salt) ^ SharedState.byteValue));
                    } else {
                        short value = shortTable[SharedState.intValueB--];
                        SharedState.charValueB = (char) (SharedState.charValue
                                + ((short) (value + salt) ^ SharedState.byteValue));
                    }
                    builder.append(SharedState.charValueB);
                    SharedState.charValue = SharedState.charValueB;
                    SharedState.intValueA++;
                }
            }
            result = builder.toString();
        }
        return result;
    }

}
