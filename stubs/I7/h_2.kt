// Stand-in for Glide's RequestListener under the name R8 gave it (the served Glide 4.16.0 has the
// real name only). The app's listeners implement the shrunk members c (load failed, the request
// goes on to its error handling) and g (resource ready); the real members forward to them.
package I7

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

interface h_2<R : Any> : RequestListener<R> {
    fun c(error: GlideException?, model: Any?, target: Target<R>)

    fun g(resource: R, model: Any, dataSource: DataSource): Boolean

    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<R>, isFirstResource: Boolean): Boolean {
        c(e, model, target)
        return false
    }

    override fun onResourceReady(resource: R, model: Any, target: Target<R>?, dataSource: DataSource, isFirstResource: Boolean): Boolean =
        g(resource, model, dataSource)
}
