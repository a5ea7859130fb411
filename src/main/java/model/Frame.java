/*
 * Mutable grid and size description tagged with kind 4, whose label starts empty rather than null.
 */
package model;

public final class Frame extends Base {
    public int columns;
    public long length;
    public long offset;
    public int rows;
    public int width;
    public int height;

    public String label = "";

    public Frame() {
        this.kind = 4;
    }
}
