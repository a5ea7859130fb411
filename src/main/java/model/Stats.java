/*
 * Mutable counters for attempts, created and modified times, and totalBytes, which Record compares
 * in place of sequence.
 */
package model;

public final class Stats extends Base {
    public int attempts;
    public long created;
    public long modified;
    public long totalBytes;
}
