package enhancer.task

import android.content.Context
import app.enhance.ExtraInfo

interface RequestHandler {

    suspend fun handle(
        ctx: Context,
        taskKey: String,
        scope: ExtraInfo,
    ): Any?
}
