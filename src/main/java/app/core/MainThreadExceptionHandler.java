package app.core;

import android.util.Log;

/**
 * Default uncaught-exception handler that tells crashes on the main thread apart from those on
 * other threads in the log, then hands every exception on to the handler it replaced.
 */
public final class MainThreadExceptionHandler implements Thread.UncaughtExceptionHandler {
   public final Thread mainThread;
   public final Thread.UncaughtExceptionHandler previous;

   public MainThreadExceptionHandler(Thread mainThread, Thread.UncaughtExceptionHandler previous) {
      this.mainThread = mainThread;
      this.previous = previous;
   }

   @Override
   public void uncaughtException(Thread thread, Throwable throwable) {
      Log.e("MainThreadException", (thread == mainThread ? "main thread crash" : "crash on " + thread.getName()), throwable);
      if (previous != null) {
         previous.uncaughtException(thread, throwable);
      }
   }
}
