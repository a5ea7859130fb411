package editor.step

/**
 * Kind of an editor history step. The order matters: callers branch on the ordinal (2 = ROTATE,
 * 3 = PERSPECTIVE).
 */
enum class StepType(
    private val cached: Boolean,
    private val snapshot: Boolean,
    /** A step made by a custom tool rather than the filter/adjust panel. */
    val isCustom: Boolean,
) {
    NONE(true, false, false),
    CROP(true, false, false),
    ROTATE(true, false, false),
    PERSPECTIVE(true, false, false),
    ADJUST(false, false, false),
    LOOKUP(false, false, false),
    BLUR(false, false, false),
    BLUR2(false, true, true),
    RETOUCH(false, true, true),
    TEXT(false, false, true),
    COMPOSE(true, false, true),
    LOOKUP_ADJUST(false, false, false);

    /** The step's bitmap is kept, so replays can start from it. */
    fun hasCache(): Boolean = cached

    /** The step carries a mask snapshot. */
    fun hasSnapshot(): Boolean = snapshot

    fun canSnapshot(): Boolean = snapshot

    /** CROP, ROTATE and PERSPECTIVE are the crop family, edited under the one CROP edit type. */
    fun belongsToCrop(): Boolean = this == CROP || this == ROTATE || this == PERSPECTIVE
}
