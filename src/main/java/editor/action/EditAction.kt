/*
 * Edit commands to mirror, flip, or rotate by a degree value.
 */
package editor.action

sealed class EditAction {
    data object DoMirrorAction : EditAction()

    data object DoFlipAction : EditAction()

    data class DoRotateAction(
        val degree :Float,
    ) : EditAction()
}
