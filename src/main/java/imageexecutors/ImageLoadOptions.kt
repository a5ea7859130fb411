package imageexecutors

import com.bumptech.glide.util.Executors
import java.util.concurrent.Executor

/** The executor image-load results are delivered on. */
object ImageLoadOptions {
    val executor: Executor = Executors.mainThreadExecutor()
}
