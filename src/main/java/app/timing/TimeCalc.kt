package app.timing

import ads.model.Level

/**
 * Where each stage of a task flow sits on the run's progress bar, as a start..end fraction, and how
 * long the bar takes to cross a stage (its weight, in ms). Stages follow Level's run order: a stage
 * starts where the one before it ends; the end states sit at the bar's end.
 */
class TimeCalc(private val stageEnds: Map<Level, Float>) {

    fun start(level: Level): Float {
        if (isEndState(level)) return 1f
        val previous = Level.entries.getOrNull(level.ordinal - 1) ?: return 0f
        return end(previous)
    }

    fun end(level: Level): Float {
        if (isEndState(level)) return 1f
        return stageEnds[level] ?: start(level)
    }

    companion object {
        /** Upload and the server's loop take most of the bar; downloads are short. */
        @JvmField
        val DEFAULT = TimeCalc(
            mapOf(
                Level.WAITING to 0f,
                Level.DOWNLOAD to 0.05f,
                Level.UPLOAD to 0.2f,
                Level.REQUEST to 0.3f,
                Level.LOOP to 0.9f,
                Level.RESULT_DOWNLOAD to 1f,
            )
        )

        /** How long the bar takes to cross [level]'s range, in ms. */
        @JvmStatic
        fun weight(level: Level): Long = when (level) {
            Level.WAITING -> 0L
            Level.DOWNLOAD -> 2_000L
            Level.UPLOAD -> 5_000L
            Level.REQUEST -> 3_000L
            Level.LOOP -> 30_000L
            Level.RESULT_DOWNLOAD -> 3_000L
            Level.COMPLETED, Level.FAILED, Level.CANCELED -> 300L
        }

        private fun isEndState(level: Level): Boolean =
            level == Level.COMPLETED || level == Level.FAILED || level == Level.CANCELED
    }
}
