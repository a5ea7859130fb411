/*
 * Concrete activity that inherits everything from AiDalnoVelActivity and adds nothing.
 */
package ai.photo.enhancer.photoclear

import ai.photo.enhancer.photoclear.video.AiDalnoVelActivity

class RAiDalnoVel : AiDalnoVelActivity()
