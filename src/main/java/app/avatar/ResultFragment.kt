/*
 * Shows a three-column grid of selectable items from an activity-scoped view model, with
 * full-width rows for non-zero view types, plus an upgrade button and a text whose bold-tagged
 * part is restyled. initViews must run before setupViews, because setupViews subscribes to the
 * view model's toast events and silently skips that while the model is null. onResume scrolls back
 * to the top once each time the view model's selection flag is set.
 */
package app.avatar

import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import android.view.View
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.actions.SecondaryUnaryDispatcher
import app.melvonor.AvatarSelectViewModel
import app.iap.callbacks.DrawableCenteredSpan
import app.sheet.BaseFragment
import app.ui.misc.StyleSelection
import gesture2.ifBothNonNull

class ResultFragment : BaseFragment() {

    var viewModel: AvatarSelectViewModel? = null
    var recyclerView: RecyclerView? = null
    private var textView: AppCompatTextView? = null
    internal var upgradeButton: AppCompatTextView? = null
    /**
     * Read by HeaderSpanSizeLookup on each layout pass; while it is null, every position spans the
     * full row.
     */
    var adapter: StyleSelection? = null
    var isViewModelReady = false

    override fun getLayoutId(): Int =
        2131558648

    override fun initViews(context: FragmentActivity) {
        val activity = getActivity()
        if (activity != null) {
            this.viewModel = ViewModelProvider(activity)[AvatarSelectViewModel::class.java]
            // Checked only here, so the flag stays false if the config is set after this call.
            this.isViewModelReady = this.viewModel?.config != null
        }
    }

    override fun setupViews(context: FragmentActivity) {
        recyclerView = findViewById<View>(2131363272) as RecyclerView
        textView = findViewById<View>(2131364071) as AppCompatTextView
        upgradeButton = findViewById<View>(2131363772) as AppCompatTextView
        adapter = StyleSelection(EnableStateListener(this))
        recyclerView?.itemAnimator = DefaultItemAnimator().apply {
            // A zero change duration makes item updates redraw at once instead of cross-fading.
            changeDuration = 0L
        }
        recyclerView?.adapter = adapter
        val layoutManager = GridLayoutManager(context, 3)
        layoutManager.spanSizeLookup = HeaderSpanSizeLookup(this)
        recyclerView?.layoutManager = layoutManager
        // Bound to the view lifecycle, so the observer detaches when the view is destroyed rather
        // than the fragment.
        viewModel?.toastEvent?.observe(getViewLifecycleOwner(), ai.photo.enhancer.photoclear.avatar.a_select.FunctionObserver(SecondaryUnaryDispatcher(this, 1)))
        findViewById<View>(2131362767).setOnClickListener(
            ViewCallback(this)
        )
        upgradeButton?.setOnClickListener {
            UpgradeTimer.upgrade(
                fragment = this,
                type = PayUtils.getFromPage("face_change_result")
            )
        }
        val textView = this.textView
        if (textView != null) {
            // Both tags must appear, opening before closing, or the span bounds below are invalid.
            val string = getString(2131952913, "5")
            val indexOf = string.indexOf("<b>")
            // The closing tag shifts left by the length of the removed "<b>"
            val indexOf2 = string.indexOf("</b>") - 3
            // For "Get <b>5</b> more", the tags sit at 4 and 8, so the span runs from 4 to 5 and
            // covers the "5" once the tags are stripped.
            val replacedStr = string.replace("<b>", "").replace("</b>", "")
            val spannableString = SpannableString(replacedStr)
            spannableString.setSpan(DrawableCenteredSpan(ResourcesCompat.getFont(context, 2131296261)), indexOf, indexOf2, 0)
            spannableString.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, 2131100025)), indexOf, indexOf2, 0)
            textView.setText(spannableString)
        }
    }

    override fun onShown(context: FragmentActivity) {
        ifBothNonNull(
            viewModel?.sourceLabel(),
            viewModel?.genderLabel(),
            AvatarListShowLogger()
        )
    }

    override fun onResume() {
        super.onResume()
        // The flag is cleared before scrolling, so the jump to the top happens once per selection.
        if (viewModel?.hasSelection == true) {
            viewModel?.hasSelection = false
            recyclerView?.smoothScrollToPosition(0)
        }
    }
}
