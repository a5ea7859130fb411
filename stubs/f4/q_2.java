// Stand-in for media3's obfuscated ListenerSet (not served under this name).
package f4;

public final class q_2 {
    /** ListenerSet.Event: something done to one listener. */
    public interface a_2<T> {
        void invoke(T listener);
    }
}
