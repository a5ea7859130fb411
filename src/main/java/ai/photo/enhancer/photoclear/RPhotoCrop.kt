/*
 * Concrete activity extending PhotoCropActivity, adding no members of its own.
 */
package ai.photo.enhancer.photoclear

import ai.photo.enhancer.photoclear.newprogress.b_crop.PhotoCropActivity

class RPhotoCrop : PhotoCropActivity()
