/*
 * Shows one of six fixed message dialogs, chosen by mode, with a title, a body, a primary button
 * and, in some modes, a secondary button. Button presses are reported to an ActionListener.
 * bindContent looks up the views in the layout, attaches click and key handlers that each receive
 * this controller, and then fills in the texts for the current mode. Modes 1 to 3 show only the
 * primary button and cannot be dismissed by touching outside.
 */
package brarelor.ui

import ai.photo.enhancer.photoclear.R
import android.content.Context
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity
import app.device.setDebouncedClickListener
import app.sheet.BaseDialogController
import app.text2.SpanUtils
import app.ui.actions.ResultClickFunction
import app.ui.actions.ResultEventFunction
import contextutil.ColorUtils

class StatusDialog(
    override val activity: FragmentActivity,
    private val mode: Int,
    private val callback: ActionListener
) : BaseDialogController(activity) {

    /** The callback, as the dialog's click handlers reach it. */
    val listener: ActionListener get() = callback

    private var titleText: AppCompatTextView? = null
    private var bodyText: AppCompatTextView? = null
    private var primaryButton: AppCompatTextView? = null
    private var secondaryButton: AppCompatTextView? = null

    /**
     * Implementers must supply onConfirm; onCancel defaults to doing nothing, so overriding it is
     * optional.
     */
    interface ActionListener {
        fun onConfirm()
        fun onCancel() {}
    }

    override fun getLayoutId(): Int = 2131558547
    /**
     * Touch-outside cancelling is off only for modes 1, 2 and 3. Every other value allows it,
     * including modes that bindContent does not handle.
     */
    override fun isCancelableOnTouchOutside(): Boolean =
        mode !in listOf(1, 2, 3)

    override fun bindContent(root: View) {
        titleText = root.findViewById(R.id.tv_title)
        bodyText = root.findViewById(R.id.tv_msg)
        primaryButton = root.findViewById(2131363956)
        secondaryButton = root.findViewById(2131363726)

        // Zero is passed as the debounce delay. Both handlers receive this controller, through
        // which they can reach listener.
        primaryButton?.setDebouncedClickListener(0L, action = ResultClickFunction(this, 2))
        secondaryButton?.setDebouncedClickListener(0L, action = ResultEventFunction(this, 3))
        // If dialog is still null at this point, the safe call skips it and no key listener is
        // attached.
        dialog?.setOnKeyListener(ProcessListener(this))
        val context: Context = activity

        // A mode outside 0 to 5 matches no branch, so every text stays at its layout default and
        // the secondary button keeps the visibility the layout gives it.
        when (mode) {
            0 -> {
                titleText?.text = context.getString(R.string.cancel_tips)
                val boldColor = ColorUtils.getColor(context, R.color.purple2)
                val secondaryText = context.getString(2131952117)
                // Modes 0 to 3 pass the body through applyBoldSpan with the purple2 colour, while
                // modes 4 and 5 set plain text.
                bodyText?.text = SpanUtils.applyBoldSpan(secondaryText, context, boldColor)
                val primaryText = context.getString(2131952389)
                primaryButton?.text = primaryText
                secondaryButton?.text = context.getString(2131952116)
                // Every handled mode sets the secondary button's visibility explicitly: visible in
                // 0, 4 and 5, gone in 1 to 3.
                secondaryButton?.visibility = View.VISIBLE
            }

            1 -> {
                titleText?.text = context.getString(2131952832)
                val secondaryText = context.getString(2131952831)
                bodyText?.text = SpanUtils.applyBoldSpan(secondaryText, context, ColorUtils.getColor(context, R.color.purple2))
                primaryButton?.text = context.getString(R.string.cancel)
                secondaryButton?.visibility = View.GONE
            }
            2 -> {
                titleText?.text = context.getString(2131952850)
                val secondaryText = context.getString(R.string.pre_snap_cancel)
                bodyText?.text = SpanUtils.applyBoldSpan(secondaryText, context, ColorUtils.getColor(context, R.color.purple2))
                primaryButton?.text = context.getString(R.string.cancel)
                secondaryButton?.visibility = View.GONE
            }
            3 -> {
                titleText?.text = context.getString(R.string.heatmap_legend)
                val secondaryText = context.getString(R.string.popular)
                bodyText?.text = SpanUtils.applyBoldSpan(secondaryText, context, ColorUtils.getColor(context, R.color.purple2))
                primaryButton?.text = context.getString(R.string.cancel)
                secondaryButton?.visibility = View.GONE
            }

            4 -> {
                titleText?.text = context.getString(R.string.draw_error)
                bodyText?.text = context.getString(R.string.selectDestination)
                primaryButton?.text = context.getString(R.string.apply)
                secondaryButton?.text = context.getString(2131952389)
                secondaryButton?.visibility = View.VISIBLE
            }

            5 -> {
                titleText?.text = context.getString(2131952395)
                bodyText?.text = context.getString(2131952393)
                primaryButton?.text = context.getString(R.string.templateLoadFailed)
                secondaryButton?.text = context.getString(2131952116)
                secondaryButton?.visibility = View.VISIBLE
            }
        }
    }
}
