/*
 * Empty interface declaring no members.
 */
package app.suppliers;

public interface Marker {
}
