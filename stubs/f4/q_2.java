// Stand-in for media3's obfuscated ListenerSet (not served under this name).
package f4;

public final class q_2 {
    /** ListenerSet.Event: something done to one listener. */
    public interface a_2<T> {
        void invoke(T listener);
    }

    /** ListenerSet.IterationFinishedEvent: run after an event reached every listener. */
    public interface b_2 {
        void a(Object listener, c4.s_2 flags);
    }
}
