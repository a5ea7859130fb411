/*
 * Script functions for reflective work. invokeReflective constructs an instance from an argument
 * list, optionally with explicit parameter types, and logs and returns null when that fails.
 * newArrayClass returns the array class of a component type, hasMethod asks
 * ReflectInvoker.findMethod, and toChar turns a Number into a char. Shared static counters move
 * modulo 128, and their parity picks argument indexes in hasMethod and toChar. decodeString, run
 * under DecodeState4.lock, produces the text pieces of the failure log message.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewConfiguration;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

public final class ReflectBridge extends BaseFunctions
{
    /**
     * flowCounter and branchCounter are shared by every method here, and only their parity affects
     * results.
     */
    private static int flowCounter = 1;
    /**
     * charKey, longKey and intKey are XORed into every character decodeString produces.
     */
    private static char charKey = '\ua01e';
    private static long longKey = 0;
    private static int intKey = 0;
    private static int branchCounter = 0;

    /**
     * Arguments are [Class, optional constructor-argument list, optional list of parameter types].
     * Without types, ReflectInvoker.instantiate is used; with types, they are copied into an array
     * for instantiateWithTypes. An exception from either ends up in the log below.
     */
    public static Object invokeReflective(ScriptContext scriptContext, List<Object> args)
    {
        Class clazz = (Class) BaseFunctions.getArg(args, 0, Class.class);
        List<?> methodArgs = new ArrayList<>();
        if (args.size() > 1)
        {
            methodArgs = (List<?>) BaseFunctions.getArg(args, 1, List.class);
            branchCounter = (flowCounter + 101) % 128;
        }
        List<Class<?>> argsTypes = null;
        if (args.size() > 2)
        {
            argsTypes = (List<Class<?>>) BaseFunctions.getArg(args, 2, List.class);
        }
        Exception failure;
        if (argsTypes == null)
        {
            try
            {
                return ReflectInvoker.instantiate(clazz, methodArgs);
            }
            catch (Exception e)
            {
                failure = e;
            }
        }
        else
        {
            branchCounter = (flowCounter + 51) % 128;
            try
            {
                // The array is sized in advance so toArray fills it in place.
                Class[] argsTypesArray = new Class[argsTypes.size()];
                argsTypes.toArray(argsTypesArray);
                return ReflectInvoker.instantiateWithTypes(clazz, methodArgs, argsTypesArray);
            }
            catch (Exception e)
            {
                failure = e;
            }
        }
        // The message joins decoded text pieces with the class name, the argument list and, only
        // when types were given, the type list. The decode arguments mix constants with platform
        // values shifted right by 16.
        Logger.error(scriptContext.getRoot().getLogTag(),
                decodeString("", (char) (27713 - (ViewConfiguration.getMaximumFlingVelocity() >> 16)), "", (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 1286077059, "").intern()
                        + clazz.getName()
                        + decodeString("", (char) (ViewConfiguration.getMinimumFlingVelocity() >> 16), "", -1600988829 - TextUtils.getOffsetAfter("", 0), "").intern()
                        + methodArgs
                        + ((argsTypes != null) ? decodeString("", (char) (16802 - (byte) KeyEvent.getModifierMetaStateMask()), "", 1785328020 - (ViewConfiguration.getKeyRepeatTimeout() >> 16), "").intern() + argsTypes : ""),
                failure);
        branchCounter = (flowCounter + 83) % 128;
        return null;
    }

    @SuppressWarnings("rawtypes")
    public static Class<?> newArrayClass(List<Object> args)
    {
        // A zero-length array is enough to get its class, for example String.class gives
        // String[].class.
        branchCounter = (flowCounter + 33) % 128;
        Class clazz = (Class) BaseFunctions.getArg(args, 0, Class.class);
        Class<?> result = Array.newInstance(clazz, 0).getClass();
        flowCounter = (branchCounter + 53) % 128;
        return result;
    }

    public static boolean hasMethod(List<Object> args)
    {
        // The parity of flowCounter + 61 picks the branch. With flowCounter 1 the sum is 62, which
        // is even, so target, name and parameter list are read from indexes 0, 1 and 2.
        int next = flowCounter + 61;
        branchCounter = next % 128;
        boolean found = next % 2 != 0 ?
                ReflectInvoker.findMethod
                        (
                                BaseFunctions.getArg(args, 0, Object.class),
                                BaseFunctions.getArg(args, 0, String.class),
                                BaseFunctions.getArg(args, 4, List.class)
                        ) != null :
                ReflectInvoker.findMethod
                        (
                                BaseFunctions.getArg(args, 0, Object.class),
                                BaseFunctions.getArg(args, 1, String.class),
                                BaseFunctions.getArg(args, 2, List.class)
                        ) != null;
        if (found)
        {
            branchCounter = (flowCounter + 17) % 128;
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * The parity of branchCounter + 37 picks index 1 when even and 0 when odd, for example
     * branchCounter 0 gives 37 and so index 0. intValue is cast to char, keeping its low 16 bits.
     */
    public static char toChar(List<Object> args)
    {
        int next = branchCounter + 37;
        flowCounter = next % 128;
        char value = (char) BaseFunctions.getArg(args, next % 2 == 0 ? 1 : 0, Number.class).intValue();
        branchCounter = (flowCounter + 81) % 128;
        return value;
    }

    // Decodes an obfuscated string literal from its key and state seeds.
    private static String decodeString(String data, char xorKey, String stateSeed, int delta, String keySeed)
    {
        char[] keyChars = keySeed != null ? keySeed.toCharArray() : null;
        char[] stateChars = stateSeed != null ? stateSeed.toCharArray() : null;
        char[] dataChars = data != null ? data.toCharArray() : null;
        // The lock guards the shared DecodeState4.decodeIndex and decodeChar. The key and state
        // arrays are cloned before they are changed in place.
        synchronized (DecodeState4.lock)
        {
            char[] keys = keyChars.clone();
            char[] state = stateChars.clone();
            keys[0] = (char) (xorKey ^ keys[0]);
            state[2] += (char) delta;
            int length = dataChars.length;
            char[] output = new char[length];
            DecodeState4.decodeIndex = 0;
            while (true)
            {
                int index = DecodeState4.decodeIndex;
                if (index >= length)
                {
                    return new String(output);
                }
                // Key and state slots cycle through four positions. Each step mixes the current
                // key with a state slot, stores the result as the next key, and XORs it with the
                // data character and the static key fields.
                int stateIndex = (index + 2) % 4;
                int nextIndex = (index + 3) % 4;
                int scaled = keys[index % 4] * 32718;
                char stateChar = state[stateIndex];
                char mixed = (char) ((scaled + stateChar) % 65535);
                DecodeState4.decodeChar = mixed;
                state[nextIndex] = (char) ((keys[nextIndex] * 32718 + stateChar) / 65535);
                keys[nextIndex] = mixed;
                int current = DecodeState4.decodeIndex;
                output[current] = (char) (mixed ^ dataChars[current] ^ longKey ^ intKey ^ charKey);
                DecodeState4.decodeIndex = current + 1;
            }
        }
    }
}
