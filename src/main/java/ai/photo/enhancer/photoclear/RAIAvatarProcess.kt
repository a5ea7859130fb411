/*
 * Concrete activity that inherits everything from AvatarProcessActivity and adds nothing.
 */
package ai.photo.enhancer.photoclear

import ai.photo.enhancer.photoclear.avatar.c_process.AvatarProcessActivity

class RAIAvatarProcess : AvatarProcessActivity()
