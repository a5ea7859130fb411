/*
 * Reloads the editor's bitmap with loadBitmap(true) and stores it in editor.bitmap.
 */
package editor.action

class SetEditTypeBitmapLambda(
    private val editor: EditorCore
) {
    suspend operator fun invoke() {
        val tmpBitmap = editor.loadBitmap(true)
        editor.bitmap = tmpBitmap
    }
}
