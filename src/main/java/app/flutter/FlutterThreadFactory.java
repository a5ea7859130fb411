/*
 * Names every thread it creates "flutter-worker-N", where N is threadCount, which the
 * post-increment advances once per thread.
 */
package app.flutter;

import java.util.concurrent.ThreadFactory;

public final class FlutterThreadFactory implements ThreadFactory {

    public int threadCount;

    @Override
    public final Thread newThread(Runnable r) {
        Thread thread = new Thread(r);
        thread.setName("flutter-worker-" + threadCount++);
        return thread;
    }
}
