/*
 * Concrete activity extending SelectPhotoActivity, adding no members of its own.
 */
package ai.photo.enhancer.photoclear

import ai.photo.enhancer.photoclear.newprogress.a_album.SelectPhotoActivity

class RPhotoList : SelectPhotoActivity()
