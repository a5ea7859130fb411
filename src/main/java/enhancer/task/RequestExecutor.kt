package enhancer.task

import android.content.Context
import android.os.Parcelable
import app.enhance.request.RequestResult

/** Asks the server to start a task on the uploaded key with the run's params; gives the task id. */
interface RequestExecutor {
    suspend fun execute(context: Context, uploadKey: String, params: Parcelable): RequestResult<String>
}
