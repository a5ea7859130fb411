/*
 * Runs one of several deferred actions chosen by kind, casting owner, payload and extra to the
 * types that branch expects. Branch 0 refills a wraparound banner. The other branches hand their
 * arguments on to AIAvatarIapActivity's animation helper, to Adjust's purchase verification, or to
 * AppLovinAdServiceImpl.b.
 */
package app.effects.gradient

import ai.photo.enhancer.photoclear.avatar.b_iap.AIAvatarIapActivity
import ai.photo.enhancer.photoclear.view.BannerView
import ai.photo.enhancer.photoclear.view.SpotFloatView
import android.view.View
import com.adjust.sdk.ActivityHandler
import com.adjust.sdk.AdjustEvent
import com.adjust.sdk.OnPurchaseVerificationFinishedListener
import com.applovin.impl.sdk.AppLovinAdServiceImpl
import com.applovin.impl.sdk.AppLovinError
import com.applovin.sdk.AppLovinAdLoadListener

internal class RunnableDispatcher(
    private val owner: Any,
    private val payload: Any?,
    private val extra: Any?,
    private val kind: Int
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val adapter = owner as BannerView.BannerAdapter<Any>
                val data = payload as List<Any>
                val list = adapter.dataList
                list.clear()
                if (data.size <= 1) {
                    list.add(data.first())
                } else {
                    // With more than one item, the list is padded with the last item in front and
                    // the first item at the end. For example, A,B,C becomes C,A,B,C,A, so paging
                    // past either end lands on a copy.
                    list.add(data.last())
                    list.addAll(data)
                    list.add(data.first())
                }
                adapter.notifyDataSetChanged()
                val view = extra as BannerView
                // updateStatus is called only when the autoplay flag actually changes.
                if (view.autoPlayEnabled && data.isEmpty()) {
                    view.autoPlayEnabled = false
                    view.updateStatus()
                } else if (!view.autoPlayEnabled && !data.isEmpty()) {
                    view.autoPlayEnabled = true
                    view.updateStatus()
                }
                val pager = view
                    .viewPager
                // Index 1 is the first real item after the leading copy; a one-item list has no
                // copy, so it uses 0. No smooth scroll is requested.
                val count = if (data.size > 1) 1 else 0
                pager.setCurrentItem(count, false)
            }

            1 -> (owner as AIAvatarIapActivity)
                .animationHelper
                .start((payload as SpotFloatView), extra as View)

            2 ->
                (owner as ActivityHandler).verifyAndTrackPlayStorePurchase(
                    (payload as AdjustEvent),
                    extra as OnPurchaseVerificationFinishedListener
                )

            else -> AppLovinAdServiceImpl.b(
                (owner as AppLovinAdServiceImpl),
                payload as AppLovinError,
                extra as AppLovinAdLoadListener
            )
        }
    }
}
