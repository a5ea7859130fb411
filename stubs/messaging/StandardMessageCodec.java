// Stand-in for Flutter's StandardMessageCodec (not served): the standard binary form for null,
// booleans, numbers, strings, byte arrays, lists and maps.
package messaging;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Writes and reads Flutter's standard binary message form: a type byte, then the value in native
 * byte order, with sizes taking one, three or five bytes and doubles aligned to eight bytes.
 */
public class StandardMessageCodec implements MessageCodec<Object> {
    private static final byte NULL = 0, TRUE = 1, FALSE = 2, INT = 3, LONG = 4, DOUBLE = 6,
            STRING = 7, BYTE_ARRAY = 8, LIST = 12, MAP = 13;

    @Override
    public ByteBuffer encodeMessage(Object message) {
        if (message == null) return null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeValue(out, message);
        ByteBuffer buffer = ByteBuffer.allocateDirect(out.size());
        buffer.put(out.toByteArray());
        return buffer;
    }

    @Override
    public Object decodeMessage(ByteBuffer message) {
        if (message == null) return null;
        message.order(ByteOrder.nativeOrder());
        // Flutter's codec throws when bytes remain after the value; this stub returns the value
        // and ignores any trailing bytes.
        return readValue(message);
    }

    private static void writeSize(ByteArrayOutputStream out, int size) {
        if (size < 254) {
            out.write(size);
        } else if (size <= 0xffff) {
            out.write(254);
            writeBytes(out, ByteBuffer.allocate(2).order(ByteOrder.nativeOrder()).putShort((short) size));
        } else {
            out.write(255);
            writeBytes(out, ByteBuffer.allocate(4).order(ByteOrder.nativeOrder()).putInt(size));
        }
    }

    private static void writeBytes(ByteArrayOutputStream out, ByteBuffer b) {
        out.write(b.array(), 0, b.position());
    }

    private static void align(ByteArrayOutputStream out, int alignment) {
        int mod = out.size() % alignment;
        for (int i = 0; mod != 0 && i < alignment - mod; i++) out.write(0);
    }

    protected void writeValue(ByteArrayOutputStream out, Object value) {
        if (value == null) {
            out.write(NULL);
        } else if (value instanceof Boolean) {
            out.write((Boolean) value ? TRUE : FALSE);
        } else if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            out.write(INT);
            writeBytes(out, ByteBuffer.allocate(4).order(ByteOrder.nativeOrder()).putInt(((Number) value).intValue()));
        } else if (value instanceof Long) {
            out.write(LONG);
            writeBytes(out, ByteBuffer.allocate(8).order(ByteOrder.nativeOrder()).putLong((Long) value));
        } else if (value instanceof Float || value instanceof Double) {
            out.write(DOUBLE);
            align(out, 8);
            writeBytes(out, ByteBuffer.allocate(8).order(ByteOrder.nativeOrder()).putDouble(((Number) value).doubleValue()));
        } else if (value instanceof CharSequence) {
            out.write(STRING);
            byte[] bytes = value.toString().getBytes(StandardCharsets.UTF_8);
            writeSize(out, bytes.length);
            out.write(bytes, 0, bytes.length);
        } else if (value instanceof byte[]) {
            out.write(BYTE_ARRAY);
            byte[] bytes = (byte[]) value;
            writeSize(out, bytes.length);
            out.write(bytes, 0, bytes.length);
        } else if (value instanceof List) {
            out.write(LIST);
            List<?> list = (List<?>) value;
            writeSize(out, list.size());
            for (Object o : list) writeValue(out, o);
        } else if (value instanceof Map) {
            out.write(MAP);
            Map<?, ?> map = (Map<?, ?>) value;
            writeSize(out, map.size());
            for (Map.Entry<?, ?> e : map.entrySet()) {
                writeValue(out, e.getKey());
                writeValue(out, e.getValue());
            }
        } else {
            // Flutter's codec also encodes BigInteger and int, long, float and double arrays, and
            // reads their type codes back. This stub throws here for those values, and readValue
            // reports their codes as a corrupted message.
            throw new IllegalArgumentException("Unsupported value: '" + value + "' of type '" + value.getClass() + "'");
        }
    }

    private static int readSize(ByteBuffer in) {
        int v = in.get() & 0xff;
        if (v < 254) return v;
        return v == 254 ? in.getChar() : in.getInt();
    }

    private static void readAlign(ByteBuffer in, int alignment) {
        int mod = in.position() % alignment;
        if (mod != 0) in.position(in.position() + alignment - mod);
    }

    protected Object readValue(ByteBuffer in) {
        byte type = in.get();
        switch (type) {
            case NULL: return null;
            case TRUE: return true;
            case FALSE: return false;
            case INT: return in.getInt();
            case LONG: return in.getLong();
            case DOUBLE: readAlign(in, 8); return in.getDouble();
            case STRING:
            case BYTE_ARRAY: {
                byte[] bytes = new byte[readSize(in)];
                in.get(bytes);
                return type == STRING ? new String(bytes, StandardCharsets.UTF_8) : bytes;
            }
            case LIST: {
                int size = readSize(in);
                List<Object> list = new ArrayList<>(size);
                for (int i = 0; i < size; i++) list.add(readValue(in));
                return list;
            }
            case MAP: {
                int size = readSize(in);
                Map<Object, Object> map = new HashMap<>();
                for (int i = 0; i < size; i++) map.put(readValue(in), readValue(in));
                return map;
            }
            default: throw new IllegalArgumentException("Message corrupted");
        }
    }
}
