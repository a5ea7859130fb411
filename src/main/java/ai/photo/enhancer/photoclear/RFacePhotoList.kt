/*
 * Concrete activity that inherits everything from MelvoNorPhotoActivity and adds nothing.
 */
package ai.photo.enhancer.photoclear

import ai.photo.enhancer.photoclear.avatar.a_select.MelvoNorPhotoActivity

class RFacePhotoList : MelvoNorPhotoActivity()
