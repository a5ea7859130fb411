package editor.action

import editor.step.StepType

/**
 * What the photo editor is doing now: the edit type that is open (panels compare it with
 * StepType.RETOUCH before touching the face box). NONE until an edit type is set.
 */
class EditorState {
    var editType: StepType = StepType.NONE
}
