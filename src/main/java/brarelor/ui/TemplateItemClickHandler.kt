/*
 * Handles a tap on a template in the text-input dialog. The special id "inspired_me" opens a
 * template picker, created once and cached on the dialog, and sets templateDialogOpen while
 * showing it. Any other template logs two analytics events, one named after its id and one shared
 * by all templates, and puts its prompt into the input.
 */
package brarelor.ui

import android.text.TextUtils
import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger
import app.iap.callbacks.BaseDismissListener
import app.model2.BrareLorTemplateBean
import app.ui.action.TagSubmitFunction
import log.LogUtil

class TemplateItemClickHandler(
    val dialog: TextInputDialog
) : Function2<Int, BrareLorTemplateBean, Unit> {
    override fun invoke(index: Int, item: BrareLorTemplateBean) {
        if (TextUtils.equals(item.id, "inspired_me")) {
            var picker = dialog.pickerDialog
            if (picker == null) {
                picker = TemplatePickerDialog(dialog.activity, TagSubmitFunction(dialog, 2) as (BrareLorTemplateBean) -> Unit)
                picker.initContent()
                dialog.pickerDialog = picker
                picker.setOnDismissListener(BaseDismissListener(dialog, 1))
            }
            if (!picker.isShowing) {
                dialog.templateDialogOpen = true
                // If show throws, the flag is reset and the error is logged, so the dialog is not
                // left treating the picker as open.
                runCatching { picker.show() }
                    .onFailure {
                        dialog.templateDialogOpen = false
                        LogUtil.logError("aemdd_template_dialog", it)
                    }
            }
            return
        }

        val name = "brarelor_results_edit_template_${item.id}"
        EventLogger.logEvent("brarelor", name, AnalyticsLogger.scope)
        EventLogger.logEvent(
            "brarelor",
            "brarelor_results_edit_template_all",
            AnalyticsLogger.scope,
        )
        dialog.setInputText(item.prompt)
    }
}
