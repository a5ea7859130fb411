package app.media2

import I7.h_2
import J7.i_2
import android.graphics.drawable.Drawable
import q7.a_2
import s7.r_2

class GlideLoadCallback(val callback: (Boolean, Any?) -> Unit) : h_2<Drawable> {

    /**
     * Failure path reports false with the model that was requested.
     */
    override fun c(e: r_2?, model: Any?, target: i_2<Drawable>) {
        callback.invoke(false, model)
    }

    override fun g(
        resource: Drawable,
        model: Any,
        dataSource: a_2
    ): Boolean {
        callback.invoke(true, model)
        // Returning false leaves normal handling of the loaded resource in place; the callback
        // only observes.
        return false
    }
}
