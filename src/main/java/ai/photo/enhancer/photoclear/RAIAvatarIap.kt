/*
 * Concrete activity that inherits everything from AIAvatarIapActivity and adds nothing.
 */
package ai.photo.enhancer.photoclear

import ai.photo.enhancer.photoclear.avatar.b_iap.AIAvatarIapActivity

class RAIAvatarIap : AIAvatarIapActivity()
