// Stand-in for the Flutter engine's binary messenger (not served): sends messages to Dart and holds
// the handler registered on each channel name for messages that come from Dart.
package bridge;

import java.nio.ByteBuffer;

public interface BinaryMessenger {
    void send(String channel, ByteBuffer message);

    /** Registers [handler] for messages from Dart on [channel]; null removes it. */
    void setMessageHandler(String channel, BinaryMessageHandler handler);

    /** A queue that channel handlers may run on; the stand-in engine has none of its own. */
    interface TaskQueue {}

    /** Handles one encoded message from Dart and answers through [reply]. */
    interface BinaryMessageHandler {
        void onMessage(ByteBuffer message, BinaryReply reply);
    }

    /** Carries an encoded answer back to the sender. */
    interface BinaryReply {
        void reply(ByteBuffer reply);
    }
}
