/*
 * Mutable byte array with a long offset and an int size; kind keeps its default 0.
 */
package model;

public final class Chunk extends Base {
    public byte[] data;
    public long offset;
    public int size;
}
