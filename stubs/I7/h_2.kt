// Stand-in for an obfuscated outside name (not served): Glide's RequestListener under its shrunk name,
// c = load failed (the load then goes on to the error drawable) and g = resource ready.
package I7

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

interface h_2<R> : RequestListener<R> {
    fun c(e: s7.r_2?, model: Any?, target: J7.i_2<R>)

    fun g(resource: R, model: Any, dataSource: q7.a_2): Boolean

    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<R>, isFirstResource: Boolean): Boolean {
        c(e, model, target)
        return false
    }

    override fun onResourceReady(resource: R & Any, model: Any, target: Target<R>?, dataSource: DataSource, isFirstResource: Boolean): Boolean =
        g(resource, model, dataSource)
}
