/*
 * Fills a promo dialog about free credits, using BaseDialogController to host it. The controller
 * supplies its layout id and width ratio, and bindContent takes the root view and makes its height
 * wrap its content. It puts a gradient border on the background layout, formats bonusLimit into
 * the subtitle and points into the expiry tip, and gives the action button a debounced click
 * handler. Last, it reads the first configured locale and sets that layout direction on the bitmap
 * drawables of the background and the two bubble images, so they mirror in right-to-left
 * languages.
 */
package brarelor.ui

import ai.photo.enhancer.photoclear.R
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity
import app.device.setDebouncedClickListener
import app.sheet.BaseDialogController
import app.text2.SpanUtils
import app.ui.GradientBorderDrawable
import app.ui.actions.ScreenActionLambda

class CreditsPromoPage(
    activity: FragmentActivity,
    private val points: Int,
    private val bonusLimit: Int
) : BaseDialogController(activity) {

    override fun getWidthRatio(): Float = 0.872f

    override fun getLayoutId(): Int = R.layout.dialog_page_rewards_promo

    override fun bindContent(view: View) {
        // The root may have no layout params yet, so default ones are created. The height is set
        // to WRAP_CONTENT either way, so the dialog sizes to its content whatever the layout XML
        // says.
        var layoutParams = view.getLayoutParams()
        if (layoutParams == null) {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        view.setLayoutParams(layoutParams)

        val borderView = view.findViewById<View>(R.id.bg_layout)
        val borderDrawable = GradientBorderDrawable(view.getContext())
        borderView.setForeground(borderDrawable)

        // Single-line mode is queued with post, so it runs on a later turn of the message loop
        // rather than during binding.
        view.findViewById<AppCompatTextView>(R.id.rewards_title)?.let {
            it.post { it.setSingleLine(true) }
        }

        view.findViewById<AppCompatTextView>(R.id.rewards_subtitle).setText(
            view.getContext().getString(R.string.new_welcome_get_of_free_credits, bonusLimit.toString())
        )

        view.findViewById<TextView>(R.id.rewards_duration_tip).setText(
            SpanUtils.applyBoldTags(
                view.getContext(),
                view.getContext().getString(R.string.new_welcome_credits_expire, points.toString())
            )
        )

        view.findViewById<View>(R.id.rewards_action_button).setDebouncedClickListener(onClick = ScreenActionLambda(2, this))

        // 让背景和气泡图片在 RTL 下呈镜像显示
        view.findViewById<View>(R.id.bg_layout)?.setForeground(GradientBorderDrawable(view.getContext()))
        // The direction comes from the first configured locale, not from the view's resolved
        // layout direction.
        view.getContext()?.let { ctx ->
            val isRtl = TextUtils.getLayoutDirectionFromLocale(ctx.resources.configuration.locales.get(0)) == View.LAYOUT_DIRECTION_RTL
            val layoutDirection = if (isRtl) View.LAYOUT_DIRECTION_RTL else View.LAYOUT_DIRECTION_LTR

            applyRtlDrawable(view.findViewById<View>(R.id.bg_layout)?.background, layoutDirection)
            applyRtlDrawable(view.findViewById<ImageView>(R.id.rewards_bubble_img)?.drawable, layoutDirection)
            applyRtlDrawable(view.findViewById<ImageView>(R.id.rewards_bubble_text_img)?.drawable, layoutDirection)
        }

        view.findViewById<AppCompatTextView>(R.id.rewards_title)?.let {
            it.post { it.setSingleLine(true) }
        }
    }

    /**
     * Only BitmapDrawable is handled; a null or any other drawable type leaves run early. mutate
     * stops the auto-mirror and direction settings from reaching other users of the same resource
     * drawable.
     */
    private fun applyRtlDrawable(drawable: Drawable?, layoutDirection: Int) {
        run {
            val bg = drawable as? BitmapDrawable ?: return@run
            bg.mutate()
            bg.setAutoMirrored(true)
            bg.setLayoutDirection(layoutDirection)
        }
    }
}
