/*
 * Type 0 completes a future with the Callable's value or the Exception it throws. Type 1 shows or
 * hides a tool view holder's mark depending on whether the skin is enabled. Any other type passes
 * an error to d6_2.h.
 */
package app.task

import adapter.ToolAdapter
import android.view.View
import beautify.BeautifySkinState
import com.applovin.impl.d6_2
import com.applovin.impl.mediation.MaxErrorImpl
import java.util.concurrent.Callable

// The type selects which task this runnable performs.
public class TaskRunnable(val type: Int, val target: Any, val payload: Any) : Runnable {
    override fun run() {
        when (type) {
            0 -> {
                val callable = target as Callable<*>
                val completer = payload as DelegatingFuture.Completer
                try {
                    // The call's return value, even null, becomes the future's result.
                    completer.outer.set(callable.call())
                } catch (e: Exception) {
                    completer.outer.setException(e)
                }
            }
            1 -> {
                val hasSkin = (target as BeautifySkinState).skin.enabled
                val holder = payload as ToolAdapter.ViewHolder
                if (hasSkin) {
                    holder.ivMark.apply {
                        // Offsets scale with the anchor width: at 250 px the mark moves up 16 px
                        // and 19.2 px sideways, to the left when mirrored.
                        translationY = -(holder.anchorView.width * 0.064f)
                        translationX = if (holder.mirrored) -(holder.anchorView.width * 0.0769f) else (holder.anchorView.width * 0.0769f)
                        visibility = View.VISIBLE
                    }
                } else {
                    holder.ivMark.visibility = View.GONE
                }
            }
            else -> d6_2.h(target as d6_2, payload as MaxErrorImpl)
        }
    }
}
