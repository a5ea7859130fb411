// Stand-in for Flutter's obfuscated BasicMessageChannel.Reply (not served).
package af;

public interface b_2<T> {
    void a(T reply);
}
