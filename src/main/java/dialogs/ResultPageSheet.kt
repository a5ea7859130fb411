package dialogs

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.newprogress.d_result.NewResultShowActivity
import android.view.View
import android.widget.TextView
import app.sheet.BaseBottomSheetDialog

/**
 * Common body of the enhance result page's sheets: a title, an optional countdown, the choices
 * (watch an ad, pro, leave) and a loading state while an ad loads. Subclasses say what each button
 * does. [notifyDismiss] false closes the sheet without telling its listener (the page closed it).
 */
abstract class ResultPageSheet(val page: NewResultShowActivity) : BaseBottomSheetDialog(page) {
    var notifyDismiss = true
    var titleView: TextView? = null
    var countdownView: TextView? = null
    var loadingGroup: View? = null
    var optionGroup: View? = null
    var watchAdButton: TextView? = null
    var proButton: TextView? = null
    var exitButton: TextView? = null
    var closeButton: View? = null

    override fun getLayoutRes(): Int = R.layout.p15_result_sheet

    override fun setupListeners() {
        titleView = findViewById(R.id.p15_sheet_title)
        countdownView = findViewById(R.id.p15_sheet_countdown)
        loadingGroup = findViewById(R.id.p15_sheet_loading)
        optionGroup = findViewById(R.id.p15_sheet_options)
        watchAdButton = findViewById(R.id.p15_sheet_watch_ad)
        proButton = findViewById(R.id.p15_sheet_pro)
        exitButton = findViewById(R.id.p15_sheet_exit)
        closeButton = findViewById(R.id.p15_sheet_close)
        closeButton?.setOnClickListener { onCloseClicked() }
        watchAdButton?.setOnClickListener { onWatchAdClicked() }
        proButton?.setOnClickListener { onProClicked() }
        exitButton?.setOnClickListener { onExitClicked() }
        setOnDismissListener {
            if (notifyDismiss) onDismissed()
            notifyDismiss = true
        }
        configure()
    }

    /** The content is set on first create or show. */
    override fun create() {
        if (titleView == null) initContent()
        super.create()
    }

    override fun show() {
        if (titleView == null) initContent()
        super.show()
    }

    /** Sets the title and hides the choices this sheet does not offer. */
    protected abstract fun configure()

    protected open fun onCloseClicked() = dismiss()
    protected open fun onWatchAdClicked() {}
    protected open fun onProClicked() {}
    protected open fun onExitClicked() {}
    protected open fun onDismissed() {}

    /** Back to the choices after an ad load ended (loaded, failed or timed out). */
    fun refreshAdState() {
        loadingGroup?.visibility = View.GONE
        optionGroup?.visibility = View.VISIBLE
        setCancelable(true)
    }
}
