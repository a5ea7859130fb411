package app.purchase

import ai.photo.enhancer.photoclear.R
import android.text.format.DateFormat
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity
import app.quota.QuotaListener
import app.sheet.BaseDialogController

/**
 * Tells that the period's quota is used up and when the next period begins (resetTime, epoch
 * millis). mode 20 is a monthly or yearly plan, 21 a weekly one; set it before showDialog.
 */
class QuotaDialog(
    activity: FragmentActivity,
    val usage: Int,
    val resetTime: Long,
    val listener: QuotaListener
) : BaseDialogController(activity) {
    override val activity: FragmentActivity = activity
    var mode = 20

    override fun getLayoutId(): Int = R.layout.dialog_upgrade

    override fun bindContent(view: View) {
        val titleView: AppCompatTextView? = view.findViewById(R.id.title)
        val bodyView: AppCompatTextView? = view.findViewById(R.id.desc3)
        val confirmView: AppCompatTextView? = view.findViewById(R.id.tips)
        titleView?.text = activity.getString(
            if (mode == 21) R.string.quota_limit_title_week else R.string.quota_limit_title_month
        )
        val date = DateFormat.getMediumDateFormat(activity).format(java.util.Date(resetTime))
        bodyView?.text = activity.getString(R.string.quota_limit_desc, date)
        confirmView?.text = activity.getString(R.string.got_it)
        confirmView?.setOnClickListener {
            listener.onClick()
            dismiss()
        }
        setDismissAction { listener.onClose() }
    }
}
