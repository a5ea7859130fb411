// Stand-in for Flutter's obfuscated BasicMessageChannel (not served): only its handler type is used.
package af;

public class c_2 {
    /** BasicMessageChannel.MessageHandler: handles one message and answers through the reply. */
    public interface c_3<T> {
        void b(T message, b_2<T> reply);
    }
}
