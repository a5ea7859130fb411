/*
 * Dispatches one callback on kind, and the target is cast to a different type for each kind. Kind
 * 0 is the save tap in the result options dialog: it opens an existing result, requests an ad, or
 * locks the dialog and starts saving, depending on saved state, ad readiness and connectivity.
 * Kind 2 takes a style config bundle and flattens it into stencil wrappers. It also builds the
 * cover list on first use, selects or restores a cover and rebuilds the subtitle tabs. Kinds 1 and
 * 3 run a stored lambda, and the remaining kinds route a click to a ViewBinder callback.
 */
package app.result.ui

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.filters.result.FilterResultActivity
import ai.photo.enhancer.photoclear.newprogress.d_result.ResultShowBaseActivity
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import app.config2.loadStencilImage
import app.device.NetworkUtils
import app.device.ScreenUtils
import app.device.setDebouncedClickListener
import app.dialog2.ViewBinder
import app.model2.StyleConfigBundle
import app.model2.FilterStyleModel
import app.model2.FilterStencilData
import filter.wrapper.FilterStencilModelWrapper
import filterui.ActivityHolder
import filterui.ItemSpacingDecoration
import filterui.TabClickHandler
import filterui.TabScrollRunnable
import filterui.TabSelectListener
import filterui.TabSyncScrollListener
import filterui.TabViewHolder
import provider.AdManager
import ui.cover.CoverListAdapter

/**
 * The kind passed in must match the target's actual type, because each branch casts target and p1
 * unchecked, and a mismatch throws ClassCastException.
 */
