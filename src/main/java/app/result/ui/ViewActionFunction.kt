/*
 * A second kind-dispatched callback that casts the stored target and argument per branch. It
 * forwards a container click to ResultCTipsDialog, runs a scroll action, handles the continue
 * button of the video subscription screen, shows an icon toast, fills a row view, swaps a seek bar
 * thumb or dismisses a dialog.
 */
package app.result.ui

import ai.photo.enhancer.photoclear.newprogress.a_album.SelectPhotoBaseFragment
import ai.photo.enhancer.photoclear.newprogress.d_edit.bar.DecoratedCenterSeekBar
import ai.photo.enhancer.photoclear.pages.d_iap.IapActivity
import ai.photo.enhancer.photoclear.pages.d_iap.IapAiVideoCActivity
import ai.photo.enhancer.photoclear.vfix.b_video_detail.VideoSelectDetailActivity
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import app.device.setDebouncedClickListener
import app.dialog3.MessageDialog
import app.photo.actions.ScrollToTopAction
import app.ui.util.NoOpViewFunction
import app.ui.util.ToastHelper

class ViewActionFunction(private val target: Any, private val kind: Int) : (Any?) -> Any? {
    override fun invoke(p0: Any?): Any? = when (kind) {
        0 -> {
            ResultCTipsDialog.handleHdRestoreClick(target as ResultCTipsDialog, p0 as LinearLayoutCompat)
        }
        1 -> {
            (target as ScrollToTopAction).invoke()
            Unit
        }
        2 -> {
            val activity = target as IapAiVideoCActivity
            IapActivity.logContinueClick()
            activity.cancelled = true
            // Only a yearly or monthly selection acts, and in either case nothing is bought when
            // showRestoreEmpty returns true; for the monthly view, the purchase path still depends
            // on isYearlySelected.
            if (activity.selectedOptionView == activity.yearlyOptionView) {
                if (!activity.showRestoreEmpty()) {
                    activity.buyAndLog()
                }
            } else if (activity.selectedOptionView == activity.monthlyOptionView && !activity.showRestoreEmpty()) {
                if (activity.isYearlySelected) {
                    activity.startPurchase()
                } else {
                    activity.buyAlt()
                }
            }
            Unit
        }
        3 -> {
            // The argument is a (type, message) pair; nothing is shown once the fragment is
            // detached and its activity is null.
            val (type, message) = p0 as Pair<Int, String>
            (target as SelectPhotoBaseFragment<*>).activity?.let {
                ToastHelper.showIconToast(it, message, type)
            }
            Unit
        }
        4 -> {
            val view = p0 as View
            // Clicks are absorbed by a no-op handler, the label gets the target text, and the icon
            // gets a fixed image.
            view.setDebouncedClickListener { NoOpViewFunction().invoke(it) }
            view.findViewById<AppCompatTextView>(2131364130).text = target as CharSequence
            view.findViewById<ImageView>(2131362821).setImageResource(2131231560)
            Unit
        }
        5 -> {
            val barParams = p0 as DecoratedCenterSeekBar.BarParams
            barParams.copy(
                indicatorThumbDrawable = (target as VideoSelectDetailActivity).indicatorLazy.value
            )
        }
        else -> {
            (target as MessageDialog).dismiss()
            // Any kind above 5 dismisses the dialog.
            Unit
        }
    }
}
