/*
 * Immutable pair of an int priority and an active flag, both fixed by the constructor.
 */
package model;

public final class StatusPair {
    public final boolean isActive;
    public final int priority;

    public StatusPair(int priority, boolean isActive) {
        this.priority = priority;
        this.isActive = isActive;
    }
}
