package app.cache

import android.content.Context
import app.avatar2.ActivityLambda
import java.io.File

/** Owner of the filters' on-disk image cache; ActivityLambda kind 1 makes the directory under [context]'s cache dir. */
class FiltersConfigProvider(val context: Context) {
    /** The "image_cache" directory, created on first use. */
    val imageCacheDir: File by lazy { ActivityLambda(this, 1)() as File }
}
