/*
 * Sends log lines to android.util.Log through many public entry points that all end in one of four
 * core methods, for debug, error, info and verbose. Each core method asks FeatureFlags first. In
 * debug mode it logs under a tag built from its first tag argument. Otherwise it logs under the
 * tag from its second tag argument, and only when its boolean flag is true and the configured
 * FeatureFlags level allows that severity. Verbose has no flag. Entry points mainly differ in the
 * flag they pass and in whether they take two tags, a Throwable or an extra value.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewConfiguration;

import com.ironsource.adqualitysdk.sdk.ISAdQualityLogLevel;

public final class Logger2 {
    /**
     * decryptString multiplies this by each char's offset past the first four and XORs the product
     * into that char, so changing it alters every decoded tag piece.
     */
    private static long key = -1332387251218876432L;
    /**
     * Nearly every method advances this and lastCursor and stores them modulo 128, so both stay
     * within 0..127; cursor starts at 1.
     */
    private static int lastCursor;
    private static int cursor = 1;

    /**
     * Forwards to debugValue with a null value, so the message is printed unchanged, and only in
     * debug mode, because debugValue passes a false flag.
     */
    public static void debug(String str, String str2) {
        int i = cursor + 15;
        lastCursor = i % 128;
        int i1 = i % 2;
        Object obj = null;
        debugValue(str, str2, obj);
        if (i1 != 0) {
            throw null;
        }
        int i2 = cursor + 3;
        lastCursor = i2 % 128;
        if (i2 % 2 != 0) {
            throw null;
        }
    }

    /**
     * Uses str as both tags; verbose output prints in debug mode or whenever the configured level
     * allows VERBOSE.
     */
    public static void verbose(String str, String str2) {
        int i = lastCursor + 51;
        cursor = i % 128;
        int i1 = i % 2;
        logVerboseCore(str, str, str2);
        if (i1 == 0) {
            throw null;
        }
        int i2 = lastCursor + 103;
        cursor = i2 % 128;
        if (i2 % 2 == 0) {
            throw null;
        }
    }

    /**
     * Passes a null cause to errorWithCause, whose true flag lets the message print in debug mode
     * or at any level that allows ERROR.
     */
    public static void error(String str, String str2) {
        cursor = (lastCursor+115)%128;
        Throwable th = null;
        errorWithCause(str, str2, th);
        int i = cursor + 7;
        lastCursor = i % 128;
        if (i % 2 != 0) {
            throw null;
        }
    }

    /**
     * The false flag means that with debug mode off nothing is written at any level; for example
     * errorIfDebug("X", "m", t) reaches Log.e only when FeatureFlags reports debug mode.
     */
    public static void errorIfDebug(String str, String str2, Throwable th) {
        lastCursor = (cursor+9)%128;
        logErrorCore(str, str, str2, th, false);
        cursor = (lastCursor+85)%128;
    }

    /**
     * Same as errorIfDebug, but no Throwable is attached.
     */
    public static void errorIfDebugSimple(String str, String str2) {
        cursor = (lastCursor+57)%128;
        Throwable th = null;
        errorIfDebug(str, str2, th);
        int i = lastCursor + 93;
        cursor = i % 128;
        if (i % 2 == 0) {
            throw null;
        }
    }

    /**
     * Read from the FeatureFlags singleton on every call, so a level change takes effect on the
     * next log call.
     */
    private static ISAdQualityLogLevel getLogLevel() {
        int i = cursor + 31;
        lastCursor = i % 128;
        if (i % 2 != 0) {
            FeatureFlags.getInstance().getLogLevel();
            throw null;
        }
        return FeatureFlags.getInstance().getLogLevel();
    }

    /**
     * Every core method checks this first, and a true result skips both the flag and the level
     * check.
     */
    private static boolean isDebugEnabled() {
        int i = lastCursor + 89;
        cursor = i % 128;
        if (i % 2 == 0) {
            FeatureFlags.getInstance().isDebugMode();
            throw null;
        }
        boolean enabled = FeatureFlags.getInstance().isDebugMode();
        lastCursor = (cursor+41)%128;
        return enabled;
    }

    /**
     * Both tags come from str and the flag is true, so the line and the cause print in debug mode
     * or at a level that allows ERROR.
     */
    public static void errorWithCause(String str, String str2, Throwable th) {
        cursor = (lastCursor+79)%128;
        logErrorCore(str, str, str2, th, true);
        cursor = (lastCursor+81)%128;
    }

    /**
     * Goes through logDebugGated with no value, so unlike debug it can print outside debug mode
     * when the level allows DEBUG.
     */
    public static void debugMessage(String str, String str2) {
        lastCursor = (cursor+57)%128;
        Object obj = null;
        logDebugGated(str, str, str2, obj);
        cursor = (lastCursor+103)%128;
    }

    /**
     * Error entry point with two separate tags: str is used in debug mode and str2 otherwise,
     * while z decides whether the level check is tried at all.
     */
    public static void errorWithFlag(String str, String str2, String str3, boolean z) {
        lastCursor = (cursor+39)%128;
        Throwable th = null;
        logErrorCore(str, str2, str3, th, z);
        cursor = (lastCursor+109)%128;
    }

    /**
     * Same routing as errorWithCause, except the caller chooses whether the level check may let
     * the line through outside debug mode.
     */
    public static void errorWithCauseFlag(String str, String str2, Throwable th, boolean z) {
        int i = lastCursor + 69;
        cursor = i % 128;
        int i1 = i % 2;
        logErrorCore(str, str, str2, th, z);
        if (i1 == 0) {
            throw null;
        }
    }

    /**
     * Fixes the flag to true, which gives the level-checked debug path shared by debugMessage and
     * debugWithValue.
     */
    private static void logDebugGated(String str, String str2, String str3, Object obj) {
        lastCursor = (cursor+37)%128;
        logDebugCore(str, str2, str3, obj, true);
        int i = lastCursor + 37;
        cursor = i % 128;
        if (i % 2 == 0) {
            throw null;
        }
    }

    /**
     * ThreadDispatcher reports posting and thread-start failures through this method; str serves
     * as both tags and no Throwable is attached.
     */
    public static void errorFlag(String str, String str2, boolean z) {
        int i = cursor + 105;
        lastCursor = i % 128;
        int i1 = i % 2;
        errorWithFlag(str, str, str2, z);
        if (i1 != 0) {
            int i2 = 33 / 0;
        }
        cursor = (lastCursor+23)%128;
    }

    /**
     * The false flag limits output to debug mode, and obj is added to the message only when it is
     * non-null.
     */
    public static void debugValue(String str, String str2, Object obj) {
        cursor = (lastCursor+15)%128;
        logDebugCore(str, str, str2, obj, false);
    }

    /**
     * The false flag means info lines print only in debug mode, whatever the configured level.
     */
    public static void infoIfDebug(String str, String str2) {
        cursor = (lastCursor+23)%128;
        logInfoCore(str, str, str2, false);
        int i = cursor + 99;
        lastCursor = i % 128;
        if (i % 2 != 0) {
            throw null;
        }
    }

    /**
     * For example, with debug mode off, z true and a level that allows DEBUG, logDebugCore("a",
     * "b", "m", null, true) writes "m" under the tag built from "b". With z false the same call
     * writes nothing.
     */
    public static void logDebugCore(String str, String str2, String str3, Object obj, boolean z) {
        cursor = (lastCursor+123)%128;
        // obj.toString() is evaluated before either check, so it runs even when nothing ends up
        // printed; a null obj leaves str3 as given.
        if (obj != null) {
            str3 = com.applovin.impl.sdk.ad.f_2.b(str3).append(decryptString("", ViewConfiguration.getDoubleTapTimeout() >> 16).intern()).append(obj.toString()).toString();
        }
        if (isDebugEnabled()) {
            lastCursor = (cursor+101)%128;
            Log.d(buildTag(str), str3);
            return;
        }
        if (z && getLogLevel().shouldPrintLog(ISAdQualityLogLevel.DEBUG)) {
            int i = lastCursor + 25;
            cursor = i % 128;
            if (i % 2 == 0) {
                Log.d(buildTag(str2), str3);
                throw null;
            }
            Log.d(buildTag(str2), str3);
        }
        cursor = (lastCursor+67)%128;
    }

    /**
     * Uses the same routing as logDebugCore, but writes with Log.e; th goes straight to Log.e and
     * may be null.
     */
    private static void logErrorCore(String str, String str2, String str3, Throwable th, boolean z) {
        int i = lastCursor + 67;
        cursor = i % 128;
        if (i % 2 == 0) {
            isDebugEnabled();
            throw null;
        }
        if (isDebugEnabled()) {
            Log.e(buildTag(str), str3, th);
            return;
        }
        if (z && getLogLevel().shouldPrintLog(ISAdQualityLogLevel.ERROR)) {
            Log.e(buildTag(str2), str3, th);
            lastCursor = (cursor+15)%128;
        }
    }

    public static void debugWithValue(String str, String str2, Object obj) {
        int i = lastCursor + 31;
        cursor = i % 128;
        int i1 = i % 2;
        logDebugGated(str, str, str2, obj);
        if (i1 == 0) {
            int i2 = 6 / 0;
        }
    }

    /**
     * Every tag is a decoded prefix followed by the caller's tag, so equal str values always give
     * equal tags.
     */
    private static String buildTag(String str) {
        String str2 = decryptString("", -1 - ((byte) KeyEvent.getModifierMetaStateMask())) + str;
        lastCursor = (cursor+59)%128;
        return str2;
    }

    // XOR-decodes an obfuscated string with the static key; the first four chars are the seed
    private static String decryptString(String str, int i) {
        char[] charArray = str != null ? str.toCharArray() : null;
        // The lock is held for the whole decode because the position counters live in shared
        // static DecodeState fields, and concurrent callers would otherwise overwrite each other's
        // positions.
        synchronized (DecodeState.lock) {
            charArray = DecodeState.permute(key, charArray, i);
            DecodeState.cursor = 4;
            // Position p from 4 on is XORed with the char at p mod 4 and with (p - 4) times key;
            // for example, position 6 uses char 2 and offset 2.
            while (DecodeState.cursor < charArray.length) {
                DecodeState.index = DecodeState.cursor - 4;
                charArray[DecodeState.cursor] = (char) ((charArray[DecodeState.cursor] ^ charArray[DecodeState.cursor % 4]) ^ (DecodeState.index * key));
                DecodeState.cursor++;
            }
            // The first four chars are left out, so the result is four chars shorter than the
            // permuted array.
            str = new String(charArray, 4, charArray.length - 4);
        }
        return str;
    }

    /**
     * The true flag lets info lines print outside debug mode when the level allows INFO.
     */
    public static void info(String str, String str2) {
        lastCursor = (cursor+99)%128;
        logInfoCore(str, str, str2, true);
        cursor = (lastCursor+103)%128;
    }

    /**
     * Uses the same two-stage routing as the other core methods, but writes with Log.i.
     */
    private static void logInfoCore(String str, String str2, String str3, boolean z) {
        if (isDebugEnabled()) {
            int i = lastCursor + 23;
            cursor = i % 128;
            if (i % 2 == 0) {
                Log.i(buildTag(str), str3);
                int i2 = 38 / 0;
            } else {
                Log.i(buildTag(str), str3);
            }
            return;
        }
        if (z && getLogLevel().shouldPrintLog(ISAdQualityLogLevel.INFO)) {
            int i = lastCursor + 77;
            cursor = i % 128;
            if (i % 2 == 0) {
                Log.i(buildTag(str2), str3);
                throw null;
            }
            Log.i(buildTag(str2), str3);
        }
    }

    /**
     * Has no flag, so outside debug mode the VERBOSE level check is always attempted.
     */
    private static void logVerboseCore(String str, String str2, String str3) {
        int i = cursor + 93;
        lastCursor = i % 128;
        if (i % 2 != 0) {
            isDebugEnabled();
            throw null;
        }
        if (isDebugEnabled()) {
            Log.v(buildTag(str), str3);
            return;
        }
        if (getLogLevel().shouldPrintLog(ISAdQualityLogLevel.VERBOSE)) {
            cursor = (lastCursor+47)%128;
            Log.v(buildTag(str2), str3);
            cursor = (lastCursor+111)%128;
        }
    }
}
