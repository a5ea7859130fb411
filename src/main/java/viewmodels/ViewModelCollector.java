package viewmodels;

import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl;
import dagger.hilt.android.lifecycle.RetainedLifecycle;

/**
 * The view-model component's lifecycle (Hilt's ViewModelLifecycle), one per view model built
 * through app.core.AppComponent: listeners added here run when that view model is cleared.
 */
public final class ViewModelCollector implements ViewModelLifecycle {
    private final RetainedLifecycleImpl lifecycle = new RetainedLifecycleImpl();

    @Override
    public void addOnClearedListener(RetainedLifecycle.OnClearedListener listener) {
        lifecycle.addOnClearedListener(listener);
    }

    @Override
    public void removeOnClearedListener(RetainedLifecycle.OnClearedListener listener) {
        lifecycle.removeOnClearedListener(listener);
    }

    /** Runs the cleared listeners; the view model's onCleared calls it. */
    public void dispatchOnCleared() {
        lifecycle.dispatchOnCleared();
    }
}
