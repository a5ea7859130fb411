/*
 * Maps a kind code to one of several unrelated callbacks. Each branch casts the stored target and
 * the single argument to the types it needs, so pairing a kind with the wrong target fails with a
 * ClassCastException. Most branches act and return Unit, while the fallback returns a new value
 * built from its argument.
 */
package app.result.ui

import ai.photo.enhancer.photoclear.newprogress.a_album.SelectPhotoBaseFragment
import ai.photo.enhancer.photoclear.newprogress.d_edit.bar.DecoratedCenterSeekBar
import ai.photo.enhancer.photoclear.pages.d_iap.IapActivity
import ai.photo.enhancer.photoclear.pages.d_iap.IapAiVideoCActivity
import ai.photo.enhancer.photoclear.vfix.b_video_detail.VideoSelectDetailActivity
import android.view.View
import com.inmobi.media.Zg
import com.inmobi.media.mh

class BarActionFunction(private val target: Any, private val kind: Int) : (Any?) -> Any? {
    override fun invoke(p0: Any?): Any? = when (kind) {
        0 -> {
            val selectorItem = (target as ProgressDialogHolder).listener
            // The listener's type picks the launch position and source: 14531230 gives (81, 44),
            // 14631230 gives (83, 46), and any other type falls back to (-1, -1).
            val (launchPosition, from) = when (selectorItem.type) {
                14531230 -> Pair(81, 44)
                14631230 -> Pair(83, 46)
                else -> Pair(-1, -1)
            }
            val activity = selectorItem.activity
            IapActivity.launch(activity, launchPosition, 3002, from, activity.processType, null)
            Unit
        }
        1 -> {
            val view = p0 as View
            val activity = target as IapAiVideoCActivity
            IapActivity.logYearClick()
            activity.selectOption(view, true)
            activity.yearlySwitchView.value?.setChecked(false, true, false)
            Unit
        }
        2 -> {
            mh.a(target as mh, p0 as Zg)
        }
        3 -> {
            val progress = p0 as Int?
            if (progress != null) {
                val viewModel = (target as SelectPhotoBaseFragment<*>).viewModel
                if (viewModel != null) {
                    viewModel.progressLiveData.value = progress
                }
            }
            Unit
        }
        else -> {
            // Returns a copy of the incoming bar parameters in which only the thumb drawable is
            // replaced, using the activity's lazily created title drawable.
            val barParams = p0 as DecoratedCenterSeekBar.BarParams
            barParams.copy(
                indicatorThumbDrawable = (target as VideoSelectDetailActivity).titleLazy.value
            )
        }
    }
}
