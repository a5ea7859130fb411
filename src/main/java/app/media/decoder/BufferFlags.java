package app.media.decoder;

public abstract class BufferFlags {
    public int flags;

    /**
     * Adds one or more flags to this buffer.
     *
     * @param flag The flags to add to this buffer.
     */
    public final void addFlag(int flag) {
        flags |= flag;
    }

    /**
     * Returns whether a flag is set on this buffer.
     *
     * @param flag The flag to check.
     */
    public final boolean hasFlag(int flag) {
        return (flags & flag) == flag;
    }
}
