package app.photo.files

/**
 * The app's photo directories, the same as ImageFileUtils.
 */
typealias PhotoStorage = ImageFileUtils
