package ai.photo.enhancer.photoclear.pages.a_splash

import android.content.Context
import androidx.appcompat.app.AlertDialog

/**
 * The dialog builder's parameters under their compiled names: a = context, f = message,
 * k = cancelable. Setting one sets it on the builder.
 */
class AlertBuilderParams(private val builder: AlertDialog.Builder) {
    val a: Context get() = builder.context

    var f: CharSequence? = null
        set(value) {
            field = value
            builder.setMessage(value)
        }

    var k: Boolean = true
        set(value) {
            field = value
            builder.setCancelable(value)
        }
}

internal val AlertDialog.Builder.a: AlertBuilderParams get() = AlertBuilderParams(this)
