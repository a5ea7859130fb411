package ime.compat;

import events.EventSource;

import settings.AnimationSettingsUpdater;

/**
 * Adapts an event listener to an action; the event payload is ignored.
 */
public final class ActionCallbackAdapter implements EventSource.Listener {
    public final Object action;

    public ActionCallbackAdapter(Object action) {
        this.action = action;
    }

    @Override
    public void onEvent(Object it) {
        ((AnimationSettingsUpdater) action).invoke();
    }
}
