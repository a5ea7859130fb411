// Stand-in for Flutter's BasicMessageChannel (not served): names a channel and holds the handler
// for messages from Dart; the stand-in engine delivers none.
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
    }
}
