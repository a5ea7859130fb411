/*
 * Runs a scripted Action over each element of a list, for mapping and filtering. Arguments are
 * read by position: the list, the action, then optionally an Environment2 that replaces the
 * caller's, then an optional list of extra arguments. For each element the element is placed first
 * in the extra-argument list, the action is executed, and the element is removed again. On an
 * exception the method logs it and returns the input list unchanged.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.text.AndroidCharacter;
import android.view.KeyEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Convenient functions for working with Lists.
 * </p>
 */
public final class ListFunctions extends BaseCommand {

    /**
     * Example: args = [[1, 2], action, [x]] calls action with [1, x] and then [2, x], collecting
     * each getValue into a new list.
     */
    public final Object mapList(Environment2 env, List<Object> args) {
        Environment2 contextEnv = env;
        List<Object> originalCallArgs = new ArrayList<>();
        // Read before the try block, so a wrong or missing first argument propagates to the caller
        // instead of being logged.
        List items = getArg(args, 0, List.class);
        List<Object> result;

        try {
            Action action = getArg(args, 1, Action.class);
            if (args.size() > 2) {
                // A third argument that is an Environment2 supplies the context and call context
                // for the action; otherwise the third argument is taken as the extra-argument
                // list.
                if (isArgOfType(args, 2, Environment2.class)) {
                    int counter = cursor + 109;
                    phase2 = counter % 128;
                    if (counter % 2 != 0) {
                        contextEnv = getArg(args, 5, Environment2.class);
                        if (args.size() > 5) {
                            originalCallArgs = getListArg(args, 3);
                        }
                    } else {
                        contextEnv = getArg(args, 2, Environment2.class);
                        if (args.size() > 3) {
                            originalCallArgs = getListArg(args, 3);
                        }
                    }
                } else {
                    originalCallArgs = getListArg(args, 2);
                }
            }

            result = new ArrayList<>();
            for (int i = 0; i < items.size(); i++) {
                cursor = (phase2 + 95) % 128;
                // The element is inserted at position 0 and removed after the call, so one list
                // serves every iteration and ends as it started.
                originalCallArgs.add(0, items.get(i));
                result.add(action.execute(contextEnv.getCallContext(), contextEnv, originalCallArgs).getValue());
                originalCallArgs.remove(0);
            }
        } catch (Exception e) {
            Logger.logError(env.getTag(), decodeString(new int[]{}, 33 - KeyEvent.getDeadChar(0, 0)).intern(), e);
            return items;
        }

        int counter = phase2 + 91;
        cursor = counter % 128;
        if (counter % 2 == 0) {
            throw null;
        }
        return result;
    }

    private static int[] keyTable = {};
    private static int cursor = 1;
    private static int phase2;

