/*
 * Concrete activity that inherits everything from AiVideoSelectTwoFaceActivity and adds nothing.
 */
package ai.photo.enhancer.photoclear

import ai.photo.enhancer.photoclear.video.a_select.AiVideoSelectTwoFaceActivity

class RAiVideoSelectTwoFace : AiVideoSelectTwoFaceActivity()
