package editmodel

import app.editfilter.PhotoStepDetectIntercept
import editor.step.EditHistory

/** The edit history of one picture in the editor (the EditHistory the photo editor works on). */
typealias EditSession = EditHistory

/** True once a step beyond the original picture exists. */
fun EditSession.hasEdits(): Boolean = hasHistory()

/** The face-detection helper that watches this history's new steps (EditHistory.listener). */
var EditSession.detectionHelper: PhotoStepDetectIntercept?
    get() = listener
    set(value) {
        listener = value
    }
