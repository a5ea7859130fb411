/*
 * Shows a bottom sheet asking whether the user enjoys the app. The close icon only dismisses, the
 * positive button is handled by ClickDispatcher type 0, and the negative button by
 * ActionClickListener type 1. The pending flag starts true and is cleared only by the positive
 * handler before it dismisses. The dismiss listener reports that flag to the AskListener callback
 * and then resets it to true.
 */
package app.photo.actions

import ai.photo.enhancer.photoclear.R

import android.app.Activity

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import app.avatar.repo.RatePromptManager
import app.ui.beautydialog.ActionClickListener
import app.sheet.BaseBottomSheetDialog

/**
 * 评分引导弹窗 —— 询问用户是否喜欢本应用
 *
 * 提供关闭按钮、肯定按钮和否定按钮。
 */
class AskDialog(
    hostActivity: Activity,
    val listener: RatePromptManager.AskListener
) : BaseBottomSheetDialog(hostActivity) {

    var tvDesc: AppCompatTextView? = null
    val hostActivity: Activity = hostActivity
    /**
     * True means "closed without the positive answer"; only the positive click handler sets it
     * false.
     */
    var pending = true

    override fun getLayoutRes(): Int {
        return R.layout.dialog_gp_ac
    }

    override fun setupViews() {
        // 所有子视图均通过 setupListeners 中查找并设置
    }

    override fun setupListeners() {
        tvDesc = findViewById<AppCompatTextView>(R.id.tv_photo_title)

        // Close/Dismiss button
        val dismissIcon = findViewById<AppCompatImageView>(R.id.dismiss_dialog_icon)
        dismissIcon?.setOnClickListener { dismiss() }

        // Positive button (Yes / Rate)
        val posButton = findViewById<AppCompatTextView>(R.id.button_positive)
        posButton?.setOnClickListener(ClickDispatcher(this, 0))

        // Negative / No button
        val negButton = findViewById<AppCompatTextView>(R.id.button_negative)
        negButton?.setOnClickListener(ActionClickListener(this, 1))

        // Dismiss listener
        setOnDismissListener(AskDialogDismissListener(this))

        // The title is filled here, after tvDesc has been looked up, with the app name passed as
        // the string resource's format argument.
        tvDesc?.let { it.text = hostActivity.getString(R.string.rare_enjoy_bk, "AI Photo Enhancer") }
    }
}
