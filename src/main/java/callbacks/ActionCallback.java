package callbacks;

/**
 * A zero-argument callback.
 */
public interface ActionCallback {

    /** Executes the associated action. */
    void perform();
}
