/*
 * Concrete activity that inherits everything from AiVideoResultBActivity and adds nothing.
 */
package ai.photo.enhancer.photoclear

import ai.photo.enhancer.photoclear.video.d_result.AiVideoResultBActivity

class RAiVideoResultB : AiVideoResultBActivity()
