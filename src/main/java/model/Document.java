/*
 * Mutable container that starts with an empty item list, a fresh header block, frame, counter and
 * XorDecodeState, isDirty false and lastModified -1. clone is Object's shallow copy, so a clone
 * shares the item list and all of these objects with the original.
 */
package model;

import header.HeaderBlock;

import java.io.File;
import java.util.ArrayList;

public final class Document implements Cloneable {
    public boolean isOpen;
    public File file;
    public final ArrayList items = new ArrayList<>();
    public HeaderBlock meta = new HeaderBlock();
    public Frame frame = new Frame();
    public Counter counter = new Counter();
    public XorDecodeState chunkInfo = new XorDecodeState();
    public boolean isDirty = false;
    public long lastModified = -1;

    public Document() {
        new ArrayList<>();
    }

    @Override // java.lang.Object
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
