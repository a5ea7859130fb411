package app.data

/**
 * Process-wide record of the AI-editor (BrareLor) task requirements. Until a task records them,
 * the requirements are absent: id -1 and count 0.
 */
class BrareLorTaskProcessor private constructor() {

    class Requirements(val id: Long, val count: Int)

    @Volatile
    private var requirements = Requirements(-1L, 0)

    fun getRequirements(): Requirements = requirements

    companion object {
        private val instance = BrareLorTaskProcessor()

        @JvmStatic
        fun getInstance(): BrareLorTaskProcessor = instance
    }
}
