// Stand-in for the bound method reference host::runTask of an outside library's task host (see
// TaskHost), as R8 left it in the app's PostCallbackRunnable.
package tasks;

public final class TaskHostCallback implements Runnable {
    private final TaskHost host;

    public TaskHostCallback(TaskHost host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.runTask();
    }
}
