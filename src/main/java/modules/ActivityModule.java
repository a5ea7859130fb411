package modules;

/**
 * Module of the application component: the application context it provides.
 */
public final class ActivityModule {
    public final Object context;

    public ActivityModule(Object context) {
        this.context = context;
    }
}
