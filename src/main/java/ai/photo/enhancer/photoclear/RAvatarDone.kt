/*
 * Concrete activity that inherits everything from AvatarDoneActivity and adds nothing.
 */
package ai.photo.enhancer.photoclear

import ai.photo.enhancer.photoclear.avatar.c_process.AvatarDoneActivity

class RAvatarDone : AvatarDoneActivity()
