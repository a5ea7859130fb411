package core

/** Counts the results the user saved in this process (ResultActionFunction records each save). */
class UsageStats private constructor() {
    var saveCount = 0
        private set

    fun recordSave() {
        saveCount++
    }

    companion object {
        @JvmStatic
        val instance = UsageStats()
    }
}
