/*
 * Subclasses AiVideoResultActivity, adding no members or overrides of its own.
 */
package ai.photo.enhancer.photoclear

import ai.photo.enhancer.photoclear.video.d_result.AiVideoResultActivity

class RAiVideoResult : AiVideoResultActivity()