class ResultClickHandler2(val target: Any, val kind: Int) : Function1<Any, Any?> {
    override fun invoke(p1: Any): Any? {
        return when (kind) {
            0 -> {
                p1 as View
                val dialog = target as ResultOptionsDialog
                // isBusy is set further down when saving begins, so any tap during a save returns
                // here without doing anything.
                if (dialog.isBusy) return Unit
                dialog.collectSelectedOptions()
                val activity = dialog.host.activity
                activity.pendingResume = true
                // When hasSaved is true the result already exists, so the tap only opens it and no
                // save or ad request runs.
                if (!activity.hasSaved) {
                    // With no ad ready, the save starts directly if the device is online and shows
                    // a network error if not. With an ad ready, only the ad path runs and
                    // startSave is not called from this handler.
                    if (!AdManager.isAdReady()) {
                        if (!NetworkUtils.isConnected(activity)) {
                            activity.showNetworkError()
                        } else {
                            // lock the options dialog while saving runs
                            activity.optionsDialog?.apply {
                                // Making the dialog non-cancelable and setting isBusy keeps it on
                                // screen and makes repeat taps exit at the busy check above.
                                setCancelable(false)
                                isBusy = true
                                // The second panel replaces the first for the length of the save,
                                // and the three switches are disabled so the chosen options cannot
                                // change mid-save.
                                firstPanel?.visibility = View.GONE
                                secondPanel?.visibility = View.VISIBLE
                                adSwitch?.isEnabled = false
                                claritySwitch?.isEnabled = false
                                hdSwitch?.isEnabled = false
                            }
                            ResultShowBaseActivity.startSave(activity, false)
                        }
                    } else {
                        AdManager.loadAd(activity)
                        AdManager.requestAd(
                            12,
                            activity.getProcessCode(),
                            activity,
                            ResultShowBaseActivity.buildAdExtra("2"),
                        )
                    }
                } else {
                    activity.openSavedResult()
                }
                Unit
            }
            // Kinds 1 and 3 use the argument only for a cast. Kind 1 returns whatever the lambda
            // returns, while kind 3 returns Unit.
            1 -> {
                val action = target as (() -> Any?)
                action()
            }
            2 -> {
                val bundle = p1 as StyleConfigBundle
                val host = target as FilterResultActivity
                val wrappers = java.util.ArrayList<FilterStencilModelWrapper>()
                // itemIndex counts across every style, so it is the wrapper's position in the flat
                // list, while styleIndex is its style's position. For example, styles holding 2
                // and 3 stencils give item indices 0–1 with style 0 and 2–4 with style 1.
                var itemIndex = 0
                (bundle.detailConfig as List<Pair<FilterStyleModel, List<FilterStencilData>>>).forEachIndexed { styleIndex, pair ->
                    val styleId = pair.first.styleId
                    pair.second.forEach { data ->
                        wrappers.add(
                            FilterStencilModelWrapper(styleId, data, styleIndex, itemIndex, false)
                        )
                        itemIndex++
                    }
                }
                // The adapter, layout manager, scroll listener and item decoration are created
                // only while coverManager is null. Later bundles reuse the adapter, so the
                // listener and decoration are never added twice.
                if (host.coverManager == null) {
                    val compact = ScreenUtils.isSmallScreen(host)
                    // On a small screen the help icon's bottom margin and the switch button's top
                    // margin are set to zero, and the pager's height is capped at 230dp.
                    if (compact) {
                        host.helpIcon?.apply {
                            val params = layoutParams as ConstraintLayout.LayoutParams
                            params.bottomMargin = 0
                            layoutParams = params
                        }
                        host.switchButton.value?.apply {
                            val lp = layoutParams as ConstraintLayout.LayoutParams
                            lp.topMargin = 0
                            layoutParams = lp
                        }
                        host.viewPager?.apply {
                            val params = layoutParams as ConstraintLayout.LayoutParams
                            params.matchConstraintMaxHeight = ScreenUtils.dp2px(host, 230f)
                            layoutParams = params
                        }
                    }
                    val manager = CoverListAdapter(host, compact, ActivityHolder(host))
                    host.coverManager = manager
                    host.recyclerView?.adapter = manager
                    // Orientation 0 is LinearLayoutManager.HORIZONTAL, and items are not laid out
                    // in reverse.
                    val layoutManager = LinearLayoutManager(host, 0, false)
                    host.recyclerView?.layoutManager = layoutManager
                    host.recyclerView?.addOnScrollListener(
                        TabSyncScrollListener(host, manager, layoutManager)
                    )
                    val top = host.resources.getDimensionPixelSize(2131165751)
                    val right = host.resources.getDimensionPixelSize(2131165715)
                    host.recyclerView?.addItemDecoration(
                        ItemSpacingDecoration(top, right, host)
                    )
                }
                // Every bundle replaces the whole item list and redraws the full adapter.
                host.coverManager?.apply {
                    items.clear()
                    items.addAll(wrappers)
                    notifyDataSetChanged()
                }
                val restore = host.restoreData
                // Without restore data, the filter's first stencil id chooses the cover. The match
                // is saved as restore data and the list scrolls to it. If there is no id or no
                // matching cover, nothing is selected. With restore data, the saved cover is only
                // marked, without scrolling.
                if (restore == null) {
                    host.filterModel?.getFirstState()?.stencilId?.let { sid ->
                        host.coverManager?.markSelectedCover(sid)?.let {
                            host.restoreData = FilterResultActivity.RestoreData(
                                coverId = it.model.coverId
                            )
                            // post delays the scroll until after the recycler has laid out the
                            // newly set items.
                            host.recyclerView?.post(TabScrollRunnable(0, host, it))
                        }
                    }
                } else {
                    host.coverManager?.markSelectedCover(restore.coverId)
                }
                val subtitleView = host.subtitleView
                // Tabs are rebuilt only when the subtitle tab layout exists. Old tabs and
                // listeners are removed first, so a repeated bundle does not duplicate them.
                if (subtitleView.value != null) {
                    val names = (bundle.detailConfig as List<Pair<FilterStyleModel, List<FilterStencilData>>>).map { it.first }
                    val spacing = host.resources.getDimensionPixelSize(2131165751)
                    subtitleView.value?.apply {
                        removeAllTabs()
                        clearOnTabSelectedListeners()
                        addOnTabSelectedListener(TabSelectListener(host))
                        names.forEachIndexed { idx, name ->
                            val tab = newTab()
                            val root = LayoutInflater.from(host).inflate(2131558685, this, false)
                            val lp = root.layoutParams
                            // A width of -2 is WRAP_CONTENT, so each tab is sized to its title and
                            // thumbnail.
                            lp.width = -2
                            root.layoutParams = lp
                            tab.customView = root
                            // refresh the tab view and sync its selected state
                            tab.view.let { tabView ->
                                tab.setCustomView(root)
                                // The view counts as selected only if its tab is attached and
                                // equals the layout's current position, where -1 means nothing is
                                // selected. A view with no tab stays unselected, and a tab with no
                                // parent layout throws.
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
                            val title = root.findViewById<AppCompatTextView>(R.id.title)
                            val thumb = root.findViewById<AppCompatImageView>(R.id.thumb)
                            title.text = name.styleName
                            loadStencilImage(host, thumb, name.iconPath)
                            host.updateTabStyle(tab, false)
                            val holder = TabViewHolder(host, idx, root)
                            root.setDebouncedClickListener(
                                onClick = TabClickHandler(0, host, holder)
                            )
                            // The tab is added with selection off, so building the list does not
                            // select any tab.
                            addTab(tab, false)
                            // Only the first tab gets start padding and only the last gets end
                            // padding. With a single tab, both calls run and the second sets start
                            // padding back to 0.
                            if (idx == 0) {
                                tab.customView?.setPaddingRelative(spacing, 0, 0, 0)
                            }
                            if (idx == names.lastIndex) {
                                tab.customView?.setPaddingRelative(0, 0, spacing, 0)
                            }
                        }
                    }
                }
                Unit
            }
            3 -> {
                p1 as AppCompatTextView
                (target as (() -> Any?)).invoke()
                Unit
            }
            else -> {
                // For a binder of kind 1, its media goes to onItemSelected, and nothing happens if
                // the media is null. A binder of any other kind closes. The local kind here is the
                // binder's, not this handler's.
                p1 as View
                val dialogCallback = target as ViewBinder
                val kind = dialogCallback.kind
                val callback = dialogCallback.callback
                if (kind == 1) {
                    val media = dialogCallback.media
                    if (media != null) {
                        (callback as ViewBinder.ViewCallback).onItemSelected(media)
                    }
                } else {
                    (callback as ViewBinder.ViewCallback).onClose()
                }
                Unit
            }
        }
    }
}
