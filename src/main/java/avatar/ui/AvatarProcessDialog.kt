package avatar.ui

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.avatar.c_process.AvatarProcessActivity
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import app.sheet.BaseBottomSheetDialog
import app.ui.callbacks.ViewClickListener
import com.airbnb.lottie.LottieAnimationView

class AvatarProcessDialog(
    override val activity: AvatarProcessActivity,
    val listener: AvatarProcessActivity.ProcessDialogListener
) : BaseBottomSheetDialog(activity) {

    var animationView: LottieAnimationView? = null
    var titleView: AppCompatTextView? = null
    var subtitleView: AppCompatTextView? = null

    override fun getLayoutRes(): Int = R.layout.fragment_ai_avatar_progress_dialog

    override fun setupViews() {
        behavior.skipCollapsed = true
        this@AvatarProcessDialog.setCanceledOnTouchOutside(false)
    }

    override fun setupListeners() {
        animationView = findViewById(R.id.iv_loading_animation)
        titleView = findViewById(R.id.tv_title)
        subtitleView = findViewById(R.id.tv_subtitle)
        findViewById<View>(R.id.btn_back)?.setOnClickListener(ViewClickListener(this, 1))
    }

    companion object {
        const val INITIAL_STATE = 0
    }
}
