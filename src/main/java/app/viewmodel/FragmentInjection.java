package app.viewmodel;

import app.core.BillingResultListener;

/**
 * Roles of the app's injection components (the entry points Hilt would generate).
 */
public final class FragmentInjection {
    private FragmentInjection() {
    }

    /**
     * The application component's view-model role: it hands out the builder of the
     * activity-retained component (ServiceComponent builds it from itself).
     */
    public interface ViewModelInjector {
        BillingResultListener createBillingListener();
    }

    /** Fragment injector role of an activity-level component; it declares no members. */
    public interface Injector {
    }
}
