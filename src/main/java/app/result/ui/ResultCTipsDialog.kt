/*
 * Bottom sheet shown from the result screen that states the subscription terms and starts a
 * purchase when its container is tapped. setupListeners builds the title from the yearly base
 * price, choosing trial or renewal wording by whether the current process product has an offer. It
 * then applies the smallest text size of one group of four labels to a second group before
 * revealing the content. A tap flags the owner, extends the tracking key list, launches the
 * purchase and dismisses the sheet, and show also stops the sheet from resting collapsed.
 */
package app.result.ui

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.newprogress.d_result.ResultCShowActivity
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.lifecycleScope
import app.avatar.repo.RemoteConfig
import app.device.setDebouncedClickListener
import app.helper.SubscriptionHelper
import app.iap.IapRepo
import app.sheet.BaseBottomSheetDialog
import app.ext.localize as highlight
import app.ui.util.EventKeys
import app.util.resumeIfActive
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

class ResultCTipsDialog(
    override val activity: ResultCShowActivity,
    private val listener: ResultCShowActivity.Listener
) : BaseBottomSheetDialog(activity) {

    private var container: LinearLayoutCompat? = null
    private var title: AppCompatTextView? = null

    companion object {

        /**
         * Called both from the instance click listener and from ViewActionFunction; the container
         * argument is never read.
         */
        fun handleHdRestoreClick(
            dialog: ResultCTipsDialog,
            container: androidx.appcompat.widget.LinearLayoutCompat
        ) {
            val process = SubscriptionHelper.process()
            val iapRepo = IapRepo.getInstance(dialog.activity)
            val hasOffer = iapRepo.hasOfferForTag(process.first, process.second)
            val context = dialog.listener.owner
            context.apply {
                pendingEvent = true
            }
            // With an offer, both the product and the tracking key follow the offer path;
            // otherwise the yearly base product and the plain year key are used.
            val process1 = if (hasOffer) SubscriptionHelper.process() else SubscriptionHelper.yearlyBaseProduct
            val yearKey1 = if (hasOffer) EventKeys.year3Key() else EventKeys.yearKey()
            val addtrckeys1: MutableList<String> = IapRepo.getInstance(context).veSuccessSuffixes
            EventKeys.addTrackingKeys("hdrestore", yearKey1, addtrckeys1)
            RemoteConfig.getInstance()

            // Besides the keys added under the hdrestore tag, two more are appended: if yearKey1
            // is K, the list gains viewA_K and viewA_all.
            val normalKey = "viewA_$yearKey1"
            addtrckeys1.add(normalKey)
            val normalKey2 = "viewA_all"
            addtrckeys1.add(normalKey2)

            context.launchPurchase(2103, process1.first, process1.second)
            // The sheet is dismissed only after launchPurchase returns.
            dialog.dismiss()
        }
    }

    /** The clicked view is the container itself, as the debounced click listener passes it. */
    private fun handleHdRestoreClick(dialog: ResultCTipsDialog, container: View) =
        Companion.handleHdRestoreClick(dialog, container as LinearLayoutCompat)

    override fun getLayoutRes(): Int = R.layout.bottom_sheet_c_tips

    override fun setupViews() {
    }

    override fun setupListeners() {
        container = findViewById(R.id.ll_container)
        title = findViewById(R.id.tv_title)

        // 设置默认标题
        val defaultProduct = SubscriptionHelper.yearlyBaseProduct
        val iapRepo = IapRepo.getInstance(activity)
        val defaultPrice = iapRepo.getPriceText(defaultProduct.first, defaultProduct.second)
        val process = SubscriptionHelper.process()
        val hasOffer = iapRepo.hasOfferForTag(process.first, process.second)
        // With an offer, the trial wording gets the literal count 3 and the highlighted yearly
        // price; without one, the renewal wording gets only the price.
        val titleText = if (hasOffer) {
            activity.getString(R.string.trial_tip, "3", highlight(activity, defaultPrice))
        } else {
            activity.getString(
                R.string.sub_continued,
                highlight(activity, defaultPrice)
            )
        }

        // Bold tags are stripped so the title shows plain text, for example "<b>price</b>" becomes
        // "price".
        val clearText = titleText.replace("<b>", "").replace("</b>", "")
        title?.text = clearText

        val textSize1 = TextGroup(
            findViewById(R.id.tv_cv_action),
            findViewById(R.id.tv_cv_top_action),
            findViewById(R.id.tv_src_origin),
            findViewById(R.id.tv_dst_origin)
        )

        val textSize2 = TextGroup(
            findViewById(R.id.tv_cv_action2),
            findViewById(R.id.tv_cv_top_action2),
            findViewById(R.id.tv_src_origin2),
            findViewById(R.id.tv_dst_origin2)
        )
        val content = findViewById<View>(R.id.ll_content)
        // Apply the first group's common text size to the second group, then reveal the content
        lifecycleScope.launch {
            val commonTextSize = textSize1.getCommonTextSize()
            // A NaN (no size read) or a non-positive size is ignored, which leaves the second
            // group at its layout sizes; the content is made visible either way.
            if (!commonTextSize.isNaN() && commonTextSize > 0f) {
                for (view in textSize2.views) {
                    view.setTextSize(TypedValue.COMPLEX_UNIT_PX, commonTextSize)
                }
            }
            content?.visibility = View.VISIBLE
        }

        // 设置点击事件
        container?.setDebouncedClickListener {
            handleHdRestoreClick(this, it)
        }
    }

    override fun show() {
        super.show()
        try {
            val bottomSheet = findViewById<FrameLayout>(R.id.design_bottom_sheet)
            if (bottomSheet != null) {
                val behavior = BottomSheetBehavior.from(bottomSheet)
                // skipCollapsed makes a hiding sheet go straight to hidden instead of stopping
                // collapsed; lookup failures are only logged, so show still completes.
                behavior.skipCollapsed = true
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Holds exactly four labels in constructor order.
     */
    class TextGroup(view1: TextView, view2: TextView, view3: TextView, view4: TextView) {
        val views = arrayListOf(view1, view2, view3, view4)

        // Smallest text size of the group, read on the main thread after layout; NaN when unknown
        suspend fun getCommonTextSize(): Float {
            if (views.isEmpty()) return Float.NaN
            val resultList = coroutineScope {
                views.map { view ->
                    async(Dispatchers.Main) {
                        // Each read is posted to the view's queue so it runs after pending layout;
                        // the four reads run concurrently, and awaitAll waits for every one.
                        suspendCancellableCoroutine<Float> { continuation ->
                            view.post {
                                continuation.resumeIfActive(view.textSize)
                            }
                        }
                    }
                }.awaitAll()
            }
            // For example, sizes of 42, 36, 40 and 38 px yield 36.
            return resultList.minOrNull() ?: Float.NaN
        }
    }
}
