package app.callback;

/** Plain action with no arguments and no result. */
public interface VoidAction {
    /**
     * Runs once per call; callers supply any state through the implementing object.
     */
    void execute();
}
