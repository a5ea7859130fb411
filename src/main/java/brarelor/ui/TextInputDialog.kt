package brarelor.ui

import ai.photo.enhancer.photoclear.R
import android.app.Activity
import android.view.View
import android.widget.EditText
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import app.device.ScreenUtils
import app.editor.model.ChildAdapter
import app.splash.DispatchRunnable
import app.ui.callbacks.ResultActionCallback
import contextutil.ColorUtils
import log.LogUtil

/**
 * maxLength is only shown in the counter text here; it is not applied to the input.
 */
class TextInputDialog(
    activity: Activity,
    val title: String,
    private val maxLength: Int
) : ImeAwareDialog(activity) {

    var pickerDialog: TemplatePickerDialog? = null
    /** The template picker, as the template click reaches it. */
    val sheet: TemplatePickerDialog? get() = pickerDialog
    /** Set while the template picker opened from this dialog is showing. */
    var templateDialogOpen = false
    private val inputEditView by bindView<AppCompatEditText>(R.id.et_input)
    private val titleView by bindView<AppCompatTextView>(2131363814)
    val closeButton by bindView<View>(R.id.iv_close)
    private val clearButton by bindView<View>(R.id.iv_clear)
    val helperView by bindView<AppCompatTextView>(R.id.tv_limit)
    val submitButton by bindView<LinearLayoutCompat>(R.id.ll_submit)
    private val limitWarningView by bindView<AppCompatTextView>(R.id.tv_limit_warning)
    val counterView by bindView<AppCompatTextView>(R.id.tv_count)
    /** The counter with its limit; hidden while the input is empty. */
    val counterGroup = bindView<View>(R.id.counter_group)
    private val scrollContainer by bindView<NestedScrollView>(R.id.scroll_container)
    /** The horizontal list of prompt chips that [keyboardWatcher] fills. */
    val promptListView by bindView<RecyclerView>(R.id.rv_prompt_list)
    private var resultCallback: ResultActionCallback? = null
    /** What the submit button reports to, as the result screen sets it. */
    internal var onConfirm: ResultActionCallback?
        get() = resultCallback
        set(value) { resultCallback = value }
    internal val listener: ResultActionCallback? get() = onConfirm

    val keyboardWatcher: ChildAdapter =
        ChildAdapter(activity, true, TemplateItemClickHandler(this))

    var lastUpdateTime = 0L
    private var animatingIme = false

    override fun getInputField(): EditText? = inputView
    override fun isImeAnimating(): Boolean = animatingIme

    /**
     * The picker is closed first so it never outlives this dialog; a failure there is logged and
     * this dialog still dismisses.
     */
    override fun dismiss() {
        runCatching {
            if (pickerDialog?.isShowing == true) {
                pickerDialog?.dismiss()
            }
        }.onFailure {
            LogUtil.logError("aemdd_dismiss_child", it)
        }
        super.dismiss()
    }

    fun setInputText(text: String) {
        val editText = inputView ?: return
        editText.setText(text)
        // Puts the cursor after the new text; a null text falls back to position 0.
        editText.setSelection(editText.text?.length ?: DEFAULT_FLAG)
        // Posted so it runs after the text change has been applied to the view.
        editText.post(DispatchRunnable(this, editText))
    }

    val inputView: AppCompatEditText?
        get() = inputEditView

    /**
     * Brings the views to the state of the input as configured: submit enabled only with text, and
     * the counter and limit warning coloured to match.
     */
    fun initViews() {
        titleView?.text = title
        updateButtonState()
    }

    private var lastOffset = -1
    fun updateButtonState() {
        val counter = counterView
        // A missing input view counts as empty, which keeps submit disabled.
        val isEmpty = inputView?.text?.isEmpty() ?: true
        val canClick = !isEmpty
        submitButton?.isEnabled = canClick
        val warningColor = if (isEmpty) 2131099940 else 2131100930
        val counterColor = if (isEmpty) 2131099940 else 2131100942
        // Color and string lookups are guarded so a resource failure only logs and leaves the
        // enabled state already set.
        runCatching {
            limitWarningView?.setTextColor(ColorUtils.getColor(context, warningColor))
            counter?.setTextColor(ColorUtils.getColor(context, counterColor))
            counter?.text = context.getString(
                2131951924,
                maxLength.toString()
            )
        }.onFailure {
            LogUtil.logError("aemdd_gen_btn_state", it)
        }
    }

    override fun onImeInsets(imeHeight: Int, topInset: Int, totalHeight: Int) {
        val scroll = scrollContainer ?: return
        // A zero or negative height means the window isn't measured yet, so the layout is left
        // alone rather than pushing a zero margin.
        if (totalHeight <= 0) return
        val layoutParams = scroll.layoutParams as? ConstraintLayout.LayoutParams ?: return
        // Space left for the scroll area between its top and the keyboard, below a 56dp bar
        val topMargin =
            (totalHeight - imeHeight - (topInset + ScreenUtils.dpToPx(context, 56f)) - scroll.top).coerceAtLeast(
                0
            )
        // Skipping an unchanged margin avoids re-assigning layoutParams, which would request a new
        // layout pass on every inset callback.
        if (topMargin == lastOffset) return
        lastOffset = topMargin
        layoutParams.topMargin = topMargin
        scroll.layoutParams = layoutParams
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }
}
