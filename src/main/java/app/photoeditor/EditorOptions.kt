/*
 * Memberless type that BaseEditor.onBitmapLoaded receives with the loaded bitmap.
 */
package app.photoeditor

public interface EditorOptions {
}
