/*
 * Concrete activity that inherits everything from AiPortraitResultActivity and adds nothing.
 */
package ai.photo.enhancer.photoclear

import ai.photo.enhancer.photoclear.newprogress.d_result.AiPortraitResultActivity

class RAiPortraitResult : AiPortraitResultActivity()
