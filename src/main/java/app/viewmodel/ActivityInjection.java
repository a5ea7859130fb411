package app.viewmodel;

import app.core.ComponentHolder;
import helper.TaskHelper;

/**
 * Role of the view-model component (app.core.AppComponent): the entry point Hilt's view-model
 * factory reads from it.
 */
public final class ActivityInjection {
    private ActivityInjection() {
    }

    /** Entry point of a view-model component: its parent pair and its first binding. */
    public interface Injector {
        ComponentHolder getComponentPair();

        TaskHelper getTaskHelper();
    }
}
