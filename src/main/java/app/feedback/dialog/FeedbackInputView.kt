/*
 * Controls a text-entry panel built on BaseDialogController: bindContent looks up the panel's
 * views from the layout and wires their debounced click actions. A text watcher on the editor
 * keeps the clear button, the hint and the submit button in step with whether any text is typed.
 * setSubmitEnabled is the single place that switches the submit button's enabled flag, background
 * and text colour together, and it is first called with false so the panel opens with submit
 * disabled. A LookupStartListener is registered to run when the panel is destroyed.
 */
package app.feedback.dialog

import ai.photo.enhancer.photoclear.R
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity
import app.actions.DataUpdateCallback
import app.actions.ResultDispatcher
import app.actions.ViewStateCallback
import app.device.setDebouncedClickListener
import app.photo.ui2.ValueHolder
import app.photoeditor.view.LookupStartListener
import app.sheet.BaseDialogController
import contextutil.ColorUtils

/**
 * The listener value is kept public for the click actions and other classes that are given this
 * controller.
 */
class FeedbackInputView(
    override val activity: FragmentActivity,
    val listener: ValueHolder
) : BaseDialogController(activity) {

    private var back: AppCompatImageView? = null
    /**
     * The editor is public so code outside the panel can read or set its text. The other views
     * stay private and are only reached through bindContent and setSubmitEnabled.
     */
    var editor: AppCompatEditText? = null
    private var clear: AppCompatImageView? = null
    private var submit: AppCompatTextView? = null
    private var hint: AppCompatTextView? = null
    /**
     * The useless view gets a click action that does nothing, so taps on it are taken and have no
     * effect.
     */
    private var useless: View? = null

    override fun getLayoutId(): Int =
        R.layout.layout_filter_description_content

    /** The back image closes the panel. */
    fun onImageClick() {
        dismissDialog()
    }

    /**
     * All view fields are null until this runs and stay null for any id the layout lacks. Each
     * later use goes through ?. so a missing view is skipped rather than crashing.
     */
    override fun bindContent(content: View) {

        back =
            content.findViewById(
                R.id.back
            )

        editor =
            content.findViewById(
                R.id.editor
            )

        clear =
            content.findViewById(
                R.id.clear
            )

        submit =
            content.findViewById(
                R.id.submit
            )

        useless =
            content.findViewById(
                R.id.useless
            )

        hint =
            content.findViewById(
                R.id.hint
            )

        back?.let {

            // Back, clear and submit each get a different action class built from this controller
            // and the same code 2. The debounced listener is used so rapid repeated taps are
            // filtered.
            it.setDebouncedClickListener(
                action =
                    ResultDispatcher(
                        this,
                        2
                    )
            )
        }

        clear?.let {

            it.setDebouncedClickListener(
                action =
                    ViewStateCallback(
                        this,
                        2
                    )
            )
        }

        submit?.let {

            it.setDebouncedClickListener(
                action =
                    DataUpdateCallback(
                        this,
                        2
                    )
            )
        }

        useless?.let {

            it.setDebouncedClickListener(
                action =
                    IgnoreClickFunction()
            )
        }

        // Submit starts disabled to match the empty editor. The watcher below only changes it
        // after the first edit.
        setSubmitEnabled(false)

        editor?.addTextChangedListener(

            object : TextWatcher {

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                }

                override fun afterTextChanged(
                    s: Editable?
                ) {

                    // Only an empty or null text counts as empty, so text made only of spaces
                    // still shows the clear button and enables submit.
                    val empty =
                        s.isNullOrEmpty()

                    val hasText =
                        !empty

                    // The clear button and the hint always show opposite visibility: the hint only
                    // when the editor is empty, the clear button only when it is not.
                    clear?.visibility =
                        if (empty)
                            View.GONE
                        else
                            View.VISIBLE

                    hint?.visibility =
                        if (empty)
                            View.VISIBLE
                        else
                            View.GONE

                    setSubmitEnabled(hasText)
                }
            }
        )

        // The destroy listener gets this controller and code 1.
        addDestroyListener(
            LookupStartListener(
                this,
                1
            )
        )
    }

    /**
     * Keeps the enabled flag, background and text colour consistent. For example, false sets the
     * unable background and disable_color text, while true sets the enable background and
     * font_white text.
     */
    fun setSubmitEnabled(
        enabled: Boolean
    ) {

        submit?.isEnabled =
            enabled

        val drawable =
            if (enabled)
                R.drawable.photoeditor_text_description_enable_bg
            else
                R.drawable.photoeditor_text_description_unable_bg

        submit?.setBackgroundResource(
            drawable
        )

        val color =
            if (enabled)
                R.color.font_white
            else
                R.color.disable_color

        submit?.setTextColor(
            ColorUtils.getColor(
                activity,
                color
            )
        )
    }
}
