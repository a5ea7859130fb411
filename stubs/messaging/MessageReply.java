// Stand-in for Flutter's channel reply (not served): hands a handler's answer back to the sender.
package messaging;

public interface MessageReply {
    void reply(Object result);

    default void send(Object result) { reply(result); }
}
