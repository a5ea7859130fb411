// Stand-in for media3's ListenerSet as this code names it (not served under this name).
package app.listeners;

public final class ListenerSet {
    private ListenerSet() {}

    /** Something done to one listener. */
    public interface Event {
        void invoke(Object listener);
    }
}
