package albumstate

/**
 * Which album list a photo-list helper feeds. A helper that feeds the main album screen is a
 * [Main]; its list ends with the main screen's own bottom row, any other list with the plain one.
 */
interface AlbumListState {
    /** The list of the main album screen. */
    interface Main : AlbumListState
}
