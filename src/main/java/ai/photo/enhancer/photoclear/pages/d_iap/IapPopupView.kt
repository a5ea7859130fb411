/*
 * A bottom-sheet dialog that shows a Lottie animation above a text label. Creator.create builds it
 * and calls initContent before returning it. setupListeners looks up both views, mirrors the
 * animation for right-to-left locales and makes the not-adult text dismiss the dialog. updateLabel
 * only has an effect after setupListeners has assigned labelView; before that its safe call does
 * nothing.
 */
package ai.photo.enhancer.photoclear.pages.d_iap

import ai.photo.enhancer.photoclear.R

import android.app.Activity
import android.text.TextUtils
import android.view.Gravity
import android.view.View

import androidx.appcompat.widget.AppCompatTextView

import com.airbnb.lottie.LottieAnimationView

import app.sheet.BaseBottomSheetDialog

class IapPopupView (
    activity: Activity
): BaseBottomSheetDialog(activity) {

    var animationView: LottieAnimationView? = null

    var labelView: AppCompatTextView? = null

    override fun getLayoutRes(): Int =
        R.layout.c_layout_dialog_bottom_iap_popup_1

    override fun setupViews() {}

    override fun setupListeners() {
        animationView = findViewById(R.id.lottie_popup)
        labelView = findViewById(R.id.tv_popup)

        animationView?.apply {
            // The first configured locale decides the mirroring: a right-to-left locale gives
            // scaleX -1, which flips the animation horizontally, and any other locale keeps 1.
            scaleX = if (TextUtils.getLayoutDirectionFromLocale(
                    activity.resources.configuration.locales.get(0)
                ) == View.LAYOUT_DIRECTION_RTL
            ) {
                -1f
            } else {
                1f
            }
        }
        // adult 答案
        findViewById<AppCompatTextView?>(R.id.tv_not_adult)?.setOnClickListener {
            dismiss()
        }
    }

    /**
     * True shows the adult string centred; false shows the child string aligned to the start edge,
     * so the alignment follows reading direction.
     */
    fun updateLabel(isAdult: Boolean) {
        labelView?.apply {
            if (isAdult) {
                setText(R.string.c_is_age_adult)
                gravity = Gravity.CENTER
            } else {
                setText(R.string.c_is_age_child)
                gravity = Gravity.START
            }
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }

    object Creator {
        // 创建实例
        fun create(activity: Activity): IapPopupView {
            // Going through this factory instead of the constructor ensures initContent has
            // already run on the dialog the caller receives.
            return IapPopupView(activity).apply {
                initContent()
            }
        }
    }
}
