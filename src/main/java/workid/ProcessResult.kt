package workid

/** Names one run of a piece of work: its id and which generation of that work ran. */
data class ProcessResult(val workId: String, val generation: Int = 0)
