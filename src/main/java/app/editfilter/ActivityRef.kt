package app.editfilter

import ai.photo.enhancer.photoclear.newprogress.d_edit.PhotoEditActivity

/**
 * Holds a strong reference to the activity for as long as this object lives.
 */
class ActivityRef(
    val activity: PhotoEditActivity
)
