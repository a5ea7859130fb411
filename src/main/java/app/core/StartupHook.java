/*
 * Empty interface; BaseApplication casts its component to this type during the first onCreate.
 */
package app.core;

public interface StartupHook {
}
