package app.payoff.tick

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.view.SpotView
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import app.device.setDebouncedClickListener
import app.result.ui.PayOffDialog
import java.util.Locale
import kotlinx.coroutines.Job
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Top bar of a main-screen page: title, the pro button with its sweep light, and the renewal
 * offer countdown. toolbarIndex tells the pages apart (100 is the home page).
 */
class MainToolbarHelper(val toolbarIndex: Int) : PayOffTickHelper.TickListener {

    companion object {
        /** Remaining time of the renewal offer in ms; -1 once it has run out. */
        @JvmField
        val renewTimeLiveData = RenewTimeLiveData()
    }

    class RenewTimeLiveData : MutableLiveData<Long>() {
        fun update(time: Long) = postValue(time)
    }

    var rootView: View? = null
    var titleText: TextView? = null
    var subtitleText: TextView? = null
    var proView: View? = null
    var spotView: SpotView? = null

    /** Set while a purchase started from this bar's offer is running. */
    var purchasing = false
    var renewJob: Job? = null

    /**
     * Binds the bar under root: the title, and the pro button, which opens the renewal offer in
     * offer states 2 and 5 and the purchase offer otherwise. onProClick runs first on a pro tap,
     * onRenewClick on a renewal tap.
     */
    fun bindViews(
        activity: FragmentActivity,
        root: View?,
        title: String,
        showSpot: Boolean,
        source: Int,
        onProClick: () -> Any?,
        onRenewClick: () -> Any?
    ) {
        rootView = root
        titleText = root?.findViewById(R.id.iv_title)
        subtitleText = root?.findViewById(R.id.count_text)
        proView = root?.findViewById(R.id.iv_pro)
        spotView = root?.findViewById<View>(R.id.ll_pro) as? SpotView
        titleText?.text = title
        spotView?.visibility = if (showSpot) View.VISIBLE else View.INVISIBLE
        val onPro: () -> Unit = { onProClick() }
        val proClick = ProClickHandler(onPro, this, activity, source)
        val renewClick = IapRenewClickHandler(this, { onRenewClick() }, activity, ClickFuncCoroutine(onPro, this, activity, source))
        proView?.setDebouncedClickListener { view ->
            val state = PayOffTickHelper.state
            if (state == 2 || state == 5) renewClick(view) else proClick(view)
        }
        PayOffTickHelper.addListener(this)
        onStateChanged(PayOffTickHelper.state)
        PayOffTickHelper.lastRemainingMillis?.let { onTick(it) }
    }

    fun unbindViews() {
        PayOffTickHelper.listeners.remove(this)
        renewJob?.cancel()
        renewJob = null
        spotView?.animator?.cancel()
        rootView = null
        titleText = null
        subtitleText = null
        proView = null
        spotView = null
    }

    /** Shows the sweep light again and restarts it after a pause. */
    fun resumeSpot() {
        val spot = spotView ?: return
        spot.visibility = View.VISIBLE
        if (spot.animator.isPaused) spot.animator.resume() else if (!spot.animator.isRunning) spot.animator.start()
    }

    override fun onStateChanged(state: Int) {
        subtitleText?.visibility = if (state == 2 || state == 5) View.VISIBLE else View.GONE
    }

    override fun onTick(millis: Long) {
        if (millis < 0) {
            subtitleText?.visibility = View.GONE
            return
        }
        val secs = millis / 1000
        subtitleText?.text = String.format(Locale.ENGLISH, "%02d:%02d:%02d", secs / 3600, secs / 60 % 60, secs % 60)
    }

    /**
     * Offers the discounted yearly plan (PayOffDialog, in this bar's mode) and waits until the offer
     * is closed; taking it starts the purchase. renew marks the offer opened from the renewal
     * countdown.
     */
    suspend fun showPurchaseDialog(activity: FragmentActivity, source: Int, renew: Boolean) {
        if (activity.isFinishing || activity.isDestroyed) return
        suspendCancellableCoroutine<Unit> { continuation ->
            val dialog = PayOffDialog(activity, toolbarIndex, ProDialogCallback(activity, this, source, continuation))
            dialog.prepare()
            continuation.invokeOnCancellation { dialog.dismiss() }
            dialog.show()
        }
    }
}
