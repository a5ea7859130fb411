// Stand-in for Flutter's MessageCodec (not served): turns messages into bytes and back.
package messaging;

import java.nio.ByteBuffer;

public interface MessageCodec<T> {
    ByteBuffer encodeMessage(T message);

    T decodeMessage(ByteBuffer message);
}
