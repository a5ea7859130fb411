/*
 * Returns a value chosen by operation from an untyped context: a Boolean trial flag for
 * AIapActivity, the result of d6.e_2 for a WorkDatabase_Impl, or Unit after re-syncing banner live
 * holders.
 */
package app.iap.callbacks

import ai.photo.enhancer.photoclear.pages.d_iap.AIapActivity
import androidx.work.impl.WorkDatabase_Impl
import app.helper.SubscriptionHelper
import app.iap.IapRepo
import home.HomeAdapter.HomeBannerMultiTypeHolder

class LazyValueSupplier(private val context: Any, private val operation: Int) : () -> Any? {
    override fun invoke(): Any {
        return when (operation) {
            0 -> {
                val activity = context as AIapActivity
                // When eb_fd is set, the eb_nst extra decides, defaulting to false; otherwise the
                // answer comes from IapRepo for the yearly trial product and offer.
                if (activity.intent.getBooleanExtra("eb_fd", false)) {
                    activity.intent.getBooleanExtra("eb_nst", false)
                } else {
                    val (productId, offerToken) = SubscriptionHelper.yearlyTrialProduct()
                    IapRepo.getInstance(activity).hasOfferForTag(productId, offerToken)
                }
            }
            1 -> {
                val database = context as WorkDatabase_Impl
                d6.e_2(database)
            }
            else -> {
                val viewHolder = context as HomeBannerMultiTypeHolder
                val position = viewHolder.banner.getRealPosition()
                viewHolder.currentILiveViewHolder = null
                // Positions of 0 or below only clear the current holder. Otherwise the holder at
                // that position is resumed and all others are paused, and resumeLiveHolder(null)
                // runs if none is current afterwards.
                if (position > 0) {
                    viewHolder.liveHolders.forEach { holder ->
                        if (holder.getBindingAdapterPosition() == position) {
                            viewHolder.resumeLiveHolder(holder)
                        } else {
                            holder.pause()
                        }
                    }
                    if (viewHolder.currentILiveViewHolder == null) {
                        viewHolder.resumeLiveHolder(null)
                    }
                }
                Unit
            }
        }
    }
}
