/*
 * Provider that lazily builds one ServiceComponent from the builder's activity and returns that
 * same instance on every later call, using double-checked locking.
 */
package app.viewmodel;

import app.core.ActivityComponentBuilder;
import app.core.ServiceComponent;
import modules.ActivityModule;
import app.suppliers.ValueProvider;
import app.cloud.tasks.LifecycleTracker;

public final class SingletonProvider implements ValueProvider<Object> {
    public final ActivityComponentBuilder builder;
    public final Object lock = new Object();
    /**
     * Volatile, so a thread that reads a non-null value also sees the fully constructed component.
     */
    public volatile ServiceComponent cachedInstance;

    public SingletonProvider(ActivityComponentBuilder builder) {
        this.builder = builder;
    }

    @Override
    public final Object get() {
        if (this.cachedInstance == null) {
            synchronized (this.lock) {
                // Re-checking under the lock means two threads that both pass the first check
                // still build only one instance.
                if (this.cachedInstance == null) {
                    this.cachedInstance = new ServiceComponent(new ActivityModule(this.builder.activity), new LifecycleTracker());
                }
            }
        }
        return this.cachedInstance;
    }
}
