/*
 * Restyles the result screen for the selected result group. When the group's model is reported,
 * the back, close, share and logo controls become unclickable and the screen takes the reported
 * colors. Otherwise the controls are clickable and use their normal colors. The header then shows
 * the tag's label with the item's one-based position and the total count.
 */
package app.photo.ui

import ai.photo.enhancer.photoclear.avatar.d_result.AvatarStyleResultActivity
import android.content.res.ColorStateList
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import androidx.core.content.ContextCompat
import app.avatar.model.AvatarResultGroup
import app.cache.MessageHelper
import app.media2.FixedSizeTextSpan

class ResultItemBinder(
    private val activity: AvatarStyleResultActivity,
    private val defaultColor: Int
): (AvatarResultGroup?) -> Unit {

    override fun invoke(group: AvatarResultGroup?) {
        // A null group leaves the screen unchanged.
        val item = group ?: return
        // Every styling branch below keys off this flag.
        val polished = item.model.isReported
        val ui = ContextCompat.getColor(activity, if (polished) 2131099899 else 2131099912)
        activity.backButton.value?.let { backBtn ->
            backBtn.isClickable = !polished
            backBtn.setCardBackgroundColor(ui)
        }
        activity.closeButton.value?.let { closeBtn ->
            closeBtn.isClickable = !polished
            closeBtn.setCardBackgroundColor(ui)
        }
        activity.shareButton.value?.let { shareBtn ->
            shareBtn.isClickable = !polished
            shareBtn.setCardBackgroundColor(ui)
        }

        val logo = activity.logoImage
        logo.value?.let { it.isClickable = !polished }

        // Labels share the reported color, but use their own color when not reported.
        val labelColor = ContextCompat.getColor(activity, if (polished) 2131099899 else 2131099992)

        activity.tipView.value?.setTextColor(labelColor)
        activity.tipIcon.value?.setTextColor(labelColor)
        activity.tabLayout.value?.setTextColor(labelColor)

        val tintV = activity.editButton
        val tintV1 = activity.retryButton
        val tintV2 = activity.saveButton
        // Reported items gray out the save, retry, edit and logo icons alike.
        if (polished) {
            val gray = ColorStateList.valueOf(ContextCompat.getColor(activity, 2131099940))
            tintV2.value?.let { it.imageTintList = gray }
            tintV1.value?.let { it.imageTintList = gray }
            tintV.value?.let { it.imageTintList = gray }
            logo.value?.let { it.imageTintList = gray }
        } else {
            val graph = ColorStateList.valueOf(ContextCompat.getColor(activity, 2131100930))
            // The save button's tint is cleared rather than set, so it draws with its own colors.
            tintV2.value?.let { it.imageTintList = null }
            tintV1.value?.let { it.imageTintList = graph }
            tintV.value?.let { it.imageTintList = graph }
            logo.value?.let { it.imageTintList = graph }
        }
        // A tag with no attribute entry gives an empty label.
        val label = activity.viewModel.attributes[item.model.tagId] ?: ""
        activity.headerView.value?.let { header ->
            val indexStr = MessageHelper.formatString(
                arrayOf(label, (item.index + 1).toString()),
                2,
                "%s(%s",
                "format(...)"
            )
            // With label "Cat", index 2 and itemCount 8, the text reads Cat(3/8). The slash is
            // drawn through FixedSizeTextSpan using defaultColor.
            val builder = SpannableStringBuilder(indexStr)
            val tip = SpannableString("/")
            tip.setSpan(FixedSizeTextSpan(defaultColor), 0, tip.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            builder.append(tip)
            builder.append(String.format("%s)", activity.viewModel.itemCount.toString()))
            header.text = builder
        }
    }
}
