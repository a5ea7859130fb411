/*
 * Runs one of four actions keyed by the action code and returns its result. The actions are hiding
 * a PhotoEditorView image, fetching a Worker's foreground info, calling Nc_2.e on the target, and
 * building a gradient drawable for a purchase host.
 */
package app.photoeditor.view

import android.graphics.Color
import android.text.TextUtils
import androidx.work.Worker
import app.effects.gradient.GradientRoundRectDrawable
import app.purchase.InfoDialog as PurchaseHost
import com.lanbetec.photoeditor.view.PhotoEditorView
import com.inmobi.media.Nc_2

class PhotoEditorMultiTask(
    private val target: Any?,
    private val action: Int
) : () -> Any? {

    override fun invoke(): Any? {
        when (action) {
            0 -> {
                (target as PhotoEditorView).imageView.setAlpha(0.0f)
                return Unit
            }
            // Worker.getForegroundInfo is the synchronous WorkManager call, and its result is
            // returned unchanged.
            1 -> return (target as Worker).getForegroundInfo()
            2 -> return Nc_2.e(target as Nc_2)
            else -> {
                val purchaseHost = target as PurchaseHost
                val context = purchaseHost.context
                // Two colour pairs and two resource dimensions configure the rounded gradient; the
                // second pair repeats one colour.
                val gradientRoundRectDrawable = GradientRoundRectDrawable(
                    intArrayOf(Color.parseColor("#FFE6BF"), Color.parseColor("#FFC76F")),
                    intArrayOf(Color.parseColor("#0DF5BF33"), Color.parseColor("#0DF5BF33")),
                    context.resources.getDimension(2131165370),
                    context.resources.getDimension(2131165333)
                )
                val layoutDirectionFromLocale =
                    if (TextUtils.getLayoutDirectionFromLocale(context.resources.configuration.locales.get(0)) == 1) {
                        13
                    } else {
                        11
                    }
                gradientRoundRectDrawable.gradientType = layoutDirectionFromLocale
                return gradientRoundRectDrawable
            }
        }
    }
}
