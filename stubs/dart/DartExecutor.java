// Stand-in for the Flutter engine's Dart executor (not served): there is no Dart VM, so
// entrypoints do not run and what the host sends reaches no Dart code. A message that comes from
// the Dart side (handleMessageFromDart) is delivered to the handler registered on its channel
// name, as the engine's messenger does: one handler a name, the last registered.
package dart;

import bridge.BinaryMessenger;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DartExecutor implements BinaryMessenger {
    public static class DartEntrypoint {
        public final String pathToBundle;
        public final String dartEntrypointFunctionName;

        public DartEntrypoint(String pathToBundle, String dartEntrypointFunctionName) {
            this.pathToBundle = pathToBundle;
            this.dartEntrypointFunctionName = dartEntrypointFunctionName;
        }
    }

    private final Map<String, BinaryMessageHandler> handlers = new HashMap<>();

    public void executeDartEntrypoint(DartEntrypoint entrypoint, List<String> args) {}

    public boolean isExecutingDart() { return false; }

    @Override
    public void send(String channel, ByteBuffer message) {}

    @Override
    public void setMessageHandler(String channel, BinaryMessageHandler handler) {
        if (handler == null) handlers.remove(channel); else handlers.put(channel, handler);
    }

    /**
     * A message from Dart on [channel]: false when no handler is registered there. As with the
     * engine, a buffer holds its bytes up to its position; the handler and the reply read them
     * from the start.
     */
    public boolean handleMessageFromDart(String channel, ByteBuffer message, BinaryReply reply) {
        BinaryMessageHandler handler = handlers.get(channel);
        if (handler == null) return false;
        if (message != null) message.flip();
        handler.onMessage(message, answer -> {
            if (answer != null) answer.flip();
            reply.reply(answer);
        });
        return true;
    }
}
