/*
 * Selects one of seven zero-argument actions by kind. It builds a layout listener, reads an intent
 * extra, logs and opens the FAQ screen, forwards to lj, prepares an adjust controller, collects
 * credit-count views, or only checks target's type. Each branch casts target, so a kind that does
 * not match target's type throws ClassCastException.
 */
package app.actions

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.RFaq
import ai.photo.enhancer.photoclear.brarelor.a_miroto.MiroToActivity
import ai.photo.enhancer.photoclear.avatar.a_select.MelvoNorPhotoActivity
import ai.photo.enhancer.photoclear.avatar.b_iap.AIAvatarIapActivity
import ai.photo.enhancer.photoclear.pages.d_iap.IapActivity
import android.content.Intent
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.LifecycleOwner
import adjust.AdjustController
import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger
import app.ui.LayoutChangeListener
import com.inmobi.media.lj
import editor.action.EditorCore as AdjustAction
import tracker.LifecycleTracker

/**
 * Runs one of several zero-argument actions on [target], selected by [kind].
 */
class ZeroArgDispatcher(val target: Any?, val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
        return when (kind) {
            0 -> {
                LayoutChangeListener(target as MelvoNorPhotoActivity, 1)
            }

            // Returns 0 when the intent has no bkl_o extra.
            1 -> {
                (target as AIAvatarIapActivity).intent.getIntExtra("bkl_o", 0)
            }

            2 -> {
                // The click is logged before the FAQ activity is started.
                val s = "a_iap_faq_click"
                EventLogger.logEvent("iap", s, AnalyticsLogger.debugEnabled)

                (target as IapActivity).run {
                    val intent = Intent(this, RFaq::class.java)
                    intent.putExtra("ei_ft", 2)
                    startActivity(intent)
                }
            }

            3 -> {
                lj.n(target as lj)
            }

            4 -> {
                val adjust = target as AdjustAction
                val bitmap = adjust.bitmap
                if (bitmap != null) {
                    val height = bitmap.height.toFloat()
                    // The aspect ratio is only evaluated; it must not be null.
                    adjust.bitmap?.let { it.width / height }!!
                }
                val controller = AdjustController()
                (adjust.photoEditorView.context as? LifecycleOwner)?.let {
                    LifecycleTracker.register(it)
                }
                controller
            }

            5 -> {
                // The list keeps four entries in a fixed order: index 1 is the beauty counter, 2
                // is doll and 3 is emoji. An entry is null when findViewById finds no such view.
                listOf<AppCompatTextView?>(
                    // The first slot has no view.
                    null,
                    (target as MiroToActivity).findViewById(R.id.vCreditCount_Beauty),
                    target.findViewById(R.id.vCreditCount_Doll),
                    target.findViewById(R.id.vCreditCount_Emoji),
                )
            }

            else -> {
                target as androidx.room.c_2
                Unit
            }
        }
    }
}
