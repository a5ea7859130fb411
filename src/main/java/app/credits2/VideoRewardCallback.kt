/*
 * Both dialog actions call purchasePoints with the stored product and channel; closing passes
 * false as the last argument, retrying passes true.
 */
package app.credits2

import ai.photo.enhancer.photoclear.brarelor.a_miroto.MiroToActivity
import ai.photo.enhancer.photoclear.video.RetryDialog

class VideoRewardCallback(private val activity: MiroToActivity, private val productId: String, private val channel: String) : RetryDialog.RetryListener {
    override fun onClose() {
        this.activity.viewModel.purchasePoints(this.productId, this.channel, false)
    }

    override fun onRetry() {
        this.activity.viewModel.purchasePoints(this.productId, this.channel, true)
    }
}
