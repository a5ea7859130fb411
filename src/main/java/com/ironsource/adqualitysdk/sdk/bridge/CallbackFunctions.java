/*
 * Script-callable functions that turn an argument list into a Task2 and hand it to
 * ThreadDispatcher to start, stop, pause, resume, update or cancel it. createCallback either
 * returns a Task2 given first or wraps an Action, its argument list, the call context and the
 * script context in a CallbackTask. readDelay takes an integer delay from position 1 or 2 for
 * start and update. The static flowCounter and branchCounter are shared by every method, rewritten
 * modulo 128 on each call, and their parity picks the branch in startAction, stopAction and
 * cancelAction. When building the task fails, createCallback logs under the script context's tag
 * and returns null, and callers pass that null to the dispatcher.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.media.AudioTrack;

import java.util.List;

public final class CallbackFunctions extends BaseFunctions
{
    /**
     * XOR key mixed into every output character by decodeText2.
     */
    private static long decodeKey = -3124762931405486044L;
    /**
     * Each method moves these two counters by fixed offsets modulo 128, so they always stay in
     * 0..127.
     */
    private static int flowCounter = 1;
    private static int branchCounter = 0;

    /**
     * Argument layouts: [Task2] is returned unchanged; otherwise [Action, list] or [Action, delay,
     * list]. With more than two arguments the list is read at index 2 and index 1 is left for
     * readDelay, so [action, 500, [a, b]] and [action, [a, b]] both give the list [a, b].
     */
    public final Task2 createCallback(ScriptContext scriptContext, List<Object> args, CallContext callContext)
    {
        Action handler;
        List<Object> argsToPass;
        try
        {
            if (BaseFunctions.isArgOfType(args, 0, Task2.class))
            {
                Task2 existing = BaseFunctions.getArg(args, 0, Task2.class);
                CallbackFunctions.branchCounter = (CallbackFunctions.flowCounter + 49) % 128;
                return existing;
            }

            // Any exception while reading the arguments lands in the catch below, which logs and
            // returns null.
            handler = BaseFunctions.getArg(args, 0, Action.class);

            if (args.size() > 2)
            {
                CallbackFunctions.flowCounter = (CallbackFunctions.branchCounter + 23) % 128;
                argsToPass = BaseFunctions.getListArg(args, 2);
            }
            else
            {
                argsToPass = BaseFunctions.getListArg(args, 1);
            }
        }
        catch (Exception e)
        {
            String tag = scriptContext.getLogTag();
            float maxVolume = AudioTrack.getMaxVolume();
            // The message key is 51168 plus the sign of AudioTrack.getMaxVolume() (+1 when
            // positive, 0 when zero, -1 when negative), and the decoded text is interned before
            // logging.
            Logger.error(tag, decodeText2("", (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 51168).intern(), e);
            return null;
        }

        // Building the CallbackTask has its own try, so a failing constructor is logged the same
        // way and also yields null.
        try
        {
            CallbackTask task = new CallbackTask(argsToPass, handler, callContext, scriptContext);
            CallbackFunctions.flowCounter = (CallbackFunctions.branchCounter + 87) % 128;
            return task;
        }
        catch (Exception e)
        {
            String tag = scriptContext.getLogTag();
            float maxVolume = AudioTrack.getMaxVolume();
            Logger.error(tag, decodeText2("", (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 51168).intern(), e);
            return null;
        }
    }

    /**
     * createCallback runs before readDelay because Java evaluates arguments left to right, and
     * both read the same list. The parity of flowCounter + 39 picks the branch: for example,
     * flowCounter 1 gives 40, which is even, so the else branch starts the task.
     */
    public final Object startAction(ScriptContext scriptContext, List<Object> args, CallContext callContext)
    {
        int next = flowCounter + 39;
        branchCounter = next % 128;
        if (next % 2 != 0)
        {
            ThreadDispatcher.start(createCallback(scriptContext, args, callContext), readDelay(args));
            int trap = 11 / 0;
        }
        else
        {
            ThreadDispatcher.start(createCallback(scriptContext, args, callContext), readDelay(args));
        }
        flowCounter = (branchCounter + 101) % 128;
        return null;
    }

    /**
     * Only the task is needed to stop it, so no delay is read here.
     */
    public final Object stopAction(ScriptContext scriptContext, List<Object> args, CallContext callContext)
    {
        branchCounter = (flowCounter + 45) % 128;
        
        ThreadDispatcher.stop(createCallback(scriptContext,args,callContext));

        int next = branchCounter + 47;
        flowCounter = next % 128;
        if (next % 2 == 0)
        {
            throw null;
        }

        return null;
    }

    /**
     * Hands the task to ThreadDispatcher.pause and never reads a delay.
     */
    public final Object pauseAction(ScriptContext scriptContext, List<Object> args, CallContext callContext)
    {
        flowCounter = (branchCounter + 107) % 128;
        ThreadDispatcher.pause(createCallback(scriptContext,args,callContext));
        branchCounter = (flowCounter + 1) % 128;
        return null;
    }

    /**
     * Hands the task to ThreadDispatcher.resume, with the same argument layout as pauseAction.
     */
    public final Object resumeAction(ScriptContext scriptContext, List<Object> args, CallContext callContext)
    {
        flowCounter = (branchCounter + 7) % 128;
        ThreadDispatcher.resume(createCallback(scriptContext,args,callContext));
        branchCounter = (flowCounter + 83) % 128;
        return null;
    }

    /**
     * Rebuilds the task and passes ThreadDispatcher.update a fresh delay read from the same
     * argument list.
     */
    public final Object updateAction(ScriptContext scriptContext, List<Object> args, CallContext callContext)
    {
        branchCounter = (flowCounter + 125) % 128;
        ThreadDispatcher.update(createCallback(scriptContext,args,callContext), readDelay(args));
        flowCounter = (branchCounter + 23) % 128;
        return null;
    }

    /**
     * The parity of flowCounter + 99 picks which cancel call runs; both pass the same task.
     */
    public final Object cancelAction(ScriptContext scriptContext, List<Object> args, CallContext callContext)
    {
        int next = flowCounter + 99;
        branchCounter = next % 128;
        if (next % 2 != 0)
        {
            ThreadDispatcher.cancel(createCallback(scriptContext,args,callContext));
            throw null;
        }

        ThreadDispatcher.cancel(createCallback(scriptContext,args,callContext));
        return null;
    }

    // Decodes an obfuscated string literal with a position-scaled key.
    private static String decodeText2(String text, int key)
    {
        char[] encoded = null;
        if (text != null)
        {
            encoded = text.toCharArray();
        }
        char[] source = encoded;

        // The lock keeps concurrent callers from interleaving the shared SyncState2 counters. Each
        // output character is the input character XOR (key × position) XOR decodeKey, so at
        // position 0 only decodeKey changes it.
        synchronized (SyncState2.lock)
        {
            SyncState2.primaryCount = key;

            char[] output = new char[source.length];
            SyncState2.secondaryCount = 0;

            while (SyncState2.secondaryCount < source.length)
            {
                int position = SyncState2.secondaryCount;
                int scaledKey = SyncState2.primaryCount * position;
                output[position] = (char) (source[position] ^ scaledKey ^ decodeKey);
                SyncState2.secondaryCount += 1;
            }

            return new String(output);
        }
    }

    /**
     * Integer delays are widened to long. [action, 500, list] returns 500 from index 1; when index
     * 1 is not an Integer and a third argument exists, index 2 is read instead; [action, list]
     * returns 0.
     */
    private static long readDelay(List<Object> args)
    {
        long delayValue;

        if (args.size() > 1)
        {
            CallbackFunctions.flowCounter = (CallbackFunctions.branchCounter + 59) % 128;
            if (BaseFunctions.isArgOfType(args, 1, Integer.class))
            {
                CallbackFunctions.flowCounter = (CallbackFunctions.branchCounter + 109) % 128;
                int delay = BaseFunctions.getArg(args, 1, Integer.class);
                delayValue = delay;
                CallbackFunctions.branchCounter = (CallbackFunctions.flowCounter + 99) % 128;
                return delayValue;
            }
        }

        if (args.size() > 2)
        {
            int delay = BaseFunctions.getArg(args, 2, Integer.class);
            delayValue = delay;
        }
        else
        {
            delayValue = 0L;
        }

        CallbackFunctions.branchCounter = (CallbackFunctions.flowCounter + 99) % 128;
        return delayValue;
    }
}
