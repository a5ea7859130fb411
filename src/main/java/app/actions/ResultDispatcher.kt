/*
 * Routes one-argument callbacks by the kind fixed at construction. Each branch casts target and p1
 * to the types it expects, so pairing a kind with the wrong target or argument throws
 * ClassCastException. The branches update the photo-select, avatar-result, feedback, album and
 * home screens, and one resets a work spec row through SQLite. Every branch returns Unit except
 * kind 3, which returns the changed-row count of its update.
 */
package app.actions

import ai.photo.enhancer.photoclear.AppSession
import ai.photo.enhancer.photoclear.avatar.a_select.MelvoNorPhotoActivity
import ai.photo.enhancer.photoclear.avatar.d_result.AvatarResultActivity
import android.text.SpannableString
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.room.util.getTotalChangedRows
import androidx.sqlite.SQLiteConnection
import app.adapter.VideoSelectFragment
import app.feedback.dialog.FeedbackInputView
import app.home.HomeFragment
import app.model2.AvatarConfigModel
import app.iap.callbacks.DrawableCenteredSpan
import kotlin.Function1
import fonts.FontResources
import app.device.setDebouncedClickListener

/**
 * One-argument callbacks grouped in one class; [kind] selects the action run on [target].
 */
class ResultDispatcher(
    val target: Any,
    val kind: Int
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? = when (kind) {
        // Reacts to the select-type state of the photo manager
        0 -> {
            // A null code is ignored. Codes 0 to 3 each hide or show the manage-all-photos layout,
            // and any other value does nothing.
            val code = p1 as Int?
            if (code != null) {
                val activity = target as MelvoNorPhotoActivity
                when (code) {
                    0 -> {
                        // Code 0 resets the session before hiding. Code 3 only hides, and code 2
                        // also hides the overlay.
                        AppSession.reset()
                        activity.hideManagerAllPhotos()
                    }

                    1 -> {
                        val layout = activity.getManageAllPhotosLayout()
                        // The block runs only when the layout is missing or not yet visible, so a
                        // repeated code 1 does not add padding again or register another title
                        // click listener. When the layout is null, the visibility write below is
                        // skipped but the padding is still applied.
                        if (layout == null || layout.visibility != View.VISIBLE) {
                            activity.getManageAllPhotosLayout()?.visibility = View.VISIBLE
                            activity.setBottomPadding(activity.managerPhotosViewHeight)
                            val tipsView =
                                activity.findViewById<AppCompatTextView>(2131363925)
                            if (tipsView != null) {
                                val full = activity.getString(2131951995)
                                val boldStart = full.indexOf("<b>")
                                // "<b>" is removed before the end tag, so shift by its length
                                val boldEnd = full.indexOf("</b>") - 3
                                val plain =
                                    full.replace("<b>", "").replace("</b>", "")
                                val sb = SpannableString(plain)
                                sb.setSpan(
                                    DrawableCenteredSpan(
                                        FontResources.get(activity, 2131296257)
                                    ),
                                    boldStart,
                                    boldEnd,
                                    0
                                )
                                tipsView.text = sb
                            }
                            activity.titleView?.setDebouncedClickListener(
                                onClick = ActivityClickDispatcher(activity, 0)
                            )
                        }
                    }

                    2 -> {
                        activity.hideManagerAllPhotos()
                        activity.overlayLazy.value?.visibility = View.GONE
                    }

                    3 -> activity.hideManagerAllPhotos()
                }
            }
            Unit
        }

        1 -> {
            val count = p1 as Int
            val activity = target as AvatarResultActivity
            // A count of 0 hides the footer and any positive count shows it. The hint is formatted
            // with the count as text either way.
            activity.footerView?.visibility = if (count > 0) View.VISIBLE else View.GONE
            activity.hintView?.text =
                activity.getString(2131952887, count.toString())
            Unit
        }

        2 -> {
            // The cast only checks the argument type; the clicked view itself is not used.
            p1 as AppCompatImageView
            (target as FeedbackInputView).onImageClick()
            Unit
        }

        // Resets the run attempt count of a work spec; returns the number of changed rows
        3 -> {
            val id = target as String
            val connection = p1 as SQLiteConnection
            connection.prepare("UPDATE workspec SET run_attempt_count=0 WHERE id=?").let { stmt ->
                    try {
                        stmt.bindText(1, id)
                        stmt.step()
                        // step runs the update once, and the changed-row count is read before the
                        // statement is closed. The finally block closes the statement even when
                        // binding or stepping throws.
                        getTotalChangedRows(connection)
                    } finally {
                        stmt.close()
                    }
                }
        }

        4 -> {
            val pair = p1 as Pair<*, *>?
            val adapter = (target as VideoSelectFragment).albumAdapter
            // The pair is unwrapped only when an adapter exists, so a null pair is ignored while
            // no adapter is set. Its second element is copied into a new ArrayList before it
            // reaches the adapter.
            if (adapter != null) {
                @Suppress("UNCHECKED_CAST")
                val titles = pair!!.second as List<app.media.model.AlbumModel>
                // A negative index such as -1 is clamped to 0 and stored with the refresh.
                adapter.setData(ArrayList(titles), Math.max((pair.first as Number).toInt(), 0))
            }
            Unit
        }

        else -> {
            (target as HomeFragment).applyTrendingData(p1 as AvatarConfigModel?)
            Unit
        }
    }
}
