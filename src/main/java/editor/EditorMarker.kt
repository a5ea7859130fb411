/*
 * Empty marker interface visible only inside this module.
 */
package editor

internal interface EditorMarker
