// Stand-in for Flutter's message channel (not served): encodes a message with its codec and hands
// it to the messenger. The stand-in engine runs no Dart, so no reply ever comes back.
package messaging;

import bridge.BinaryMessenger;

public class MessageChannel {
    /** Handles a message from Dart and answers through the reply. */
    public interface MessageHandler extends af.c_2.c_3<Object> {
        void onMessage(Object message, MessageReply reply);

        @Override
        default void b(Object message, af.b_2<Object> reply) { onMessage(message, reply::a); }
    }

    /** Receives Dart's answer to a sent message. */
    public interface ResultHandler {
        void onResult(Object result);
    }

    private final BinaryMessenger messenger;
    private final String name;
    private final MessageCodec<Object> codec;

    public MessageChannel(BinaryMessenger messenger, String name, MessageCodec<Object> codec,
                          BinaryMessenger.TaskQueue taskQueue) {
        this.messenger = messenger;
        this.name = name;
        this.codec = codec;
    }

    /** callback: the caller's reply object; it is called only if Dart answers. */
    public void send(Object message, Object callback) {
        messenger.send(name, codec.encodeMessage(message));
    }
}
