/*
 * Click handler whose action depends on type. Code 0 selects the 200 option and relabels the
 * action button. Code 1 forwards the click to a static handler on the receiver's class. Any other
 * code logs a quota-limit click and dismisses the dialog.
 */
package avatar.iap.ui

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.avatar.b_iap.AIAvatarIapActivity
import android.view.View
import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger
import app.purchase.DateDialog

class SwitchClickListener(val any: Any, val type: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (type) {
            0 ->{
                any as AIAvatarIapActivity
                // Comparing against the current selection makes repeat clicks on the chosen option
                // do nothing.
                if (any.selectedOptionView != v){
                    any.actionButton?.setText(any.getString(R.string.app_name2))
                    any.option200View?.let {
                        any.selectOption(it)
                    }
                }
            }
            1 ->{
                any as com.applovin.impl.r_2
                com.applovin.impl.r_2.a(any, v)
            }
            else -> {
                any as DateDialog
                EventLogger.logEvent("process", "a_process_quotalimit_click", AnalyticsLogger.debugEnabled)
                any.dismissDialog()
            }
        }

    }
}
