/*
 * Requests image generation from the task's upload paths, prompt, model id, resolution and ratio,
 * and returns the result as a string.
 */
package brarelor.process

import android.content.Context
import app.net2.RequestBuilder

internal class ProcessIdRequestFunction(
    private val context: Context?,
    private val task: BrareLorProcessModel
) {
    suspend operator fun invoke(): String {
        val filePaths = task.uploadS3Paths
        val prompt = task.prompt
        val modelId = task.modelId
        val resolution = task.resolution
        val aspectRatio = task.ratio
        // A null context throws here, and a null response becomes the empty string.
        return RequestBuilder.requestImageGeneration(
            context!!,
            filePaths,
            prompt,
            modelId,
            resolution,
            aspectRatio
        ) ?: ""
    }
}
