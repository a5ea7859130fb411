package app.process2

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.newprogress.c_process.NewProcessActivity
import androidx.appcompat.widget.AppCompatTextView
import app.avatar.AvatarStyleClickListener
import app.sheet.BaseBottomSheetDialog

class ProcessContinueDialog(
    override val activity: NewProcessActivity,
    val listener: ActivityBridge
) : BaseBottomSheetDialog(activity) {

    var suppressDismiss = false

    private var actionText: AppCompatTextView? = null
    /** The dialog's message line, which the process screen fills before showing it. */
    val tvTitle: AppCompatTextView? get() = actionText
    override fun getLayoutRes() = R.layout.refresh_ray_res

    override fun setupViews() {
    }

    override fun setupListeners() {
        this.actionText =
            findViewById(R.id.coloring_ep)

        findViewById<AppCompatTextView?>(R.id.coloring_ep)?.setOnClickListener(
            AvatarStyleClickListener(this, 1)
        )


        findViewById<AppCompatTextView?>(R.id.captured_tp)?.setOnClickListener(LeaveClickListener(this))


        setOnDismissListener(ProcessContinueDismissListener(this))
    }


}
