/*
 * Blurs a bitmap by making a mutable ARGB_8888 copy and running two native passes over that copy,
 * direction 1 and then direction 2. Each pass is wrapped as a task and run on a shared executor,
 * one after the other. The static initializer loads the native library "blur" once and records
 * whether that succeeded.
 */
package com.jalralin.stackblur;

import ai.photo.enhancer.photoclear.BlurProcess;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;

class NativeBlurProcess implements BlurProcess {
    /**
     * True only if loadLibrary returned normally; any Throwable during loading leaves it false.
     */
    public static boolean libraryLoaded;

    private static native void functionToBlur(Bitmap bitmap, int i, int i2, int i3, int i4);

    static {
        try {
            System.loadLibrary("blur");
            libraryLoaded = true;
        } catch (Throwable th) {
            libraryLoaded = false;
        }
    }

    public static void blurPass(Bitmap bitmap, int i, int i2) {
        functionToBlur(bitmap, i, 1, 0, i2);
    }

    @Override
    public final Bitmap blur(Bitmap original, float radius) {
        // The native passes write into this copy in place, so the caller's bitmap is not changed.
        final Bitmap bitmapNew = original.copy(Bitmap.Config.ARGB_8888, true);
        // The cast truncates toward zero, so a radius of 7.9 becomes 7.
        final int roundRadius = (int) radius;
        List<Callable<Void>> horizontal = new ArrayList<>(1);
        List<Callable<Void>> vertical = new ArrayList<>(1);
        horizontal.add(new BlurTask(bitmapNew, roundRadius, 1));
        vertical.add(new BlurTask(bitmapNew, roundRadius, 2));
        try {
            ExecutorService executorService = BlurThreadPool.EXECUTOR;
            // invokeAll blocks until the task is done, so the second pass reads pixels the first
            // pass has finished writing.
            executorService.invokeAll(horizontal);
            executorService.invokeAll(vertical);
            return bitmapNew;
        } catch (InterruptedException e2) {
            // If the thread is interrupted, the copy is returned even though it may be only partly
            // blurred.
            return bitmapNew;
        }
    }

    public static final class BlurTask implements Callable<Void> {
        public final Bitmap bitmap;
        public final int radius;
        public final int direction;

        public BlurTask(Bitmap bitmap, int radius, int direction) {
            this.bitmap = bitmap;
            this.radius = radius;
            this.direction = direction;
        }

        @Override
        public final Void call() throws Exception {
            NativeBlurProcess.blurPass(this.bitmap, radius, direction);
            return null;
        }
    }
}
