/*
 * Dispatches clicks by variant. Variant 0 treats the receiver as a ResultFragment and confirms the
 * selected styles. Any other value treats it as a ProcessContinueDialog and dismisses it. A
 * receiver of the wrong type fails with ClassCastException.
 */
package app.avatar

import android.view.View
import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger
import app.process2.ProcessContinueDialog
import gesture2.ifBothNonNull

// Click listener shared by the avatar style list and the leave dialog
class AvatarStyleClickListener(
    private val receiver: Any,
    private val variant: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (variant) {
            0 -> {
                val frag = receiver as ResultFragment
                // Log continue event with source and gender labels
                val sourceName = frag.viewModel?.sourceLabel()
                val genderName = frag.viewModel?.genderLabel()
                ifBothNonNull(sourceName, genderName, AvatarListContinueLogger())

                // Clear previous selection and save new one
                frag.viewModel?.selectedPhotos?.let { photos ->
                    photos.clear()
                    // A missing adapter yields an empty list, so the saved selection ends up
                    // empty.
                    val styles = frag.adapter?.getSelectedStyles() ?: emptyList()
                    frag.viewModel?.genderLabel()?.let { genderStr ->
                        for (style in styles) {
                            // Style s with gender label g gives the key avatar_style_s_g, logged
                            // once per selected style.
                            val key = "avatar_style_" + style + "_" + genderStr
                            EventLogger.logEvent("avatar_style", key, debugEnabled = AnalyticsLogger.debugEnabled)
                        }
                    }
                    photos.addAll(styles)
                }
                // Signalled after the list is replaced, so the new selection is already in place
                // when navigation happens.
                frag.viewModel?.navigateEvent?.value = Unit
            }
            else -> {
                (receiver as ProcessContinueDialog).dismiss()
            }
        }
    }
}
