/*
 * Shows a save bottom sheet with 1x and 3x size options, a save button and a price line.
 * setupViews finds the views, registers ViewSaveLayoutListener on the photo view, fills in the
 * price text and gives each option and button its own click action. DeferredAction3 mode 0 later
 * grows photoView inside photoFrame, ResultClickAction mode 0 reads selectedOption and
 * wasCancelable, and ViewSaveDismissListener calls resetViewState and reads shown.
 * updateOptionSelection restyles both options from selectedOption.
 */
package app.result.ui

import app.ui.actions.ResultTabLogger
import ai.photo.enhancer.photoclear.newprogress.d_result.ResultShowBaseActivity
import android.graphics.Typeface
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import app.iap.IapRepo as ProductCatalog
import numberformat.PriceFormatter
import app.helper.SubscriptionHelper
import app.sheet.BaseBottomSheetDialog
import app.editfilter.ClickDispatcher

class ViewSaveDialog(
    override val activity: ResultShowBaseActivity,
    val listener: ResultTabLogger
) : BaseBottomSheetDialog(activity) {

    var topContainer: View? = null
    var photoView: View? = null
    var photoFrame: View? = null
    var fileSizeLabel1x: AppCompatTextView? = null
    var fileSizeLabel3x: AppCompatTextView? = null
    var progressView: View? = null
    var loadingView: View? = null
    var saveButton: View? = null
    var shareLabel: AppCompatTextView? = null
    var downloadLabel: AppCompatTextView? = null
    var previewIcon: AppCompatImageView? = null
    var sizeText: AppCompatTextView? = null
    var selectedOption: AppCompatTextView? = null

    /**
     * When this is true, ResultClickAction calls resetViewState before starting a purchase, and
     * resetViewState clears it.
     */
    var wasCancelable = false
    /**
     * show() sets this back to true, and ViewSaveDismissListener logs the close event only while
     * it is true.
     */
    var shown = true
    /**
     * The typeface factories run on first use, and updateOptionSelection casts each value to
     * Typeface.
     */
    val selectedColorLazy = lazy(TypefaceFactory(this, 0))
    val unselectedColorLazy = lazy(PermissionCallback(this, 0))

    // ── Cached theme colors ──
    val selectedTextColor: Int = -1
    /**
     * This is read from resources while the dialog is constructed, before setupViews runs.
     */
    val unselectedTextColor: Int = activity.resources.getColor(2131099995, null)

    val isDarkLazy = lazy(FlagInitializer(0))
    /**
     * One listener instance is kept so that the same object is registered with the photo view's
     * tree observer.
     */
    val layoutListener = ViewSaveLayoutListener(this)

    override fun getLayoutRes(): Int {
        return 2131558565
    }

    override fun setupListeners() {
        // The sheet skips the collapsed state, going straight from expanded to hidden.
        behavior.skipCollapsed = true
        // Unless the flag allows it, the window is marked secure (FLAG_SECURE)
        if (!(isDarkLazy.value as Boolean)) {
            window?.setFlags(8192, 8192)
        }
    }

    override fun setupViews() {
        topContainer = findViewById<View>(2131362149)
        photoView = findViewById<View>(2131363524)
        photoFrame = findViewById<View>(2131364007)
        fileSizeLabel1x = findViewById<AppCompatTextView>(2131364095)
        fileSizeLabel3x = findViewById<AppCompatTextView>(2131364096)
        progressView = findViewById<View>(2131362130)
        loadingView = findViewById<View>(2131362967)
        saveButton = findViewById<View>(2131362397)
        shareLabel = findViewById<AppCompatTextView>(2131364168)
        downloadLabel = findViewById<AppCompatTextView>(2131364167)
        previewIcon = findViewById<AppCompatImageView>(2131362843)
        sizeText = findViewById<AppCompatTextView>(2131364136)

        photoView?.viewTreeObserver?.addOnGlobalLayoutListener(layoutListener)

        val sku = SubscriptionHelper.displayPlan()
        val iap = ProductCatalog.getInstance(activity)
        // May be null before prices load, and the price text then falls back to getPrice.
        val price = iap.getPriceMicros((sku.first as Number).toInt(), sku.second as String)

        // For example, 4_990_000 micros becomes 4.99, formatted for the first locale and placed
        // into the store's price format. The bold tags are then stripped from the formatted string
        // so the text shows plain.
        sizeText?.setText(
            activity.getString(2131953279, "3", price?.let {
                // Micros in the store's currency layout (e.g. "$%s"); before prices load, the
                // store's own price text.
                String.format(iap.getPriceFormat(), PriceFormatter.format(it / 1_000_000f, activity.resources.configuration.locales[0], null))
            } ?: iap.getPrice((sku.first as Number).toInt(), sku.second as String))
                .replace("<b>", "")
                .replace("</b>", "")
        )

        fileSizeLabel1x?.let {
            ClickDispatcher.setDebouncedClickListener(it, 0L, ViewCallbackAction(this, 0), 3)
        }
        fileSizeLabel3x?.let {
            ClickDispatcher.setDebouncedClickListener(it, 0L, SecondOptionClickAction(this, 0), 3)
        }
        saveButton?.let {
            ClickDispatcher.setDebouncedClickListener(it, 0L, SaveButtonClickAction(this, 0), 3)
        }
        findViewById<View>(2131364058)?.let {
            ClickDispatcher.setDebouncedClickListener(it, 0L, ResultClickAction(this, 0), 3)
        }
        setOnDismissListener(ViewSaveDismissListener(this))
    }

    /**
     * Makes the sheet cancelable again, shows progressView (0 is View.VISIBLE) and hides
     * loadingView (8 is View.GONE). Both dismissal and ResultClickAction mode 0 call this.
     */
    fun resetViewState() {
        setCancelable(true)
        wasCancelable = false
        progressView?.visibility = 0
        loadingView?.visibility = 8
    }

    // ── Update selected/unselected styling ──
    fun updateOptionSelection() {
        val unselColorInt = unselectedTextColor
        val selColorInt   = selectedTextColor

        // selectedOption is compared with each label by reference. If it matches neither, no
        // styling or enabled state changes.
        if (selectedOption == fileSizeLabel1x) {
            fileSizeLabel1x?.let {
                it.setBackgroundResource(2131232157)
                it.typeface = selectedColorLazy.value as Typeface
                it.setTextColor(selColorInt)
            }
            fileSizeLabel3x?.let {
                it.background = null
                it.typeface = unselectedColorLazy.value as Typeface
                it.setTextColor(unselColorInt)
            }
            // Selecting 1x enables the save, share, download and preview controls, and selecting
            // 3x disables all four.
            saveButton?.isEnabled = true
            shareLabel?.isEnabled = true
            downloadLabel?.isEnabled = true
            previewIcon?.isEnabled = true

        } else if (selectedOption == fileSizeLabel3x) {
            fileSizeLabel1x?.let {
                it.background = null
                it.typeface = unselectedColorLazy.value as Typeface
                it.setTextColor(unselColorInt)
            }
            fileSizeLabel3x?.let {
                it.setBackgroundResource(2131232157)
                it.typeface = selectedColorLazy.value as Typeface
                it.setTextColor(selColorInt)
            }
            saveButton?.isEnabled = false
            shareLabel?.isEnabled = false
            downloadLabel?.isEnabled = false
            previewIcon?.isEnabled = false
        }
    }

    override fun show() {
        super.show()
        shown = true
    }
}
