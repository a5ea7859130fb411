/*
 * Declares a final class in the strictmode package with no members.
 */
package app.strictmode;

public final class StrictModeSettings {
}
