package resultshare

import ai.photo.enhancer.photoclear.newprogress.e_result.NewResultShareActivity
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader

/**
 * Posted to the pro button once it is laid out: its label is painted with a gold-to-white gradient
 * as wide as the button (the width is only known after layout).
 */
class ResultViewSupplierTask(private val activity: NewResultShareActivity, private val id: Int) : Runnable {
    override fun run() {
        val button = activity.proButton ?: return
        val width = button.width.toFloat()
        if (width <= 0f) return
        button.paint.shader = LinearGradient(
            0f, 0f, width, 0f,
            Color.parseColor("#FFFFD288"), Color.parseColor("#FFFFFFFF"),
            Shader.TileMode.CLAMP
        )
        button.invalidate()
    }
}
