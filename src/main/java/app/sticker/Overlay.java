/*
 * A marker interface with no members.
 */
package app.sticker;

public interface Overlay {
}
