/*
 * Click handler that relabels the action button and selects the 50 option view, unless the clicked
 * view is already the selected option.
 */
package avatar.iap.ui

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.avatar.b_iap.AIAvatarIapActivity
import android.view.View

class IapOptionClickListener(val activity: AIAvatarIapActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        if (activity.selectedOptionView != v) {
            activity.actionButton?.setText(activity.getString(R.string.af_limit_topup))
            activity.option50View?.let {
                activity.selectOption(it)
            }
        }

    }
}
