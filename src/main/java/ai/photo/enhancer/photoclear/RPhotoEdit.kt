/*
 * Bare subclass of PhotoEditActivity with no overrides or extra state.
 */
package ai.photo.enhancer.photoclear

import ai.photo.enhancer.photoclear.newprogress.d_edit.PhotoEditActivity

class RPhotoEdit : PhotoEditActivity()
