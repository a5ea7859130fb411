/*
 * Context extensions that hand the receiver itself to ScreenUtils and NetworkUtils.
 */
package app.device

import android.content.Context

/** Density-independent pixels to pixels. */
fun Context.dp(value: Float): Int = ScreenUtils.dpToPx(this, value)

fun Context.isNetworkConnected(): Boolean = NetworkUtils.isNetworkConnected(this)
