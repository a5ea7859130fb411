package model

// One row of the avatar queue list: type 1 is the running task, type 2 a finished avatar group.
data class UiState(
    val type: Int,
    val processId: Long,
    val gender: Int?,
    val coverPath: String?,
    val middleAvatars: List<String>,
    val endAvatars: List<String>,
    val name: String,
    val isNew: Boolean,
    val state: Int,
    val processState: Int,
    val doneCount: Int,
    val totalCount: Int,
    val isEmpty: Boolean,
    val isExpired: Boolean,
) {
    // Names the queue's click callback reads.
    val id: Long get() = processId
    val status: Int get() = state
    val isRemoved: Boolean get() = isEmpty
    /** A finished group with no picture left to show; the guide skips it. */
    val hidden: Boolean get() = isEmpty
}
