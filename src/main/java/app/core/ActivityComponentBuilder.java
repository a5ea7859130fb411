package app.core;

/**
 * Seed of the application's component: holds the application the component's module is built
 * around.
 */
public class ActivityComponentBuilder {
    public final Object activity;

    public ActivityComponentBuilder(Object activity) {
        this.activity = activity;
    }
}
