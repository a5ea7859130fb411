/*
 * Mutable holder for count, step and a long total; kind keeps its default 0.
 */
package model;

public final class Counter extends Base {
    public int count;
    public int step;
    public long total;
}
