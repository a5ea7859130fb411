/*
 * Reacts to taps on filter cards in the result activity. Unlocked picks show the image with the
 * cancel icon and, unless saving, the HD group. Locked picks show the image with the tip and hide
 * the HD group. A pro tap opens purchase, and a locked click swaps the card for the capture view.
 * Each style path logs a specific analytics event plus an aggregate one.
 */
package ai.photo.enhancer.photoclear.filters.result

import android.view.View
import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger
import log.Logger
import ui.cover.StencilAdapter

/**
 * 滤镜卡片点击事件处理
 *
 * @param activity 滤镜结果 Activity
 */
class FilterResultItemListener(
    private val activity: FilterResultActivity
) : StencilAdapter.Listener {

    override fun onPathSelected(path: String, isStyle: Boolean) {
        Logger.logFilterResult("onClickItem:", "$path, $isStyle")
        if (isStyle) {
            EventLogger.logEvent("filters", "a_filters_view_prostyle_clear", AnalyticsLogger.NONE)
            EventLogger.logEvent("filters", "a_filters_view_prostyle_all", AnalyticsLogger.NONE)
            activity.hideOverlays()
        }
        activity.tipView?.visibility = View.GONE
        // 显示取消按钮
        activity.cancelIcon?.visibility = View.VISIBLE
        activity.updateHintView()

        // 如果没有正在保存，显示高清面板
        if (!activity.isSaving) activity.showHdGroup()

        // 替换显示在卡片上的图片
        activity.setCurrentImage(path, activity.captureView?.visibility == View.VISIBLE)
    }

    /**
     * Swaps the result card for the capture view and hides the HD group, leaving the current image
     * unchanged.
     */
    override fun onLockedClick() {
        Logger.logBeta("FilterResult onClickIllegal")
        activity.resultCard?.visibility = View.GONE
        activity.captureView?.visibility = View.VISIBLE
        activity.hideHdGroup()
    }

    override fun onStencilChanged(styleId: Int, speStyleId: String) {
        EventLogger.logEvent("filters", "a_filters_view_prostyle_pro", AnalyticsLogger.NONE)
        EventLogger.logEvent("filters", "a_filters_view_prostyle_all", AnalyticsLogger.NONE)
        Logger.logFilterResult("onClickPro:", "$speStyleId, $styleId")
        activity.hideOverlays()

        // 进入订阅界面
        activity.startIap(37, 1002, 28)

        // 重置停止状态
        activity.cardTimerHelper.setStopped(false)
    }

    override fun onSelectionChanged(speStyleId: String, styleId: Int, path: String, isStyle: Boolean) {
        if (isStyle) {
            EventLogger.logEvent("filters", "a_filters_view_prostyle_pay", AnalyticsLogger.NONE)
            EventLogger.logEvent("filters", "a_filters_view_prostyle_all", AnalyticsLogger.NONE)
        }
        Logger.logFilterResult("onClickLock:", "$speStyleId, $styleId, $path")
        activity.hideOverlays()
        // The bottom panel is closed only if it is shown, before the tip is made visible.
        if (activity.showBottomPanel) activity.hideBottomPanel()
        activity.tipView?.visibility = View.VISIBLE
        activity.cancelIcon?.visibility = View.GONE
        activity.updateHintView()
        // 展示对应的滤镜
        activity.setCurrentImage(path, activity.captureView?.visibility == View.VISIBLE)
        // 关闭高清效果
        activity.hideHdGroup()

        // 重置停止状态
        activity.cardTimerHelper.setStopped(false)
    }

}
