package ads.model

/** The outcome of a processing task. */
sealed class Result : Outcome {
    /** The task finished: its id, the task id the server processed and the result items. */
    data class Success(val id: String, val processedTaskId: Int, val resultItems: List<*>) : Result() {
        /** The result items read as text, each a result file path. */
        val chunks: List<Chunk> get() = resultItems.mapNotNull { item -> item?.let { Chunk(it.toString()) } }
    }

    /** One result item as text. */
    data class Chunk(val text: String)
}
