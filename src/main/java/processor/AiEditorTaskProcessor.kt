package processor

import android.graphics.Bitmap
import beauty.remote.ProcessResult

/**
 * The result of one beauty processing request; T names the kind of output it carries.
 */
@Suppress("UNUSED_TYPEALIAS_PARAMETER")
typealias AiEditorTaskProcessor<T> = ProcessResult

/** A result holding bitmap, or none when it is null. */
fun AiEditorTaskProcessor(bitmap: Bitmap?): ProcessResult = ProcessResult(bitmap)
