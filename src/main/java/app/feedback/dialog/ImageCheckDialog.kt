/*
 * Shows a bottom-sheet dialog explaining why an image or video check failed. The integer type
 * picks the picture, its size, the title, the message and, for one type, the button text and
 * cancel behaviour. Factory.create builds the dialog and calls initContent. setupViews makes it
 * non-cancelable and setupListeners fills the views and routes the action button to
 * ActionClickListener kind 0. show() expands the sheet, locks dragging and logs a type-specific
 * display event. typeName maps a type to the label used in both the display events here and the
 * click events in ActionClickListener.
 */
package app.feedback.dialog

import ai.photo.enhancer.photoclear.R
import android.app.Activity
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger
import app.device.ScreenUtils
import app.sheet.BaseBottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * The listener may be null, and the type is kept internal so ActionClickListener can read both
 * when the action button is clicked.
 */
class ImageCheckDialog(
    override val activity: Activity,
    internal val listener: Listener?,
    internal val type: Int
) : BaseBottomSheetDialog(activity) {

    val layoutId: Int
        get() = R.layout.dialog_image_check

    override fun getLayoutRes(): Int = layoutId

    private var title: AppCompatTextView? = null
    private var message: AppCompatTextView? = null
    private var action: AppCompatTextView? = null

    /**
     * onAction is called by ActionClickListener just before the dialog is dismissed.
     */
    interface Listener {
        fun onAction()
    }

    object Factory {

        /**
         * Building through create is what calls initContent after construction. A dialog made with
         * the constructor directly does not get that call from here.
         */
        fun create(
            activity: Activity,
            listener: Listener?,
            type: Int
        ): ImageCheckDialog {

            val dialog = ImageCheckDialog(
                activity,
                listener,
                type
            )

            dialog.initContent()

            return dialog
        }
    }

    override fun setupViews() {

        // The dialog starts non-cancelable by back press. Type 114 turns cancelling back on in
        // setupListeners, which only holds if setupViews has already run.
        setCancelable(false)
    }

    companion object {

        const val DEFAULT_MODE = 0
    }

    /**
     * The title, message and action fields are filled here and stay null for any id the layout
     * does not contain.
     */
    override fun setupListeners() {

        title =
            findViewById(R.id.title)

        message =
            findViewById(R.id.text)

        action =
            findViewById(R.id.action)

        val imageView =
            findViewById<AppCompatImageView>(
                R.id.image
            )

        // Types 100, 104 and 105 keep the layout's own picture and only set the text. Types not
        // listed, such as 115, keep all of the layout's defaults but still get the action listener
        // below.
        when (type) {

            100,
            104,
            105 -> {

                title?.text =
                    activity.getString(
                        R.string.img_dialog_title_res
                    )

                message?.text =
                    activity.getString(
                        R.string.img_dialog_text
                    )
            }

            101,
            110 -> {

                // Types 101 and 110 resize the picture to 210×140 dp, converted to pixels for the
                // current screen, before setting the face-check drawable.
                imageView?.let {

                    val params =
                        it.layoutParams

                    params.width =
                        ScreenUtils.dpToPx(
                            activity,
                            210f
                        )

                    params.height =
                        ScreenUtils.dpToPx(
                            activity,
                            140f
                        )

                    it.layoutParams =
                        params

                    it.setImageResource(
                        R.drawable.ic_face_check
                    )
                }

                title?.text =
                    activity.getString(
                        R.string.img_dialog_title_res
                    )

                message?.text =
                    activity.getString(
                        R.string.img_dialog_text
                    )
            }

            102 -> {

                imageView?.setImageResource(
                    R.drawable.ic_glasses_check
                )

                title?.text =
                    activity.getString(
                        R.string.glasses_dialog_title
                    )

                message?.text =
                    activity.getString(
                        R.string.glasses_dialog_text
                    )
            }

            103,
            106,
            107 -> {

                // Types 103, 106 and 107 use a wider, flatter 208×112 dp frame for the
                // covered-eyes picture.
                imageView?.let {

                    val params =
                        it.layoutParams

                    params.width =
                        ScreenUtils.dpToPx(
                            activity,
                            208f
                        )

                    params.height =
                        ScreenUtils.dpToPx(
                            activity,
                            112f
                        )

                    it.layoutParams =
                        params

                    it.setImageResource(
                        R.drawable.ic_covered_eyes_check
                    )
                }

                title?.text =
                    activity.getString(
                        R.string.eyes_dialog_title
                    )

                message?.text =
                    activity.getString(
                        R.string.eyes_dialog_text
                    )
            }

            108,
            109,
            112,
            113 -> {

                imageView?.let {

                    val params =
                        it.layoutParams

                    params.width =
                        ScreenUtils.dpToPx(
                            activity,
                            74f
                        )

                    params.height =
                        ScreenUtils.dpToPx(
                            activity,
                            74f
                        )

                    it.layoutParams =
                        params

                    it.setImageResource(
                        R.drawable.ic_sensitive_check
                    )
                }

                // The sensitive-content strings come from the app.photoeffect resource class, not
                // this module's R.
                title?.text =
                    activity.getString(
                        app.photoeffect.R.string.sensitive_dialog_title
                    )

                message?.text =
                    activity.getString(
                        app.photoeffect.R.string.sensitive_dialog_text
                    )
            }

            111 -> {

                imageView?.let {

                    val params =
                        it.layoutParams

                    params.width =
                        ScreenUtils.dpToPx(
                            activity,
                            210f
                        )

                    params.height =
                        ScreenUtils.dpToPx(
                            activity,
                            140f
                        )

                    it.layoutParams =
                        params

                    it.setImageResource(
                        R.drawable.ic_face_check_video
                    )
                }

                title?.text =
                    activity.getString(
                        R.string.img_dialog_video_title
                    )

                message?.text =
                    activity.getString(
                        R.string.img_dialog_video_text
                    )
            }

            114 -> {

                // 114 is the only type that can be closed by back press or by tapping outside. It
                // is also the only type that changes the action button's text.
                setCancelable(true)
                setCanceledOnTouchOutside(true)

                imageView?.let {

                    val params =
                        it.layoutParams

                    params.width =
                        ScreenUtils.dpToPx(
                            activity,
                            74f
                        )

                    params.height =
                        ScreenUtils.dpToPx(
                            activity,
                            74f
                        )

                    it.layoutParams =
                        params

                    it.setImageResource(
                        R.drawable.ic_sensitive_check
                    )
                }

                title?.text =
                    activity.getString(
                        app.photoeffect.R.string.sensitive_dialog_title
                    )

                message?.text =
                    activity.getString(
                        app.photoeffect.R.string.unsensitive_dialog_text
                    )

                action?.text =
                    activity.getString(
                        app.photoeffect.R.string.got_it
                    )
            }
        }

        // The action button goes through the shared ActionClickListener with kind 0, which logs
        // the click, notifies the listener and dismisses.
        action?.setOnClickListener(
            ActionClickListener(this, 0)
        )
    }

    /**
     * Types 112 and 113 share one label. Any type not named here, including 101's neighbours such
     * as 102, falls back to "cartoon".
     */
    fun typeName(): String {

        return when (type) {

            100 -> "cartoon"

            101 -> "face"

            112,
            113 -> "airestore"

            115 -> "retouch"

            else -> "cartoon"
        }
    }

    override fun show() {

        // The sheet container is looked up only after super.show().
        super.show()

        val bottomSheet =
            findViewById<FrameLayout>(
                R.id.design_bottom_sheet
            )

        bottomSheet?.let {

            val behavior =
                BottomSheetBehavior.from(it)

            // The sheet is forced fully expanded and made non-draggable, so it cannot be swiped
            // down to close.
            behavior.state =
                BottomSheetBehavior.STATE_EXPANDED

            behavior.isDraggable = false
        }

        // Display events depend on the type. Types not listed, including 112, 113 and 114, log
        // nothing when shown.
        when (type) {

            100,
            101 -> {

                AnalyticsLogger.logImgList(
                    "img_list_detecterror_show_${typeName()}"
                )

                AnalyticsLogger.logImgList(
                    "img_list_detecterror_show_all"
                )
            }

            104,
            105,
            106,
            107,
            108,
            109 -> {

                // The type picks both parts of the filter event names. For example, 106 is covered
                // and even, so it logs "a_filters_checking_fail_show_covered_filters_photo". 108
                // is neither custom nor covered, so its name is "nude". An odd type such as 107
                // takes the other page suffix.
                val isCustom =
                    type == 104 || type == 105

                val isCovered =
                    type == 106 || type == 107

                val name =
                    if (isCustom)
                        "noface"
                    else if (isCovered)
                        "covered"
                    else
                        "nude"

                val page =
                    if (type % 2 == 0)
                        "filters_photo"
                    else
                        "ilters_view"

                // Four events are logged for every type in this group: name and page, name and
                // all, all and page, and all and all.
                AnalyticsLogger.logFilters(
                    "a_filters_checking_fail_show_${name}_$page"
                )

                AnalyticsLogger.logFilters(
                    "a_filters_checking_fail_show_${name}_all"
                )

                AnalyticsLogger.logFilters(
                    "a_filters_checking_fail_show_all_$page"
                )

                AnalyticsLogger.logFilters(
                    "a_filters_checking_fail_show_all_all"
                )
            }

            102 -> {

                EventLogger.logEvent(
                    "face_glasses",
                    "a_face_glasses_show",
                    AnalyticsLogger.debugEnabled
                )
            }

            103 -> {

                EventLogger.logEvent(
                    "face_covered",
                    "a_face_covered_show",
                    AnalyticsLogger.debugEnabled
                )
            }

            110 -> {

                AnalyticsLogger.logImgList(
                    "img_list_detecterror_show_video"
                )

                AnalyticsLogger.logImgList(
                    "img_list_detecterror_show_all"
                )
            }

            111 -> {

                EventLogger.logEvent(
                    "video",
                    "a_video_grouperror_show",
                    AnalyticsLogger.debugEnabled
                )
            }

            115 -> {

                // Type 115 reaches typeName's "retouch" label, so it logs
                // "img_list_detecterror_show_retouch" and then the shared "_all" event.
                AnalyticsLogger.logImgList(
                    "img_list_detecterror_show_${typeName()}"
                )

                AnalyticsLogger.logImgList(
                    "img_list_detecterror_show_all"
                )
            }
        }
    }
}
