/*
 * Runs one of two argument-free actions picked by kind. For the photo editor it re-syncs the crop
 * adapter's filter selection with the newest lookup filter in the editor history. For the filter
 * purchase screen it returns either the restore button's value or whether an offer exists for the
 * current subscription tier.
 */
package app.editfilter

import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity
import ai.photo.enhancer.photoclear.newprogress.d_edit.PhotoEditActivity
import ai.photo.enhancer.photoclear.pages.d_iap.IapFilterActivity
import app.iap.IapRepo
import com.lanbetec.photoeditor.lookup.LookupFilter
import editor.step.EditStep
import editor.step.StepType
import app.helper.SubscriptionHelper

class LookupFilterAction(
    val activity: BaseActivity,
    val kind: Int,
) : () -> Any? {
    override operator fun invoke(): Any? = when (kind) {
        0 -> run {
            val activity = activity as PhotoEditActivity
            val ad = activity.cropAdapter
            if (ad != null) {
                val editor = ad.editor
                val lookupInStack: LookupFilter? = if (editor != null) {
                    val history = editor.editorCore.history
                    val cursor = history.hasHistory()
                    val lastStep = if (cursor) {
                        var result: EditStep? = null
                        // Walks back from the cursor down to index 1; an ADJUST or custom step
                        // ends the search, so only a lookup newer than the latest such step
                        // counts.
                        for (i in history.cursor downTo 1) {
                            val s = history.steps[i]
                            if (s.editType == StepType.ADJUST || s.editType.isCustom) break
                            if (s.editType == StepType.LOOKUP) { result = s; break }
                        }
                        result
                    } else null
                    // With no such lookup in the history, the selection falls back to the Original
                    // entry.
                    lastStep?.lookup?.lookupFilter ?: LookupFilter("Original", "")
                } else null
                // The old selection is cleared before the loop, so only matches from this pass
                // stay selected.
                ad.selectedWrapper = null
                ad.selectedPosition = -1
                ad.filterWrappers.forEachIndexed { index, wrapper ->
                    wrapper.isSelected = false
                    val filter = wrapper.filter
                    if (filter.name == lookupInStack?.name) {
                        val original = filter.isOriginal
                        val listener = ad.listener
                        if (original) {
                            listener.onOriginalSelected(wrapper)
                        } else {
                            wrapper.isSelected = true
                            // The matched filter takes the intensity stored in the history, while
                            // every non-matching filter is reset to 0.5.
                            filter.intensity = lookupInStack!!.intensity
                            // The position passed on is one less than the list index
                            val position = index - 1
                            // For example, a match at list index 3 is reported and stored as
                            // position 2.
                            listener.onFilterSelected(wrapper, position, 0L, true)
                            ad.selectedWrapper = wrapper
                            ad.selectedPosition = position
                            listener.onSelectedPositionChanged(position, ad.itemCount)
                        }
                    } else {
                        filter.intensity = 0.5f
                    }
                }
                // The whole list is redrawn because any item's selection or intensity may have
                // changed.
                ad.notifyDataSetChanged()
            }
            Unit
        }
        else -> run {
            val activity = activity as IapFilterActivity
            // When the close button value is true the restore button value is returned; otherwise
            // the tier pair from SubscriptionHelper goes to the offer check.
            if (activity.closeButton.value) {
                activity.restoreButton.value
            } else {
                val tierInfo = SubscriptionHelper.getTierInfo()
                IapRepo.from(activity).hasOfferForTag(tierInfo.first, tierInfo.second)
            }
        }
    }
}
