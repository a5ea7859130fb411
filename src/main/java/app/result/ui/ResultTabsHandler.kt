/*
 * Dispatches one callback on kind, with target and argument cast to types that depend on the kind.
 * Kind 0 is the upgrade tap in the result options dialog. It unlocks a busy dialog, picks the
 * yearly trial or base product, logs purchase views, fills the repo's purchase sources and popup
 * suffixes, and launches the purchase. Kind 1 rebuilds the avatar result's style tabs from a list
 * of style models. Kind 2 runs a stored lambda, and the remaining kinds close through a ViewBinder
 * callback.
 */
package app.result.ui

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.avatar.d_result.AvatarResultActivity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import app.album.ui.ProcessTypes
import app.avatar.repo.AnalyticsLogger
import app.device.setDebouncedClickListener
import app.dialog2.ViewBinder
import app.helper.SubscriptionHelper
import app.iap.IapRepo
import app.model2.AvatarStyleModel
import app.ui.util.EventKeys
import app.upload.PopupKeyFactory
import app.photo.ui.AvatarTabClickListener
import app.photo.ui.AvatarTabSelectedListener
import com.google.android.material.card.MaterialCardView

class ResultTabsHandler(val target: Any, val kind: Int) : Function1<Any, Any> {
    override fun invoke(p1: Any): Any {
        return when (kind) {
            0 -> {
                p1 as AppCompatTextView
                val dialog = target as ResultOptionsDialog
                // If a save had locked the dialog, its views are reset and isBusy is cleared
                // before the purchase flow opens.
                if (dialog.isBusy) {
                    dialog.resetViews()
                    dialog.isBusy = false
                }
                val trial = SubscriptionHelper.yearlyTrialProduct()
                // isPaid is true when the store reports an offer for the trial product's pair. It
                // then chooses both the source label and the yearly product that is bought.
                val isPaid = IapRepo.getInstance(dialog.ownerContext)
                    .hasOfferForTag(trial.first, trial.second)
                dialog.collectSelectedOptions()
                val activity = dialog.host.activity
                AnalyticsLogger.logIap("a_iap_show_all")
                AnalyticsLogger.logIap("a_iap_show_viewsaveC")
                AnalyticsLogger.logIap("a_iap_show_viewC2")
                // The save path in ResultClickHandler2 sets pendingResume to true, and this path
                // sets it to false.
                activity.pendingResume = false
                activity.activityTag = "viewsaveC"
                activity.activityType = 6
                // The sources are cleared first so that only this tap's labels remain. After
                // whatever addSources adds, the list ends with viewC2_ plus the chosen source, and
                // then viewC2_all.
                IapRepo.getInstance(activity).clearSources()
                val extras = if (isPaid) {
                    EventKeys.trialSource()
                } else {
                    EventKeys.defaultSource()
                }
                val purchase = if (isPaid) {
                    SubscriptionHelper.yearlyTrialProduct()
                } else {
                    SubscriptionHelper.yearlyBaseProduct()
                }
                val sources = IapRepo.getInstance(activity).purchaseSources
                EventKeys.addSources("viewsaveC", extras, sources)
                sources.add("viewC2_$extras")
                sources.add("viewC2_all")
                val repo = IapRepo.getInstance(activity)
                // The popup key joins the savepop_ prefix with the key for the activity's process
                // type, and it is recorded in the repo's buy suffixes.
                val popupKey = PopupKeyFactory.create(
                    "savepop_",
                    ProcessTypes.toKey(activity.processType)
                )
                repo.vipBuySuffixes.add(popupKey)
                activity.launchPurchase(
                    2101,
                    purchase.first,
                    purchase.second
                )
                Unit
            }
            1 -> {
                // Old tabs and listeners are cleared before the new list is added, so rebuilding
                // with a new list never stacks duplicates.
                val list = p1 as List<AvatarStyleModel>
                val m = target as AvatarResultActivity
                m.tabLayout?.apply {
                    removeAllTabs()
                    clearOnTabSelectedListeners()
                    addOnTabSelectedListener(AvatarTabSelectedListener(m))
                    val tabHeight = m.resources.getDimensionPixelSize(2131165445)
                    val innerPadding = m.resources.getDimensionPixelSize(2131165309)
                    val edgePadding = m.resources.getDimensionPixelSize(2131165345)
                    list.forEachIndexed { index, avatarStyleModel ->
                        val tab = newTab()
                        val root = LayoutInflater.from(m).inflate(2131558705, this, false)
                        // The width wraps its content (-2), and the height is fixed to the tab
                        // height read above.
                        root.layoutParams = ViewGroup.LayoutParams(-2, tabHeight)
                        tab.customView = root
                        // refresh the tab view and sync its selected state
                        tab.view.let { tabView ->
                            tab.setCustomView(root)
                            val attached = tabView.tab
                            tabView.isSelected = if (attached != null) {
                                val tabs = attached.parent
                                    ?: throw IllegalArgumentException("Tab not attached to a TabLayout")
                                val selected = tabs.selectedTabPosition
                                selected != -1 && selected == attached.position
                            } else {
                                false
                            }
                        }
                        // The tag holds the style id so the tab view can be matched to its
                        // style later.
                        root.tag = avatarStyleModel.sourceModel.styleId
                        val titleTv = root.findViewById<TextView>(R.id.titleTv)
                        titleTv.text = avatarStyleModel.sourceModel.styleName
                        val face = root.findViewById<MaterialCardView>(R.id.face)
                        face.setDebouncedClickListener(
                            onClick = AvatarTabClickListener(m, index)
                        )
                        face.setCardBackgroundColor(
                            ContextCompat.getColor(face.context, 2131099912)
                        )
                        m.updateTabStyle(tab, false)
                        addTab(tab, false)
                        // The first tab starts with edgePadding and every other tab starts with
                        // innerPadding. Only the last tab gets edgePadding at its end, and a
                        // single tab gets edgePadding on both sides.
                        tab.customView?.setPaddingRelative(
                            if (index == 0) edgePadding else innerPadding,
                            0,
                            if (index == list.lastIndex) edgePadding else 0,
                            0,
                        )
                    }
                    // Tab 0 is selected only after every tab has been added, and an empty list
                    // hides the layout.
                    m.selectTab(0, false)
                    visibility = if (list.isNotEmpty()) View.VISIBLE else View.GONE
                }
                Unit
            }
            2 -> {
                p1 as AppCompatImageView
                (target as (() -> Any?)).invoke()
                Unit
            }
            else -> {
                // This closes whatever the binder's kind is, whereas ResultClickHandler2 passes
                // media along for binder kind 1.
                p1 as View
                val dialogCallback = target as ViewBinder
                (dialogCallback.callback as ViewBinder.ViewCallback).onClose()
                Unit
            }
        }
    }
}
