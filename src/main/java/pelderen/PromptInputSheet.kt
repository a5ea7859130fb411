package pelderen

import ai.photo.enhancer.photoclear.R
import android.app.Activity
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.ScrollView
import app.sheet.BaseBottomSheetDialog

/**
 * Report sheet of a result: the user ticks what is wrong with it and submits. The ticked reasons
 * go to [callback] as a list of strings; [files] and [origs] are the result and source images
 * the report is about, [prompt] the prompt or model that made them.
 */
class PromptInputSheet(
    activity: Activity,
    val mode: Int,
    val files: List<String>,
    val origs: List<String>,
    val prompt: String,
    private val callback: Function1<*, *>
) : BaseBottomSheetDialog(activity) {

    private val checked = LinkedHashSet<String>()

    override fun getLayoutRes(): Int = R.layout.screens_prompt_input_sheet

    override fun setupViews() {}

    override fun setupListeners() {
        val group = findViewById<LinearLayout>(R.id.screens_prompt_reasons) ?: return
        for (reason in activity.resources.getStringArray(R.array.screens_report_reasons)) {
            group.addView(CheckBox(activity).apply {
                text = reason
                setOnCheckedChangeListener { _, isChecked ->
                    if (isChecked) checked.add(reason) else checked.remove(reason)
                    updateSubmit()
                }
            })
        }
        findViewById<View>(R.id.screens_prompt_submit)?.setOnClickListener { submit() }
        updateSubmit()
        updateScrollHint()
    }

    /** A reason was ticked or unticked in a list the sheet hosts. */
    fun onSelectionChanged() = updateSubmit()

    private fun updateSubmit() {
        findViewById<View>(R.id.screens_prompt_submit)?.isEnabled = checked.isNotEmpty()
    }

    @Suppress("UNCHECKED_CAST")
    private fun submit() {
        if (checked.isEmpty()) return
        (callback as (List<String>) -> Any?).invoke(checked.toList())
        dismiss()
    }

    /** Shows the "more below" hint while the reason list can still scroll down. */
    fun updateScrollHint() {
        val scroll = findViewById<ScrollView>(R.id.screens_prompt_scroll) ?: return
        findViewById<View>(R.id.screens_prompt_more)?.visibility =
            if (scroll.canScrollVertically(1)) View.VISIBLE else View.GONE
    }

    object Factory {
        @JvmStatic
        fun create(
            context: Activity,
            layoutId: Int,
            files: List<String>,
            origs: List<String>,
            prompt: String,
            callback: Function1<*, *>
        ): PromptInputSheet = PromptInputSheet(context, layoutId, files, origs, prompt, callback).apply { initContent() }
    }

    companion object {
        const val DEFAULT_INDEX = 0

        @JvmStatic
        fun create(
            context: Activity,
            layoutId: Int,
            files: List<String>,
            origs: List<String>,
            prompt: String,
            callback: Function1<*, *>
        ): PromptInputSheet = Factory.create(context, layoutId, files, origs, prompt, callback)
    }
}
