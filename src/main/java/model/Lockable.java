/*
 * BaseItem with a lock flag, tagged kind 1; equality stays key-based.
 */
package model;

public final class Lockable extends BaseItem {
    public boolean isLocked;

    public Lockable() {
        this.kind = 1;
    }
}
