package ads.model

/** The outcome of a processing task. */
sealed class Result {
    /** The task finished: its id, the task id the server processed and the result items. */
    data class Success(val id: String, val processedTaskId: Int, val resultItems: List<*>) : Result()
}
