// Stand-in for Flutter's BasicMessageChannel (not served): names a channel and registers its
// handler with the messenger, decoding each message from Dart and encoding the handler's answer.
package messaging;

import bridge.BinaryMessenger;

public class BasicMessageChannel<T> {
    private final BinaryMessenger messenger;
    private final String name;
    private final MessageCodec<T> codec;
    private af.c_2.c_3<T> handler;

    public BasicMessageChannel(BinaryMessenger messenger, String name, MessageCodec<T> codec,
                               BinaryMessenger.TaskQueue taskQueue) {
        this.messenger = messenger;
        this.name = name;
        this.codec = codec;
    }

    public void setMessageHandler(af.c_2.c_3<T> handler) {
        this.handler = handler;
        if (handler == null) {
            messenger.setMessageHandler(name, null);
            return;
        }
        messenger.setMessageHandler(name, (message, reply) ->
                handler.b(codec.decodeMessage(message), answer -> reply.reply(codec.encodeMessage(answer))));
    }
}
