/*
 * Exposes the kotlin.coroutines intrinsics so a suspend block with a receiver can be created or
 * started by hand, converts dp to pixels from the screen density, and acts as a Glide Lifecycle
 * that starts each listener as soon as it is added and keeps no list of listeners.
 */
package app.coroutine

import android.content.Context
import android.util.DisplayMetrics
import com.bumptech.glide.manager.Lifecycle
import com.bumptech.glide.manager.LifecycleListener
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

public object CoroutineHelper : Lifecycle {

    public fun noop() {
        COROUTINE_SUSPENDED
    }

    // the same entry marker at the start of the other engines' process() under other names
    public fun onEnter() = noop()
    public fun check() = noop()

    public fun <R, T> createCoroutine(
        block: suspend R.() -> T,
        receiver: R,
        completion: Continuation<T>,
    ): Continuation<Unit> {
        // Nothing runs yet: resuming the returned continuation with Unit starts block, and its
        // result or exception goes to completion.
        return block.createCoroutineUnintercepted(
            receiver,
            completion,
        )
    }

    public fun <T> intercept(continuation: Continuation<T>): Continuation<T> {
        return continuation.intercepted()
    }

    public fun <R, T> startCoroutine(
        block: suspend R.() -> T,
        receiver: R,
        completion: Continuation<T>,
    ): Any? {
        // Runs block on the calling thread and returns COROUTINE_SUSPENDED if it suspended, in
        // which case completion gets the result later; otherwise it returns the result and
        // completion is not resumed.
        return block.startCoroutineUninterceptedOrReturn(
            receiver,
            completion,
        )
    }

    public fun dpToPx(context: Context, dp: Float): Int {
        val densityDpi = context.resources.displayMetrics.densityDpi
        // densityDpi is divided by 160, so at 480 dpi 10 dp becomes 30 px; toInt drops any
        // fraction.
        val density = densityDpi / DisplayMetrics.DENSITY_DEFAULT.toFloat()
        return (dp * density).toInt()
    }

    // New listeners are started right away.
    public override fun addListener(listener: LifecycleListener) {
        listener.onStart()
    }

    public override fun removeListener(listener: LifecycleListener) {
    }
}
