/*
 * Lazily builds one shared FlutterExecutors on the first getInstance call and hands back that same
 * object afterwards. The build creates a cached thread pool with named worker threads. It wraps a
 * new FlutterJNI and that pool in a Combiner, and keeps a FlutterJNI.c_2 alongside. The engine and
 * executor fields therefore refer to the same pool.
 */
package app.flutter;

import engine.Combiner;

import io.flutter.embedding.engine.FlutterJNI;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class FlutterExecutors {

    public static FlutterExecutors instance;
    public Combiner engine;
    public FlutterJNI.c_2 jniHolder;
    public ExecutorService executor;

    /** The Flutter loader this instance was built with. */
    public Combiner getLoaderInternal() {
        return engine;
    }

    public static FlutterExecutors getInstance() {
        if (instance == null) {
            FlutterJNI.c_2 jniFactory = new FlutterJNI.c_2();
            FlutterThreadFactory factory = new FlutterThreadFactory();
            // Starting the counter at zero makes the first worker thread "flutter-worker-0".
            factory.threadCount = 0;
            // A cached pool creates a thread only when no idle one is free and reuses idle
            // threads, so every task submitted through the engine gets a factory-named thread.
            ExecutorService pool = Executors.newCachedThreadPool(factory);
            Combiner kdlResponseCleanupData = new Combiner(new FlutterJNI(), pool);
            FlutterExecutors arExecutors = new FlutterExecutors();
            arExecutors.engine = kdlResponseCleanupData;
            arExecutors.jniHolder = jniFactory;
            arExecutors.executor = pool;
            instance = arExecutors;
        }
        return instance;
    }
}
