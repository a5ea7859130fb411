package app.render

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine

/** Suspends until a runnable posted to this view runs on the UI thread, i.e. after layout. */
suspend fun View.awaitViewPost(): Unit = suspendCancellableCoroutine { continuation ->
    post(PostResumeRunnable(continuation))
}

/** Renders this bitmap through the filter chain off screen; the input comes back if that fails. */
suspend fun Bitmap.renderFilterChain(context: Context, filter: GPUImageFilter): Bitmap =
    coroutineScope { RenderFilterTask(context, filter, this@renderFilterChain).invoke(this) }
