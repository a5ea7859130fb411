/*
 * Returns a value by kind. Kind 0 gives a color resource for a crop option view. Kind 1 starts
 * RFaq with ei_ft set to 2 and returns Unit. Kind 2 gives hd_2.a applied to the target. Kind 3
 * gives a view's pixel size for a dimension resource. Other kinds map an intent extra to a
 * portrait feature.
 */
package app.ui.actions

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.RFaq
import ai.photo.enhancer.photoclear.newprogress.c_process.NewProcessActivity
import ai.photo.enhancer.photoclear.newprogress.d_result.CropOptionTextView
import ai.photo.enhancer.photoclear.pages.d_iap.ATypeNBIapActivity
import android.content.Intent
import android.view.View
import app.portrait.PortraitFeature
import com.inmobi.media.hd_2
import contextutil.ColorUtils

/**
 * Value provider whose behaviour is chosen by [kind]; [target] is the
 * object the value is read from.
 */
class ResultValueProvider(
    @JvmField val target: Any?,
    @JvmField val kind: Int
) : Function0<Any?> {

    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                val view = target as CropOptionTextView
                return ColorUtils.getColor(view.context, R.color.cls_color_70)
            }
            1 -> {
                val activity = target as ATypeNBIapActivity
                val intent = Intent(activity, RFaq::class.java)
                intent.putExtra("ei_ft", 2)
                activity.startActivity(intent)
                return Unit
            }
            2 -> {
                return hd_2.a(target as hd_2)
            }
            3 -> {
                val view = target as View
                return view.context.resources.getDimensionPixelSize(R.dimen.dp_12)
            }
            else -> {
                val activity = target as NewProcessActivity
                val intent = activity.intent
                // A missing extra reads as -1 and a null intent gives null. Both map to null, as
                // does any value outside 1 to 3; e.g. 2 gives PORTRAIT.
                val featureType: Int? = intent?.getIntExtra("ei_pft", -1)
                return when (featureType) {
                    1 -> PortraitFeature.AGE
                    2 -> PortraitFeature.PORTRAIT
                    3 -> PortraitFeature.STYLE
                    else -> null
                }
            }
        }
    }
}
