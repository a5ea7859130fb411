/*
 * Concrete activity that inherits everything from AiVideoListActivity and adds nothing.
 */
package ai.photo.enhancer.photoclear

import ai.photo.enhancer.photoclear.video.a_list.AiVideoListActivity

class RAiVideoList : AiVideoListActivity()