    // Decodes an obfuscated string from pairs of 32-bit blocks.
    private static String decodeString(int[] data, int length) {
        synchronized (CipherState.lock) {
            // mixKeys modifies the key array, so a clone keeps the static table unchanged between
            // calls.
            int[] roundKeys = (int[]) ListFunctions.keyTable.clone();
            char[] result = new char[data.length * 2];
            char[] tmp;

            CipherState.index = 0;
            while (CipherState.index < data.length) {
                tmp = new char[4];
                tmp[0] = (char) (data[CipherState.index] >> 16);
                tmp[1] = (char) data[CipherState.index];
                tmp[2] = (char) (data[CipherState.index + 1] >> 16);
                tmp[3] = (char) data[CipherState.index + 1];
                // Each pair of ints forms one block split into two 32-bit halves. The block goes
                // through 16 rounds that XOR a round key into the left half, mix the right half
                // with roundFunction and swap the halves. The last swap is undone and keys 16 and
                // 17 are applied.
                CipherState.left = (tmp[0] << 16) + tmp[1];
                CipherState.right = (tmp[2] << 16) + tmp[3];
                CipherState.mixKeys(roundKeys);
                for (int i = 0; i < 16; i++) {
                    CipherState.left ^= roundKeys[i];
                    CipherState.right ^= CipherState.roundFunction(CipherState.left);
                    int swapTmp = CipherState.left;
                    CipherState.left = CipherState.right;
                    CipherState.right = swapTmp;
                }
                int swapTmp = CipherState.left;
                CipherState.left = CipherState.right;
                CipherState.right = swapTmp;
                CipherState.right ^= roundKeys[16];
                CipherState.left ^= roundKeys[17];
                tmp[0] = (char) (CipherState.left >>> 16);
                tmp[1] = (char) CipherState.left;
                tmp[2] = (char) (CipherState.right >>> 16);
                tmp[3] = (char) CipherState.right;
                CipherState.mixKeys(roundKeys);
                CipherState.index += 2;
                result[(CipherState.index - 2) * 2] = tmp[0];
                result[(CipherState.index - 2) * 2 + 1] = tmp[1];
                result[(CipherState.index - 2) * 2 + 2] = tmp[2];
                result[(CipherState.index - 2) * 2 + 3] = tmp[3];
            }

            // The output is two chars per int, and only the first length chars are kept.
            return new String(result, 0, length);
        }
    }

    /**
     * Uses the same argument layout as mapList, keeping the elements for which the action's result
     * reports isTrue. Example: [[1, 2, 3], isOdd] yields [1, 3].
     */
    public final Object filterList(Environment2 env, List<Object> args) {
        Environment2 contextEnv = env;
        List<Object> originalCallArgs = new ArrayList<>();
        List items = getArg(args, 0, List.class);

        try {
            Action action = getArg(args, 1, Action.class);

            if (args.size() > 2) {
                if (isArgOfType(args, 2, Environment2.class)) {
                    int counter = cursor + 113;
                    phase2 = counter % 128;
                    if (counter % 2 != 0) {
                        contextEnv = getArg(args, 4, Environment2.class);
                        if (args.size() > 4) {
                            int listCounter = cursor + 113;
                            phase2 = listCounter % 128;
                            originalCallArgs = getListArg(args, listCounter % 2 != 0 ? 2 : 3);
                        }
                    } else {
                        contextEnv = getArg(args, 2, Environment2.class);
                        if (args.size() > 3) {
                            int listCounter = cursor + 113;
                            phase2 = listCounter % 128;
                            originalCallArgs = getListArg(args, listCounter % 2 != 0 ? 2 : 3);
                        }
                    }
                } else {
                    originalCallArgs = getListArg(args, 2);
                    cursor = (phase2 + 119) % 128;
                }
            }

            List<Object> result = new ArrayList<>();
            for (int i = 0; i < items.size(); i++) {
                originalCallArgs.add(0, items.get(i));
                if (action.execute(contextEnv.getCallContext(), contextEnv, originalCallArgs).isTrue()) {
                    int counter = cursor + 53;
                    phase2 = counter % 128;
                    if (counter % 2 == 0) {
                        result.add(items.get(i));
                    } else {
                        result.add(items.get(i));
                        throw null;
                    }
                }
                originalCallArgs.remove(0);
            }
            // The successful result is a new list; the input list is not modified.
            return result;
        } catch (Exception e) {
            Logger.logError(env.getTag(), decodeString(new int[]{},
                    AndroidCharacter.getMirror('0') - 20).intern(), e);
        }

        // Reached only after a logged exception, so callers cannot tell a failure from a filter
        // that kept every element.
        return items;
    }

    /**
     * Runs mapList only for the action's side effects and discards the mapped list, so errors are
     * logged inside mapList and the caller always gets null.
     */
    public final Object mapListVoid(Environment2 env, List<Object> args) {
        phase2 = (cursor + 77) % 128;
        mapList(env, args);
        cursor = (phase2 + 109) % 128;
        return null;
    }
}
