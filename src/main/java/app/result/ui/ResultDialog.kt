package app.result.ui

import ai.photo.enhancer.photoclear.newprogress.d_result.ResultShowBaseActivity
import android.view.View
import app.effects.gradient.ClickListener
import app.editfilter.UiActionHandler
import app.editfilter.UiEventHandler
import app.sheet.BaseBottomSheetDialog
import app.editfilter.ClickDispatcher

/**
 * A bottom sheet with three debounced controls. Each uses a different handler class with its own
 * mode.
 */
class ResultDialog(
    context: ResultShowBaseActivity,
    val listener: ResultShowBaseActivity.ResultShowBaseActivityListener
) : BaseBottomSheetDialog(context) {

    // ── When still set at dismissal, the dismissal is logged as a close ──
    @set:JvmName("setConfirmedValue") var confirmed = true

    /** The confirm flag under the name the page's handlers use. */
    @set:JvmName("setIsConfirmedValue") var isConfirmed: Boolean
        get() = confirmed
        set(value) { confirmed = value }

    /** The listener under the name the dialog's click handlers use. */
    val callback: ResultShowBaseActivity.ResultShowBaseActivityListener get() = listener

    override fun getLayoutRes(): Int {
        return 2131558567
    }

    override fun setupViews() {
        findViewById<View>(2131363732)?.let {
            ClickDispatcher.setDebouncedClickListener(it, 0L, UiActionHandler(this, 3), 3)
        }
        findViewById<View>(2131364058)?.let {
            ClickDispatcher.setDebouncedClickListener(it, 0L, UiEventHandler(this, 1), 3)
        }
        findViewById<View>(2131363726)?.let {
            ClickDispatcher.setDebouncedClickListener(it, 0L, ClickListener(this, 2), 3)
        }
        // Dismissal logging depends on confirmed, which each show() resets to true.
        setOnDismissListener(ChangeConfirmDismissListener(this))
    }

    /**
     * Nothing to configure beyond what setupViews attaches.
     */
    override fun setupListeners() {
    }

    override fun show() {
        super.show()
        // Reset after super.show() so each showing starts with confirmed set.
        confirmed = true
    }
}
