// Stand-in for an outside library's task host whose dispatch lambda R8 merged into the app's
// PostCallbackRunnable (kind 1): the host hands its own work (TaskHostCallback, a bound method
// reference to runTask) to its dispatcher.
package tasks;

public abstract class TaskHost {
    public final Dispatcher dispatcher;

    protected TaskHost(Dispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    /** The host's work, run where the dispatcher puts it. */
    public abstract void runTask();

    public interface Dispatcher {
        void dispatch(Runnable task);
    }
}
