/*
 * Shared click handler whose kind decides how owner is cast on each click, so kind and owner must
 * match. Kind 0 logs and shares the result through a share adapter's listener. Kind 1 drives the
 * privacy page button, and kind 2 opens subscription management from the subscription info page.
 * Any other kind confirms the face-block dialog.
 */
package app.photo.actions

import ai.photo.enhancer.photoclear.RGuideC
import ai.photo.enhancer.photoclear.pages.a_splash.PrivacyContentActivity
import ai.photo.enhancer.photoclear.pages.sub.SubInfoActivity
import ai.photo.enhancer.photoclear.pages.sub.SubManagerActivity

import android.content.Intent

import provider.IapHelper
import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger
import app.ui.dialog.ButtonDialog
import app.tasks3.WelcomeRouter
import app.photo.actions.ShareAppsAdapter as ResultShareAdapter

/**
 * 多场景共用的点击 Lambda，按 kind 区分：
 * - 0：结果页分享到其他应用
 * - 1：隐私协议页按钮
 * - 2：订阅信息页跳转订阅管理
 * - 其他：人脸屏蔽弹窗确认
 */
class MultiActionLambda(
    private val owner: Any,
    private val kind: Int
) : Function1<Any?, Unit> {

    override fun invoke(v: Any?) {
        when (kind) {
            0 -> {
                // 分享到其他应用
                val activity = (owner as ResultShareAdapter).listener
                EventLogger.logEvent("result", "a_result_other_click", AnalyticsLogger.debugEnabled)
                EventLogger.logEvent("result", "a_result_share_click_all", AnalyticsLogger.debugEnabled)
                activity.shareResult(null)
            }
            1 -> {
                // 隐私协议页按钮
                val activity = owner as PrivacyContentActivity
                // A from type of 1 gives pre for premium users and low otherwise; any other from
                // type gives high. Example: fromType 2 logs guide_privacy_click_high.
                val entryName = if (activity.fromType == 1) {
                    if (IapHelper.isPremium()) "pre" else "low"
                } else {
                    "high"
                }
                EventLogger.logEvent("guide", "guide_privacy_click_$entryName", AnalyticsLogger.debugEnabled)
                EventLogger.logEvent("guide", "guide_privacy_click_all", AnalyticsLogger.debugEnabled)

                // When lazyRoot is true the page just goes back. Otherwise, from type 1 opens the
                // next welcome screen and finishes, and other types start RGuideC for a result
                // with request code 601.
                if (activity.lazyRoot.value) {
                    activity.onBackPressedDispatcher.onBackPressed()
                } else if (activity.fromType == 1) {
                    WelcomeRouter.openNextScreen(activity)
                    activity.finish()
                } else {
                    activity.startActivityForResult(Intent(activity, RGuideC::class.java), 601)
                }
            }
            2 -> {
                // 跳转订阅管理页
                val activity = owner as SubInfoActivity
                activity.startActivity(Intent(activity, SubManagerActivity::class.java))
            }
            else -> {
                // 人脸屏蔽弹窗确认
                val dialog = owner as ButtonDialog
                val controller = dialog.controller
                if (controller != null) {
                    controller.blockClicked.element = true
                    EventLogger.logEvent("face_block", "a_face_block_click", AnalyticsLogger.debugEnabled)
                    val album = controller.album
                    val id = album.facePanel?.selected?.face?.id
                    // The face is blocked and the activity finished only when a selected face id
                    // exists; the dialog is dismissed in every case, even without a controller.
                    if (id != null) {
                        album.faceBlockManager?.block(id)
                        controller.activity.finish()
                    }
                }
                dialog.dismiss()
            }
        }
    }
}
