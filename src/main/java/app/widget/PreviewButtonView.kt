/*
 * Shows the action buttons of a preview screen in one of two layouts, chosen by a subscribed flag
 * and an integer process type. The init block inflates a layout into this ConstraintLayout, and
 * the fields then look up its child views, so those lookups depend on the inflation running first.
 * A caller invokes bind, which records the flag, attaches click listeners, hides the loading
 * content through resetViews, and then fills texts, icons and visibilities through
 * setSubscribeView or setUnSubscribeView. Each of those two methods picks a branch by testing the
 * process type against ProcessTypes checks and fixed values in order, and an unmatched type is
 * only logged.
 */
package app.widget

import ai.photo.enhancer.photoclear.R

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import app.album.ui.ProcessTypes
import app.avatar.task.ViewStyler
import com.airbnb.lottie.LottieAnimationView
import log.Logger

/**
 * Buttons of the preview screen, laid out differently for subscribed and unsubscribed users
 * depending on the process type.
 */
open class PreviewButtonView @JvmOverloads constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0) :
    // The style attribute is not passed on; the default style is always used.
    ConstraintLayout(context, attrs, 0) {

    /**
     * Looked up on first use rather than at construction, so the lookup happens after inflation
     * even though this property is declared above the init block.
     */
    private val portraitView by lazy {
        findViewById<ImageView>(R.id.iv_premium_first)
    }

    /**
     * Supplied to bind and kept in listener.
     */
    interface PreviewButtonListener {
        fun onPrimaryClick()
        fun onSecondaryClick()
    }

    /**
     * Kotlin runs init blocks and property initializers in declaration order, so this inflation
     * must stay above the findViewById fields below; if it were moved after them, each lookup
     * would search an empty view group and yield null.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.view_preview_screen_button, this, true)
    }

    /**
     * While true, resetViews returns without touching any view; bind sets it back to false before
     * calling resetViews.
     */
    var released = false

    /**
     * Platform-typed lookups: findViewById gives null for an id that is not in the inflated
     * layout, which is why every use below goes through a safe call.
     */
    val loadingView = findViewById<View>(R.id.layout_loading_content)
    var lottieView = findViewById<LottieAnimationView>(R.id.lottie_view)
    val primaryButton = findViewById<View>(R.id.layout_unsubscribed_button_normal)
    val secondaryButton = findViewById<View>(R.id.layout_choice_preview)
    val titleText = findViewById<TextView>(R.id.text_choice_title)
    val actionView = findViewById<View>(R.id.text_choice_action_button)
    val buttonText = findViewById<TextView>(R.id.text_unsubscribed_button_title)
    val iconView = findViewById<ImageView>(R.id.image_unsubscribed_icon)
    val headerText = findViewById<TextView>(R.id.text_unsubscribed_header)
    val subtitleText = findViewById<TextView>(R.id.text_unsubscribed_subtitle)
    val footerText = findViewById<TextView>(R.id.text_unsubscribed_footer)

    /**
     * Last flag passed to bind; resetViews reads it to decide whether to reveal secondaryButton or
     * primaryButton.
     */
    var subscribed: Boolean = false
    /**
     * Exposed to Java callers as a plain field instead of a getter and setter.
     */
    @JvmField
    var listener: PreviewButtonListener? = null

    private fun getPortraitIVForPremium(): ImageView? {
        return portraitView
    }

    /**
     * Subscribed layout: of the two buttons only secondaryButton stays visible, the header is
     * hidden, and iconView shows only for process type 1123341.
     */
    private fun setSubscribeView(processType: Int) {

        headerText?.visibility = View.GONE
        subtitleText?.visibility = View.VISIBLE
        footerText?.visibility = View.VISIBLE
        iconView?.isVisible = processType == 1123341
        primaryButton?.visibility = View.GONE
        secondaryButton?.visibility = View.VISIBLE

        // True for 1123341 and for filter types. These show portraitView and let the title wrap
        // its content, while all other types hide the portrait and stretch the title to its
        // parent; a normal type, for example, gives false, so the title takes MATCH_PARENT in both
        // directions.
        val isParagraphSubscribedView =
            processType == 1123341 || ProcessTypes.isFilter(processType)
        getPortraitIVForPremium()?.isVisible = isParagraphSubscribedView

        // The cast requires the title to sit in a LinearLayout, because any other parent's params
        // would throw ClassCastException here.
        titleText?.let { tv ->
            val params = tv.layoutParams as LinearLayout.LayoutParams
            params.width = if (isParagraphSubscribedView) ViewGroup.LayoutParams.WRAP_CONTENT
            else ViewGroup.LayoutParams.MATCH_PARENT
            params.height = if (isParagraphSubscribedView) ViewGroup.LayoutParams.WRAP_CONTENT
            else ViewGroup.LayoutParams.MATCH_PARENT
            tv.layoutParams = params
        }

        when {

            // Branches are tried top to bottom and only the first match runs, so a type that
            // passes an earlier ProcessTypes check never reaches the fixed-value branches below.
            // The subtitle stretched to full height here is not set back by the other branches.
            ProcessTypes.isNormal(processType) ||
                ProcessTypes.isAlias(processType) ||
                ProcessTypes.isReadAloud(processType) -> {

                subtitleText?.let { subtitle ->
                    val params = subtitle.layoutParams as LinearLayout.LayoutParams
                    params.height = ViewGroup.LayoutParams.MATCH_PARENT
                    subtitle.layoutParams = params
                }

                // For type 1023341 the paragraph format string is filled once with 3X for the
                // title and once with 1X for the subtitle. A type that getFormatString does not
                // know yields an empty format, so both texts become empty.
                titleText?.text = String.format(getFormatString(processType), "3X")
                subtitleText?.text = String.format(getFormatString(processType), "1X")
                footerText?.visibility = View.GONE
            }

            // Here and in the next two branches actionView is hidden and the title is set through
            // ViewStyler; only the title resource differs.
            processType == 9434123 -> {
                actionView?.visibility = View.GONE
                titleText?.let {
                    ViewStyler.setText(this, 2131952064, it)
                }
            }

            processType == 1123341 -> {
                actionView?.visibility = View.GONE
                titleText?.let {
                    ViewStyler.setText(this, 2131952766, it)
                }
            }

            //Filter
            ProcessTypes.isFilter(processType) -> {
                actionView?.visibility = View.GONE
                titleText?.let {
                    ViewStyler.setText(this, 2131952766, it)
                }

                //set icon
                getPortraitIVForPremium()?.setImageResource(R.drawable.ic_filter)
                // Resizes the portrait to space_21 in both directions with a space_10 end margin,
                // again assuming a LinearLayout parent. Nothing in this class restores the earlier
                // size when a later bind uses another type.
                getPortraitIVForPremium()?.let { portrait ->
                    val params = portrait.layoutParams as LinearLayout.LayoutParams
                    params.width = context.resources.getDimensionPixelSize(R.dimen.space_21)
                    params.height = context.resources.getDimensionPixelSize(R.dimen.space_21)
                    params.marginEnd = context.resources.getDimensionPixelSize(R.dimen.space_10)
                    portrait.layoutParams = params
                }
            }
            else -> Logger.logBeta("PreviewButtonView setUnSubscribeView: processType = $processType")
        }
    }

    /**
     * Unsubscribed layout: primaryButton and the header, icon, subtitle and footer become visible
     * and secondaryButton is hidden, then the matching branch fills texts and the icon. Unlike
     * setSubscribeView, this method leaves actionView and portraitView as they are.
     */
    private fun setUnSubscribeView(processType: Int) {
        headerText?.visibility = View.VISIBLE
        iconView?.visibility = View.VISIBLE
        subtitleText?.visibility = View.VISIBLE
        footerText?.visibility = View.VISIBLE
        primaryButton?.visibility = View.VISIBLE
        secondaryButton?.visibility = View.GONE

        when {

            //Normal
            ProcessTypes.isNormal(processType) -> {
                buttonText?.let {
                    // The button text and the subtitle below are picked by the exact type value in
                    // two parallel when blocks; a normal type outside the five listed values is
                    // logged and gets empty text in both.
                    when (processType) {
                        1023341 -> it.text =
                            context.getString(R.string.try_free)
                        2134523 -> it.text =
                            context.getString(R.string.titleReadAloud)
                        3632424 -> it.text =
                            context.getString(R.string.txt_unlock_now)
                        4331414 -> it.text =
                            context.getString(R.string.btn_read_more)
                        5343125 -> it.text =
                            context.getString(R.string.fp_try_now)
                        else -> {
                            Logger.logBeta("PreviewButtonView getNormalButtonStringForUnSubscriber: processType = $processType")
                            it.text = ""
                        }
                    }
                }

                iconView?.setImageResource(R.drawable.ic_lock_32_blue)
                headerText?.let {
                    ViewStyler.setText(
                        this, 2131953236, it
                    )
                }

                subtitleText?.let { subtitle ->
                    subtitle.text = when (processType) {
                        1023341 -> context.getString(R.string.try_free_guide)
                        2134523 -> context.getString(R.string.titleReadAloudSubscribed)
                        3632424 -> context.getString(R.string.txt_unlock_now_guide)
                        4331414 -> context.getString(R.string.chat_bot_des)
                        5343125 -> context.getString(R.string.fp_try_now_guide)
                        else -> {
                            Logger.logBeta("PreviewButtonView getNormalButtonStringForUnSubscriber: processType = $processType")
                            ""
                        }
                    }
                }
                footerText?.let {
                    ViewStyler.setText(
                        this, 2131951801, it
                    )
                }
            }
            processType == 9434123 -> {
                buttonText?.let {
                    ViewStyler.setText(
                        this, 2131952014, it
                    )
                }
                iconView?.setImageResource(2131231425)

                headerText?.let {
                    ViewStyler.setText(
                        this, 2131953236, it
                    )
                }
                subtitleText?.let {
                    ViewStyler.setText(
                        this, 2131952064, it
                    )
                }
                footerText?.let {
                    ViewStyler.setText(
                        this, 2131952776, it
                    )
                }
            }
            // Uses the same button and subtitle strings as the 2134523 case of the normal branch,
            // but sets them through ViewStyler.
            ProcessTypes.isReadAloud(processType) -> {
                buttonText?.let {
                    ViewStyler.setText(
                        this, R.string.titleReadAloud, it
                    )
                }
                iconView?.setImageResource(R.drawable.ic_lock_32_blue)
                headerText?.let {
                    ViewStyler.setText(
                        this, 2131953236, it
                    )
                }
                subtitleText?.let {
                    ViewStyler.setText(
                        this, R.string.titleReadAloudSubscribed, it
                    )
                }
                footerText?.let {
                    ViewStyler.setText(
                        this, 2131951801, it
                    )
                }
            }

            // Shares its button, subtitle and footer resources with the filter branch below; that
            // branch differs in its icon and also resizes the icon.
            processType == 1123341 -> {

                buttonText?.let {
                    ViewStyler.setText(
                        this, 2131952259, it
                    )
                }
                iconView?.setImageResource(R.drawable.ic_paragraph)
                headerText?.let {
                    ViewStyler.setText(
                        this, 2131953236, it
                    )
                }
                subtitleText?.let {
                    ViewStyler.setText(
                        this, 2131952766, it
                    )
                }
                footerText?.let {
                    ViewStyler.setText(
                        this, 2131952062, it
                    )
                }
            }

            // Filter
            ProcessTypes.isFilter(processType) -> {
                buttonText?.let {
                    ViewStyler.setText(
                        this, 2131952259, it
                    )
                }
                // The icon is cast to ConstraintLayout.LayoutParams, unlike the portrait's
                // LinearLayout params, so it must stay a direct child of this view. The new size
                // remains on the view after this call.
                iconView?.let { icon ->

                    val params = icon.layoutParams as ConstraintLayout.LayoutParams
                    params.width = context.resources.getDimensionPixelSize(R.dimen.space_21)
                    params.height = context.resources.getDimensionPixelSize(R.dimen.space_21)
                    params.marginEnd = context.resources.getDimensionPixelSize(R.dimen.space_10)
                    icon.layoutParams = params
                }
                iconView?.setImageResource(R.drawable.ic_filter)
                headerText?.let {
                    ViewStyler.setText(
                        this, 2131953236, it
                    )
                }
                subtitleText?.let {
                    ViewStyler.setText(
                        this, 2131952766, it
                    )
                }
                footerText?.let {
                    ViewStyler.setText(
                        this, 2131952062, it
                    )
                }
            }
            else -> Logger.logBeta("PreviewButtonView setUnSubscribeView: processType = $processType")
        }
    }

    /**
     * Replaces all three click listeners on each bind. Each listener is given this view, and only
     * the one for actionView also receives the subscribe flag.
     */
    private fun setupListeners(subscribe: Boolean) {
        primaryButton?.setOnClickListener(PositiveClickListener(this))
        secondaryButton?.setOnClickListener(NegativeClickListener(this))
        actionView?.setOnClickListener(ChoiceClickListener(subscribe, this))

    }

    /**
     * Returns the format string for the given process type, or an empty string for an unknown type.
     */
    fun getFormatString(type: Int): String {
        // Each supported feature has two consecutive values that share a format string; for
        // example, both 2134523 and 2134524 give the read-aloud format. Any other value is logged
        // and returns an empty string.
        return when (type) {
            1023341,
            1023342 -> context.getString(R.string.formatString_paragraph)
            2134523,
            2134524 -> context.getString(R.string.formatString_read_aloud)
            3632424,
            3632425 -> context.getString(R.string.formatString_compare)
            4331414,
            4331415 -> context.getString(R.string.formatString_shorten)
            5343125,
            5343126 -> context.getString(R.string.formatString_rewrite)
            else -> {
                Logger.logBeta("PreviewButtonView setUnSubscribeView: processType = $type")
                ""
            }
        }
    }


    // Stops the loading animation and shows the button for the current state
    fun resetViews() {
        // Skipped entirely while released is true, leaving the animation and visibilities as they
        // are.
        if (released) return

        lottieView?.cancelAnimation()

        //update button state
        loadingView?.visibility = View.GONE
        // Reveals one button but never hides the other; in bind, the layout methods run afterwards
        // and set both buttons' visibility explicitly.
        if (subscribed) {
            secondaryButton?.visibility = View.VISIBLE
        } else {
            primaryButton?.visibility = View.VISIBLE
        }
    }


    /**
     * Order matters here. released is cleared before resetViews so that call is not skipped, and
     * subscribed is set before it so the right button is revealed. The layout method runs last and
     * overrides any button visibility resetViews changed. Each call replaces the stored listener.
     */
    fun bind(useState: Boolean, processType: Int, listener: PreviewButtonListener) {
        released = false

        subscribed = useState

        setupListeners(useState)

        this.listener = listener

        resetViews()

        if (useState) {
            setSubscribeView(processType)
        } else {
            setUnSubscribeView(processType)
        }

    }

    companion object {
        const val INITIAL_STATE = 0
    }
}
