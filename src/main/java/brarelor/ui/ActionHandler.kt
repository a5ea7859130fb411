/*
 * Wraps three separate actions in a single one-argument function, so any of them can be passed
 * where a callback object is expected. The kind value picks the action, and target is cast to
 * whatever type that action needs. Kind 0 dismisses a template picker, kind 1 turns a bar entry
 * into a restyled copy, and every other kind sends a back press to a crop screen.
 */
package brarelor.ui

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.newprogress.b_crop.PhotoCropActivity
import androidx.fragment.app.FragmentActivity
import app.payoff.tick.BarConfig
import contextutil.ColorUtils

class ActionHandler(
    private val target: Any,
    private val kind: Int
) : Function1<Any?, Any?> {
    override fun invoke(arg: Any?): Any? {
        // Any kind other than 0 or 1 falls through to the back-press branch. That branch casts
        // target to PhotoCropActivity, so a target of another type throws ClassCastException.
        return when (kind) {
            0 -> {
                (target as TemplatePickerDialog).dismiss()
                Unit
            }
            1 -> {
                // Only this branch reads arg, and only this branch returns a real value, the
                // rebuilt bar entry; the other two return Unit.
                val originalItem = arg as BarConfig.BarData
                val originalStyle = BarConfig.BarStyle.copyOf(originalItem.style)
                val context = target as FragmentActivity
                val titleColor = ColorUtils.getColor(context, R.color.color_2E2E2E)
                val title = BarConfig.BarText.copyWith(originalItem.title, null, titleColor, null, 13)
                val subTitleColor = ColorUtils.getColor(context, R.color.color_6C6C6C)
                val subTitle = BarConfig.BarText.copyWith(originalItem.subTitle, null, subTitleColor, null, 13)
                val tagColor = ColorUtils.getColor(context, R.color.color_525252)
                val tag = BarConfig.BarText.copyWith(originalItem.tag, "", tagColor, null, 12)
                val excludeColor = ColorUtils.getColor(context, R.color.color_232323)
                val left = context.getString(R.string.crop_suggestion_thumb_disabled)
                val right = context.getString(R.string.review_limitation)
                BarConfig.BarData.copyWith(originalItem, 0L, 1, originalStyle, title, subTitle, tag, true, false, true, excludeColor, true, null, left, right, null, 4099)
            }
            else -> {
                (target as PhotoCropActivity).onBackPressed()
                Unit
            }
        }
    }
}
