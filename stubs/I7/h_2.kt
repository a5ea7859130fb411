// Stand-in for Glide's obfuscated RequestListener (not served under this name): c = load failed,
// g = resource ready; each answers the real listener's callback.
package I7

import J7.i_2
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import q7.a_2
import s7.r_2

interface h_2<R> : RequestListener<R> {
    fun c(e: r_2?, model: Any?, target: i_2<R>)

    fun g(resource: R, model: Any, dataSource: a_2): Boolean

    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<R>, isFirstResource: Boolean): Boolean {
        c(e, model, target)
        return false
    }

    override fun onResourceReady(resource: R & Any, model: Any, target: Target<R>?, dataSource: DataSource, isFirstResource: Boolean): Boolean =
        g(resource, model, dataSource)
}
