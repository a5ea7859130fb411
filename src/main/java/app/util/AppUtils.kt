/*
 * Classifies a throwable as a network failure by its type, and fills a Rect whose left and right
 * edges follow the layout direction. setRtlAwareRect reads the direction from the Context and
 * hands its values to setRectByDirection. AppUtils forwards to the same extensions for callers
 * that need plain function calls.
 */
package app.util

import android.content.Context
import android.graphics.Rect
import java.net.ConnectException
import java.net.NoRouteToHostException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLHandshakeException

/** 判定是否为网络相关异常。 */
fun Throwable.isNetworkException(): Boolean {
    // The is checks also accept subclasses, but causes are never inspected, so a wrapper around
    // one of these types returns false.
    return this is ConnectException ||
            this is UnknownHostException ||
            this is SocketTimeoutException ||
            this is NoRouteToHostException ||
            this is SSLHandshakeException
}

fun Rect.setRtlAwareRect(
    context: Context,
    inOldLeft: Int,
    inOldTop: Int,
    inOldRight: Int,
) = setRectByDirection(
    context.isRtl(),
    inOldLeft,
    inOldTop,
    inOldRight
)

fun Rect.setRectByDirection(
    isRtl: Boolean,
    inOldLeft: Int,
    inOldTop: Int,
    inOldRight: Int,
) {
    // In RTL the left and right arguments swap places, and bottom is always set to 0: (10, 5, 40)
    // gives Rect(40, 5, 10, 0) in RTL and Rect(10, 5, 40, 0) otherwise.
    if (isRtl) {
        set(inOldRight, inOldTop, inOldLeft, 0)
    } else {
        set(inOldLeft, inOldTop, inOldRight, 0)
    }
}

/** The same helpers called as AppUtils.name(receiver, ...). */
object AppUtils {
    fun isNetworkException(throwable: Throwable): Boolean = throwable.isNetworkException()
    fun setRtlAwareRect(outRect: Rect, context: Context, start: Int, top: Int, end: Int) = outRect.setRtlAwareRect(context, start, top, end)
    fun setRectByDirection(rect: Rect, isRtl: Boolean, inOldLeft: Int, inOldTop: Int, inOldRight: Int) = rect.setRectByDirection(isRtl, inOldLeft, inOldTop, inOldRight)
}
