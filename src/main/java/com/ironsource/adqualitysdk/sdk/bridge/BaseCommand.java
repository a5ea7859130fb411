/*
 * Holds the argument helpers that bridge command classes inherit for reading a positional, untyped
 * argument list. isArgOfType checks one slot against a class, getArg returns that slot cast to the
 * class, and getListArg combines the two so that a missing or non-list slot yields an empty list.
 * decodeText builds message text under a lock shared with the other bridge classes.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.view.Gravity;

import java.util.ArrayList;
import java.util.List;

public class BaseCommand {

    /**
     * Reports whether args[index] can be treated as clazz. A null element counts as a match for
     * any class. An index past the end throws from List.get, so callers check size first, as
     * getListArg does.
     */
    public static <T> boolean isArgOfType(List<Object> args, int index,
            Class<T> clazz) {
        Object arg = args.get(index);
        if (arg == null) {
            return true;
        }
        int next = counter + 3;
        phase = next % 128;
        boolean assignable = clazz.isAssignableFrom(arg.getClass());
        if (next % 2 == 0) {
            int unused = 86 / 0;
        }
        if (assignable) {
            return true;
        }
        phase = (counter + 125) % 128;
        return false;
    }

    /**
     * Returns args[index] unchecked-cast to T, and returns null when the element is null. When the
     * element's runtime class is not assignable to clazz, the ClassCastException built below names
     * both the actual and the expected class, e.g. a Long found where a JSONObject was expected.
     */
    public static <T> T getArg(List<Object> args, int index, Class<T> clazz) {
        counter = (phase + 15) % 128;
        Object obj = args.get(index);
        if (obj != null) {
            int next = phase + 87;
            counter = next % 128;
            if (next % 2 != 0) {
                clazz.isAssignableFrom(obj.getClass());
                throw null;
            }
            if (!clazz.isAssignableFrom(obj.getClass())) {
                throw new ClassCastException(decodeText("", 12347 - Gravity.getAbsoluteGravity(0, 0)).intern() + obj.getClass().getName() + decodeText("",
                        6197 - (android.os.Process.getThreadPriority(0) + 20 >> 6)).intern() + clazz.getName());
            }
        }
        return (T) obj;
    }

    /**
     * Gives a fresh empty ArrayList when index is past the end or the element is not a List.
     * Because isArgOfType accepts null, a null element makes getArg return null, so the result can
     * be null rather than empty.
     */
    public static List<Object> getListArg(List<Object> args, int index) {
        List<Object> objects = new ArrayList<>();
        if (args.size() > index && isArgOfType(args, index, List.class)) {
            counter = (phase + 47) % 128;
            objects = getArg(args, index, List.class);
            counter = (phase + 15) % 128;
        }
        return objects;
    }

    private static long seed = 5366394697164734432L;
    private static int counter;
    private static int phase = 1;

    // Decodes an obfuscated string with a position-dependent XOR.
    private static String decodeText(String text, int key) {
        char[] characters = (char[]) (text != null ? text.toCharArray() : text);
        // The loop index and key live in static fields of SyncState2, so the lock keeps concurrent
        // decodes in this and other classes from overwriting each other's position.
        synchronized (SyncState2.lock) {
            SyncState2.primaryCount = key;
            char[] decoded = new char[characters.length];
            SyncState2.secondaryCount = 0;
            while (SyncState2.secondaryCount < characters.length) {
                decoded[SyncState2.secondaryCount] = (char) (characters[SyncState2.secondaryCount] ^ SyncState2.primaryCount * SyncState2.secondaryCount ^ seed);
                SyncState2.secondaryCount++;
            }
            return new String(decoded);
        }
    }

}
