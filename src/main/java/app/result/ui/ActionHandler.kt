/*
 * Dispatches one of three callbacks by mode, casting target and the argument to match. Mode 0
 * closes an InterstitialAd2. Mode 1 opens the report sheet on an AvatarStyleResultActivity. Any
 * other mode shows or hides the all-photos access panel of a SelectPhotoActivity, based on a
 * permission code. A target or argument of another type throws ClassCastException. Mode 0 works
 * with DelayedTextLayoutTask mode 0, which skips the delayed Lottie start once animationEnded is
 * set here.
 */
package app.result.ui

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.avatar.d_result.AvatarStyleResultActivity
import ai.photo.enhancer.photoclear.newprogress.a_album.SelectPhotoActivity
import android.text.SpannableString
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import callbacks2.ViewCallback
import app.device.setDebouncedClickListener
import fonts.FontResources
import app.iap.callbacks.DrawableCenteredSpan
import app.photo.ui.ReportPopupDismissListener
import app.photo.ui.ReportPopupShowListener
import app.photo.ui.SubmitChoiceHandler
import log.Logger
import pelderen.PromptInputSheet

class ActionHandler(
    private val target: Any,
    private val mode: Int
) : Function1<Any?, Unit> {
    override fun invoke(view: Any?) {
        when (mode) {
            0 -> {
                view as View
                val dialog = target as InterstitialAd2
                // Set before notifying the callback, so that a play task still pending from
                // InterstitialAd2.playAnimation sees the flag and does not start the animation
                // after close.
                dialog.animationEnded = true
                dialog.callback?.onDismissRequested()
                Unit
            }
            1 -> {
                val imageView = view as AppCompatImageView
                val activity = target as AvatarStyleResultActivity
                AvatarStyleResultActivity.logEvent("a_avatar_view_report")
                val data = activity.viewModel.findMatchingItem()
                val model = data?.model
                val id = model?.mapId
                // Without a mapId no sheet is shown, though the report event above has already
                // been logged.
                if (id != null) {
                    // The sheet gets the item's pathUrl as a one-element list, or an empty list
                    // when pathUrl is null or empty.
                    val items =
                        model?.pathUrl
                            ?.takeIf { it.isNotEmpty() }
                            ?.let { listOf(it) } ?: emptyList()

                    // SubmitChoiceHandler receives the activity and the mapId checked above.
                    PromptInputSheet.Factory.create(
                        activity,
                        4,
                        activity.viewModel.historyPhotoList ?: emptyList(),
                        items,
                        "",
                        callback = SubmitChoiceHandler(activity, id)
                    ).apply {
                        setOnShowListener(ReportPopupShowListener())
                        setOnDismissListener(ReportPopupDismissListener())
                    }.show()
                }
                Unit
            }
            else -> {
                // Here the argument is a nullable Int permission code, not a View. Only the value
                // 1 shows the panel; null or any other value hides it.
                val context: Int? = view as Int?
                val activity = target as SelectPhotoActivity
                Logger.logWithTag(
                    "SelectPhotoActivity_tag", "permissionCodeLiveData: $context"
                )
                if (context != null && context == 1) {
                    val contentView = activity.contentView
                    // The text and the title click listener are set up only when the panel goes
                    // from hidden or missing to visible, so repeated code-1 events do not redo
                    // them.
                    if (contentView == null || contentView.visibility != View.VISIBLE) {
                        activity.contentView?.visibility = View.VISIBLE

                        // Special part for this dialog's blob text
                        val blobTextView = activity.findViewById<AppCompatTextView?>(R.id.tv_blob)
                        // The string must hold one <b>…</b> pair with the opening tag first.
                        // Example: "Allow <b>X</b> now" gives startIndex 6 and endIndex 10 - 3 =
                        // 7, so the span covers "X" in "Allow X now".
                        if (blobTextView != null) {
                            val fullText = activity.getString(R.string.allow_aiedit_access_to_all)
                            val prefix = "<b>"
                            val suffix = "</b>"
                            // End index is taken after the opening tag has been removed
                            val startIndex = fullText.indexOf(prefix)
                            val endIndex = fullText.indexOf(suffix) - prefix.length
                            val cleanText = fullText
                                .replace(prefix, "")
                                .replace(suffix, "")
                            val spannable = SpannableString(cleanText)
                            spannable.setSpan(
                                DrawableCenteredSpan(
                                    FontResources.getFont(activity, R.drawable.globals_background_iap_dialog_unlock_reg)
                                ),
                                startIndex,
                                endIndex,
                                0
                            )
                            blobTextView.text = spannable
                        }

                        activity.titleView?.also {
                            setDebouncedClickListener(
                                it,
                                block = ViewCallback(activity, 3)
                            )
                        }
                    }

                    Logger.logWithTag("SelectPhotoActivity_tag", "showManageAllPhotos")
                } else {
                    activity.contentView?.visibility = View.GONE
                    // Clearing the listener undoes the debounced click that was set when the panel
                    // was shown.
                    activity.titleView?.setOnClickListener(null)
                    Logger.logWithTag("SelectPhotoActivity_tag", "dismissManageAllPhotos")
                }
                Unit
            }
        }
    }
}
