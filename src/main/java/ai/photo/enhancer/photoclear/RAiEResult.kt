/*
 * Concrete activity that inherits everything from BrareLorResultActivity and adds nothing.
 */
package ai.photo.enhancer.photoclear

import ai.photo.enhancer.photoclear.brarelor.result.BrareLorResultActivity

class RAiEResult : BrareLorResultActivity()
