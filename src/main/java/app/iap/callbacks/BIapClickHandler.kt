/*
 * Two small callbacks: one forwards a clicked view to the activity's updateSelection with true,
 * and the other passes each ad error message straight to BaseAdLoader.onMessage.
 */
package app.iap.callbacks

import app.ads4.AdUnitConfig
import app.ads4.BaseAdLoader
import ai.photo.enhancer.photoclear.pages.d_iap.ATypeNBIapActivity
import android.view.View

/**
 * 点击事件处理器：核心操作点击
 */
internal class BIapClickHandler(
    private val `this$0`: ATypeNBIapActivity,
) : Function1<View, Unit> {
    override fun invoke(it: View) {
        `this$0`.updateSelection(it, true)
    }
}

/**
 * 广告回调：转交收到的消息
 */
private class AdMessageHandler(
    private val `$config`: AdUnitConfig,
) : Function1<String, Unit> {
    override fun invoke(errorMsg: String) {
        BaseAdLoader.onMessage(errorMsg)
    }
}
