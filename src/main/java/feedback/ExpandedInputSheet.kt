package feedback

import ai.photo.enhancer.photoclear.R
import android.app.Activity
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import app.device.setDebouncedClickListener
import app.reason.ReasonItem
import app.sheet.BaseBottomSheetDialog
import app.ui.callbacks.ProRenewClickAction

/**
 * The report sheet of a generated image: reasons to tick, a note, and a submit button. Submitting
 * (ProRenewClickAction kind 2) uploads the report of [generatedList]'s image at [generatedIndex]
 * with the [originalList] photos and [model], and hands the ticked reasons to [onResult].
 */
class ExpandedInputSheet(
    activity: Activity,
    val reasons: List<ReasonItem>,
    val originalList: List<String>,
    val generatedList: List<String>,
    val generatedIndex: Int,
    val model: String,
    val onResult: ((List<String>) -> Unit)?,
) : BaseBottomSheetDialog(activity) {
    val submitButton = findViewByIdLazy<View?>(R.id.report_submit)
    val inputField = findViewByIdLazy<View?>(R.id.report_input)

    fun getSelectedItems(): List<ReasonItem> = reasons.filter { it.selected }

    override fun getLayoutRes(): Int = R.layout.sheet_expanded_input

    override fun setupListeners() {
        val list = findViewById<LinearLayout?>(R.id.report_reasons)
        for (reason in reasons) {
            val box = CheckBox(context)
            box.text = reason.description
            box.isChecked = reason.selected
            box.setOnCheckedChangeListener { _, checked -> reason.selected = checked }
            list?.addView(box)
        }
        submitButton.value?.setDebouncedClickListener(action = ProRenewClickAction(this, 2))
    }
}
