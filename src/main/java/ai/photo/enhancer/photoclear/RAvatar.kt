/*
 * Concrete activity that inherits everything from AiAvatarActivity and adds nothing.
 */
package ai.photo.enhancer.photoclear

import ai.photo.enhancer.photoclear.avatar.AiAvatarActivity

class RAvatar : AiAvatarActivity()
