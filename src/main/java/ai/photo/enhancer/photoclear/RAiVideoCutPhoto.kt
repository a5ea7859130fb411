/*
 * Concrete activity that inherits everything from AiVideoCutPhotoActivity and adds nothing.
 */
package ai.photo.enhancer.photoclear

import ai.photo.enhancer.photoclear.video.a_select.AiVideoCutPhotoActivity

class RAiVideoCutPhoto : AiVideoCutPhotoActivity()
