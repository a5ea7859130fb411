package ai.photo.enhancer.photoclear

import ai.photo.enhancer.photoclear.newprogress.d_result.ResultEditActivity
import app.editor.tools.EditOptionAdapter
import editor.step.StepType

/** A tool of the result editor's tool row: opens its panel. */
class EditOptionClick(private val activity: ResultEditActivity) : EditOptionAdapter.EditOptionListener {
    override fun onEditTypeSelected(editType: StepType) = activity.openEditPanel(editType)
}
