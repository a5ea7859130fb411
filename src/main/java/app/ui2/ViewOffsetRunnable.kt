/*
 * Runs one of two actions chosen by `kind`. Kind 0 moves two image views sideways by the same
 * dimension in opposite directions, mirrored for right-to-left locales, using the
 * FiltersConfigProvider's context for resources. Any other kind casts the three arguments and
 * passes them to `h_2.l`.
 */
package app.ui2

import ai.photo.enhancer.photoclear.R
import android.app.Activity
import android.text.TextUtils
import android.widget.ImageView
import com.applovin.impl.mediation.h_2
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters

/**
 * The arguments are untyped and cast per `kind`, so they must match the chosen action or the run
 * throws ClassCastException.
 */
class ViewOffsetRunnable(private val startView: Any?, private val endView: Any?, private val dialog: Any?, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val startView = startView as ImageView?
                if (startView != null) {
                    val endView = endView as ImageView?
                    if (endView != null) {
                        val owner = dialog as FiltersConfigProvider
                        val context = owner.context
                        val locales = context.resources.configuration.locales
                        // `getLayoutDirectionFromLocale` returns 1 (View.LAYOUT_DIRECTION_RTL) for
                        // right-to-left locales. Only the first configured locale is checked.
                        val direction = if (TextUtils.getLayoutDirectionFromLocale(locales[0]) == 1) {
                            1
                        } else {
                            0
                        }
                        // For example, a dimension of 300 px puts the start view at -300 and the
                        // end view at +300 in left-to-right layouts, and swaps the signs in
                        // right-to-left layouts.
                        val pixelSize = owner.context.resources.getDimensionPixelSize(R.dimen.max_mrec_height_final)
                        val f = pixelSize.toFloat()
                        val translationX =
                            if (direction == 0) {
                                -f
                            } else {
                                f
                            }
                        startView.translationX = translationX
                        val f2 = pixelSize.toFloat()
                        val translationX2 =
                            if (direction != 0) {
                                -f2
                            } else {
                                f2
                            }
                        endView.translationX = translationX2
                    }
                }
            }

            else -> {
                // Runs only when `kind` is not 0, and the casts must hold for the arguments given.
                h_2.l(
                    startView as h_2,
                    endView as MaxAdapterResponseParameters,
                    dialog as Activity
                )
            }
        }
    }
}
