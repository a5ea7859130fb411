package app.adapter

import I7.h_2
import J7.i_2
import Lf.l_2
import android.graphics.drawable.Drawable
import app.coroutines.resumeSafely
import q7.a_2
import s7.r_2

class ImageLoadListener(val continuation: l_2<Unit>) : h_2<Drawable> {

    /**
     * The load failed, yet the suspended caller still resumes with Unit, so waiting ends either
     * way.
     */
    override fun c(error: r_2?, model: Any?, target: i_2<Drawable>) {
        continuation.resumeSafely(Unit)
    }

    override fun g(resource: Drawable, model: Any, dataSource: a_2): Boolean {
        continuation.resumeSafely(Unit)
        // Returning false leaves the loaded drawable to be applied to the target as normal.
        return false
    }
}
