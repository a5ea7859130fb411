/*
 * Handles a tap on an instruction template. The "inspired_me" template opens the template dialog;
 * any other template fills the prompt field with its prompt, refreshes the photo adapter and logs
 * the click.
 */
package app.brarelor.callbacks

import ai.photo.enhancer.photoclear.brarelor.BrareLorActivity
import android.text.TextUtils
import app.model2.BrareLorTemplateBean
import kotlin.Function2

class InstructionItemCallback(
    private val activity: BrareLorActivity
) : Function2<Int, BrareLorTemplateBean, Unit> {
    override fun invoke(p: Int, t: BrareLorTemplateBean) {
        if (TextUtils.equals(t.id, "inspired_me")) {
            activity.showTemplateDialog()
        } else {
            activity.promptInputField()?.setText(t.prompt)
            activity.photoAdapter.refresh()
            activity.logTemplateClick("Instruction", t)
        }
    }
}
