package ai.photo.enhancer.photoclear.brarelor.widght.coveranim

import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.Key
import com.bumptech.glide.request.BaseRequestOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import java.util.concurrent.Executor

/** Sets the cache signature of a cover request. */
fun <T> RequestBuilder<T>.s(key: Key): RequestBuilder<T> = signature(key)

/**
 * Starts a cover request into [target] with its options and listener; results come on Glide's
 * main-thread executor, which is the one the covers pass.
 */
fun <T, Y : Target<T>> RequestBuilder<T>.into(
    target: Y,
    listener: RequestListener<T>?,
    options: BaseRequestOptions<*>,
    executor: Executor
): Y = apply(options).listener(listener).into(target)
