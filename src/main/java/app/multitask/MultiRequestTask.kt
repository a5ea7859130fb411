package app.multitask

import android.content.Context
import app.multimodel.FetchOutput
import enhancer.multi.server.ServerRequest

class MultiRequestTask {
    suspend fun execute(context: Context, payload: String, postId: String, task: TaskKey): FetchOutput {
        return request(context, payload, postId, task)
    }

    suspend fun request(context: Context, payload: String, postId: String, task: TaskKey): FetchOutput {
        val idea = ServerRequest.request(context, payload, postId, task)
        return FetchOutput(idea)
    }
}
