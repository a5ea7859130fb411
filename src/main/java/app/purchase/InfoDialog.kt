package app.purchase

import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.FrameLayout
import android.widget.Space
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.FragmentActivity
import app.avatar.repo.RemoteConfig
import app.device.setDebouncedClickListener
import app.effects.gradient.GradientRoundRectDrawable
import app.media2.ResourceIdMapper
import app.photoeditor.view.PhotoEditorMultiTask
import kotlin.lazy as createDefaultLazy
import app.sheet.BaseBottomSheetDialog
import app.text.StringIndexUtils
import app.text.StringUtils
import com.adjust.sdk.v_2
import contextutil.ColorUtils

class InfoDialog(
    override val activity: FragmentActivity,
    private val listener: IapUpgradeClickListener
) : BaseBottomSheetDialog(activity) {
    var mode: Int = 2
    var titleView: AppCompatTextView? = null
    var subtitleView: AppCompatTextView? = null
    var messageView: AppCompatTextView? = null
    var backgroundView: View? = null
    var spacer: Space? = null
    var scrollView: NestedScrollView? = null
    var topDivider: View? = null
    var bottomDivider: View? = null
    var expanded: Boolean = false
    private val background by createDefaultLazy(PhotoEditorMultiTask(this, 3))

    override fun getLayoutRes(): Int = 2131558587

    override fun setupViews() {
        behavior.skipCollapsed = true
    }

    override fun setupListeners() {
        titleView = findViewById(2131364119)
        subtitleView = findViewById(2131363995)
        messageView = findViewById(2131364124)
        backgroundView = findViewById<View>(2131364295)?.apply {
            this.background = this@InfoDialog.background as GradientRoundRectDrawable
        }

        scrollView = findViewById(2131363171)
        spacer = findViewById(2131363433)
        topDivider = findViewById(2131364258)
        bottomDivider = findViewById(2131364255)

        val idMapper = ResourceIdMapper
        if (RemoteConfig.getInstance().shouldHideTips()) {
            findViewById<View>(2131363766)?.visibility = View.GONE
            findViewById<View>(2131363767)?.visibility = View.GONE
            findViewById<View>(2131363768)?.visibility = View.GONE
        }

        try {
            val containerInstance = findViewById<FrameLayout>(2131362224)
            if (containerInstance != null) {
                val targetHeight = activity.resources.getDimensionPixelSize(2131165452)
                val layoutParams = containerInstance.layoutParams
                layoutParams.height = -1
                containerInstance.layoutParams = layoutParams
                spacer?.post(ContentHeightFitter(this, targetHeight, containerInstance))
                scrollView?.setOnScrollChangeListener(ScrollIndicatorListener(this))
            }
        } catch (t: Throwable) {
            t.printStackTrace()
        }

        findViewById<View>(2131364151)?.let { deferredBtnView ->
            deferredBtnView.setDebouncedClickListener {
                ServicePack.initialize(activity)
                dismiss()
            }
        }

        setOnDismissListener { dialog ->
            (dialog as? InfoDialog)?.let {
                it.expanded = true
                if (activity.supportFragmentManager.isDestroyed) return@setOnDismissListener

                try {
                    checkNotNull(listener).onUpgradeClick()
                } catch (t: Throwable) {
                    t.printStackTrace()
                }
            }
        }

        messageView?.let { textView ->
            val rawText = activity.getString(2131953162)
            textView.text = rawText
            textView.invalidate()
            textView.post(v_2(rawText, textView, this))
        }
    }

    fun setHighlightedText(view: AppCompatTextView, resId: Int, arg: String){
        var formatted = activity.getString(resId, arg)

        try {
            val start = StringIndexUtils.indexOf(formatted, "<b>", 0, false, 6)
            val end = StringIndexUtils.indexOf(formatted, "</b>", 0, false, 6) - "<b>".length
            formatted = StringUtils.replace(
                StringUtils.replace(formatted, "<b>", ""),
                "</b>",
                ""
            )

            val span = SpannableString(formatted).apply {
                setSpan(
                    ForegroundColorSpan(ColorUtils.getColor(this@InfoDialog.activity, 2131100930)),
                    start,
                    end,
                    0
                )
            }
            view.text = span
        } catch (t: Throwable) {
            t.printStackTrace()
            view.text = formatted // fallback: без выделения
        }
    }

    interface Callback {
        fun onResult(result: Boolean)

        fun onCancel()
    }

    companion object {
        const val UNUSED = 0
    }
}
