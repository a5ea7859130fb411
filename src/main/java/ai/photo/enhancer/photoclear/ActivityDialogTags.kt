package ai.photo.enhancer.photoclear

/** Purchase and dismiss tags of the result editor's offer dialog, by its type (10 the default offer, 11 the 3x one). */
object ActivityDialogTags {
    fun purchaseTag(type: Int): String = if (type == 10) "activity_default" else "activity_3x"
    fun dismissTag(type: Int): String = "view_activity_close_" + purchaseTag(type)
}
