/*
 * Wraps a KeyValueStore with synchronous reads and writes, plus asynchronous variants that run on
 * one lazily started background HandlerThread shared by every instance. An async write posts a
 * task to that thread and writes through putDirect or putWithTimestamp. If a completion callback
 * was given, the task then hands a CallbackTask to ThreadDispatcher.dispatchCallback. fetch
 * likewise reads on the background thread and delivers the value through FetchTask.
 * putWithTimestamp stores a value and, under a key derived by toKey, the current TimeProvider time
 * as a decimal string.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import java.util.HashMap;

public class StorageClient {
    /**
     * Shared by all instances, so async work from every StorageClient runs one task at a time on a
     * single thread, in the order it was posted.
     */
    private static Handler handler;
    // Opaque control-flow state
    private static int flowCounter;
    private static int flowState = 1;
    private static char[] charTable = {};
    /**
     * The underlying store; every read and write in this class goes to it.
     */
    private KeyValueStore storage;

    public StorageClient(final Context context, final String s, final String s2) {
        // Both strings are passed unchanged to KeyValueStore.
        this.storage = new KeyValueStore(context, s, s2);
    }

    /**
     * Static bridge that lets the anonymous write tasks reach the private notifyCompletion.
     */
    public static void dispatchCompletion(final StorageClient storageClient, final CompletionCallback completionCallback) {
        flowState = (flowCounter + 51) % 128;
        storageClient.notifyCompletion(completionCallback);
        flowCounter = (flowState + 7) % 128;
    }

    public static Handler getHandler() {
        Handler current;
        // The class lock makes the first call start exactly one HandlerThread; later calls return
        // the cached handler. Nothing in this class stops the thread.
        synchronized (StorageClient.class) {
            if (StorageClient.handler == null) {
                final HandlerThread handlerThread = new HandlerThread(decode(new int[]{},
                        "", false).intern());
                handlerThread.start();
                StorageClient.handler = new Handler(handlerThread.getLooper());
            }
            current = StorageClient.handler;
        }
        return current;
    }

    private static String toKey(final String str) {
        // Builds the companion key under which putWithTimestamp stores the write time, by joining
        // a value computed from str with a decoded constant through ExpressionJoiner.
        final String key = ExpressionJoiner.join(com.applovin.impl.sdk.ad.f_2.b(str),
                decode(new int[]{}, "", false));
        int i = flowState + 123;
        flowCounter = i % 128;
        if (i % 2 != 0) {
            int i1 = 79 / 0;
        }
        return key;
    }

    /**
     * Reads on the caller's thread; unlike fetch, it does not move to the background handler.
     */
    public final String get(final String s) {
        flowCounter = (flowState + 25) % 128;
        final String value = this.storage.getString(s);
        int i = flowCounter + 19;
        flowState = i % 128;
        if (i % 2 == 0) {
            throw null;
        }
        return value;
    }

    public final void fetch(final String s, final StringCallback stringCallback) {
        // Returns immediately; the callback gets the value later through FetchTask and
        // ThreadDispatcher.dispatchCallback.
        getHandler().post(new FetchTask(this, s, stringCallback));
        flowCounter = (flowState + 55) % 128;
    }

    /**
     * Reads synchronously on the caller's thread, like get.
     */
    public final int getInt(final String s) {
        flowState = (flowCounter + 75) % 128;
        final int value = this.storage.getInt(s);
        int i = flowCounter + 99;
        flowState = i % 128;
        if (i % 2 == 0) {
            throw null;
        }
        return value;
    }

    /**
     * Removes the key on the caller's thread; this class has no async form of remove.
     */
    public final void remove(final String s) {
        int i = flowCounter + 49;
        flowState = i % 128;
        if (i % 2 == 0) {
            this.storage.remove(s);
            throw null;
        }
        this.storage.remove(s);
        flowState = (flowCounter + 75) % 128;
    }

    /**
     * Writes asynchronously through putAsync with no completion callback, so the value may not yet
     * be stored when this returns.
     */
    public final void put(final String s, final String s2) {
        int i = flowState + 107;
        flowCounter = i % 128;
        int i1 = i % 2;
        this.putAsync(s, s2, null);
        if (i1 != 0) {
            throw null;
        }
    }

    /**
     * Writes on the caller's thread; the async methods call it from the background handler.
     */
    public final void putDirect(final String s, final String s2) {
        int i = flowState + 61;
        flowCounter = i % 128;
        if (i % 2 != 0) {
            this.storage.putString(s, s2);
            throw null;
        }
        this.storage.putString(s, s2);
        flowCounter = (flowState + 67) % 128;
    }

    /**
     * Posts both writes as one task, so the value and its timestamp are stored before the
     * completion callback is dispatched; a null callback skips notification.
     */
    public final void putWithTimestampAsync(final String s, final String s2, final CompletionCallback completionCallback) {
        final StorageClient storageClient = this;
        getHandler().post(new Task2() {
            @Override
            public final void perform() {
                storageClient.putWithTimestamp(s, s2);
                StorageClient.dispatchCompletion(storageClient, completionCallback);
            }
        });
        int i1 = flowState + 29;
        flowCounter = i1 % 128;
        if (i1 % 2 != 0) {
            throw null;
        }
    }

    /**
     * Posts putDirect to the shared background thread; tasks there run in posting order, so an
     * earlier putAsync for a key finishes before a later one.
     */
    public final void putAsync(final String s, final String s2, final CompletionCallback completionCallback) {
        final StorageClient storageClient = this;
        getHandler().post(new Task2() {
            @Override
            public final void perform() {
                storageClient.putDirect(s, s2);
                StorageClient.dispatchCompletion(storageClient, completionCallback);
            }
        });
        flowCounter = (flowState + 101) % 128;
    }

    /**
     * Reads synchronously and returns whatever KeyValueStore.getMap builds for s and n.
     */
    public final HashMap<String, String> getMap(final String s, final int n) {
        flowCounter = (flowState + 73) % 128;
        final HashMap<String, String> map = this.storage.getMap(s, n);
        int i1 = flowState + 125;
        flowCounter = i1 % 128;
        if (i1 % 2 != 0) {
            throw null;
        }
        return map;
    }

    /**
     * Writes the value first and then the current time under toKey(s). These are two separate
     * putDirect calls, so another thread may briefly see the new value with the old timestamp.
     */
    public final void putWithTimestamp(final String s, final String s2) {
        int i = flowCounter + 67;
        flowState = i % 128;
        if (i % 2 == 0) {
            this.putDirect(s, s2);
            this.putDirect(toKey(s), Long.toString(TimeProvider.now()));
            int i1 = 94 / 0;
        } else {
            this.putDirect(s, s2);
            this.putDirect(toKey(s), Long.toString(TimeProvider.now()));
        }
        flowState = (flowCounter + 109) % 128;
    }

    /**
     * The completion runs through ThreadDispatcher.dispatchCallback, not on the storage thread; a
     * null callback means nothing is dispatched.
     */
    private void notifyCompletion(final CompletionCallback completionCallback) {
        flowCounter = (flowState + 81) % 128;
        if (completionCallback != null) {
            ThreadDispatcher.dispatchCallback(new CallbackTask(completionCallback));
            flowCounter = (flowState + 9) % 128;
        }
    }

    // Decodes an obfuscated string from the shared character table
    private static String decode(final int[] params, final String flags, final boolean reverse) {
        try {
            byte[] flagBytes = (byte[]) (flags != null ? flags.getBytes("") : flags);
            String result;
            // ShiftCipherState.position is shared static state, so the whole transformation runs
            // under its lock.
            synchronized (ShiftCipherState.lock) {
                int offset = params[0];
                int length = params[1];
                int shift = params[2];
                int rotation = params[3];
                char[] table = StorageClient.charTable;
                char[] chars = new char[length];
                // Copies length chars starting at offset from the shared table; an out-of-range
                // offset or length makes System.arraycopy throw.
                System.arraycopy(table, offset, chars, 0, length);
                if (flagBytes != null) {
                    char[] decoded = new char[length];
                    ShiftCipherState.position = 0;
                    char previous = '\0';
                    while (true) {
                        int position = ShiftCipherState.position;
                        if (position >= length) {
                            break;
                        }
                        if (flagBytes[position] == 1) {
                            // Each char is twice the stored char plus its flag bit minus the
                            // previous result, so this pass must run left to right.
                            decoded[position] = (char) ((chars[position] << 1) + 1 - previous);
                        } else {
                            decoded[position] = (char) ((chars[position] << 1) - previous);
                        }
                        previous = decoded[position];
                        position++;
                        ShiftCipherState.position = position;
                    }
                    chars = decoded;
                }
                if (rotation > 0) {
                    char[] copy = new char[length];
                    System.arraycopy(chars, 0, copy, 0, length);
                    // Moves the first rotation chars to the end. Example: length 5, rotation 2,
                    // split 3; abcde becomes cdeab.
                    int split = length - rotation;
                    System.arraycopy(copy, 0, chars, split, rotation);
                    System.arraycopy(copy, rotation, chars, 0, split);
                }
                if (reverse) {
                    char[] reversed = new char[length];
                    ShiftCipherState.position = 0;
                    while (true) {
                        int position = ShiftCipherState.position;
                        if (position >= length) {
                            break;
                        }
                        reversed[position] = chars[length - position - 1];
                        position++;
                        ShiftCipherState.position = position;
                    }
                    chars = reversed;
                }
                // The shift is subtracted last, after rotation and reversal.
                if (shift > 0) {
                    ShiftCipherState.position = 0;
                    while (true) {
                        int position = ShiftCipherState.position;
                        if (position >= length) {
                            break;
                        }
                        chars[position] -= params[2];
                        position++;
                        ShiftCipherState.position = position;
                    }
                }
                result = new String(chars);
            }
            return result;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * The generic throws clause lets a checked Throwable escape without a declaration; the
     * RuntimeException return type only allows the caller to write throw rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Receives a fetched value, delivered through FetchTask's DeliverResultTask.
     */
    public interface StringCallback
    {
        void onResult(final String value);
    }

    /**
     * Called after an async write finishes, through a CallbackTask.
     */
    public interface CompletionCallback
    {
        void onComplete();
    }
}
