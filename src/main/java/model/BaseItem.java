/*
 * Abstract item holding timing values, flags, a byte payload, a profile, stats and child chunks,
 * with equals and hashCode based on key alone. Its status starts as ItemStatus.NONE.
 */
package model;

import java.util.List;

import options.ItemStatus;

public abstract class BaseItem extends Base {
    public long duration;
    public long endTime;
    public int flags;
    public int index;
    public boolean isCompressed;
    public boolean isEnabled;
    public boolean isHidden;
    public boolean isReady;
    public String key;
    public byte[] payload;
    public Profile profile;
    public long startTime;
    public ItemStatus status = ItemStatus.NONE;
    public Stats stats;
    public long timestamp;
    public int count;
    public int size;
    public List<Chunk> children;

    @Override // java.lang.Object
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        // Any two BaseItem instances with equal keys compare equal whatever their subclasses; a
        // null key on this side throws NullPointerException here, although hashCode maps a null
        // key to 0.
        if (obj instanceof BaseItem) {
            return this.key.equals(((BaseItem) obj).key);
        }
        return false;
    }

    @Override // java.lang.Object
    public int hashCode() {
        return this.key == null ? 0 : this.key.hashCode();
    }
}
