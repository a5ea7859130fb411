package vipobserver

import ai.photo.enhancer.photoclear.newprogress.d_result.AiPortraitResultActivity

/**
 * Observer of AppState.vipState; kind picks the screen. Kind 2 is the portrait result: a user who
 * became VIP loses the remove-watermark button, as onResume does.
 */
class VipChangeCallback(private val target: Any, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            2 -> {
                val activity = target as AiPortraitResultActivity
                if (value == true && !activity.isWatermarkMode()) {
                    activity.hideWatermarkButton()
                }
            }
        }
    }
}
