/*
 * Runs Task2 work on one of two Android Handlers: one bound to the main looper and one on a
 * dedicated HandlerThread built once in the static initializer. Callers either post a task, now or
 * after a delay, or use the run-or-post methods, which decide by checking isMainThread. Errors
 * thrown while posting are caught and reported through Logger2.errorFlag with a false flag, so
 * they show only in debug mode. Log tags, messages and the worker thread name come from
 * decodeString, which reads keyTable. For that reason the static initializer fills keyTable before
 * it creates the worker handler.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.graphics.Color;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

public final class ThreadDispatcher {
    /**
     * Round keys for decodeString, which copies the table on every call; initKeyTable must have
     * set it before any decode runs.
     */
    private static int[] keyTable;
    /**
     * Bound to the main looper, so posted tasks run on the UI thread in the order they were
     * posted.
     */
    private static final Handler mainHandler;
    private static int lastCursor;
    private static int cursor = 1;
    /**
     * Stays null if createWorkerHandler could not start its thread.
     */
    private static final Handler workerHandler;

    /**
     * Queues the task on the worker looper and returns without waiting; an Error from posting is
     * caught and logged.
     */
    public static void postToWorker(Task2 task) {
        int i = lastCursor + 35;
        cursor = i % 128;
        int i1 = i % 2;
        try {
            if (i1 != 0) {
                getWorkerHandler().post(task);
                return;
            }
            getWorkerHandler().post(task);
            int i2 = 63 / 0;
        } catch (Error e) {
            String tag = decodeString(new int[]{}, 12 - TextUtils.indexOf("", "", 0, 0)).intern();
            long threadTime = SystemClock.currentThreadTimeMillis();
            Logger2.errorFlag(tag, decodeString(new int[]{}, (threadTime < -1L ? -1 : (threadTime == -1L ? 0 : 1)) + 35).intern(), false);
        }
    }

    static {
        // Must come first: createWorkerHandler decodes the thread name, and decodeString reads
        // keyTable.length, which requires a non-null table.
        initKeyTable();
        mainHandler = new Handler(Looper.getMainLooper());
        workerHandler = createWorkerHandler();
        lastCursor = (cursor+67)%128;
    }

    /**
     * Keeps work off the main thread. From the main thread the task is queued to the worker. From
     * any other thread, worker or not, it runs synchronously on the caller before this method
     * returns.
     */
    public static void runOrPostToWorker(Task2 task) {
        int i = cursor + 63;
        lastCursor = i % 128;
        if (i % 2 != 0) {
            isMainThread();
            throw null;
        }
        if (isMainThread()) {
            postToWorker(task);
            int i1 = lastCursor + 7;
            cursor = i1 % 128;
            if (i1 % 2 == 0) {
                int i2 = 20 / 0;
            }
            return;
        }
        task.run();
    }

    /**
     * Returns the single main-looper handler created in the static initializer.
     */
    public static Handler getMainHandler() {
        int i = cursor = (lastCursor+99)%128;
        Handler handler = mainHandler;
        int i1 = i + 63;
        lastCursor = i1 % 128;
        if (i1 % 2 != 0) {
            int i2 = 15 / 0;
        }
        return handler;
    }

    /**
     * Replaces the key table on each call; it runs from the static initializer before anything is
     * decoded.
     */
    public static void initKeyTable() {
        keyTable = new int[]{};
    }

    /**
     * Queues the task for the UI thread; an Error from posting is logged with a false flag and the
     * method returns.
     */
    public static void postToMain(Task2 task) {
        int i = lastCursor + 17;
        cursor = i % 128;
        int i1 = i % 2;
        try {
            if (i1 != 0) {
                getMainHandler().post(task);
                return;
            }
            getMainHandler().post(task);
        } catch (Error e) {
            Logger2.errorFlag(decodeString(new int[]{}, (ViewConfiguration.getScrollDefaultDelay() >> 16) + 12).intern(), decodeString(new int[]{}, TextUtils.getTrimmedLength("") + 29).intern(), false);
            return;
        }
        throw null;
    }

    /**
     * On the main thread the task runs at once, before the method returns. From any other thread
     * it is only queued, so its effects may not be visible right after the call.
     */
    public static void runOrPostToMain(Task2 task) {
        lastCursor = (cursor+125)%128;
        if (!isMainThread()) {
            postToMain(task);
            return;
        }
        task.run();
        lastCursor = (cursor+111)%128;
    }

    // Decodes packed string data with a 16-round Feistel block cipher keyed by keyTable
    private static String decodeString(int[] iArr, int i) {
        String str;
        // All block state lives in static CipherState fields, so the lock serializes decodes that
        // would otherwise share left, right and index.
        synchronized (CipherState.lock) {
            char[] cArr = new char[4];
            char[] cArr2 = new char[(iArr.length << 1)];
            int[] iArr2;
            iArr2 = new int[keyTable.length];
            // The schedule steps work on this copy instead of on keyTable.
            System.arraycopy(keyTable, 0, iArr2, 0, iArr2.length);
            CipherState.index = 0;
            while (CipherState.index < iArr.length) {
                // Each block reads two ints, splits them into four 16-bit chars and rejoins them
                // as 32-bit left and right halves, which is why index advances by 2 per block.
                cArr[0] = (char) (iArr[CipherState.index] >> 16);
                cArr[1] = (char) iArr[CipherState.index];
                cArr[2] = (char) (iArr[CipherState.index + 1] >> 16);
                cArr[3] = (char) iArr[CipherState.index + 1];
                CipherState.left = (cArr[0] << 16) + cArr[1];
                CipherState.right = (cArr[2] << 16) + cArr[3];
                CipherState.schedule(iArr2);
                // Each of the 16 rounds XORs a round key into left, mixes left into right, then
                // swaps the halves.
                for (int round = 0; round < 16; round++) {
                    CipherState.left ^= iArr2[round];
                    CipherState.right ^= CipherState.mix(CipherState.left);
                    int previous = CipherState.left;
                    CipherState.left = CipherState.right;
                    CipherState.right = previous;
                }
                // These three XORs swap left and right without a temporary, which undoes the swap
                // made at the end of the last round.
                CipherState.left ^= CipherState.right;
                CipherState.right = CipherState.left ^ CipherState.right;
                CipherState.left ^= CipherState.right;
                // Round keys 16 and 17 are applied after the rounds, so the table must hold at
                // least 18 entries.
                CipherState.right ^= iArr2[16];
                CipherState.left ^= iArr2[17];
                cArr[0] = (char) (CipherState.left >>> 16);
                cArr[1] = (char) CipherState.left;
                cArr[2] = (char) (CipherState.right >>> 16);
                cArr[3] = (char) CipherState.right;
                CipherState.schedule(iArr2);
                // The block at int index n fills chars 2n to 2n+3; for example, the block at index
                // 2 fills chars 4 to 7, giving two output chars per input int.
                cArr2[CipherState.index << 1] = cArr[0];
                cArr2[(CipherState.index << 1) + 1] = cArr[1];
                cArr2[(CipherState.index << 1) + 2] = cArr[2];
                cArr2[(CipherState.index << 1) + 3] = cArr[3];
                CipherState.index += 2;
            }
            // Only the first i chars are kept, so i must lie between 0 and twice iArr.length.
            str = new String(cArr2, 0, i);
        }
        return str;
    }

    /**
     * Returns the handler built once by createWorkerHandler, or null if its thread never started.
     */
    public static Handler getWorkerHandler() {
        int i = cursor + 85;
        int i1 = i % 128;
        lastCursor = i1;
        Handler handler;
        if (i % 2 != 0) {
            handler = workerHandler;
            int i2 = 3 / 0;
        } else {
            handler = workerHandler;
        }
        i1 += 121;
        cursor = i1 % 128;
        return handler;
    }

    /**
     * j is a delay in milliseconds on the uptime clock, counted from this call; posting Errors are
     * caught and logged as in postToWorker.
     */
    public static void postToWorkerDelayed(Task2 task, long j) {
        int i = lastCursor + 45;
        cursor = i % 128;
        int i1 = i % 2;
        try {
            if (i1 != 0) {
                getWorkerHandler().postDelayed(task, j);
            } else {
                getWorkerHandler().postDelayed(task, j);
                throw null;
            }
        } catch (Error e) {
            String tag = decodeString(new int[]{}, Color.green(0) + 12).intern();
            long packedPosition = ExpandableListView.getPackedPositionForGroup(0);
            Logger2.errorFlag(tag, decodeString(new int[]{}, 36 - (packedPosition < 0L ? -1 : (packedPosition == 0L ? 0 : 1))).intern(), false);
            return;
        }
        cursor = (lastCursor+49)%128;
    }

    /**
     * A thread without a looper gets null from myLooper, which never equals the main looper, so
     * such threads count as off the main thread.
     */
    public static boolean isMainThread() {
        int i = lastCursor + 7;
        cursor = i % 128;
        if (i % 2 == 0) {
            Looper looper = Looper.myLooper();
            Looper mainLooper = Looper.getMainLooper();
            int i1 = 79 / 0;
            if (looper != mainLooper) {
                return false;
            }
        } else if (Looper.myLooper() != Looper.getMainLooper()) {
            return false;
        }
        int i1 = lastCursor + 115;
        cursor = i1 % 128;
        if (i1 % 2 == 0) {
            throw null;
        }
        return true;
    }

    /**
     * Queues the task for the UI thread after j milliseconds of uptime; an Error from posting is
     * logged with a false flag.
     */
    public static void postToMainDelayed(Task2 task, long j) {
        int i = lastCursor + 3;
        cursor = i % 128;
        int i1 = i % 2;
        try {
            if (i1 != 0) {
                getMainHandler().postDelayed(task, j);
            } else {
                getMainHandler().postDelayed(task, j);
                throw null;
            }
        } catch (Error e) {
            Logger2.errorFlag(decodeString(new int[]{}, 11 - TextUtils.indexOf("", '0', 0, 0)).intern(), decodeString(new int[]{}, View.resolveSize(0, 0) + 37).intern(), false);
            return;
        }
        int i2 = lastCursor + 45;
        cursor = i2 % 128;
        if (i2 % 2 == 0) {
            throw null;
        }
    }

    /**
     * Starts the worker thread and builds a Handler on its looper. getLooper blocks until the
     * started thread has prepared that looper, so the returned handler is ready for posts.
     */
    private static Handler createWorkerHandler() {
        HandlerThread handlerThread;
        int i = 0;
        try {
            handlerThread = new HandlerThread(decodeString(new int[]{}, 10 - (ViewConfiguration.getScrollBarFadeDuration() >> 16)).intern());
            // Makes up to three attempts. Each Error from start or from Handler creation is logged
            // with a true flag, so it can appear outside debug mode, and the next attempt follows.
            // After three failures the method returns null.
            while (i < 3) {
                try {
                    handlerThread.start();
                    Handler handler;
                    handler = new Handler(handlerThread.getLooper());
                    cursor = (lastCursor+55)%128;
                    return handler;
                } catch (Error e) {
                    Logger2.errorFlag(decodeString(new int[]{}, android.os.Process.getGidForName("") + 13).intern(), decodeString(new int[]{}, (ViewConfiguration.getEdgeSlop() >> 16) + 48).intern(), true);
                    i++;
                }
            }
            return null;
        } catch (Error e2) {
            // An Error while constructing the thread is logged and null is returned, which leaves
            // workerHandler null.
            Logger2.errorFlag(decodeString(new int[]{}, MotionEvent.axisFromString("") + 13).intern(), decodeString(new int[]{}, (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 35).intern(), true);
        }
        return null;
    }
}
