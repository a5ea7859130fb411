/*
 * Concrete activity that inherits everything from AiDalnoVelListActivity and adds nothing.
 */
package ai.photo.enhancer.photoclear

import ai.photo.enhancer.photoclear.video.a_list.AiDalnoVelListActivity

class RAiDalnoVelList : AiDalnoVelListActivity()
