package ai.photo.enhancer.photoclear.restore.a_preview

/**
 * Extra keys of the restore preview's start intent, as its openers put them (ImageListFragment for
 * the example pictures, ResultActionHandler for a picked photo).
 */
object PhotoClearAppAction {
    /** Example picture index 1..3 (0 = the user's own photo). */
    const val KEY_PHOTO_CLEAR_RESTORE_PHOTO_TYPE = "index"
    const val KEY_PHOTO_CLEAR_RESTORE_PHOTO_PATH = "file_path"
    /** True when opened on an example picture. */
    const val KEY_PHOTO_CLEAR_RESTORE_UNLOCK = "is_example"
}
