// Stand-in for the Flutter engine's binary messenger (not served).
package bridge;

import java.nio.ByteBuffer;

public interface BinaryMessenger {
    void send(String channel, ByteBuffer message);

    /** A queue that channel handlers may run on; the stand-in engine has none of its own. */
    interface TaskQueue {}
}
