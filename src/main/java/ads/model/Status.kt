package ads.model

/**
 * One progress report of a task flow: task name, type code, stage (level) with its progress range
 * and weight, and the outcome or failure once it ends.
 */
data class Status(
    val name: String,
    val code: Int,
    val level: Level,
    val start: Float,
    val end: Float,
    val weight: Long,
    val outcome: Outcome? = null,
    val detail: Throwable? = null,
) {
    /** Current stage of the task. */
    val state: Level get() = level

    /** Task type code. */
    val identifier: Int get() = code

    /** How long the stage's progress animation runs (its weight). */
    val elapsed: Long get() = weight

    /** Task id (its name). */
    val id: String get() = name

    /** How the task ended (a Result once finished), null while it runs. */
    val cause: Outcome? get() = outcome

    /** The failure of a failed task. */
    val error: Throwable? get() = detail
}
