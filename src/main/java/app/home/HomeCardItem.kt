/*
 * Describes one home card and routes its tap: handleAction branches on processType, then on
 * action, to either open FiltersListActivity or pass a looked-up config through PurchaseGate.
 * Every other combination does nothing.
 */
package app.home

import app.bitmap.util.ItemStateResolver
import ai.photo.enhancer.photoclear.filters.FiltersListActivity
import androidx.fragment.app.FragmentActivity
import app.avatar.repo.FilterConfigData
import app.callbacks5.SwitchedArgProvider
import app.helper.PurchaseGate

// 首页卡片数据
data class HomeCardItem(
    val processType: Int, // 处理类型，11431230 为滤镜
    val action: String, // 点击动作："jump" 或 "deal"
    val cardId: String, // 卡片 ID
    val preloadPath: String?, // 预加载资源路径
    val coverPath: String, // 封面图路径
    val playUrl: String?, // 播放地址
    val resourceType: Int, // 资源类型，决定卡片的 itemType
    val isShowCardNew: Boolean // 是否显示 New 标记
) {
    /**
     * 根据 processType + action 统一处理卡片点击事件
     */
    fun handleAction(activity: FragmentActivity, from: String?) {
        // Only this one processType is handled; any other value leaves the tap with no effect.
        when (processType) {
            11431230 -> when (action) {
                "jump" -> {
                    FiltersListActivity.Launcher.start(activity, cardId, from)
                }

                "deal" -> {
                    val config = FilterConfigData.getStencilData(cardId)
                    // Both the config lookup and the state resolution may yield null, and either
                    // null ends the action silently, so guardPurchase runs only with a config and
                    // a state.
                    if (config != null) {
                        val state = ItemStateResolver.resolve(config.coverId)
                        if (state != null) {
                            PurchaseGate.guardPurchase(
                                activity,
                                config,
                                SwitchedArgProvider(activity, this, state, 1)::invoke
                            )
                        }
                    }
                }
            }
        }
    }
}
