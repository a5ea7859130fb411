package app.process2

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.newprogress.c_process.NewProcessActivity
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import app.iap.callbacks.ClickDispatchListener
import melrono.ClickDispatcher
import app.sheet.BaseBottomSheetDialog

class RewardVideoDialog(
    override val activity: NewProcessActivity,
    val listener: ActivityWrapper
) : BaseBottomSheetDialog(activity) {

    override fun getLayoutRes() = R.layout.ui_ui_color_list_res

    override fun setupViews() {
    }


    private var closeButton: AppCompatImageView? = null
    private var confirmButton: View? = null
    private var messageView: AppCompatTextView? = null


    override fun setupListeners() {
        setCancelable(false)
        closeButton = findViewById(R.id.row)
        confirmButton = findViewById(R.id.hd_result_title)
        messageView = findViewById(R.id.home_toolbox_home_title)

        val closeButton = closeButton
        if (closeButton != null) {
            closeButton.setOnClickListener(ClickDispatchListener(this, 1))
        }
        val confirmButton = confirmButton
        if (confirmButton != null) {
            confirmButton.setOnClickListener(ClickDispatcher(this, 1))
        }

        setOnDismissListener(RewardVideoDismissListener(this))
        messageView?.text = activity.getString(R.string.aa_custom_top_container_goog)
    }


}
